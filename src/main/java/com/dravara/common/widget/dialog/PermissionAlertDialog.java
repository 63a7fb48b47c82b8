/*
 * Builds a platform AlertDialog from a message, two button titles and an optional listener set on
 * a Builder. create(activity) wires both buttons so that a tap reports one boolean to the
 * listener.
 */
package com.dravara.common.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Asks the user to go and grant a permission that was refused: a message, a button that goes on
 * and one that doesn't; the listener hears which was tapped.
 */
public class PermissionAlertDialog {

    /**
     * Not meant to be made; only the nested Builder is used.
     */
    private PermissionAlertDialog() {
    }

    public static class Builder {
        private String mMessage;
        private String mNegativeTitle;
        private String mPositiveTitle;
        private OnButtonClickListener mListener;

        public Builder message(String message) {
            mMessage = message;
            return this;
        }

        public Builder negtiveTitle(String negativeTitle) {
            mNegativeTitle = negativeTitle;
            return this;
        }

        public Builder positiveTitle(String positiveTitle) {
            mPositiveTitle = positiveTitle;
            return this;
        }

        public Builder setButtonClickListener(OnButtonClickListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Each call builds a new dialog from the values set so far, and values never set stay
         * null. The negative button reports false and the positive one true.
         */
        public AlertDialog create(Activity activity) {
            return new AlertDialog.Builder(activity)
                    .setMessage(mMessage)
                    .setNegativeButton(mNegativeTitle, (dialog, which) -> onClick(false))
                    .setPositiveButton(mPositiveTitle, (dialog, which) -> onClick(true))
                    .create();
        }

        /**
         * Without a listener a tap only closes the dialog.
         */
        private void onClick(boolean confirmed) {
            if (mListener != null) {
                mListener.onClick(confirmed);
            }
        }
    }

    public interface OnButtonClickListener {
        void onClick(boolean confirmed);
    }
}
