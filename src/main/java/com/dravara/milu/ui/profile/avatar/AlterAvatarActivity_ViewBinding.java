/*
 * Connects AlterAvatarActivity to its layout. The constructor looks up the large avatar image into
 * mSelectedAvatarIv and wires the camera button to onClick through a debouncing listener, and
 * unbind undoes both. The one-argument constructor binds from the decor view, which covers the
 * whole window.
 */
package com.dravara.milu.ui.profile.avatar;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravara.milu.R;

public class AlterAvatarActivity_ViewBinding implements Unbinder {
    private AlterAvatarActivity target;

    private View view7f090050;

    @UiThread
    public AlterAvatarActivity_ViewBinding(AlterAvatarActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AlterAvatarActivity_ViewBinding(final AlterAvatarActivity target, View source) {
        this.target = target;

        View view;
        target.mSelectedAvatarIv = Utils.findRequiredViewAsType(source, R.id.activity_alter_avatar_big, "field 'mSelectedAvatarIv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.activity_alter_avatar_camera, "method 'onClick'");
        // The button is kept so that unbind can remove its listener.
        view7f090050 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AlterAvatarActivity target = this.target;
        // A second unbind fails here, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSelectedAvatarIv = null;

        view7f090050.setOnClickListener(null);
        view7f090050 = null;
    }
}
