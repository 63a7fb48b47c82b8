/*
 * Horizontal row of seven sign-in items, one per entry in scores, each inflated from item_sign_in.
 * Layout spreads them with equal gaps across the full width. setSignState fills each item's score
 * and date and restyles the days marked as signed.
 */
package com.dravara.milu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dravara.milu.R;

import java.util.ArrayList;
import java.util.List;

public class SignInLayout extends LinearLayout {
    private final String TAG = SignInLayout.class.getSimpleName();
    /**
     * Seven entries; the count also sets how many items are built. The 7 and 6 in onLayout's
     * spacing assume exactly this count.
     */
    private String[] scores = new String[]{"+10","+20","+30","+40","+50","+60","+70"};
    /**
     * Holds the items in order, so setSignState can reach item i directly.
     */
    private List<View> signInItems = new ArrayList<>(7);

    public SignInLayout(Context context) {
        super(context);
        initView(context);
    }

    public SignInLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SignInLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < scores.length; i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_sign_in, this, false);
            if (view.getParent() != null) {
                ViewGroup vg = (ViewGroup) view.getParent();
                vg.removeView(view);
            }
            addView(view);
            signInItems.add(view);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        Log.d(TAG, "child count:"+getChildCount());
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Log.d(TAG, "child width:"+child.getMeasuredWidth());
            LinearLayout.LayoutParams params = (LayoutParams) child.getLayoutParams();
            // The leftover width is split into six gaps between seven items, with integer
            // division. For example, 700 wide with 80-wide items gives (700 - 560) / 6 = 23.
            int spacing = (getMeasuredWidth() - child.getMeasuredWidth()*7)/6;
            // Only a changed margin is set: setting it asks for another layout, which would loop.
            if (i != 0 && params.leftMargin != spacing) {
                params.leftMargin = spacing;
                child.setLayoutParams(params);
            }
        }
    }

    /**
     * Both arguments are ignored if either is null. Otherwise each needs at least seven entries,
     * or get(i) and states[i] throw. A null element in states throws when it is unboxed.
     */
    public void setSignState(List<String> dates, Boolean[] states) {
        if (dates == null || states == null) return;

        for(int i=0; i<scores.length; i++) {
            TextView tvScore = signInItems.get(i).findViewById(R.id.tv_sign_in_score);
            TextView tvDate = signInItems.get(i).findViewById(R.id.tv_sign_in_date);
            tvScore.setText(scores[i]);
            tvDate.setText(dates.get(i));
            // A signed day shows the sign-in icon instead of its score text, with its date
            // coloured orange.
            if (states[i]) {
                tvScore.setText("");
                tvScore.setBackground(getResources().getDrawable(R.mipmap.ic_sign_in_icon));
                tvDate.setTextColor(getResources().getColor(R.color.primaryOrange));
            }
        }
    }
}
