/*
 * Generated ButterKnife binding that sets the fragment's refresh list field from the inflated root
 * and clears it on unbind.
 */
package com.dravara.milu.ui.main.library;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravara.common.widget.PullLoadRecyclerView;
import com.dravara.milu.R;

public class ChosenBooksFragment_ViewBinding implements Unbinder {
    private ChosenBooksFragment target;

    @UiThread
    public ChosenBooksFragment_ViewBinding(ChosenBooksFragment target, View source) {
        this.target = target;

        // Fails at once if the layout lacks this id or the view is of another type.
        target.pullLoadRecyclerView = Utils.findRequiredViewAsType(source, R.id.refresh_recycler_view, "field 'pullLoadRecyclerView'", PullLoadRecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ChosenBooksFragment target = this.target;
        // Unbind works only once; a second call finds the target cleared and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pullLoadRecyclerView = null;
    }
}
