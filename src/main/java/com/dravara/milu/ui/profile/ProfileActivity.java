/*
 * Shows and edits the signed-in user's profile: avatar, nickname, gender, phone and WeChat
 * binding. A ProfilePresenter created in requestData loads a UserInfo, which is cached in
 * mUserInfor and pushed into the labels by the update methods. Each edit writes back into that
 * cached object. Avatar photos go from the photo selector to the presenter for upload, and
 * nickname and phone edits return through onActivityResult. WeChat binding runs through the
 * UMShareAPI listener, and the camera permission goes through EasyPermissions. Presenter results
 * arrive on the IProfileView callbacks.
 */
package com.dravara.milu.ui.profile;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.general.api.RUri;
import com.dravara.common.AppPreferencesHelper;
import com.dravara.common.event.BusEvent;
import com.dravara.common.utils.ToastUtils;
import com.dravara.common.widget.dialog.PermissionAlertDialog;
import com.dravara.milu.R;
import com.dravara.milu.data.network.model.UserInfo;
import com.dravara.milu.ui.base.BaseReportActivity;
import com.dravara.milu.ui.bindphone.BindPhoneActivity;
import com.dravara.milu.ui.login.LoginActivity;
import com.dravara.milu.ui.profile.avatar.AvatarEditorialMethodWindow;
import com.dravara.milu.ui.profile.gender.GenderPickerDialog;
import com.dravara.milu.ui.profile.name.EditNameActivity;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

@RUri(uri = "mango://user.profile.page")
public class ProfileActivity extends BaseReportActivity implements ProfileContract.IProfileView, EasyPermissions.PermissionCallbacks {

    /**
     * Request codes matched in onActivityResult: 21 returns a "NICKNAME" extra and 22 a
     * "key_bind_phone" extra.
     */
    public static final int REQUEST_CODE_EDIT_NICK_NAME = 21;
    public static final int REQUEST_CODE_BIND_PHONE = 22;
    public static final int REQUEST_CODE_EDIT_AVATAR = 23;

    @BindView(R.id.user_profile_avatar_img)
    ImageView mAvatarIv;
    @BindView(R.id.user_profile_nickname_tv)
    TextView mNickNameTv;
    @BindView(R.id.user_profile_gender_tv)
    TextView mGenderTv;
    @BindView(R.id.user_profile_phone_tv)
    TextView mPhoneTv;
    @BindView(R.id.user_profile_wechat_tv)
    TextView mWechatTv;

    private PopupWindow mChangeAvatarWindow;
    private ProfileUtils.LQRPhotoSelector photoSelector;

    /**
     * Only the camera permission is checked before takePhoto and requested with code 1, the code
     * onPermissionsGranted waits for.
     */
    private String[] permissions = new String[]{Manifest.permission.CAMERA};
    /**
     * Cached profile, null until onRequestUserInfor receives a non-null UserInfo. The phone and
     * WeChat handlers and updateAvatar return while it is null; the other update methods write
     * into it without a check.
     */
    private UserInfo mUserInfor;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_profile;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        mTitleTv.setText(getString(R.string.edit_profile));
    }

    @Override
    protected void initView() {
        // The selector's listener drops a null output file and otherwise hands the file's absolute
        // path to the presenter for upload.
        photoSelector = new ProfileUtils.LQRPhotoSelector(this,
                new ProfileUtils.LQRPhotoSelector.PhotoSelectListener() {
                    @Override
                    public void onFinish(File outputFile, Uri outputUri) {
                        if (outputFile == null) return;
                        mPresenter.uploadImageToAliyun(outputFile.getAbsolutePath());
                    }
                }, true);
        // Binds the @BindView fields and the @OnClick handler; the returned Unbinder is passed to
        // setUnBinder.
        setUnBinder(ButterKnife.bind(this));
    }

    private ProfilePresenter<ProfileActivity> mPresenter;

    @Override
    protected void requestData() {
        super.requestData();
        // The presenter is created here and the first user-info request follows at once; its
        // answer lands in onRequestUserInfor.
        mPresenter = new ProfilePresenter<>(this);
        mPresenter.requestUserInfor();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick({
            R.id.user_profile_avatar_box,
            R.id.user_profile_nickname_box,
            R.id.user_profile_gender_box,
            R.id.user_profile_phone_box,
            R.id.user_profile_wechat_box,
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_profile_avatar_box:                  //图像

                // The avatar window is built once through AvatarEditorialMethodWindow.pop and
                // kept; later taps reshow it at the bottom centre of the content view's first
                // child. Item 1 takes a photo, item 2 picks an existing one.
                if (mChangeAvatarWindow == null) {
                    mChangeAvatarWindow = AvatarEditorialMethodWindow.pop(this, item -> {
                        switch (item) {
                            // With the camera permission already held the photo is taken at once;
                            // otherwise the permission is requested with code 1 and
                            // onPermissionsGranted starts the camera.
                            case 1: {

                                // 权限申请
                                if (EasyPermissions.hasPermissions(this, permissions)) {
                                    // 调用方法
                                    photoSelector.takePhoto();
                                } else {
                                    // 无权限调用 调用权限申请
                                    EasyPermissions.requestPermissions(
                                            this,
                                            "请同意相机权限",
                                            1,
                                            permissions
                                    );
                                }
                            }
                            break;
                            case 2: {
                                photoSelector.selectPhoto();
                            }
                            break;
                        }
                    });
                } else {
                    mChangeAvatarWindow.showAtLocation(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;
            case R.id.user_profile_nickname_box:               //昵称
                // The editor receives the cached info and reports back under
                // REQUEST_CODE_EDIT_NICK_NAME.
                EditNameActivity.startUp(this, REQUEST_CODE_EDIT_NICK_NAME, mUserInfor);
                break;
            case R.id.user_profile_gender_box: {                   //性别
                // With no user info loaded yet the picker starts on 3, the "unset" gender value
                // used by getGender below. The callback calls updateGender, which writes into
                // mUserInfor, so a pick made before the info has loaded is ignored.
                GenderPickerDialog genderPickerDialog = new GenderPickerDialog(this, mUserInfor == null ? 3 : mUserInfor.getSex(), gender -> {
                    if (mUserInfor == null) return;
                    updateGender(gender);
                    // The new gender is already on screen before the server is asked; only a
                    // failure is reported, in onRequestModifyUserInfoResult.
                    mPresenter.requestModifyUserInfo(mUserInfor);
                });
                genderPickerDialog.show();
            }
            break;
            case R.id.user_profile_phone_box:                 //手机号码
                // A phone number can be bound only once: a non-empty mobile blocks the tap with a
                // toast; otherwise the click is reported and BindPhoneActivity opens for a result.
                if (mUserInfor == null) return;
                if (!TextUtils.isEmpty(mUserInfor.getMobile())) {
                    ToastUtils.makeToast("不可更改").show();
                    return;
                }
                reportPresenter.reportClickEvent("点击去绑定", "绑定手机号", "");
                BindPhoneActivity.startUp(this, REQUEST_CODE_BIND_PHONE);
                break;
            case R.id.user_profile_wechat_box:            //微信绑定
                if (mUserInfor == null) return;
                // The same one-time rule holds for WeChat, keyed on a non-empty open ID.
                if (!TextUtils.isEmpty(mUserInfor.getOpenId())) {
                    ToastUtils.makeToast("不可更改").show();
                    return;
                }
                reportPresenter.reportClickEvent("点击去绑定", "绑定微信", "");

                // An existing WeChat authorisation is deleted first with isDeleOauth set, so
                // authListener's first onComplete fetches platform info afresh instead of binding.
                boolean authorize = UMShareAPI.get(this).isAuthorize(this, SHARE_MEDIA.WEIXIN);
                if (authorize) {
                    isDeleOauth = true;
                    UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, authListener);
                } else {
                    UMShareAPI.get(this).getPlatformInfo(ProfileActivity.this, SHARE_MEDIA.WEIXIN, authListener);
                }
                break;
        }
    }

    //微信授权
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onComplete(SHARE_MEDIA shareMedia, int i, Map<String, String> map) {
            // With the flag set, this completion belongs to deleteOauth. The flag is cleared
            // before getPlatformInfo runs again, so the next completion takes the bind path
            // instead of looping back here.
            if (isDeleOauth) {
                isDeleOauth = false;
                UMShareAPI.get(ProfileActivity.this).getPlatformInfo(ProfileActivity.this, SHARE_MEDIA.WEIXIN, authListener);
                return;
            }
            // The platform map supplies the name, icon URL, gender and open ID, which go to the
            // presenter with the gender turned into a code.
            String platformName = map.get("name");
            String platfromIcon = map.get("iconurl");
            String platformSex = map.get("gender");
            String platformId = map.get("openid");
            mPresenter.requestBindWechat(
                    platformName, platfromIcon,
                    getGender(platformSex), platformId);
        }

        // 性别映射 1男 2女 3无
        private String getGender(String platformSex) {
            // An empty value or "0" maps to "3". For example, "女" yields "2", and any unrecognised
            // text falls to the default "3".
            if (TextUtils.isEmpty(platformSex) || "0".equals(platformSex) ) {
                return "3";
            }
            switch (platformSex) {
                case "男":
                    return "1";
                case "女":
                    return "2";
                default:
                    return "3";
            }
        }

        @Override
        public void onError(SHARE_MEDIA shareMedia, int i, Throwable throwable) {
            // Errors and cancellation both show the same failure toast.
            ToastUtils.makeToast("微信授权失败").show();
        }

        @Override
        public void onCancel(SHARE_MEDIA shareMedia, int i) {
            ToastUtils.makeToast("微信授权失败").show();
        }
    };
    /**
     * Set only just before deleteOauth and cleared by the next onComplete.
     */
    boolean isDeleOauth = false;

    @Override
    public void onRequestBindWechatResult(boolean success) {
        // After a successful bind the whole profile is fetched again, which refreshes every label
        // through onRequestUserInfor.
        if (success) {
            ToastUtils.makeToast("微信绑定成功").show();
            mPresenter.requestUserInfor();
        } else {
            ToastUtils.makeToast("微信绑定失败").show();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Only request code 1, the camera request made from the avatar window, starts the camera.
        if (requestCode == 1) {
            photoSelector.takePhoto();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Any denial shows a dialog; confirming it opens this app's system settings page through a
        // "package:" URI, where the camera permission can be turned on.
        new PermissionAlertDialog.Builder().message("在设置-应用-谜鹿小说中开启相机权限，以正常使用拍照功能")
                .negtiveTitle("取消")
                .positiveTitle("去设置")
                .setButtonClickListener(confirmed -> {
                    if (confirmed) {
                        Uri packageURI = Uri.parse("package:" + getPackageName());
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        startActivity(intent);
                    }
                })
                .create(this)
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onRequestModifyUserInfoResult(boolean success) {
        // Success stays silent because the label was changed before the request was sent.
        if (!success) {
            ToastUtils.makeToast("修改个人信息失败").show();
        }
    }

    @Override
    public void onRequestUpdateUserAvatar(String avatarUrl) {
        // Posts the new avatar URL on the default EventBus under event code 7, then shows it here.
        Bundle bundle = new Bundle();
        bundle.putString("userAvatar", avatarUrl);
        EventBus.getDefault().post(new BusEvent(7, bundle));
        updateAvatar(avatarUrl);
    }

    /**
     * Stores the sex code and shows its text and colour from ProfileUtils; needs mUserInfor to be
     * non-null.
     */
    private void updateGender(int gender) {
        mUserInfor.setSex(gender);
        mGenderTv.setText(ProfileUtils.getGender(gender));
        mGenderTv.setTextColor(getResources().getColor(ProfileUtils.getGenderTxtColor(gender)));
    }

    /**
     * Stores the mobile, then sets the label text, a colour chosen by whether the stored mobile is
     * empty, and the bound-state styling from setBindStates.
     */
    private void updatePhone(String phone) {
        mUserInfor.setMobile(phone);
        mPhoneTv.setText(ProfileUtils.getPhoneTxt(phone));
        mPhoneTv.setTextColor(getResources().getColor(ProfileUtils.getUndefinedTxtColor(mUserInfor.getMobile())));
        ProfileUtils.setBindStates(mPhoneTv, this);
    }

    /**
     * When the open ID is non-empty, the label shows the WeChat nickname over the getDefinedTxt
     * text. The colour follows whether the open ID is empty.
     */
    private void updateWechat(String wechatName) {
        mUserInfor.setOpenId(wechatName);
        mWechatTv.setText(ProfileUtils.getDefinedTxt(wechatName));
        if (!TextUtils.isEmpty(wechatName)) {
            mWechatTv.setText(mUserInfor.getWxNickname());
        }
        mWechatTv.setTextColor(getResources().getColor(ProfileUtils.getUndefinedTxtColor(mUserInfor.getOpenId())));
        ProfileUtils.setBindStates(mWechatTv, this);
    }

    @Override
    public void onRequestUserInfor(UserInfo userInfo) {
        // A null result counts as signed out: an event with isLogin false is posted under code 3,
        // the login screen opens and this screen finishes.
        if (userInfo == null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isLogin", false);
            EventBus.getDefault().post(new BusEvent(3, bundle));
            LoginActivity.start(this);
            finish();
            return;
        }

        // mUserInfor must be set before the update calls, because updateAvatar returns early on
        // null and the others write into it. The stored session ID is copied onto this object,
        // which requestModifyUserInfo later receives.
        mUserInfor = userInfo;
        mUserInfor.setSessionId(AppPreferencesHelper.getInstance().getSessionId());

        updateAvatar(mUserInfor.getPhoto());
        updateNickName(userInfo.getNickname());
        updateGender(mUserInfor.getSex());
        updatePhone(mUserInfor.getMobile());
        updateWechat(mUserInfor.getOpenId());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the photo selector first, whatever the request code, so camera and
        // gallery results reach it. An open avatar window is then dismissed.
        photoSelector.attachToActivityForResult(requestCode, resultCode, data);
        if (mChangeAvatarWindow != null && mChangeAvatarWindow.isShowing()) {
            mChangeAvatarWindow.dismiss();
        }

        switch (requestCode) {
            case REQUEST_CODE_EDIT_NICK_NAME:
                // An absent or empty nickname ends handling; otherwise it is broadcast under event
                // code 16 and shown.
                String name = (data != null) ? data.getStringExtra("NICKNAME") : null;
                if (TextUtils.isEmpty(name)) return;
                Bundle bundle = new Bundle();
                bundle.putString("userNickName", name);
                EventBus.getDefault().post(new BusEvent(16, bundle));
                updateNickName(name);
                break;
            case REQUEST_CODE_BIND_PHONE:
                // A returned phone number is reported as a click event and shown through
                // updatePhone; a missing one changes nothing.
                String phone = (data != null) ? data.getStringExtra("key_bind_phone") : null;
                if (TextUtils.isEmpty(phone)) return;
                reportPresenter.reportClickEvent("点击去绑定", phone, "");
                updatePhone(phone);
                break;
        }

    }

    private void updateAvatar(String avatar) {
        // Returns while no profile is cached. Otherwise it stores the URL and loads it
        // circle-cropped, falling back to the default avatar icon if loading fails.
        if (mUserInfor == null) return;
        mUserInfor.setPhoto(avatar);
        Glide.with(this).load(avatar)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .error(R.mipmap.icon_profile_default_avatar)
                .into(mAvatarIv);
    }

    private void updateNickName(String name) {
        mUserInfor.setNickname(name);
        mNickNameTv.setText(name);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before requestData created the presenter.
        if (mPresenter != null) {
            mPresenter.onDetach();
            mPresenter = null;
        }
    }

    @Override
    public String getPageName() {
        return getString(R.string.edit_profile_page);
    }
}
