/*
 * Binds the eight views MsgNotificationActivity declares and routes clicks on both row layouts to
 * its onClick. Each row layout is found once, cast to RelativeLayout and also kept in a field here
 * so unbind can detach its click listener. The other six views are found and type-checked in one
 * call each. unbind nulls the activity's fields, removes both listeners, and throws if called a
 * second time.
 */
package com.dravara.milu.ui.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravara.milu.R;

public class MsgNotificationActivity_ViewBinding implements Unbinder {

    private MsgNotificationActivity target;

    /**
     * Held here as well as in the target because unbind nulls the target's fields and still needs
     * these views to remove their listeners.
     */
    private View systemMsgLayoutView;
    private View rewardMsgLayoutView;


    @UiThread
    public MsgNotificationActivity_ViewBinding(MsgNotificationActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MsgNotificationActivity_ViewBinding(MsgNotificationActivity target, View source) {
        this.target = target;

        // The description names both the field and the onClick method, so a missing view is
        // reported against both uses.
        View systemMsgLayout = Utils.findRequiredView(source, R.id.sys_msg_layout, "field 'systemMsgLayout' and method 'onClick'");
        target.systemMsgLayout = Utils.castView(systemMsgLayout, R.id.sys_msg_layout, "field 'systemMsgLayout'", RelativeLayout.class);
        systemMsgLayoutView = systemMsgLayout;
        // A DebouncingOnClickListener ignores a further click until the main thread loop runs
        // again, so a double tap opens only one detail screen.
        systemMsgLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The activity's onClick tells the rows apart by view id.
                target.onClick(v);
            }
        });
        target.systemMsgPrompt = Utils.findRequiredViewAsType(source, R.id.sys_msg_prompt, "field 'systemMsgPrompt'", ImageView.class);
        target.systemMsgTime = Utils.findRequiredViewAsType(source, R.id.sys_msg_time, "field 'systemMsgTime'", TextView.class);
        target.systemMsgDesc = Utils.findRequiredViewAsType(source, R.id.sys_msg_desc, "field 'systemMsgDesc'", TextView.class);

        View rewardMsgLayout = Utils.findRequiredView(source, R.id.reward_msg_layout, "field 'rewardMsgLayout' and method 'onClick'");
        target.rewardMsgLayout = Utils.castView(rewardMsgLayout, R.id.reward_msg_layout, "field 'rewardMsgLayout'", RelativeLayout.class);
        rewardMsgLayoutView = rewardMsgLayout;
        rewardMsgLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.rewardMsgPrompt = Utils.findRequiredViewAsType(source, R.id.reward_msg_prompt, "field 'rewardMsgPrompt'", ImageView.class);
        target.rewardMsgTime = Utils.findRequiredViewAsType(source, R.id.reward_msg_time, "field 'rewardMsgTime'", TextView.class);
        target.rewardMsgDesc = Utils.findRequiredViewAsType(source, R.id.reward_msg_desc, "field 'rewardMsgDesc'", TextView.class);


    }

    @CallSuper
    @Override
    public void unbind() {
        MsgNotificationActivity target = this.target;
        if (null == target) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so a repeated unbind fails at the check above.
        this.target = null;

        target.systemMsgLayout = null;
        target.systemMsgPrompt = null;
        target.systemMsgTime = null;
        target.systemMsgDesc = null;

        target.rewardMsgLayout = null;
        target.rewardMsgPrompt = null;
        target.rewardMsgTime = null;
        target.rewardMsgDesc = null;

        // Removing the listeners breaks the link from the row views back to the activity held by
        // the anonymous listeners.
        systemMsgLayoutView.setOnClickListener(null);
        systemMsgLayoutView = null;
        rewardMsgLayoutView.setOnClickListener(null);
        rewardMsgLayoutView = null;
    }
}
