/*
 * Lets code check a button without the change listener firing, by detaching and then restoring a
 * listener it keeps itself.
 */
package com.dravara.milu.ui.main.category.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * A radio group that can also restore a choice without telling its listener.
 */
public class CustomRadioGroup extends RadioGroup {

    /**
     * Kept because RadioGroup offers no getter for its listener, and setCheckWithoutNotif must put
     * it back.
     */
    private OnCheckedChangeListener mListener;

    public CustomRadioGroup(Context context) {
        super(context);
    }

    public CustomRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    public void setCheckWithoutNotif(int id) {
        super.setOnCheckedChangeListener(null);
        check(id);
        super.setOnCheckedChangeListener(mListener);
    }
}
