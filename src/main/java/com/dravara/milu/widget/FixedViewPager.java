/*
 * ViewPager whose swiping can be switched off: while scrollable is false, it neither intercepts
 * nor consumes touch events.
 */
package com.dravara.milu.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.view.NestedScrollingChild;
import androidx.viewpager.widget.ViewPager;

public class FixedViewPager extends ViewPager implements NestedScrollingChild {
  /**
   * Starts true, so the pager swipes normally until setScrollable(false) is called.
   */
  private boolean mIsScrollable = true;

  public FixedViewPager(Context context) {
    super(context);
  }

  public FixedViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setScrollable(boolean scrollable) {
    mIsScrollable = scrollable;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    // Returning false lets child views receive the whole touch sequence while swiping is off.
    return mIsScrollable ? super.onInterceptTouchEvent(event) : false;
  }

  @SuppressLint( "ClickableViewAccessibility" )
  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    // Returning false leaves events to be handled by parents while swiping is off.
    return mIsScrollable ? super.onTouchEvent(ev) : false;
  }
}
