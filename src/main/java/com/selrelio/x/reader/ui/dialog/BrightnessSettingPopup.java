/*
 * Popup panel for reader brightness and eye-protection settings. The constructor inflates the
 * layout, which runs setContentView to find the views, then applies the stored night mode, loads
 * brightness from ReadSettingManager and sets the initial widget states. Only after that are the
 * listeners attached. The brightness controls apply changes to the window through BrightnessUtils
 * and store them, while the eye-protection switch stores its state and passes it to an optional
 * listener. Each control reports a click event through the presenter. The context is cast to
 * Activity throughout, so it must be one.
 */
package com.selrelio.x.reader.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.dravara.common.utils.SizeUtils;
import com.selrelio.x.reader.R;
import com.selrelio.x.reader.XReaderPresenter;
import com.selrelio.x.reader.model.local.ReadSettingManager;
import com.selrelio.x.reader.utils.BrightnessUtils;
import com.selrelio.x.reader.utils.EyeCareUtil;

public class BrightnessSettingPopup extends PopupWindow {

    private Context mContext;
    private LinearLayout mContainer;

    private TextView mProtectEyeTv, mSystemBrightnessTv;
    private Switch mEyeProtectModeSwitch, mSystemBrightnessSwitch;
    private ImageView mBrightnessReduceIv, mBrightnessIncreaseIv;
    private SeekBar mBrightnessSeekBar;
    private int mBrightness;
    /**
     * Starts as true and is replaced from settings in initData; after that, the follow-system
     * switch listener keeps it in step.
     */
    private boolean isBrightnessAuto = true;

    private ReadSettingManager mSettingManager;

    private OnSwitchCheckedChangeListener switchCheckedChangeListener;

    private BasePopupView mBindPhoneDialog;

    private XReaderPresenter mPresenter;

    public BrightnessSettingPopup(Context context, XReaderPresenter presenter) {
        super(context);
        this.mContext = context;
        View view = View.inflate(context, R.layout.layout_brightness_setting, null);
        setContentView(view);
        // Full screen width and a fixed height of 122 dp.
        setWidth(SizeUtils.getScreenWidth(context));
        setHeight(SizeUtils.dp2px(122));
        // A transparent background drawable, together with focusable and outside-touchable, lets a
        // touch outside the panel dismiss it.
        ColorDrawable dw = new ColorDrawable(0x0);
        setBackgroundDrawable(dw);
        setFocusable(true);
        setOutsideTouchable(true);

        mPresenter = presenter;
        // Works here because the setContentView call above has already found every view this
        // recolours.
        setNightMode(ReadSettingManager.getInstance().isNightMode());
        initData();
        initWidget();
        // Listeners are attached after initWidget, so the setChecked and setProgress calls made
        // there neither report events nor write settings.
        initClick();
    }

    @Override
    public void setContentView(View contentView) {
        super.setContentView(contentView);

        mContainer = (LinearLayout) contentView.findViewById(R.id.ll_brightness_setting);

        mProtectEyeTv = (TextView) contentView.findViewById(R.id.tv_protect_eye);
        mEyeProtectModeSwitch = (Switch) contentView.findViewById(R.id.switch_protect_eye);

        mSystemBrightnessSwitch = (Switch) contentView.findViewById(R.id.switch_system_brightness);
        mSystemBrightnessTv = (TextView) contentView.findViewById(R.id.tv_system_brightness);

        mBrightnessReduceIv = (ImageView) contentView.findViewById(R.id.iv_reduce_brightness);
        mBrightnessSeekBar = (SeekBar) contentView.findViewById(R.id.seekbar_brightness);
        mBrightnessIncreaseIv = (ImageView) contentView.findViewById(R.id.iv_increase_brightness);

        // Brightness values go onto the bar directly, so it spans 0 to 255. The max is set before
        // initWidget writes the stored value so that value is not clamped; under the default max
        // of 100, a stored 200 would show as full.
        mBrightnessSeekBar.setMax(255);
    }

    private void initData() {
        mSettingManager = ReadSettingManager.getInstance();
        isBrightnessAuto = mSettingManager.isBrightnessAuto();
        // With follow-system on, the current screen brightness is copied into settings first, so
        // the bar opens at the system level rather than at an old manual value.
        if (isBrightnessAuto) {
            int mScreenBrightness = BrightnessUtils.getScreenBrightness((Activity) mContext);
            mSettingManager.setBrightness(mScreenBrightness);
        }
        mBrightness = mSettingManager.getBrightness();
    }

    private void initWidget() {
        mBrightnessSeekBar.setProgress(mBrightness);
        // Only the off case is written; when follow-system is on, the switch keeps whatever
        // checked state it already has.
        if (!isBrightnessAuto) {
            mSystemBrightnessSwitch.setChecked(false);
        }
        boolean eyeProtectionMode = mSettingManager.isEyeProtectionMode();
        mEyeProtectModeSwitch.setChecked(eyeProtectionMode);
    }

    /**
     * 初始化点击事件
     */
    private void initClick() {
        // Stores the choice and forwards it to the optional listener. Unchecking from code, as
        // closeEyeCareSwitch and the permission dialog do, also runs this.
        mEyeProtectModeSwitch.setOnCheckedChangeListener((btn, isChecked) -> {
            mPresenter.reportClickEvent("点击护眼模式", isChecked?"open":"close", "");
            mSettingManager.setEyeProtectionMode(isChecked);
            if (switchCheckedChangeListener != null)
                switchCheckedChangeListener.onSwitchChecked(btn, isChecked);
        });
        mSystemBrightnessSwitch.setOnCheckedChangeListener((btn, isChecked) -> {
            mPresenter.reportClickEvent("点击系统亮度", isChecked?"open":"close", "");
            isBrightnessAuto = isChecked;
            // Turning follow-system on reads the system level and moves the bar, the window and
            // the stored value to it. Turning it off keeps the bar's current level and applies
            // that to the window.
            if (isChecked) {
                int mScreenBrightness = BrightnessUtils.getScreenBrightness((Activity) mContext);
                mBrightnessSeekBar.setProgress(mScreenBrightness);
                BrightnessUtils.setBrightness((Activity) mContext, mScreenBrightness);
                ReadSettingManager.getInstance().setBrightness(mScreenBrightness);
            } else {
                int progress = mBrightnessSeekBar.getProgress();
                BrightnessUtils.setBrightness((Activity) mContext, progress);
            }
            // The auto flag is stored in both branches, after the brightness has been handled.
            ReadSettingManager.getInstance().setAutoBrightness(isChecked);
        });
        mBrightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Dragging the bar turns follow-system off. setChecked(false) runs the switch
                // listener, which applies the bar's level and stores auto as false before the
                // lines below apply and store the level again.
                if (mSystemBrightnessSwitch.isChecked()) {
                    mSystemBrightnessSwitch.setChecked(false);
                }
                int progress = seekBar.getProgress();
                mPresenter.reportClickEvent("亮度调节", String.valueOf(progress), "");
                if (mSystemBrightnessSwitch.isChecked()) {
                    mSystemBrightnessSwitch.setChecked(false);
                }
                // Only the release applies the level; onProgressChanged is empty, so the window
                // does not change while the user drags.
                BrightnessUtils.setBrightness((Activity) mContext, progress);
                ReadSettingManager.getInstance().setBrightness(progress);
            }
        });
    }

    public void setNightMode(boolean nightMode) {
        mContainer.setBackgroundColor(ContextCompat.getColor(mContext, nightMode ? R.color.color_1E1E1E : R.color.white));
        mProtectEyeTv.setTextColor(ContextCompat.getColor(mContext, nightMode ? R.color.color_AFAFAF : R.color.color_333333));
        mSystemBrightnessTv.setTextColor(ContextCompat.getColor(mContext, nightMode ? R.color.color_AFAFAF : R.color.color_333333));
        mBrightnessReduceIv.setImageResource(nightMode ? R.mipmap.ic_brightness_setting_start_night : R.mipmap.ic_brightness_setting_start);
        mBrightnessIncreaseIv.setImageResource(nightMode ? R.mipmap.ic_brightness_setting_end_night : R.mipmap.ic_brightness_setting_end);

        if (mEyeProtectModeSwitch != null) {
            mEyeProtectModeSwitch.setTrackDrawable(ContextCompat.getDrawable(mContext, nightMode ? R.drawable.selector_switch_track : R.drawable.selector_switch_track_day));
            mEyeProtectModeSwitch.setThumbDrawable(ContextCompat.getDrawable(mContext, nightMode ? R.drawable.selector_switch_thumb : R.drawable.selector_switch_thumb_day));
        }
        if (mSystemBrightnessSwitch != null) {
            mSystemBrightnessSwitch.setTrackDrawable(ContextCompat.getDrawable(mContext, nightMode ? R.drawable.selector_switch_track : R.drawable.selector_switch_track_day));
            mSystemBrightnessSwitch.setThumbDrawable(ContextCompat.getDrawable(mContext, nightMode ? R.drawable.selector_switch_thumb : R.drawable.selector_switch_thumb_day));
        }
    }

    /**
     * Falls back to the stored setting when the switch has not been found.
     */
    public boolean isBrightFollowSystem() {
        if (mSystemBrightnessSwitch == null) {
            return ReadSettingManager.getInstance().isBrightnessAuto();
        }
        return mSystemBrightnessSwitch.isChecked();
    }

    /**
     * Only moves the bar while follow-system is on. It neither applies nor stores the value, and a
     * progress set from code does not reach onStopTrackingTouch, so nothing is written.
     */
    public void updateAutoBrightnessValue() {
        if (isBrightnessAuto) {
            if (mBrightnessSeekBar == null)
                return;
            if (mContext == null)
                return;
            mBrightnessSeekBar.setProgress(BrightnessUtils.getScreenBrightness((Activity) mContext));
        }
    }

    /**
     * setChecked fires the listener only when the state changes, so this does nothing if the
     * switch is already off; otherwise the listener stores off, reports the event and notifies.
     */
    public void closeEyeCareSwitch() {
        if (mEyeProtectModeSwitch == null)
            return;
        mEyeProtectModeSwitch.setChecked(false);
    }

    public void showPermissionDialog(){
        // The dialog is built once and reused on later calls.
        if (mBindPhoneDialog == null) {
            mBindPhoneDialog = new XPopup.Builder(mContext)
                    .asCustom(new CenterPopupView(mContext) {
                        @Override
                        protected int getImplLayoutId() {
                            return R.layout.dialog_eye_care_request_permission_layout;
                        }

                        @Override
                        protected void onCreate() {
                            super.onCreate();
                            findViewById(R.id.tv_bind_phone_cancel).setOnClickListener(view -> {
                                // Declining unchecks the eye-protection switch; through its
                                // listener this stores off, reports a close event and notifies the
                                // optional listener.
                                mEyeProtectModeSwitch.setChecked(false);
                                mBindPhoneDialog.dismiss();
                            });
                            findViewById(R.id.tv_bind_phone_forward).setOnClickListener(view -> {
                                mBindPhoneDialog.dismiss();
                                // Uses the outer popup's context, cast to Activity, to open the
                                // eye-care settings screen.
                                EyeCareUtil.openManager((Activity) BrightnessSettingPopup.this.mContext);
                            });
                        }
                    });
        }
        // Set on every call, so touching outside or dragging cannot close the dialog and the user
        // must pick one of the two buttons.
        mBindPhoneDialog.popupInfo.isDismissOnTouchOutside = false;
        mBindPhoneDialog.popupInfo.enableDrag = false;
        mBindPhoneDialog.show();
    }

    /**
     * Optional; while it is null, eye-protection changes are still stored but no callback runs.
     */
    public void setSwitchCheckedChangeListener(OnSwitchCheckedChangeListener switchCheckedChangeListener) {
        this.switchCheckedChangeListener = switchCheckedChangeListener;
    }

    /**
     * Receives eye-protection switch changes only; changes to the follow-system switch do not
     * reach it.
     */
    public interface OnSwitchCheckedChangeListener {
        void onSwitchChecked(CompoundButton button, boolean isChecked);
    }
}
