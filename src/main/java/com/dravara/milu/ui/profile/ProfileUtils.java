/*
 * Formats the profile screen's labels and colours from raw values and runs the photo flow for a
 * new avatar. Gender codes, phone numbers and binding values map to label strings and colour
 * resources; setBindStates then reads a label back to decide on an arrow. LQRPhotoSelector starts
 * the camera or gallery, receives results through attachToActivityForResult, optionally crops
 * through a further intent, and passes the final file and URI to its listener. outputFile and
 * outputUri carry the current target between these steps.
 */
package com.dravara.milu.ui.profile;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.dravara.common.utils.CommonUtils;
import com.dravara.milu.R;

import java.io.File;

/**
 * The profile screen's labels (gender, phone, WeChat) and its photo picking for a new avatar.
 */
final class ProfileUtils {

    /**
     * Returned by getPhoneTxt and getDefinedTxt and matched by setBindStates, so the label itself
     * marks the unbound state.
     */
    private static final String UNBOUND = "未绑定";

    private ProfileUtils() {
    }

    /** 1 male, 2 female, 0 kept secret; anything else is not set yet. */
    static String getGender(int gender) {
        switch (gender) {
            case 1:
                return "男";
            case 2:
                return "女";
            case 0:
                return "保密";
            default:
                return "未设置";
        }
    }

    @ColorRes
    static int getGenderTxtColor(int gender) {
        // Codes 0 to 2, a real choice, are dark; any other code, shown as not set, is orange.
        return gender >= 0 && gender <= 2 ? R.color.color_333333 : R.color.primaryOrange;
    }

    /** The number with its middle four digits hidden, e.g. 138****5678; "未绑定" without one. */
    static String getPhoneTxt(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return UNBOUND;
        }
        // Only 11-character numbers are masked: 13812345678 becomes 138****5678 (first three
        // characters, then from index 7 on); other lengths show unchanged.
        return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }

    /** Orange for a value still to be bound, dark for a bound one. */
    @ColorRes
    static int getUndefinedTxtColor(String value) {
        return TextUtils.isEmpty(value) ? R.color.primaryOrange : R.color.color_333333;
    }

    static String getDefinedTxt(String value) {
        return TextUtils.isEmpty(value) ? UNBOUND : "已绑定";
    }

    /** An arrow after a label that can still be bound; none once bound, as it can't change. */
    static void setBindStates(TextView textView, Activity activity) {
        // Compares the shown text, so the arrow depends on the label having come from this class.
        boolean unbound = UNBOUND.contentEquals(textView.getText());
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                unbound ? ContextCompat.getDrawable(activity, R.drawable.ic_profile_arrow) : null, null);
    }

    /**
     * Takes a photo with the camera or picks one from the gallery, crops it square when asked and
     * a cropper is installed, and hands the file to the listener. The activity passes its results
     * on through attachToActivityForResult.
     */
    static class LQRPhotoSelector {

        /**
         * Distinct codes let attachToActivityForResult tell the three steps apart.
         */
        private static final int REQ_TAKE_PHOTO = 10001;
        private static final int REQ_SELECT_PHOTO = 10002;
        private static final int REQ_ZOOM_PHOTO = 10003;
        /**
         * FileProvider.getUriForFile needs a provider registered under this authority whose paths
         * cover the cache directory.
         */
        private static final String AUTHORITY = "com.qb.milu.fileprovider";

        private final Activity activity;
        private final PhotoSelectListener listener;
        private final boolean shouldCrop;
        /**
         * Target of the current capture or crop; replaced by newOutput and read back when the
         * result arrives.
         */
        private File outputFile;
        private Uri outputUri;

        LQRPhotoSelector(Activity activity, PhotoSelectListener listener, boolean shouldCrop) {
            this.activity = activity;
            this.listener = listener;
            this.shouldCrop = shouldCrop;
        }

        void takePhoto() {
            newOutput("photo");
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Lets the camera app write into the content URI used from Android N on.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
            activity.startActivityForResult(intent, REQ_TAKE_PHOTO);
        }

        void selectPhoto() {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            activity.startActivityForResult(intent, REQ_SELECT_PHOTO);
        }

        void attachToActivityForResult(int requestCode, int resultCode, Intent data) {
            // Cancelled or failed steps are dropped without telling the listener.
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            switch (requestCode) {
                case REQ_TAKE_PHOTO:
                    // The camera wrote into outputFile, set by takePhoto.
                    crop(outputFile, outputUri);
                    break;
                case REQ_SELECT_PHOTO:
                    Uri picked = data == null ? null : data.getData();
                    // A pick whose URI can't be turned into a path reports nothing.
                    String path = picked == null ? null : CommonUtils.getPathByUri(activity, picked);
                    if (path != null) {
                        crop(new File(path), picked);
                    }
                    break;
                case REQ_ZOOM_PHOTO:
                    // The cropped image is in the output that crop set up.
                    listener.onFinish(outputFile, outputUri);
                    break;
                default:
                    break;
            }
        }

        private void crop(File file, Uri uri) {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            // Without cropping, or with no activity handling the crop action, the uncropped image
            // goes to the listener directly.
            if (!shouldCrop || intent.resolveActivity(activity.getPackageManager()) == null) {
                listener.onFinish(file, uri);
                return;
            }
            // A fresh output, so the crop doesn't write over the source photo.
            newOutput("crop");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            // A 1:1 crop saved at 300 by 300 pixels.
            intent.putExtra("outputX", 300);
            intent.putExtra("outputY", 300);
            // The result comes back as the EXTRA_OUTPUT file, not as intent data.
            intent.putExtra("return-data", false);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
            activity.startActivityForResult(intent, REQ_ZOOM_PHOTO);
        }

        private void newOutput(String prefix) {
            // Timestamped names in the cache directory keep each capture and crop separate.
            outputFile = new File(activity.getCacheDir(), prefix + "_" + System.currentTimeMillis() + ".jpg");
            // From N on, file URIs can't be passed to other apps, so a content URI is used there.
            outputUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(activity, AUTHORITY, outputFile) : Uri.fromFile(outputFile);
        }

        interface PhotoSelectListener {
            void onFinish(File outputFile, Uri outputUri);
        }
    }
}
