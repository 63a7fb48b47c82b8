/*
 * Shows a themed notice dialog about ad removal that the back key cannot close. The night flag
 * from the constructor or setNightMode is read only inside show. show colours the hint panel, hint
 * text and confirm button once the dialog's views exist.
 */
package com.selrelio.x.reader.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.selrelio.x.reader.R;

public class AdRemoveDialog extends AlertDialog {

    private Context mContext;
    private boolean isNightMode;
    private LinearLayout mHintContainer;
    private TextView mHintTv;
    private TextView mConfirmTv;

    public AdRemoveDialog(@NonNull Context context, boolean isNightMode) {
        super(context);
        this.mContext = context;
        this.isNightMode = isNightMode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are looked up here, and this runs during the first show, so the fields stay null
        // until then.
        super.onCreate(savedInstanceState);
        mHintContainer = (LinearLayout) findViewById(R.id.ll_hint_content);
        mHintTv = (TextView) findViewById(R.id.tv_ad_remove_hint);
        mConfirmTv = (TextView) findViewById(R.id.tv_ad_remove_confirm);
    }

    /**
     * Stores the flag only; nothing is recoloured until the next show call.
     */
    public void setNightMode(boolean nightMode) {
        this.isNightMode = nightMode;
    }

    @Override
    public void show() {
        // The theme is applied after super.show so that onCreate has already filled the view
        // fields; in the reverse order the first show would hit null fields.
        super.show();
        mHintContainer.setBackground(ContextCompat.getDrawable(mContext, isNightMode ? R.drawable.bg_grey_radius_style1 : R.drawable.shape_white_radius_style1));
        mHintTv.setTextColor(ContextCompat.getColor(mContext, isNightMode ? R.color.color_AFAFAF : R.color.color_333333));
        mConfirmTv.setTextColor(ContextCompat.getColor(mContext, isNightMode ? R.color.color_AFAFAF : R.color.white));
        mConfirmTv.setBackground(ContextCompat.getDrawable(mContext, isNightMode ? R.drawable.bg_remind_confirm_night : R.drawable.shape_orange2));
    }

    @Override
    public void onBackPressed() {
    }
}
