/*
 * Shows a modal consent dialog whose text holds two orange, tappable titles, each opening
 * CommonWebPage with that title as its only extra. The agree and refuse buttons store the choice
 * under "agreement_flag", call the listener given to setDismissListener, close the dialog and drop
 * the listener. The listener is read only when a button is pressed, so it can be set at any time
 * before that.
 */
package com.dravara.milu.ui.splash.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.dravara.common.AppPreferencesHelper;
import com.dravara.milu.R;
import com.dravara.milu.web.CommonWebPage;
import com.selrelio.x.reader.utils.StringUtils;

public class PrivacyDialog extends Dialog {

    /**
     * Held until a button is pressed and then cleared, so each listener set here gets at most one
     * callback.
     */
    private OnPrivacyButtonClickListener dismissListener;

    public PrivacyDialog(@NonNull Context context) {
        super(context, R.style.PrivacyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy_layout);
        TextView textView = findViewById(R.id.dialog_privacy_content);
        initTxtSpan(textView);
        View confirmView = findViewById(R.id.tv_agree);
        View cancelView = findViewById(R.id.tv_no_use);
        confirmView.setOnClickListener(v -> {
            // The flag is stored before onConfirm runs, so a listener that reads the preference
            // already sees true.
            AppPreferencesHelper.getInstance().putBoolean("agreement_flag", true);
            if (dismissListener != null) {
                dismissListener.onConfirm();
            }
            dismiss();
            // Cleared after dismiss, so the closed dialog keeps no reference to the caller.
            dismissListener = null;
        });
        cancelView.setOnClickListener(v -> {
            AppPreferencesHelper.getInstance().putBoolean("agreement_flag", false);
            if (dismissListener != null) {
                dismissListener.onRefuse();
            }
            dismiss();
            dismissListener = null;
        });
        // Neither back nor a tap outside the dialog closes it, so the user has to press one of the
        // two buttons.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    private void initTxtSpan(TextView textView) {
        ClickableSpan privacyClickSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getContext().getResources().getColor(R.color.primaryOrange));
            }

            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getContext(), CommonWebPage.class);
                intent.putExtra(Intent.EXTRA_TITLE, StringUtils.getString(R.string.privacy_title));
                getContext().startActivity(intent);
            }
        };
        ClickableSpan agreementSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getContext().getResources().getColor(R.color.primaryOrange));
            }

            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getContext(), CommonWebPage.class);
                intent.putExtra(Intent.EXTRA_TITLE, StringUtils.getString(R.string.agreement_title));
                getContext().startActivity(intent);
            }
        };
        // The span offsets below index into this exact text. 19 to 25 covers the bracketed
        // user-agreement title, from its opening bracket through its closing one, and 26 to 32
        // covers the bracketed privacy title. Any edit to the text must move these offsets with
        // it.
        String s = "欢迎使用谜鹿免费小说！您需要阅读并同意《用户协议》和《隐私政策》，方可使用谜鹿提供的阅读服务。";
        SpannableString spannableString = new SpannableString(s);
        int color = getContext().getResources().getColor(R.color.primaryOrange);
        spannableString.setSpan(new ForegroundColorSpan(color),
                19, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(agreementSpan, 19, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(color),
                26, 32, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(privacyClickSpan, 26, 32, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
        // Without LinkMovementMethod the ClickableSpans get no taps. The transparent highlight
        // keeps a pressed title from being painted with a background.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Can be called before show, because the buttons read the field only when pressed.
     */
    public void setDismissListener(OnPrivacyButtonClickListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface OnPrivacyButtonClickListener {

        void onConfirm();

        void onRefuse();
    }
}
