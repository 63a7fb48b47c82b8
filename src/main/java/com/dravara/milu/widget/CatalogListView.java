/*
 * List view that measures tall enough for all its rows, for use inside another scrolling parent.
 * It can also swap its fast-scroll thumb drawable through reflection on framework fields.
 */
package com.dravara.milu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.annotation.DrawableRes;

import com.dravara.common.utils.LogTool;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class CatalogListView extends ListView {

	public CatalogListView(Context context) {
		super(context);
	}

	public CatalogListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CatalogListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A MeasureSpec keeps its mode in the top two bits, so MAX_VALUE >> 2 is the largest size
		// it can carry. With AT_MOST, ListView measures every row, and the view takes their full
		// height instead of scrolling.
		int newHeightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, newHeightSpec);
	}
	
	/**
	 * Reads AbsListView's private fast scroller and its thumb field, sets the drawable, then calls
	 * updateAppearance so it is redrawn. If fast scroll is off, the scroller is null and the set
	 * throws. A missing field or method throws too. Every exception is only logged, leaving the
	 * thumb unchanged.
	 */
	public void setVerticalSliderThumb(@DrawableRes int id){
		try {
			Class<AbsListView> absListViewClass = AbsListView.class;
			Field fastScrollerField = absListViewClass.getDeclaredField("mFastScroll");
			Method setDrawableMethod = fastScrollerField.getType().getDeclaredMethod("updateAppearance");
			setDrawableMethod.setAccessible(true);
			fastScrollerField.setAccessible(true);
			Object fastScroller = fastScrollerField.get(this);
			Field f=fastScrollerField.getType().getDeclaredField("mThumbDrawable");
			f.setAccessible(true);
			f.set(fastScroller,getResources().getDrawable(id));
			setDrawableMethod.invoke(fastScroller);

		} catch (Exception e) {
			LogTool.e(e);
		}
	}
}
