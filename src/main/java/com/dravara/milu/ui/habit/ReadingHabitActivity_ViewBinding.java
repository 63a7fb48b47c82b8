/*
 * Connects ReadingHabitActivity's annotated fields to views found under a source view, and sends
 * confirm-button clicks to its onClick; unbind later clears those references. The required-view
 * lookups throw if an id is absent, so a layout change shows up at bind time.
 */
package com.dravara.milu.ui.habit;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravara.common.widget.XGrideView;
import com.dravara.milu.R;

public class ReadingHabitActivity_ViewBinding implements Unbinder {
    private ReadingHabitActivity target;

    /**
     * Kept so that unbind can remove the click listener it set.
     */
    private View view2131296524;

    @UiThread
    public ReadingHabitActivity_ViewBinding(ReadingHabitActivity target) {
        // Uses the window's decor view as the root, so ids are looked up across the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReadingHabitActivity_ViewBinding(final ReadingHabitActivity target, View source) {
        this.target = target;

        View view;
        target.boyGridView = Utils.findRequiredViewAsType(source, R.id.read_habit_boy_grid, "field 'boyGridView'", XGrideView.class);
        target.girlGridView = Utils.findRequiredViewAsType(source, R.id.read_habit_girl_grid, "field 'girlGridView'", XGrideView.class);
        // A single lookup serves both the confirmTv field and the click listener.
        view = Utils.findRequiredView(source, R.id.chosen_confirm, "field 'confirmTv' and method 'onClick'");
        target.confirmTv = Utils.castView(view, R.id.chosen_confirm, "field 'confirmTv'", TextView.class);
        view2131296524 = view;
        // The debouncing listener ignores repeat clicks that arrive in quick succession, so a fast
        // double tap sends one save request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ReadingHabitActivity target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.boyGridView = null;
        target.girlGridView = null;
        target.confirmTv = null;

        view2131296524.setOnClickListener(null);
        view2131296524 = null;
    }
}
