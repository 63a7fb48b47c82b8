/*
 * Shows a modal consent dialog whose text names the app and links a user agreement and a privacy
 * policy. Every choice goes as one integer to the listener passed to show(OnTextClickedListener):
 * 0 confirm, 1 quit, 2 privacy-policy link, 3 user-agreement link. The dialog neither closes
 * itself nor acts on a choice; the listener decides. Back and outside touches are ignored, so one
 * of those four actions is the only way forward.
 */
package com.qb.llbx.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.qb.ad.sdk.R;

public class PrivacyDialog extends Dialog {

    /**
     * Read at click time by both buttons and both link spans, each of which skips null; a plain
     * show() keeps whatever listener was set last.
     */
    private OnTextClickedListener clickListener;

    public PrivacyDialog(Context context) {
        super(context, R.style.PrivacyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy_layout);
        TextView contentTv = findViewById(R.id.dialog_privacy_content);
        initTxtSpan(contentTv);
        setCanceledOnTouchOutside(false);
    }

    /**
     * show() runs first because the first show triggers onCreate, which inflates the layout, so
     * the buttons can only be found afterwards; the button listeners are attached again on every
     * call.
     */
    public void show(OnTextClickedListener clickListener) {
        show();
        this.clickListener = clickListener;
        findViewById(R.id.dialog_privacy_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PrivacyDialog.this.clickListener != null) {
                    PrivacyDialog.this.clickListener.onClicked(0);
                }
            }
        });
        findViewById(R.id.dialog_privacy_quit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PrivacyDialog.this.clickListener != null) {
                    PrivacyDialog.this.clickListener.onClicked(1);
                }
            }
        });
    }

    //为协议链接设置点击事件
    private void initTxtSpan(final TextView voluntarily) {
        // Privacy-policy link, reports 2. Overriding updateDrawState without calling super applies
        // only the red colour and leaves out the default underline.
        final ClickableSpan span1 = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#FF3131"));
            }

            @Override
            public void onClick(View widget) {
                if (clickListener != null) {
                    clickListener.onClicked(2);
                }
            }
        };

        // User-agreement link, reports 3, drawn like the first span.
        final ClickableSpan span2 = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#FF3131"));
            }

            @Override
            public void onClick(View widget) {
                if (clickListener != null) {
                    clickListener.onClicked(3);
                }
            }
        };


        String appName = getAppName(getContext());
        // Both bracketed titles are literal parts of this string, so indexOf finds them; each
        // title is six characters including its brackets, hence the end offset index + 6.
        String clickStr = "欢迎使用" + appName + "！您需要阅读并同意《用户协议》和《隐私政策》，方可使用"+ appName +"提供的服务。";
        SpannableString spannableString = new SpannableString(clickStr);
        int index = clickStr.indexOf("《用户协议》");
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF3131")), index, index + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // span2 (option 3) covers the user agreement and span1 (option 2) the privacy policy, each
        // over the same range as its colour span.
        spannableString.setSpan(span2, index, index + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        index = clickStr.indexOf("《隐私政策》");
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF3131")), index, index + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(span1, index, index + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        voluntarily.setText(spannableString);
        // LinkMovementMethod routes taps to the ClickableSpans; the transparent highlight hides
        // the background flash on a tapped link.
        voluntarily.setMovementMethod(LinkMovementMethod.getInstance());
        voluntarily.setHighlightColor(getContext().getResources().getColor(android.R.color.transparent));
    }

    /**
     * Left empty so Back cannot close the dialog without a choice.
     */
    @Override
    public void onBackPressed() {
    }

    public interface OnTextClickedListener {
        void onClicked(int option);
    }


    /**
     * Reads the app's label through its labelRes id; any failure, such as a label with no resource
     * id, is printed and yields an empty string, which leaves the sentence without a name.
     */
    public static String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            int labelRid = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
