/*
 * Puts a vertical list of text rows, one per clarity label, inside a dialog and keeps track of
 * which index is current. setClarityGrade must be called before the dialog is shown, to fill the
 * rows. Each tap recolours the rows, tells the listener whether the index changed, stores the new
 * index and dismisses the dialog. Cancelling the dialog reports no change. The listener is read
 * only when a tap or cancel happens, so it can be set at any time.
 */
package com.dravara.milu.player;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravara.common.utils.SizeUtils;

import java.util.List;

/**
 * Lists the clarities of a video, the current one marked; a pick other than the current one is
 * handed to the listener as its index.
 */
public class ChangeClarityDialog extends Dialog {

    private final LinearLayout mLinearLayout;
    private int mCurrentCheckedIndex;
    private OnClarityChangedListener mListener;

    public ChangeClarityDialog(Context context) {
        super(context);
        mLinearLayout = new LinearLayout(context);
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        mLinearLayout.setGravity(Gravity.CENTER);
        // Black background with alpha 0xcc, about 80% opaque.
        mLinearLayout.setBackgroundColor(0xcc000000);
        setContentView(mLinearLayout);
        // Cancelling by the back key or an outside touch counts as no change. The dismiss() after
        // a tap does not fire this listener.
        setOnCancelListener(dialog -> {
            if (mListener != null) {
                mListener.onClarityNotChanged();
            }
        });
    }

    public void setClarityGrade(List<String> items, int defaultChecked) {
        mCurrentCheckedIndex = defaultChecked;
        // Old rows are removed first, so calling this again replaces the list instead of adding to
        // it.
        mLinearLayout.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            TextView itemView = new TextView(getContext());
            itemView.setText(items.get(i));
            itemView.setTextSize(16);
            itemView.setPadding(SizeUtils.dp2px(24), SizeUtils.dp2px(10), SizeUtils.dp2px(24), SizeUtils.dp2px(10));
            // The current row is shown in orange and the others in white. A defaultChecked outside
            // 0 to size - 1 marks no row.
            itemView.setTextColor(i == defaultChecked ? 0xffff7e00 : Color.WHITE);
            // Copied to a final local so the click lambda captures this row's index and not the
            // loop variable.
            final int index = i;
            itemView.setOnClickListener(v -> {
                if (mListener != null) {
                    // Compared with the index stored at tap time, not with defaultChecked. For
                    // example, after picking 2, a second tap on 2 reports no change.
                    if (index != mCurrentCheckedIndex) {
                        mListener.onClarityChanged(index);
                    } else {
                        mListener.onClarityNotChanged();
                    }
                }
                // Recolours every row by its index. The cast holds because this method is the only
                // place that adds children, and it adds only TextViews.
                for (int j = 0; j < mLinearLayout.getChildCount(); j++) {
                    ((TextView) mLinearLayout.getChildAt(j)).setTextColor(j == index ? 0xffff7e00 : Color.WHITE);
                }
                // Updated even when there is no listener, so the marked row and the stored index
                // stay in step.
                mCurrentCheckedIndex = index;
                dismiss();
            });
            mLinearLayout.addView(itemView);
        }
    }

    public void setOnClarityCheckedListener(OnClarityChangedListener listener) {
        mListener = listener;
    }

    public interface OnClarityChangedListener {

        void onClarityChanged(int clarityIndex);

        void onClarityNotChanged();
    }
}
