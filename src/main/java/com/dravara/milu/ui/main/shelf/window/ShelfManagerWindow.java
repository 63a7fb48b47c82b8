/*
 * Pop-up menu on the shelf screen with the two entries wired in initView. createWindow builds it
 * from an Activity and dims that Activity's window to 0.4 alpha. It also sets a dismiss listener
 * that restores full alpha and hides the Activity's shelf_manager_delete_container view. show
 * places the window level with the anchor's top on screen. Tapping an entry dismisses the window,
 * then passes the tapped view to the listener set through setOnShelfManagerClickListener.
 */
package com.dravara.milu.ui.main.shelf.window;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.dravara.common.utils.SizeUtils;
import com.dravara.milu.R;

public class ShelfManagerWindow extends PopupWindow implements View.OnClickListener{

    private OnShelfManagerItemClickListener listener;

    /**
     * Private so callers go through createWindow, which adds the dimming, focus and dismiss
     * handling this constructor leaves out.
     */
    private ShelfManagerWindow(Context context) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.window_shelf_manager,
                null);
        this.setContentView(contentView);
        initView(contentView);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background, together with setOutsideTouchable below, lets a touch outside the
        // window dismiss it.
        this.setBackgroundDrawable(new BitmapDrawable());
    }

    public static ShelfManagerWindow createWindow(Activity context) {
        ShelfManagerWindow window = new ShelfManagerWindow(context);
        WindowManager.LayoutParams attributes = context.getWindow().getAttributes();
        // The Activity is dimmed here at creation, not in show, and only the dismiss listener
        // undims it. A window created but never shown and dismissed leaves the Activity dimmed.
        attributes.alpha = 0.4f;
        context.getWindow().setAttributes(attributes);
        window.setOutsideTouchable(true);
        window.setFocusable(true);
        window.setOnDismissListener(() -> {
            WindowManager.LayoutParams p = context.getWindow().getAttributes();
            p.alpha = 1f;
            context.getWindow().setAttributes(p);
            context.findViewById(R.id.shelf_manager_delete_container).setVisibility(View.GONE);
        });
        return window;
    }

    public ShelfManagerWindow setOnShelfManagerClickListener(OnShelfManagerItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    public void show(View anchor) {
        int[] arr = new int[2];
        anchor.getLocationOnScreen(arr);
        // Only arr[1], the anchor's screen y, is used, so the window's top lines up with the
        // anchor's top, 12 dp in from the right edge.
        showAtLocation(anchor, Gravity.RIGHT | Gravity.TOP, SizeUtils.dp2px(12), arr[1]);
    }

    public interface OnShelfManagerItemClickListener {
        void onShelfManagerClicked(View view);
    }

    private void initView(View contentView) {
        contentView.findViewById(R.id.window_manager_read_record).setOnClickListener(this);
        contentView.findViewById(R.id.window_manager_shelf).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissed before the listener is told, so the dimming reset and the hiding of the delete
        // container are started before the caller reacts to the tap.
        this.dismiss();
        if (null != listener) {
            listener.onShelfManagerClicked(v);
        }
    }
}
