/*
 * Binds VideoListActivity's tab layout and pull-load list fields to views found by id, searched in
 * the activity's decor view by default or in a given source view. Both lookups are required, so a
 * layout missing either id fails when binding. unbind clears both fields and drops the target.
 */
package com.dravara.milu.ui.videolist;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.dravara.common.widget.PullLoadRecyclerView;
import com.dravara.milu.R;

public class VideoListActivity_ViewBinding implements Unbinder {
  private VideoListActivity target;

  @UiThread
  public VideoListActivity_ViewBinding(VideoListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoListActivity_ViewBinding(VideoListActivity target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout_video_list, "field 'mTabLayout'", TabLayout.class);
    target.mVideoListRv = Utils.findRequiredViewAsType(source, R.id.rv_video_list, "field 'mVideoListRv'", PullLoadRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoListActivity target = this.target;
    // The target is cleared before the fields, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mVideoListRv = null;
  }
}
