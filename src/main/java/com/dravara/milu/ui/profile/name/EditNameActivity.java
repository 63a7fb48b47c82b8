/*
 * Lets the user edit their nickname. startUp passes a UserInfo in the Intent, and initView loads
 * its nickname into the text field. A TextWatcher strips disallowed characters as the user types
 * and keeps a length counter current. The toolbar menu validates the name and hands the updated
 * UserInfo to EditNamePresenter. The presenter answers through onRequestSaveNickName, which stores
 * the outcome in saved, and finish() reads that flag to decide whether to return the new nickname
 * to the caller with RESULT_OK.
 */
package com.dravara.milu.ui.profile.name;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravara.common.utils.StringUtils;
import com.dravara.common.utils.ToastUtils;
import com.dravara.milu.R;
import com.dravara.milu.data.network.model.UserInfo;
import com.dravara.milu.ui.base.BaseReportActivity;

import java.lang.ref.WeakReference;

public class EditNameActivity extends BaseReportActivity implements
        IEditNameContract.IEditNameView {

    /**
     * Created in initToolbar; the menu listener calls it, so it is non-null whenever a save is
     * requested.
     */
    private EditNamePresenter<EditNameActivity> presenter;

    /**
     * Carries the whole Serializable UserInfo, not only the nickname.
     */
    private final static String EXTRA_NICK_NAME = "extra_nick_name";

    @BindView(R.id.ed_userinfo_name)
    EditText mNameEt;

    @BindView(R.id.size_tv)
    TextView mSizeTv;

    /**
     * Null when the screen starts without the extra; then a valid name is never saved and finish
     * returns no result.
     */
    private UserInfo mUserInfo;

    /**
     * Overwritten by every save response, so finish reports success only when the latest response
     * had status 1.
     */
    private boolean saved = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_nick_name;
    }


    @Override
    protected void initToolbar() {
        super.initToolbar();
        presenter = new EditNamePresenter<>(this);
        mTitleTv.setText(getString(R.string.edit_nick_name));

        // There is no item id check, so any menu item starts the save, and every path returns true
        // to consume the click.
        mToolbar.setOnMenuItemClickListener(item -> {
            if (mNameEt == null) {
                return true;
            }
            String name = mNameEt.getText().toString();
            // Checks run in order, empty first, then length: "ab" (2) is rejected, "abc" (3)
            // passes; this listener checks no upper bound.
            if (TextUtils.isEmpty(name)) {
                ToastUtils.makeToast("请输入昵称").show();
                return true;
            }
            if (name.length() < 3) {
                ToastUtils.makeToast("昵称不能少于3个字符").show();
                return true;
            }
            if (mUserInfo != null) {
                // Mutates the same object finish later reads, so the returned nickname is exactly
                // the one sent, even if the request then fails.
                mUserInfo.setNickname(name);
                presenter.requestSaveUserInfo(mUserInfo);
            }
            return true;
        });
    }

    @Override
    protected void initView() {
        // mNameEt is null until bind runs, so this must come before the watcher is attached and
        // the field is filled.
        setUnBinder(ButterKnife.bind(this));
        // Attached before setText below, so the prefilled nickname is filtered too and the counter
        // is set from it.
        mNameEt.addTextChangedListener(new NameTextWatcher(this));
        mUserInfo = (UserInfo) getIntent().getSerializableExtra(EXTRA_NICK_NAME);
        String name = mUserInfo == null ? null : mUserInfo.getNickname();
        if (!TextUtils.isEmpty(name)) {
            mNameEt.setText(name);
            mNameEt.setSelection(name.length());
        }
    }


    @Override
    protected void loadData() {
        // Nothing is fetched here; the screen leaves its loading state immediately.
        hideLoading();
        showContent();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_editname, menu);
        return true;
    }

    public static void startUp(Activity activity, int requestCode, UserInfo userInfo) {
        Intent intent = new Intent(activity, EditNameActivity.class);
        intent.putExtra(EXTRA_NICK_NAME, userInfo);
        // The caller receives the nickname in onActivityResult under this requestCode, in the
        // "NICKNAME" extra.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void finish() {
        // Without a successful save, no result is set here.
        if (!saved) {
            hideSoftKeyboard(this);
            super.finish();
        } else {
            String name = mUserInfo == null ? null : mUserInfo.getNickname();
            // An empty saved name leaves the result unset, so the caller sees the default cancelled
            // result.
            if (!TextUtils.isEmpty(name)) {
                Intent intent = new Intent();
                // The caller must read this same "NICKNAME" key.
                intent.putExtra("NICKNAME", name);
                setResult(RESULT_OK, intent);
            }
            // The keyboard is hidden before super.finish, while a focused view still exists to
            // supply the window token.
            hideSoftKeyboard(this);
            super.finish();
        }
    }

    @Override
    public void onRequestSaveNickName(boolean result) {
        // Runs on the ui scheduler the presenter observes on; result is true only for response
        // status 1.
        saved = result;
        ToastUtils.makeToast(saved ? "昵称修改成功" : "昵称修改失败").show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Holds the activity only through a WeakReference and does nothing once it has been collected.
     */
    private static class NameTextWatcher implements TextWatcher {

        //正则表达式：除了汉字 字母 数字均过滤掉
        private final String REG_STR = "[^a-zA-Z0-9\u4e00-\u9fa5]";

        private WeakReference<EditNameActivity> contextReference;

        public NameTextWatcher(EditNameActivity activity) {
            this.contextReference = new WeakReference<>(activity);
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // setText on the field fires this callback again; the nested pass finds the text equal
            // to its filtered form and stops, as long as filtering already-filtered text changes
            // nothing.
            if (contextReference != null && contextReference.get() != null) {
                if (contextReference.get().mNameEt == null) {
                    return;
                }
                // Reads the field's live Editable rather than the callback's charSequence.
                Editable editable = contextReference.get().mNameEt.getText();
                if (null == editable) return;
                String str = StringUtils.stringFilter(editable.toString(), REG_STR);
                // The filtered string only moved the cursor (an Editable never equals a String), so
                // other characters stayed in the name: the field now takes the filtered text.
                if (!editable.toString().equals(str)) {
                    // Replacing the text resets the selection, so the cursor is put at the end
                    // even when the edit was in the middle.
                    contextReference.get().mNameEt.setText(str);
                    contextReference.get().mNameEt.setSelection(str.length());
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (contextReference != null && contextReference.get() != null) {
                // Shows the current length over 12, e.g. 5 characters gives "5/12"; the 12 is only
                // displayed and nothing here enforces it.
                contextReference.get().mSizeTv.setText(contextReference.get().mNameEt.getText().length() + "/12");
                // Together the two checks cover every length, so the menu is rebuilt after every
                // change and onCreateOptionsMenu inflates it again.
                if (contextReference.get().mNameEt.getText().length() >= 3) {
                    contextReference.get().invalidateOptionsMenu();
                }
                if (contextReference.get().mNameEt.getText().length() < 3) {
                    contextReference.get().invalidateOptionsMenu();
                }
            }
        }
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftKeyboard(Activity ac) {
        // With no focused view there is no window token, and nothing is hidden.
        View v = ac.getCurrentFocus();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) ac.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public String getPageName() {
        return getString(R.string.edit_nickname_page);
    }
}
