/*
 * A text tab whose look follows a checked flag: setChecked stores the flag, marks the view
 * selected, takes the text colour from the title and picks an orange or grey background.
 */
package com.dravara.milu.widget.tab;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.dravara.milu.R;

/**
 * One tab of a {@link VerticalTabLayout}: its title on an orange ground when selected, on grey
 * otherwise.
 */
public class TabView extends AppCompatTextView implements ITabView {

    private final TabTitle mTitle;
    private boolean mChecked;

    public TabView(Context context, TabTitle title) {
        super(context);
        mTitle = title;
        setGravity(Gravity.CENTER);
        setText(title.getContent());
        setTextSize(TypedValue.COMPLEX_UNIT_SP, title.getTextSize());
        // Uses the same path as a later toggle, so a new tab starts with the unchecked text colour
        // and background.
        setChecked(false);
    }

    @Override
    public TabTitle getTitle() {
        return mTitle;
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
        setSelected(checked);
        // The title supplies the colour for each state, so tabs built from different titles can
        // differ.
        setTextColor(mTitle.getColor(checked));
        setBackgroundColor(ContextCompat.getColor(getContext(), checked ? R.color.primaryOrange : R.color.color_E8E8EE));
    }
}
