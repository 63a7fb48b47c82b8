/*
 * Shows a chapter title and content that starts folded to eight lines, driven by the mExpanded
 * flag. The button always expands and reports whether the text was already expanded; tapping the
 * content folds it only when expanded. setExpanded keeps the line limit and the button label in
 * step.
 */
package com.dravara.milu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravara.milu.R;

/**
 * A chapter shown by its title and first lines. The button below first unfolds the whole text
 * (onExpand(false)), then asks to read on (onExpand(true)); a tap on the unfolded text folds it
 * again (onFold()).
 */
public class ExpandTextView extends LinearLayout {

    private static final int FOLDED_LINES = 8;

    public interface OnReadMoreClickListener {
        void onExpand(boolean isReadMore);

        void onFold();
    }

    private final TextView mTitleTv;
    private final TextView mContentTv;
    private final TextView mMoreTv;
    private boolean mExpanded;
    private OnReadMoreClickListener mListener;

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_expand_text, this);
        mTitleTv = findViewById(R.id.tv_expand_title);
        mContentTv = findViewById(R.id.tv_expand_content);
        mMoreTv = findViewById(R.id.tv_expand_more);
        setExpanded(false);
        mMoreTv.setOnClickListener(v -> {
            // Captured before expanding: the first tap reports false (unfold), a tap while already
            // expanded reports true (read on).
            boolean readMore = mExpanded;
            setExpanded(true);
            if (mListener != null) {
                mListener.onExpand(readMore);
            }
        });
        mContentTv.setOnClickListener(v -> {
            // Taps on folded text are ignored, so onFold only follows an expansion.
            if (mExpanded) {
                setExpanded(false);
                if (mListener != null) {
                    mListener.onFold();
                }
            }
        });
    }

    private void setExpanded(boolean expanded) {
        mExpanded = expanded;
        // Integer.MAX_VALUE lifts the limit; folded text shows at most FOLDED_LINES lines.
        mContentTv.setMaxLines(expanded ? Integer.MAX_VALUE : FOLDED_LINES);
        mMoreTv.setText(expanded ? R.string.read_next_chapter : R.string.read_first_chapter);
    }

    public void setOnReadMoreListener(OnReadMoreClickListener listener) {
        mListener = listener;
    }

    public void setTitle(String title) {
        mTitleTv.setText(title);
    }

    public void setContent(String content) {
        mContentTv.setText(content);
    }
}
