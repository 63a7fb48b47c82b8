/*
 * Holds a dialog's content view and finds its children by id, caching each found view through a
 * weak reference. setText and setOnClickListener both look up the view through getView and do
 * nothing when the id is not found. The no-argument constructor leaves the content null until
 * setContentView is called.
 */
package com.dravara.common.dialog;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import java.lang.ref.WeakReference;

class DialogHelper {

    private View contentView;

    private SparseArray<WeakReference<View>> views = new SparseArray<>();

    public DialogHelper() {
    }

    public DialogHelper(Context context, @LayoutRes int layoutId) {
        this();
        // With a null parent, the root's layout_ attributes are not applied; the size comes from
        // the window attributes set in assemble.
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
    }

    public <T extends View> void setText(@IdRes int id, CharSequence text) {
        TextView textView = getView(id);
        if (textView != null) {
            textView.setText(text);
        }
    }

    //get view and put it in spareArray if the view is not there
    public <T extends View> T getView(int id) {

        // The first lookup of an id misses the cache, searches the content and stores a weak
        // reference. Later lookups reuse it until the view is garbage collected, and then search
        // again. Ids that are not found are not cached, so they are searched on every call.
        WeakReference<View> viewWeakReference = views.get(id);

        View view = null;

        if (viewWeakReference != null) {
            view = viewWeakReference.get();
        }

        if (view == null) {
            view = contentView.findViewById(id);
            if (view != null) {
                views.put(id, new WeakReference<>(view));
            }
        }
        // The cast is unchecked, so the caller's assignment throws ClassCastException when the id
        // belongs to a view of another type, such as setText on a non-TextView.
        return (T) view;
    }

    public void setOnClickListener(@IdRes int id, View.OnClickListener listener) {
        View view = getView(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }


    public void setContentView(View view) {
        this.contentView = view;
    }

    public View getContentView() {
        return contentView;
    }
}
