/*
 * Confirmation dialog about adding a book to the shelf, recoloured for day or night each time it
 * is shown. The constructor and setNightMode only record the mode. onCreate runs during the first
 * show and looks up the panel, title, hint, divider and the two buttons. show then calls
 * updateTheme to paint them.
 */
package com.selrelio.x.reader.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.selrelio.x.reader.R;

public class AddShelfDialog extends AlertDialog {

    private Context mContext;
    private boolean isNightMode;
    private LinearLayout mContainer;
    private TextView mTitle, mHint, mCancelTv, mConfirmTv;
    private View line;

    public AddShelfDialog(@NonNull Context context, boolean isNightMode) {
        super(context);
        this.mContext = context;
        this.isNightMode = isNightMode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Field lookup happens here, so updateTheme must not run before the first show.
        super.onCreate(savedInstanceState);
        mContainer = (LinearLayout) findViewById(R.id.ll_dialog_add_shelf);
        mTitle = (TextView) findViewById(R.id.tv_add_shelf_title);
        mHint = (TextView) findViewById(R.id.tv_add_book_hint);
        line = (View) findViewById(R.id.divider);
        mCancelTv = (TextView) findViewById(R.id.tv_cancel);
        mConfirmTv = (TextView) findViewById(R.id.tv_confirm);
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show so the fields from onCreate are set; a mode change made through
        // setNightMode appears at the next show.
        updateTheme();
    }

    /**
     * Only stores the flag; call it before show for it to take effect.
     */
    public void setNightMode(boolean nightMode) {
        this.isNightMode = nightMode;
    }

    /**
     * Each view gets a night resource or a day resource chosen by the same flag; the cancel and
     * confirm buttons swap both background and text colour.
     */
    private void updateTheme() {
        // 背景
        mContainer.setBackground(ContextCompat.getDrawable(mContext, isNightMode ? R.drawable.bg_add_shelf_dialog_night : R.drawable.shape_white_radius_style1));
        // 标题
        mTitle.setTextColor(ContextCompat.getColor(mContext, isNightMode ? R.color.color_AFAFAF : R.color.color_333333));
        // 提示文字
        mHint.setTextColor(ContextCompat.getColor(mContext, isNightMode ? R.color.color_AFAFAF : R.color.color_333333));
        // 分割线
        line.setBackgroundColor(ContextCompat.getColor(mContext, isNightMode ? R.color.color_43434D : R.color.color_F0F0F0));
        // 取消
        mCancelTv.setBackground(ContextCompat.getDrawable(mContext, isNightMode ? R.drawable.bg_as_cancel_night : R.drawable.bg_as_cancel_day));
        mCancelTv.setTextColor(ContextCompat.getColor(mContext, isNightMode ? R.color.color_AFAFAF : R.color.color_666666));
        // 确定
        mConfirmTv.setBackground(ContextCompat.getDrawable(mContext, isNightMode ? R.drawable.bg_as_confirm_night : R.drawable.bg_as_confirm_day));
        mConfirmTv.setTextColor(ContextCompat.getColor(mContext, isNightMode ? R.color.color_AFAFAF : R.color.color_F0F0F0));

    }
}
