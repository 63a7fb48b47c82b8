/*
 * Package-private glue between AppDialog and DialogHelper. AlertParams stores the builder's
 * settings. assemble chooses a helper, sets the helper's view as the dialog content and registers
 * it on the controller. It then replays the stored texts and clicks through the controller, which
 * forwards each one by id to the helper, and finally configures the window. setText, getView and
 * setOnClickListener dereference the helper, so they need setHelper, done inside assemble, to run
 * first.
 */
package com.dravara.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.IdRes;
import androidx.annotation.StyleRes;

class DialogController {

    private DialogHelper dialogHelper;

    private AppDialog dialog;

    private Window window;

    private DialogHelper viewHelper;

    public DialogController(AppDialog dialog, Window window) {
        this.dialog = dialog;
        this.window = window;
    }

    public void setHelper(DialogHelper helper) {
        this.dialogHelper = helper;
    }

    public void setText(@IdRes int id, CharSequence text) {
        dialogHelper.setText(id, text);
    }

    public <T extends View> T getView(@IdRes int viewId) {
        return dialogHelper.getView(viewId);
    }

    public void setOnClickListener(@IdRes int id, View.OnClickListener listener) {
        dialogHelper.setOnClickListener(id, listener);
    }

    public AppDialog getDialog() {
        return dialog;
    }

    public Window getWindow() {
        return window;
    }

    public void setViewHelper(DialogHelper viewHelper) {
        this.viewHelper = viewHelper;
    }

    public static class AlertParams {
        //dialog assemble
        public Context context;
        public int themeResId;

        //dialog content and setting
        public View contentView;
        public int contentViewResId;
        /**
         * Defaults are wrap-content size, centered gravity and animation 0, which means the
         * theme's window animation is not overridden.
         */
        public int width = WindowManager.LayoutParams.WRAP_CONTENT;
        public int height = WindowManager.LayoutParams.WRAP_CONTENT;
        public int gravity = Gravity.CENTER;
        public int animation = 0;
        public boolean cancelAble = true;
        public DialogInterface.OnCancelListener onCancelListener;
        public DialogInterface.OnDismissListener onDismissListener;
        public DialogInterface.OnKeyListener onKeyListener;

        //Dialog texts
        public SparseArray<CharSequence> textArray = new SparseArray<>();

        //Dialog clicks
        public SparseArray<View.OnClickListener> clickArray = new SparseArray<>();

        public AlertParams(Context context, @StyleRes int themeResId) {
            this.context = context;
            this.themeResId = themeResId;
        }

        /**
         * A layout id inflates a new view each time assemble runs. If both a layout id and a view
         * were set, the view wins because the second branch replaces the helper; Builder's setters
         * normally keep only one of them.
         */
        public void assemble(DialogController controller) {
            DialogHelper helper = null;

            if (contentViewResId != 0) {
                helper = new DialogHelper(context, contentViewResId);
            }

            if (contentView != null) {
                helper = new DialogHelper();
                helper.setContentView(contentView);
            }

            if (helper == null) {
                throw new IllegalArgumentException("Please Call Builder.setContentView method " +
                        "before Builder.assemble!");
            }

            controller.getDialog().setContentView(helper.getContentView());

            // Both references get the same helper; the forwarding methods use the one set by
            // setHelper.
            controller.setViewHelper(helper);
            controller.setHelper(helper);

            //Init Texts
            int textSize = textArray.size();
            // Iterates by index with keyAt and valueAt. Ids that are not found in the content are
            // ignored by the helper.
            for (int i = 0; i < textSize; i++) {
                controller.setText(textArray.keyAt(i), textArray.valueAt(i));
            }

            //Init Clicks
            int clickSize = clickArray.size();
            for (int i = 0; i < clickSize; i++) {
                controller.setOnClickListener(clickArray.keyAt(i), clickArray.valueAt(i));
            }

            Window window = controller.getWindow();

            window.setGravity(gravity);

            if (animation != 0) {
                window.setWindowAnimations(animation);
            }

            // Reads the current attributes, changes only width and height, and writes them back,
            // so the window's other attributes are kept.
            WindowManager.LayoutParams layoutParams = window.getAttributes();

            layoutParams.width = width;
            layoutParams.height = height;

            window.setAttributes(layoutParams);
        }
    }

}
