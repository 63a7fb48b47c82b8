/*
 * Binds MessageDetailActivity's message RecyclerView from the activity's decor view or from a
 * given root view, and clears it on unbind. findRequiredViewAsType fails at bind time if
 * rv_message is missing or is not a RecyclerView.
 */
package com.dravara.milu.ui.message;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravara.milu.R;

public class MessageDetailActivity_ViewBinding implements Unbinder {

    private MessageDetailActivity target;

    @UiThread
    public MessageDetailActivity_ViewBinding(MessageDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MessageDetailActivity_ViewBinding(MessageDetailActivity target, View source) {
        this.target = target;
        target.mMessageRv = Utils.findRequiredViewAsType(source, R.id.rv_message, "field 'mMessageRv'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        MessageDetailActivity target = this.target;
        // target is nulled on the first unbind, so a second call throws here.
        if (null == target) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mMessageRv = null;
    }
}
