/*
 * Collects a feedback message, a contact phone number or email, a feedback type and up to three
 * gallery images, then hands them to FeedbackPresenter together with the session id. Picked images
 * are kept as file paths in a list that backs the horizontal thumbnail adapter directly, so adding
 * and deleting change that list and then refresh the adapter. On submit the fields are checked in
 * order and the paths are joined into one string. The presenter's result comes back through
 * onRequestFeedback. A KeyboardHeightProvider, observed only between onResume and onPause, drives
 * a fixed scroll of the content while the contact field has focus.
 */
package com.dravara.milu.ui.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.general.api.RUri;
import com.dravara.common.helper.KeyboardHeightObserver;
import com.dravara.common.helper.KeyboardHeightProvider;
import com.dravara.common.utils.CommonUtils;
import com.dravara.common.utils.LogTool;
import com.dravara.common.utils.SizeUtils;
import com.dravara.common.utils.ToastUtils;
import com.dravara.common.widget.rv.CommonAdapter;
import com.dravara.common.widget.rv.base.ViewHolder;
import com.dravara.milu.R;
import com.dravara.milu.data.network.model.FeedBackBean;
import com.dravara.milu.ui.base.BaseReportActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RUri(uri = "mango://feed.back.page")
public class FeedbackActivity extends BaseReportActivity implements FeedbackContract.IFeedbackView, KeyboardHeightObserver {
    @BindView(R.id.edt_feedback_content)
    EditText mContentEdt;
    @BindView(R.id.iv_add_feedback_img)
    ImageView mAddImg;
    @BindView(R.id.feedback_contact)
    EditText mContactEdt;
    @BindView(R.id.content_container)
    RelativeLayout mContentLayout;
    @BindView(R.id.img_list)
    RecyclerView mImagesRv;

    private CommonAdapter<FeedBackBean> mAdapter;
    private FeedbackPresenter mPresenter;

    /**
     * Request code used to match the gallery picker result in onActivityResult.
     */
    private final int REQUEST_ADD_IMG = 1;

    /**
     * mFbImagePaths is the adapter's live data, and mImageUrls is refilled from it on each submit.
     */
    private List<FeedBackBean> mFbImagePaths = new ArrayList<>();
    private List<String> mImageUrls = new ArrayList<>();

    /**
     * Both patterns are used with matches(), so the whole input must fit. A phone number is a
     * listed 3-digit prefix plus 8 digits: "13812345678" passes, and "15412345678" fails because
     * 154 is excluded.
     */
    private static Pattern PHONE_PATTERN = Pattern.compile("^((13[0-9])|(15[0-35-9])|(18[0-9])|(17[0-9])|(16[0-9])|(19[0-9])|(14[0-9]))\\d{8}$");
    private static Pattern EMAIL_PATTERN = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");

    /**
     * 1 is the default; the radio buttons set 1 for advise, 2 for consult and 3 for complaint.
     */
    private int feedbackType = 1;
    private String sessionId;
    private KeyboardHeightProvider mKeyboardHeightProvider;
    /**
     * scrollFlag records that the content is currently scrolled up by mScrollDistance, so each
     * upward scroll is undone only once.
     */
    private int mScrollDistance;
    private boolean scrollFlag;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window pans rather than resizes when the keyboard opens; onKeyboardHeightChanged
        // adds its own scroll on top of that.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        mTitleTv.setText(R.string.feedback);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This runs only for touches that no child view consumed, so tapping empty space dismisses
        // the keyboard.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {  //把操作放在用户点击的时候
            View v = getCurrentFocus();      //得到当前页面的焦点,ps:有输入框的页面焦点一般会被输入框占据
            InputMethodManager mIm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (v != null && v.getWindowToken() != null) {
                    //隐藏键盘
                    mIm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void initView() {
        setUnBinder(ButterKnife.bind(this));

        mPresenter = new FeedbackPresenter(this);
        // The session id is read once and reused for every submit.
        sessionId = mPresenter.getSessionId();

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mImagesRv.setLayoutManager(manager);
        mAdapter = new CommonAdapter<FeedBackBean>(mContext, R.layout.item_feedback_img, mFbImagePaths) {
            @Override
            protected void convert(ViewHolder holder, FeedBackBean data, int position) {
                final ImageView imgRv = holder.getView(R.id.feedback_img);
                File file = new File(data.getPath());
                Glide.with(mContext).load(file).into(imgRv);
                // Deleting from the list and calling notifyDataSetChanged rebinds every row, so
                // the captured positions stay current. An empty list hides the strip; otherwise
                // the add button shows again because the list is now below 3.
                holder.setOnClickListener(R.id.delete_feedback_img, view -> {
                    if (!TextUtils.isEmpty(mFbImagePaths.get(position).getPath())) {
                        mFbImagePaths.remove(position);
                        mAdapter.notifyDataSetChanged();
                        if (mFbImagePaths.size() == 0) {
                            mImagesRv.setVisibility(View.GONE);
                        } else {
                            mAddImg.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }

            @Override
            public int getItemCount() {
                // Reports the live list size, so adds and deletes show after the refresh.
                return mFbImagePaths.size();
            }
        };
        mImagesRv.setAdapter(mAdapter);

        mKeyboardHeightProvider = new KeyboardHeightProvider(this);
        // Starting is posted to the content layout so it runs after initialization has returned.
        mContentLayout.post(() -> mKeyboardHeightProvider.start());

        // 90dp converted to pixels is the amount the content moves for the contact field.
        mScrollDistance = SizeUtils.dp2px(90);
    }

    /**
     * The form loads nothing, so nothing ended the base's loading view and the form never showed;
     * submit checks the network itself.
     */
    @Override
    protected void loadData() {
        showContent();
    }

    @OnCheckedChanged({R.id.rb_advise, R.id.rb_complaint, R.id.rb_consult})
    public void onRadioButtonChecked(RadioButton button, boolean isChecked) {
        // Only the newly checked button is handled, so the unchecked callback from the previous
        // button changes nothing.
        if (isChecked) {
            switch (button.getId()) {
                case R.id.rb_advise:
                    feedbackType = 1;
                    break;
                case R.id.rb_consult:
                    feedbackType = 2;
                    break;
                case R.id.rb_complaint:
                    feedbackType = 3;
                    break;
            }
        }
    }

    @OnClick({R.id.iv_add_feedback_img, R.id.tv_submit})
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_add_feedback_img:
                setLocalPhoto();
                break;
            case R.id.tv_submit:
                // Checks run in order: non-empty content, non-empty contact, then a contact that
                // matches the phone or email pattern. The first failure shows a toast and stops
                // the submit.
                String content = mContentEdt.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.makeToast(R.string.plz_input_feedback_content).show();
                    return;
                }

                String contact = mContactEdt.getText().toString();
                if (TextUtils.isEmpty(contact)) {
                    ToastUtils.makeToast(R.string.feedback_mobile_hint).show();
                    return;
                }

                if (!isPhoneNumber(contact) && !isEmail(contact)) {
                    ToastUtils.makeToast("请输入正确的手机号或邮箱").show();
                    return;
                }

                submit(content, contact);

                break;
        }
    }

    private void setLocalPhoto() {
        // Opens a picker over external images, and the choice returns to onActivityResult with
        // REQUEST_ADD_IMG.
        Intent getAlbum = new Intent(Intent.ACTION_PICK, null);
        getAlbum.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(getAlbum, REQUEST_ADD_IMG);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The strip is shown before the result is checked, so a cancelled pick also makes it
        // visible.
        mImagesRv.setVisibility(View.VISIBLE);

        if (data == null) return;
        Uri uri = data.getData();
        if (uri == null) return;

        if (REQUEST_ADD_IMG == requestCode && resultCode == Activity.RESULT_OK) {
            String imgPath = CommonUtils.getPathByUri(mContext, uri);
            LogTool.d("uri path:" + imgPath);
            mFbImagePaths.add(new FeedBackBean(imgPath));
            // Reaching 3 images hides the add button, which is the only way the list grows, so the
            // list never exceeds 3.
            if (mFbImagePaths.size() == 3) mAddImg.setVisibility(View.GONE);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void submit(String content, String mobile) {
        // Clearing first keeps a repeated submit from duplicating paths.
        mImageUrls.clear();
        for (int i = 0; i < mFbImagePaths.size(); i++) {
            final String filePath = mFbImagePaths.get(i).getPath();
            mImageUrls.add(filePath);
        }

        if (isNetworkConnected()) {
            mPresenter.submitFeedback(feedbackType, content, mobile, contactImgUrl(mImageUrls), sessionId);
        } else {
            toast("网络未连接^..^");
        }
    }

    // Joins the image paths, each followed by ";"
    private String contactImgUrl(List<String> picUrls) {
        // No images yields "", and ["a.jpg","b.jpg"] yields "a.jpg;b.jpg;".
        if (picUrls == null || picUrls.size() == 0) return "";

        StringBuilder sb = new StringBuilder();
        for (String s : picUrls) {
            sb.append(s).append(";");
        }

        return sb.toString();
    }

    @Override
    public void onRequestFeedback(int status) {
        // Status 1 closes the page; any other status keeps it open for another try.
        if (status == 1) {
            ToastUtils.makeToast(R.string.feedback_success).show();
            finish();
        } else {
            ToastUtils.makeToast(R.string.feedback_failed).show();
        }
    }

    private static boolean isPhoneNumber(String num) {
        if (TextUtils.isEmpty(num)) return false;
        Matcher matcher = PHONE_PATTERN.matcher(num);
        return matcher.matches();
    }

    private static boolean isEmail(String email) {
        if (TextUtils.isEmpty(email)) return false;
        Matcher matcher = EMAIL_PATTERN.matcher(email);
        return matcher.matches();
    }

    @Override
    public void onKeyboardHeightChanged(int height, int orientation) {
        // Scroll the content up while the contact field is edited, and back down otherwise
        if (height > 0) {
            // Trace: the keyboard opens with contact focused, so the content scrolls up and the
            // flag is set. If focus moves to the content field while the keyboard is open, it
            // scrolls back. If the keyboard closes with the flag still set, it also scrolls back.
            if (mContactEdt.isFocused() && !scrollFlag) {
                scrollFlag = true;
                mContentLayout.scrollBy(0, mScrollDistance);
            }

            if (scrollFlag && mContentEdt.isFocused()) {
                scrollFlag = false;
                mContentLayout.scrollBy(0, -mScrollDistance);
            }
        } else {
            if (scrollFlag) {
                scrollFlag = false;
                mContentLayout.scrollBy(0, -mScrollDistance);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The observer is attached only while resumed, so no scroll changes arrive while the page
        // is paused.
        mKeyboardHeightProvider.setKeyboardHeightObserver(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mKeyboardHeightProvider.setKeyboardHeightObserver(null);
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the provider started in initView.
        mKeyboardHeightProvider.close();
    }

    @Override
    public String getPageName() {
        return getString(R.string.feedback_page);
    }

    @Override
    public void finish() {
        // Hides the keyboard through the decor view's token before every finish, including the one
        // after a successful submit.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }

        super.finish();
    }
}
