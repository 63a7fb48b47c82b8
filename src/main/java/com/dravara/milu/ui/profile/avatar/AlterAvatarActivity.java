/*
 * Lets the user choose a new avatar by camera or gallery, crop it, preview it and upload it. A
 * click opens the method popup. The camera path checks the camera permission, shoots into a fixed
 * temp file and returns with request code 1, while the gallery path returns with code 3 and a
 * picked image. Both then open the system crop screen, which writes to that same temp file and
 * returns with code 2, where the preview is set and the file path goes to the presenter's upload.
 * The uri and cameraSavePath fields carry the current image between these steps, and finish hands
 * any URL reported through onRequestUploadAvatar back to the caller.
 */
package com.dravara.milu.ui.profile.avatar;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dravara.common.mvp.BaseActivity;
import com.dravara.common.utils.BitmapUtils;
import com.dravara.common.utils.LogTool;
import com.dravara.common.widget.dialog.PermissionAlertDialog;
import com.dravara.milu.R;

import java.io.File;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

@Deprecated
public class AlterAvatarActivity extends BaseActivity implements AvatarEditorialMethodWindow.OnCameraSelectorListener, AvatarContract.IAvatarView, EasyPermissions.PermissionCallbacks {
    @BindView(R.id.activity_alter_avatar_big)
    ImageView mSelectedAvatarIv;
    /**
     * Uri of the image at the current step: the camera output, then the picked image, then the
     * crop output read in case 2.
     */
    private Uri uri;
    /**
     * File of the current image; startPhotoZoom always resets it to the temp file that the crop
     * writes, and that is the file uploaded.
     */
    private File cameraSavePath = null;
    private AvatarPresenter presenter;
    private PopupWindow mChangeAvatarWindow;
    /**
     * Set only by onRequestUploadAvatar; a non-empty value means finish returns it to the caller.
     */
    private String mImageUrl = null;
    /**
     * Checked and requested under permission request code 1, which onPermissionsGranted matches.
     */
    private String[] permissions={"android.permission.CAMERA"};

    @Override
    protected void initToolbar() {
        super.initToolbar();
        mTitleTv.setText(getString(R.string.alter_avatar));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_alter_avatar;
    }

    @Override
    protected void initView() {
        setUnBinder(ButterKnife.bind(this));
    }

    @Override
    protected void requestData() {
        super.requestData();
        // The presenter is created here and detached in onDestroy.
        presenter = new AvatarPresenter(this);
        presenter.requestUserAvatar();
    }

    @Override
    public String getPageName() {
        return null;
    }

    @OnClick({R.id.activity_alter_avatar_camera})
    public void onClick(View v) {
        if (v.getId() == R.id.activity_alter_avatar_camera) {
            // The popup is kept so that onActivityResult can dismiss it if it is still showing;
            // the choice comes back through onAvatarEditornalSelected.
            mChangeAvatarWindow = AvatarEditorialMethodWindow.pop(this, this::onAvatarEditornalSelected);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The method popup is dismissed, if it is still up, before any returning image is handled.
        if (mChangeAvatarWindow != null && mChangeAvatarWindow.isShowing()) {
            mChangeAvatarWindow.dismiss();
        }
        switch (requestCode) {
            //调用系统相机返回
            case 1:
                // A cancelled camera keeps nothing. A missing or empty temp file has length 0,
                // meaning no photo was written, so the crop is skipped.
                if (resultCode == RESULT_CANCELED) return;
                if (this.cameraSavePath != null && this.cameraSavePath.length() != 0) {
                    setCropPhoto();//完成拍照返回 剪裁图片
                }
                break;
            //裁剪图片返回
            case 2:
                // A cancelled crop returns early; the cropped output is what gets uploaded.
                if (intent == null || resultCode != RESULT_OK) return;
                // uri now names the crop output set by startPhotoZoom; the decoded bitmap serves
                // only as the preview, while the upload reads the file path.
                if (uri != null) {
                    Bitmap bitmap = BitmapUtils.decodeUriBitmap(uri, this);
                    Glide.with(this).load(bitmap).into(mSelectedAvatarIv);
                    if (cameraSavePath != null) {
                        String photoPath = cameraSavePath.getAbsolutePath();
                        if (!TextUtils.isEmpty(photoPath)) {
                            presenter.uploadImageToAliyun(photoPath);
                        }
                    }
                }
                break;
            //调用系统图库
            case 3:
                if (intent == null) return;
                // The picked uri is resolved to a file path so the file can be checked and handed
                // to the crop; an empty file stops here.
                uri = intent.getData();
                if (uri == null) return;
                String realPathFromUri = BitmapUtils.getRealPathFromUri(this, uri);
                cameraSavePath = new File(realPathFromUri);
                if (cameraSavePath.length() == 0) return;
                setCropPhoto();//选择图片返回 剪裁图片
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void setCropPhoto() {
        //判断当前的版本
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(this, "com.qb.milu.fileprovider", cameraSavePath);
            startPhotoZoom(uri);
        } else {
            uri = Uri.fromFile(cameraSavePath);
            startPhotoZoom(uri);
        }
    }

    private void startPhotoZoom(Uri data) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(data, "image/*");
        // On API 24 and up the crop app is granted read access to the input and write access to
        // the output URI.
        if (Build.VERSION.SDK_INT >= 24) {
            intent.putExtra("noFaceDetection", false);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        intent.putExtra("crop", "true");
        // Models whose name contains the checked string get a different aspect pair; all other
        // devices crop at 1:1.
        if (Build.MODEL.contains("HUAWEI")) {
            intent.putExtra("aspectX", 9998);
            intent.putExtra("aspectY", 9999);
        } else {
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
        }
        // The cropped image is scaled to 600 by 600 pixels.
        intent.putExtra("outputX", 600);
        intent.putExtra("outputY", 600);
        if (Build.MANUFACTURER.contains("Xiaomi")) {
            Uri imageUri = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/" + "tt" + ".jpg");
            intent.putExtra("output", imageUri);
        } else {
            // With return-data false the result goes to the output file rather than coming back as
            // a bitmap in the result intent.
            intent.putExtra("return-data", false);
        }
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // The crop result goes to the camera's temporary file, never back into a picked photo; case 2
        // reads uri and uploads cameraSavePath, which now name that file.
        cameraSavePath = new File(Environment.getExternalStorageDirectory().getPath() + "/" + "tempimg" + ".jpg");
        uri = Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(this, "com.qb.milu.fileprovider", cameraSavePath) : Uri.fromFile(cameraSavePath);
        intent.putExtra("output", uri);
        // The grant flags reach the output file only through the clip data.
        intent.setClipData(ClipData.newRawUri("output", uri));
        // Request code 2 routes the result to the crop case in onActivityResult.
        startActivityForResult(intent, 2);
    }

    @Override
    public void onAvatarEditornalSelected(int tag) {
        switch (tag) {
            case AvatarEditorialMethodWindow.TYPE_CAMERA://相机
                // If camera permission is already held, the photo starts at once; otherwise
                // EasyPermissions asks, and a grant under code 1 reaches setMobilePhones through
                // onPermissionsGranted.
                if (EasyPermissions.hasPermissions(this,permissions)){
                    setMobilePhones();//拍照
                }else{
                    EasyPermissions.requestPermissions(this,"请同意相机权限",1,permissions);
                }
                break;
            case AvatarEditorialMethodWindow.TYPE_PHOTO://相册
                setLocalPhoto(this);//系统图库
                break;
            default:
                break;
        }
    }

    //拍照
    public void setMobilePhones() {
        // If external storage is not mounted, no photo is taken.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        // This is the same fixed temp file the crop writes, so each new photo overwrites the last
        // one.
        cameraSavePath = new File(Environment.getExternalStorageDirectory().getPath() + "/" + "tempimg" + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //判断当前版本
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(this, "com.qb.milu.fileprovider", cameraSavePath);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(cameraSavePath);
        }
        // EXTRA_OUTPUT makes the camera write the full-size image to uri instead of returning a
        // thumbnail in the intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, 1);
    }

    //系统图库
    private void setLocalPhoto(Activity activity) {
        // ACTION_PICK over the external images table; the result comes back under request code 3
        // with the chosen uri as its data.
        Intent picture = new Intent(Intent.ACTION_PICK, null);
        picture.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(picture, 3);
    }

    @Override
    public void onRequestUploadAvatar(String imageUrl) {
        // The URL is stored, not shown; finish is where it is used.
        mImageUrl = imageUrl;
    }

    @Override
    public void onRequestUserAvatar(String imagePath) {
        hideLoading();
        // An empty path leaves the current preview untouched.
        if (TextUtils.isEmpty(imagePath)) return;
        Glide.with(this).load(imagePath).into(mSelectedAvatarIv);
        Bundle arguments = new Bundle();
        arguments.putBoolean("isLogin", true);
    }

    @Override
    public void finish() {
        // The caller gets RESULT_OK with a PHOTO extra only when an upload URL was reported;
        // otherwise the result is left unchanged.
        if (!TextUtils.isEmpty(mImageUrl)) {
            Intent intent = new Intent();
            intent.putExtra("PHOTO", mImageUrl);
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The guard covers the case where requestData never created the presenter.
        if (presenter != null) {
            presenter.onDetach();
            presenter = null;
        }
    }
    @Override
    public void onPermissionsGranted(int requestCode,  @NonNull List<String> perms) {
        // Code 1 is the camera request, so a grant continues straight to taking the photo.
        switch (requestCode){
            case 1:
                setMobilePhones();
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode,  @NonNull List<String> perms) {
        LogTool.e("avatar","拒绝了权限");
        // A denial shows a dialog whose confirm button opens this app's system settings page,
        // where the camera permission can be turned on.
        new PermissionAlertDialog.Builder().message("在设置-应用-谜鹿小说中开启相机权限，以正常使用拍照功能").negtiveTitle("取消").positiveTitle("去设置").setButtonClickListener(isConfrim -> {
        if (isConfrim){
            Uri packageURI = Uri.parse("package:"+getPackageName());
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
            startActivity(intent);
        }
        }).create(this).show();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets EasyPermissions turn the raw result into the granted or denied callbacks
        // above.
        EasyPermissions.onRequestPermissionsResult(requestCode,permissions,grantResults,this);
    }
}
