/*
 * Builds and shows a themed Dialog whose content comes from a layout resource or a ready view.
 * Builder collects every setting into DialogController.AlertParams. create() constructs the dialog
 * and passes the params to assemble, which attaches the content, applies texts and click listeners
 * by view id, and sets the window's gravity, animation and size. create() then applies the cancel
 * flag and the listeners. show() does the same but skips showing when the context is a finishing
 * Activity.
 */
package com.dravara.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.dravara.common.R;

public class AppDialog extends Dialog {

    /**
     * The field initializer runs after the Dialog constructor, so getWindow() already returns this
     * dialog's window when the controller is built.
     */
    protected DialogController controller = new DialogController(this, getWindow());

    /**
     * The constructor is private, so instances come only from Builder.create().
     */
    private AppDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private DialogController.AlertParams params;

        public Builder(Context context) {
            this(context, R.style.DefaultAppDialog);
        }

        public Builder(Context context, @StyleRes int themeResId) {
            params = new DialogController.AlertParams(context, themeResId);
        }

        /**
         * Setting a view clears any layout id, and the layout overload clears the view, so the
         * last call of either overload wins.
         */
        public Builder setContentView(View contentView) {
            params.contentView = contentView;
            params.contentViewResId = 0;
            return this;
        }

        public Builder setContentView(@LayoutRes int contentViewResId) {
            params.contentView = null;
            params.contentViewResId = contentViewResId;
            return this;
        }

        /**
         * Texts are keyed by view id and applied during assemble. A repeated id replaces the
         * earlier text, and an id that is not in the content is skipped.
         */
        public Builder setText(@IdRes int id, CharSequence text) {
            params.textArray.put(id, text);
            return this;
        }

        public Builder setOnClickListener(@IdRes int id, View.OnClickListener listener) {
            params.clickArray.put(id, listener);
            return this;
        }

        /**
         * Only the width changes; the height stays at its current value, WRAP_CONTENT by default.
         */
        public Builder fullScreenWidth() {
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            return this;
        }

        /**
         * Gravity is always set to bottom. The animation is set only when the argument is true;
         * otherwise any earlier animation is kept.
         */
        public Builder fromBottom(boolean isAnimation) {
            if (isAnimation) {
                params.animation = R.style.dialog_from_bottom_anim;
            }
            params.gravity = Gravity.BOTTOM;
            return this;
        }

        public Builder setWidthAndHeight(int width, int height) {
            params.width = width;
            params.height = height;
            return this;
        }

        public Builder addDefaultAnim() {
            params.animation = R.style.dialog_from_bottom_anim;
            return this;
        }

        public Builder setAnim(@StyleRes int res) {
            params.animation = res;
            return this;
        }

        public Builder setCancelAble(boolean cancelAble) {
            params.cancelAble = cancelAble;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            params.onCancelListener = listener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            params.onDismissListener = listener;
            return this;
        }

        public Builder setOnKeyListener(DialogInterface.OnKeyListener listener) {
            params.onKeyListener = listener;
            return this;
        }

        /**
         * create throws IllegalArgumentException, from assemble, if neither setContentView
         * overload was called.
         */
        public AppDialog create() {
            AppDialog dialog = new AppDialog(params.context, params.themeResId);
            params.assemble(dialog.controller);
            // One flag controls both cancelling by the back key and cancelling by touching outside
            // the dialog.
            dialog.setCancelable(params.cancelAble);
            dialog.setCanceledOnTouchOutside(params.cancelAble);
            dialog.setOnCancelListener(params.onCancelListener);
            dialog.setOnDismissListener(params.onDismissListener);
            dialog.setOnKeyListener(params.onKeyListener);
            return dialog;
        }

        public AppDialog show() {
            AppDialog dialog = create();
            // For an Activity context that is finishing, the dialog is created and returned but
            // never shown. Any other context is always shown.
            if (dialog.getContext() instanceof Activity) {
                if (!((Activity) dialog.getContext()).isFinishing()) {
                    dialog.show();
                }
            } else {
                dialog.show();
            }
            return dialog;
        }
    }
}
