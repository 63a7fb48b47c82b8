/*
 * Connects AnswerActivity's annotated fields and its onClick handler to views in the activity's
 * layout. The constructor looks up each id under the source view, which by default is the window's
 * decor view, and stores the views into the target's fields. The four clickable views each get a
 * DebouncingOnClickListener that forwards to target.onClick. unbind reverses all of this and may
 * run only once.
 */
package com.dravara.milu.ui.answer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravara.milu.R;

public class AnswerActivity_ViewBinding implements Unbinder {
  private AnswerActivity target;

  /**
   * Each clickable view is kept here so unbind can remove its listener after the target's fields
   * are cleared.
   */
  private View backView;

  private View firstOptionView;

  private View secondOptionView;

  private View nextView;

  @UiThread
  public AnswerActivity_ViewBinding(AnswerActivity target) {
    // Uses the decor view as the lookup root, since it contains the content view the activity set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AnswerActivity_ViewBinding(final AnswerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id is absent, so every bound id
    // must exist in the layout.
    view = Utils.findRequiredView(source, R.id.iv_answer_back, "field 'mBackIv' and method 'onClick'");
    target.mBackIv = Utils.castView(view, R.id.iv_answer_back, "field 'mBackIv'", ImageView.class);
    backView = view;
    // ButterKnife's debouncing wrapper filters rapid repeat clicks before calling target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mQuestionIndexTv = Utils.findRequiredViewAsType(source, R.id.tv_question_index, "field 'mQuestionIndexTv'", TextView.class);
    target.mQuestionTv = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'mQuestionTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_answer_1, "field 'mFirstOptionTv' and method 'onClick'");
    target.mFirstOptionTv = Utils.castView(view, R.id.tv_answer_1, "field 'mFirstOptionTv'", TextView.class);
    firstOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_answer_2, "field 'mSecondOptionTv' and method 'onClick'");
    target.mSecondOptionTv = Utils.castView(view, R.id.tv_answer_2, "field 'mSecondOptionTv'", TextView.class);
    secondOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next_question, "field 'mNextTv' and method 'onClick'");
    target.mNextTv = Utils.castView(view, R.id.tv_next_question, "field 'mNextTv'", TextView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mFirstOptionHintImg = Utils.findRequiredViewAsType(source, R.id.iv_first_hint, "field 'mFirstOptionHintImg'", ImageView.class);
    target.mSecondOptionHintImg = Utils.findRequiredViewAsType(source, R.id.iv_second_hint, "field 'mSecondOptionHintImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnswerActivity target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackIv = null;
    target.mQuestionIndexTv = null;
    target.mQuestionTv = null;
    target.mFirstOptionTv = null;
    target.mSecondOptionTv = null;
    target.mNextTv = null;
    target.mFirstOptionHintImg = null;
    target.mSecondOptionHintImg = null;

    // Removing the listeners drops the anonymous classes' references to the activity.
    backView.setOnClickListener(null);
    backView = null;
    firstOptionView.setOnClickListener(null);
    firstOptionView = null;
    secondOptionView.setOnClickListener(null);
    secondOptionView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
