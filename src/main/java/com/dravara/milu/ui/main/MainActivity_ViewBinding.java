/*
 * Connects MainActivity to its layout. The constructor looks up views by id, stores the tab group,
 * three tab buttons and two images in the activity's fields, and gives all four tab buttons a
 * listener that forwards to onRadioButtonChecked. The buttons with listeners are kept here so
 * unbind can remove those listeners after clearing the activity's fields. The activity passes this
 * object to setUnBinder.
 */
package com.dravara.milu.ui.main;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravara.milu.R;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    private View libraryRbView;
    private View shelfRbView;
    private View mineRbView;
    private View categoryRbView;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        // Searches from the window's decor view, so ids anywhere in the activity's content are
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup throws IllegalStateException naming the field when the id is absent,
        // so a layout missing any of these views fails at bind time.
        target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.rg_tab, "field 'mRadioGroup'", RadioGroup.class);
        view = Utils.findRequiredView(source, R.id.rb_library, "field 'mLibraryRb' and method 'onRadioButtonChecked'");
        target.mLibraryRb = Utils.castView(view, R.id.rb_library, "field 'mLibraryRb'", RadioButton.class);
        libraryRbView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                // The callback receives a CompoundButton; castParam returns it as a RadioButton.
                // The checked flag is passed through, including false when a button is unchecked.
                target.onRadioButtonChecked(Utils.<RadioButton>castParam(p0, "onCheckedChanged", 0, "onRadioButtonChecked", 0, RadioButton.class), p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_shelf, "field 'mShelfRb' and method 'onRadioButtonChecked'");
        target.mShelfRb = Utils.castView(view, R.id.rb_shelf, "field 'mShelfRb'", RadioButton.class);
        shelfRbView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onRadioButtonChecked(Utils.<RadioButton>castParam(p0, "onCheckedChanged", 0, "onRadioButtonChecked", 0, RadioButton.class), p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_profile, "field 'mMineRb' and method 'onRadioButtonChecked'");
        target.mMineRb = Utils.castView(view, R.id.rb_profile, "field 'mMineRb'", RadioButton.class);
        mineRbView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onRadioButtonChecked(Utils.<RadioButton>castParam(p0, "onCheckedChanged", 0, "onRadioButtonChecked", 0, RadioButton.class), p1);
            }
        });
        target.mContent = Utils.findRequiredViewAsType(source, R.id.img_content, "field 'mContent'", ImageView.class);
        target.mFirst = Utils.findRequiredViewAsType(source, R.id.img_first, "field 'mFirst'", ImageView.class);
        // The category button has no field and is looked up only to attach the listener.
        view = Utils.findRequiredView(source, R.id.rb_category, "method 'onRadioButtonChecked'");
        categoryRbView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onRadioButtonChecked(Utils.<RadioButton>castParam(p0, "onCheckedChanged", 0, "onRadioButtonChecked", 0, RadioButton.class), p1);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind throws because the first call nulled the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRadioGroup = null;
        target.mLibraryRb = null;
        target.mShelfRb = null;
        target.mMineRb = null;
        target.mContent = null;
        target.mFirst = null;

        ((CompoundButton) libraryRbView).setOnCheckedChangeListener(null);
        libraryRbView = null;
        ((CompoundButton) shelfRbView).setOnCheckedChangeListener(null);
        shelfRbView = null;
        ((CompoundButton) mineRbView).setOnCheckedChangeListener(null);
        mineRbView = null;
        ((CompoundButton) categoryRbView).setOnCheckedChangeListener(null);
        categoryRbView = null;
    }
}
