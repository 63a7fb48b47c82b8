/*
 * A dialog fragment with a hint text and one confirm button, themed for day or night. The owner
 * gives the context and the button's click handler when creating it. show records the night flag
 * and adds the fragment under the tag "remind" only when it is not added yet; onCreateView
 * inflates the layout, wires the button and applies the theme, and setNightMode reapplies it to a
 * dialog already showing.
 */
package com.selrelio.x.reader.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.selrelio.x.reader.R;

/** Asks the reader to rest after a while without turning a page; its button goes on reading. */
public class RemindDialog extends DialogFragment {
    /**
     * Used by updateTheme to load colours and drawables.
     */
    private final Context mContext;
    private final View.OnClickListener mConfirmListener;
    private boolean isNightMode;
    private View mBox;
    private TextView mHintTv;
    private TextView mConfirmTv;

    public RemindDialog(Context context, View.OnClickListener confirmListener) {
        mContext = context;
        mConfirmListener = confirmListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_remind, container, false);
        mBox = view.findViewById(R.id.ll_remind_box);
        mHintTv = view.findViewById(R.id.tv_remind_hint);
        mConfirmTv = view.findViewById(R.id.tv_remind_confirm);
        // Nothing in this class dismisses the dialog on confirm; the passed listener gets the
        // click.
        mConfirmTv.setOnClickListener(mConfirmListener);
        if (getDialog() != null && getDialog().getWindow() != null) {
            // With the window background cleared, only the rounded box drawable set in updateTheme
            // shows around the content.
            getDialog().getWindow().setBackgroundDrawable(null);
        }
        updateTheme();
        return view;
    }

    public void show(FragmentManager manager, boolean isNightMode) {
        // Stored before showing, so that updateTheme in onCreateView picks it up; the isAdded
        // check keeps a second call from adding the fragment twice.
        this.isNightMode = isNightMode;
        if (!isAdded()) {
            show(manager, "remind");
        }
    }

    public void setNightMode(boolean nightMode) {
        isNightMode = nightMode;
        updateTheme();
    }

    private void updateTheme() {
        // The views exist only after onCreateView; until then a night-mode change is just recorded
        // and applied when the view is built.
        if (mBox == null) {
            return;
        }
        // Night uses the grey box, AFAFAF text on both views and the night button; day uses the
        // white box, 333333 hint text, white button text and the orange button.
        mBox.setBackground(ContextCompat.getDrawable(mContext, isNightMode ? R.drawable.bg_grey_radius_style1 : R.drawable.shape_white_radius_style1));
        mHintTv.setTextColor(ContextCompat.getColor(mContext, isNightMode ? R.color.color_AFAFAF : R.color.color_333333));
        mConfirmTv.setTextColor(ContextCompat.getColor(mContext, isNightMode ? R.color.color_AFAFAF : R.color.white));
        mConfirmTv.setBackground(ContextCompat.getDrawable(mContext, isNightMode ? R.drawable.bg_remind_confirm_night : R.drawable.shape_orange2));
    }
}
