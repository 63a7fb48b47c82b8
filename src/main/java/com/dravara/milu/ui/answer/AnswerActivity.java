/*
 * Runs an eight-question quiz where each question has two options. initView loads the question and
 * option string arrays and shows question 1. Tapping an option calls changeOption, which locks
 * both options, marks the pick right or wrong against a fixed answer key and enables the next
 * button. The next button advances questionIndex, resets the options and shows the next texts; on
 * question 8 it asks the presenter to submit instead. The presenter's reply arrives in
 * onRequestSendAnswerQuestion, which shows an award dialog or a failure toast.
 */
package com.dravara.milu.ui.answer;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.general.api.RUri;
import com.gyf.immersionbar.ImmersionBar;
import com.dravara.common.utils.ClickProxy;
import com.dravara.common.utils.SizeUtils;
import com.dravara.common.utils.ToastUtils;
import com.dravara.milu.R;
import com.dravara.milu.ui.base.BaseReportActivity;

@RUri(uri = "mango://quiz.answer")
public class AnswerActivity extends BaseReportActivity implements AnswerContract.IAnswerView {
    @BindView(R.id.iv_answer_back)
    ImageView mBackIv;
    @BindView(R.id.tv_question_index)
    TextView mQuestionIndexTv;
    @BindView(R.id.tv_question)
    TextView mQuestionTv;
    @BindView(R.id.tv_answer_1)
    TextView mFirstOptionTv;
    @BindView(R.id.tv_answer_2)
    TextView mSecondOptionTv;
    @BindView(R.id.tv_next_question)
    TextView mNextTv;
    @BindView(R.id.iv_first_hint)
    ImageView mFirstOptionHintImg;
    @BindView(R.id.iv_second_hint)
    ImageView mSecondOptionHintImg;
    private Drawable selectedOptionBg, defaultOptionBg;
    /**
     * One-based position of the current question, kept between 1 and 8; setQuestion reads each
     * array at questionIndex - 1, so every array needs at least 8 entries.
     */
    private int questionIndex = 1;
    private AlertDialog mDialog;
    /**
     * Parallel arrays indexed by question: entry i holds the text of question i + 1 and of its two
     * options.
     */
    private String[] questions, firstOptions, secondOptions;
    private AnswerPresenter<AnswerActivity> mPresenter;
    /**
     * Slot 0 is the first option and slot 1 the second, matching the index that changeOption
     * receives.
     */
    private TextView[] optionTextViews = new TextView[2];

    @Override
    protected int getLayoutId() {
        return R.layout.activity_answer;
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarColor(android.R.color.white)
                .navigationBarDarkIcon(true)
                .init();
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    protected void initView() {
        setUnBinder(ButterKnife.bind(this));
        mPresenter = new AnswerPresenter<>(this);
        questions = getResources().getStringArray(R.array.questions);
        firstOptions = getResources().getStringArray(R.array.first_options);
        secondOptions = getResources().getStringArray(R.array.second_options);
        // Moves the back button down by the status bar height by changing its top margin on the
        // existing layout params.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBackIv.getLayoutParams();
        layoutParams.setMargins(0, SizeUtils.getStatusBarHeight(mContext), 0, 0);
        optionTextViews[0] = mFirstOptionTv;
        optionTextViews[1] = mSecondOptionTv;
        // Cached once so resetOptions and changeOption can reapply the same drawables on every
        // question.
        defaultOptionBg = ContextCompat.getDrawable(this, R.drawable.shape_grey_bg);
        selectedOptionBg = ContextCompat.getDrawable(this, R.drawable.shape_green_bg);
        // The next button stays disabled until an option is picked, so a question cannot be passed
        // unanswered.
        mNextTv.setEnabled(false);
        setIndex();
        setQuestion();
    }

    @Override
    protected void loadData() {
        // All quiz content comes from local resources, so there is nothing to fetch and the
        // content is shown at once.
        hideLoading();
        showContent();
    }



    private void setIndex() {
        // Formats the progress label and colors only its first character; for a single-digit index
        // such as 3, that character is the number itself.
        String index = String.format(getString(R.string.question_index), questionIndex);
        SpannableString spannableString = new SpannableString(index);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_FF8700)),
                0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mQuestionIndexTv.setText(spannableString);
    }

    private void setQuestion() {
        mQuestionTv.setText(questions[questionIndex - 1]);
        mFirstOptionTv.setText(firstOptions[questionIndex - 1]);
        mSecondOptionTv.setText(secondOptions[questionIndex - 1]);
    }

    @OnClick({R.id.iv_answer_back, R.id.tv_answer_1, R.id.tv_answer_2, R.id.tv_next_question})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_answer_back:
                finish();
                break;
            case R.id.tv_next_question:
                // This branch is reached only after an option is picked on the last question,
                // because the button is disabled until then. It submits the quiz instead of
                // advancing, and it sends only when ClickProxy.isFastClick() returns false.
                if (questionIndex == 8) {
                    if (!ClickProxy.isFastClick()) {
                        mPresenter.requestSendAnswerQuestion();
                    }
                } else {
                    // Records the tap through the report presenter before the index changes.
                    reportPresenter.reportClickEvent("点击下一题","","");
                    questionIndex++;
                    // Example: on question 7 a tap moves questionIndex to 8. The button is
                    // relabelled as finish, and the whole progress label is set to 8 / 8 in orange
                    // instead of going through setIndex.
                    if (questionIndex == 8) {
                        mNextTv.setText(R.string.finish);
                        mQuestionIndexTv.setText("8 / 8");
                        mQuestionIndexTv.setTextColor(ContextCompat.getColor(this, R.color.color_FF8700));
                    } else {
                        setIndex();
                    }
                    // The reset runs before setQuestion, so the new question starts with both
                    // options enabled, no hint icons and a disabled next button.
                    resetOptions();
                    setQuestion();
                }
                break;
            case R.id.tv_answer_1:
                // Once the answer is marked, the next button becomes clickable. On the last
                // question it is restyled as a filled finish button; otherwise it gets an orange
                // outline.
                changeOption(0);
                mNextTv.setEnabled(true);
                if (questionIndex >= 8) {
                    mNextTv.setText(R.string.finish);
                    mQuestionIndexTv.setTextColor(ContextCompat.getColor(this, R.color.color_FF8700));
                    mNextTv.setTextColor(ContextCompat.getColor(this, android.R.color.white));
                    mNextTv.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_orange_bg));
                } else {
                    mNextTv.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_outline_orange));
                    mNextTv.setTextColor(ContextCompat.getColor(this, R.color.color_FF8700));
                }
                break;
            case R.id.tv_answer_2:
                // Same flow as the first option, with index 1.
                changeOption(1);
                mNextTv.setEnabled(true);
                if (questionIndex >= 8) {
                    mNextTv.setText(R.string.finish);
                    mQuestionIndexTv.setTextColor(ContextCompat.getColor(this, R.color.color_FF8700));
                    mNextTv.setTextColor(ContextCompat.getColor(this, android.R.color.white));
                    mNextTv.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_orange_bg));
                } else {
                    mNextTv.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_outline_orange));
                    mNextTv.setTextColor(ContextCompat.getColor(this, R.color.color_FF8700));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Undoes changeOption. It re-enables both options, restores grey backgrounds and text color,
     * hides both hint icons and returns the next button to its disabled look.
     */
    private void resetOptions() {
        for (int i = 0; i < 2; i++) {
            optionTextViews[i].setEnabled(true);
            optionTextViews[i].setBackground(defaultOptionBg);
            optionTextViews[i].setTextColor(ContextCompat.getColor(this, R.color.color_666666));
        }
        mFirstOptionHintImg.setVisibility(View.GONE);
        mSecondOptionHintImg.setVisibility(View.GONE);
        mNextTv.setEnabled(false);
        mNextTv.setTextColor(ContextCompat.getColor(this, R.color.color_AAAAAA));
        mNextTv.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_answer_next));
    }

    /**
     * Marks the picked option (0 or 1) as selected and disables both options, so the answer cannot
     * be changed until resetOptions runs.
     */
    private void changeOption(int index) {
        for (int i = 0; i < 2; i++) {
            optionTextViews[i].setBackground((index == i) ? selectedOptionBg : defaultOptionBg);// Selected
            optionTextViews[i].setTextColor(ContextCompat.getColor(this,
                    (index == i) ? android.R.color.white : R.color.color_666666));
            optionTextViews[i].setEnabled(false);
        }
        // Answer key: the first option is right for questions 1, 2, 3, 4 and 7, and the second for
        // questions 5, 6 and 8. Example: picking option 0 on question 5 paints it red with a wrong
        // icon and shows the right icon beside option 1.
        if (index == 0) {
            mFirstOptionHintImg.setVisibility(View.VISIBLE);
            if (questionIndex == 1 || questionIndex == 2 || questionIndex == 3 || questionIndex == 4 || questionIndex == 7) {
                mFirstOptionHintImg.setImageResource(R.mipmap.ic_answer_right);
                mSecondOptionHintImg.setVisibility(View.GONE);
            } else {
                // Replaces the green selected background that the loop above just set.
                optionTextViews[index].setBackground(ContextCompat.getDrawable(this, R.drawable.shape_red_bg));
                mFirstOptionHintImg.setImageResource(R.mipmap.ic_answer_wrong);
                mSecondOptionHintImg.setVisibility(View.VISIBLE);
                mSecondOptionHintImg.setImageResource(R.mipmap.ic_answer_right);
            }
        } else if (index == 1) {
            mSecondOptionHintImg.setVisibility(View.VISIBLE);
            if (questionIndex == 5 || questionIndex == 6 || questionIndex == 8) {
                mSecondOptionHintImg.setImageResource(R.mipmap.ic_answer_right);
                mFirstOptionHintImg.setVisibility(View.GONE);
            } else {
                optionTextViews[index].setBackground(ContextCompat.getDrawable(this, R.drawable.shape_red_bg));
                mFirstOptionHintImg.setVisibility(View.VISIBLE);
                mFirstOptionHintImg.setImageResource(R.mipmap.ic_answer_right);
                mSecondOptionHintImg.setImageResource(R.mipmap.ic_answer_wrong);
            }
        }
    }

    private void showPointsAwardDialog() {
        // The dialog is created once and reused, but its content view is inflated again on every
        // call.
        if (mDialog == null) {
            mDialog = new AlertDialog.Builder(mContext).create();
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_answer, null);
        TextView confirmTv = view.findViewById(R.id.tv_confirm);
        confirmTv.setOnClickListener(v -> {
            // Confirming closes the dialog and leaves the quiz screen.
            mDialog.dismiss();
            finish();
        });
        mDialog.setView(view);
        mDialog.show();
        // Clearing the window background removes the default dialog frame. The size is fixed at
        // 300 by 272 dp, converted to pixels.
        if (mDialog.getWindow() != null) {
            mDialog.getWindow().setBackgroundDrawable(null);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(mDialog.getWindow().getAttributes());
            params.width = SizeUtils.dp2px(300);
            params.height = SizeUtils.dp2px(272);
            mDialog.getWindow().setAttributes(params);
        }
    }

    @Override
    public void onRequestSendAnswerQuestion(Integer points) {
        // Only a value of 1 counts as a successful award; any other value shows the failure toast.
        if (1 == points.intValue()) {
            showPointsAwardDialog();
        } else {
            ToastUtils.makeToast(R.string.get_answer_points_failed).show();
        }
    }

    @Override
    public String getPageName() {
        return getString(R.string.answer_page);
    }
}
