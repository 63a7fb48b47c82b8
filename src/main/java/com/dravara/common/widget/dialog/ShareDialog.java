/*
 * Shows a sheet of share targets whose views are found through ITEM_IDS and matched by index to
 * app packages in PACKAGES. A tap dismisses the sheet, reports the index to the optional listener,
 * then sends a plain-text share built from the ShareEntity to that package, falling back to the
 * system chooser when no app takes it. showDialog adds bottom, full-width placement on top of
 * show().
 */
package com.dravara.common.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.dravara.common.R;
import com.dravara.common.bean.ShareEntity;

/**
 * A sheet at the bottom with four places to share to: WeChat (0), WeChat moments (1), QQ (2) and
 * QQ Zone (3). A tap tells the listener the place and hands the share to that app, or to the
 * system's chooser when it is not installed.
 */
public class ShareDialog extends Dialog {

    /**
     * Index i of ITEM_IDS, of PACKAGES and the index passed to the listener all refer to the same
     * target, so the two arrays must keep the same length and order.
     */
    private static final int[] ITEM_IDS = {R.id.share_wechat, R.id.share_wechat_circle, R.id.share_qq, R.id.share_qzone};
    private static final String[] PACKAGES = {"com.tencent.mm", "com.tencent.mm", "com.tencent.mobileqq", "com.tencent.mobileqq"};

    private final Activity mActivity;
    private final ShareEntity mShareEntity;
    private OnShareItemClickListener mShareItemClickListener;

    public ShareDialog(Activity activity, ShareEntity shareEntity) {
        super(activity);
        mActivity = activity;
        mShareEntity = shareEntity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_share_common);
        for (int i = 0; i < ITEM_IDS.length; i++) {
            // A final copy of the loop counter, which the click lambda needs.
            final int index = i;
            findViewById(ITEM_IDS[i]).setOnClickListener(v -> {
                // Dismissed first, so the sheet is gone before the share screen opens.
                dismiss();
                if (mShareItemClickListener != null) {
                    mShareItemClickListener.onShareItemClick(index);
                }
                share(PACKAGES[index]);
            });
        }
        findViewById(R.id.share_cancel).setOnClickListener(v -> dismiss());
    }

    public void setShareItemClickListener(OnShareItemClickListener listener) {
        mShareItemClickListener = listener;
    }

    public void showDialog() {
        show();
        Window window = getWindow();
        if (window != null) {
            // Set after show(), so the sheet sits at the bottom at full screen width and as tall
            // as its content.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    private void share(String packageName) {
        StringBuilder text = new StringBuilder();
        // Joins the title, content and link that are not empty with line breaks: title A, empty
        // content and link L give A, a line break, then L.
        for (String part : new String[]{mShareEntity.getTitle(), mShareEntity.getContent(), mShareEntity.getLinkUrl()}) {
            if (!TextUtils.isEmpty(part)) {
                text.append(text.length() > 0 ? "\n" : "").append(part);
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, mShareEntity.getTitle())
                .putExtra(Intent.EXTRA_TEXT, text.toString())
                .setPackage(packageName);
        // When no activity answers the package-bound intent, e.g. the app is not installed, the
        // package is cleared and the user picks from every app that takes plain text.
        if (intent.resolveActivity(mActivity.getPackageManager()) == null) {
            intent = Intent.createChooser(intent.setPackage(null), mActivity.getString(R.string.share_title));
        }
        mActivity.startActivity(intent);
    }

    public interface OnShareItemClickListener {
        void onShareItemClick(int index);
    }
}
