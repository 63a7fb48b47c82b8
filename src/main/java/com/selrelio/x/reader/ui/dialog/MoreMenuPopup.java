/*
 * Shows a small menu of three text entries (add or delete bookmark, book detail, share) and passes
 * each tap to one registered listener as the tapped view's id. The constructor inflates the layout
 * and looks up every view, so setNightMode and updateOpBookmarkState can be called any time
 * afterwards. setNightMode stores the mode that updateOpBookmarkState later reads to choose day or
 * night icons. setNightMode also always resets the first entry to the add icon without touching
 * its text, so updateOpBookmarkState should run after it when the current page already has a
 * bookmark.
 */
package com.selrelio.x.reader.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dravara.common.utils.SizeUtils;
import com.selrelio.x.reader.R;
import com.selrelio.x.reader.widget.sharpview.SharpLinearLayout;

public class MoreMenuPopup extends PopupWindow implements View.OnClickListener {

    private Context mContext;
    private TextView mAddBookmarkTv, mBookDetailTv, mShareTv;
    private OnMenuItemClickListener onMenuItemClickListener;
    private SharpLinearLayout mSharpContainer;
    private View mLine1, mLine2;
    /**
     * Last mode passed to setNightMode; it stays false until the first call, so
     * updateOpBookmarkState picks the day icons before then.
     */
    private boolean isNightMode;

    public MoreMenuPopup(Context context) {
        mContext = context;
        final View contentView = View.inflate(context, R.layout.popup_reader_more, null);
        setContentView(contentView);
        initView(contentView);
        // Fixed width of 110 dp with the height following the content; being focusable and
        // outside-touchable lets the popup take touch focus and react to touches outside its
        // bounds.
        setWidth(SizeUtils.dp2px(110));
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(null);
        setFocusable(true);
        setOutsideTouchable(true);
    }


    private void initView(View contentView) {
        mSharpContainer = contentView.findViewById(R.id.pop_sharp_container);
        mAddBookmarkTv = contentView.findViewById(R.id.tv_pop_add_bookmark);
        mBookDetailTv = contentView.findViewById(R.id.tv_pop_book_detail);
        mShareTv = contentView.findViewById(R.id.tv_pop_share);
        mAddBookmarkTv.setOnClickListener(this);
        mBookDetailTv.setOnClickListener(this);
        mShareTv.setOnClickListener(this);
        mLine1 = contentView.findViewById(R.id.more_pop_line1);
        mLine2 = contentView.findViewById(R.id.more_pop_line2);
    }

    public void setNightMode(boolean nightMode) {
        isNightMode = nightMode;

        mSharpContainer.setBackgroundColor(Color.parseColor(nightMode ? "#1E1E1E" : "#FFFFFF"));

        mAddBookmarkTv.setTextColor(ContextCompat.getColor(mContext, nightMode ? R.color.color_AFAFAF : R.color.color_333333));
        Drawable drawable = ContextCompat.getDrawable(mContext, nightMode ? R.mipmap.ic_menu_add_bookmark : R.mipmap.ic_menu_add_bookmark_day);
        // setCompoundDrawables draws each drawable within its own bounds, so every icon first gets
        // bounds of its minimum size; without them the icon would have no drawn size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mAddBookmarkTv.setCompoundDrawables(drawable, null, null, null);

        mBookDetailTv.setTextColor(ContextCompat.getColor(mContext, nightMode ? R.color.color_AFAFAF : R.color.color_333333));
        drawable = ContextCompat.getDrawable(mContext, nightMode ? R.mipmap.ic_menu_bookdetail : R.mipmap.ic_menu_bookdetail_day);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mBookDetailTv.setCompoundDrawables(drawable, null, null, null);

        mShareTv.setTextColor(ContextCompat.getColor(mContext, nightMode ? R.color.color_AFAFAF : R.color.color_333333));
        drawable = ContextCompat.getDrawable(mContext, nightMode ? R.mipmap.ic_menu_share : R.mipmap.ic_menu_share_day);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mShareTv.setCompoundDrawables(drawable, null, null, null);

        mLine1.setBackgroundColor(ContextCompat.getColor(mContext, nightMode ? R.color.color_2F2F2F : R.color.color_F3F3F3));
        mLine2.setBackgroundColor(ContextCompat.getColor(mContext, nightMode ? R.color.color_2F2F2F : R.color.color_F3F3F3));
    }

    /**
     * Swaps the first entry's text and icon between delete and add bookmark, using the mode stored
     * by the last setNightMode call; for example, true in night mode shows the delete text with
     * ic_menu_del_bookmark.
     */
    public void updateOpBookmarkState(boolean isHasBookmark) {
        if (isHasBookmark) {
            mAddBookmarkTv.setText(R.string.delete_bookmark);
            Drawable drawable = ContextCompat.getDrawable(mContext, isNightMode ? R.mipmap.ic_menu_del_bookmark : R.mipmap.ic_menu_del_bookmark_day);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mAddBookmarkTv.setCompoundDrawables(drawable, null, null, null);
        } else {
            mAddBookmarkTv.setText(R.string.add_bookmark);
            Drawable drawable = ContextCompat.getDrawable(mContext, isNightMode ? R.mipmap.ic_menu_add_bookmark : R.mipmap.ic_menu_add_bookmark_day);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mAddBookmarkTv.setCompoundDrawables(drawable, null, null, null);
        }
    }

    @Override
    public void onClick(View v) {
        if (onMenuItemClickListener != null) {
            // Passes the clicked view's id, so the listener compares it with tv_pop_add_bookmark,
            // tv_pop_book_detail or tv_pop_share; with no listener set, taps do nothing.
            onMenuItemClickListener.onMenuItemClick(v.getId());
        }
    }

    /**
     * Callback for menu taps; menuId is a view id from the popup layout, not a position in the
     * menu.
     */
    public interface OnMenuItemClickListener {
        void onMenuItemClick(int menuId);
    }

    /**
     * Replaces any earlier listener; passing null turns the menu's taps into no-ops.
     */
    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }
}
