/*
 * Shows a one-button guide overlay over the given activity, with no title and a transparent window
 * background. The window spans the full width; its height is cut by the navigation bar when the
 * activity has one, and is full screen otherwise. Pressing the got-it button closes the dialog and
 * then calls the optional listener. That listener is read at click time, so it may be set after
 * the dialog is shown.
 */
package com.dravara.milu.ui.video.guide;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dravara.common.utils.SizeUtils;
import com.dravara.milu.R;
import com.selrelio.x.reader.utils.ScreenUtils;

public class GuideDialog extends Dialog {

    private Activity activity;
    private OnButtonClickedListener clickedListener;

    public GuideDialog(Activity context) {
        super(context);

        activity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.video_player_guide);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // With a navigation bar, the height is the second entry of ScreenUtils.getScreenSize minus
        // the navigation bar height.
        if (SizeUtils.checkHasNavigationBar(activity)) {
            getWindow().setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    ScreenUtils.getScreenSize(activity)[1] - SizeUtils.getNavigationBarHeight(activity)
            );
        } else {
            getWindow().setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT
            );
        }

        findViewById(R.id.guide_center_got_it).setOnClickListener(view -> {
            dismiss();
            cancel();

            if (clickedListener != null) {
                clickedListener.onClicked(view);
            }
        });

        // Touches outside the dialog do not dismiss it.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Returns this so the setter can be chained onto the constructor call.
     */
    public GuideDialog setButtonClickedListener(OnButtonClickedListener listener) {
        clickedListener = listener;

        return this;
    }

    public interface OnButtonClickedListener {
        void onClicked(View v);
    }

}
