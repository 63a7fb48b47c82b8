/*
 * Shows a dialog where the user picks a gender with three radio buttons. The dialog keeps a
 * pending gender code and hands it to the listener only when confirm is pressed; cancel discards
 * it. The code from the constructor decides which button starts checked.
 */
package com.dravara.milu.ui.profile.gender;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dravara.milu.R;

public class GenderPickerDialog extends Dialog implements View.OnClickListener {
    public static final int GENDER_SECRET = 0;
    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 2;
    /**
     * No button sets GENDER_UNKNOWN, and with this value none of the buttons starts checked.
     */
    public static final int GENDER_UNKNOWN = 3;

    /**
     * The protected constructor leaves this default and a null listener, so confirm there only
     * dismisses.
     */
    private int genderType = GENDER_UNKNOWN;

    private OnGenderPickerConfirmClickedListener clickedListener;

    public interface OnGenderPickerConfirmClickedListener {
        void onConfirmed(int genderType);
    }

    public GenderPickerDialog(@NonNull Context context, int genderType, OnGenderPickerConfirmClickedListener listener) {
        super(context);
        this.genderType = genderType;
        this.clickedListener = listener;
    }

    protected GenderPickerDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gender_picker);
        setCanceledOnTouchOutside(false);

        RadioButton maleRb = findViewById(R.id.dialog_gender_man);
        maleRb.setOnClickListener(this);
        maleRb.setChecked(genderType == GENDER_MALE);

        RadioButton femaleRb = findViewById(R.id.dialog_gender_woman);
        femaleRb.setOnClickListener(this);
        femaleRb.setChecked(genderType == GENDER_FEMALE);

        RadioButton unknownRb = findViewById(R.id.dialog_gender_unknown);
        unknownRb.setOnClickListener(this);
        // The dialog_gender_unknown button stands for GENDER_SECRET (0), not GENDER_UNKNOWN.
        unknownRb.setChecked(genderType == GENDER_SECRET);

        findViewById(R.id.dialog_gender_cancel).setOnClickListener(this);
        findViewById(R.id.dialog_gender_confirm).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Radio clicks only change the pending code. Example: built with 1, tap woman to get 2,
        // then cancel; the listener is never called. Confirm without a tap sends the constructor
        // value unchanged, for example 3.
        switch (id) {
            case R.id.dialog_gender_man:
                genderType = GENDER_MALE;
                break;
            case R.id.dialog_gender_woman:
                genderType = GENDER_FEMALE;
                break;
            case R.id.dialog_gender_unknown:
                genderType = GENDER_SECRET;
                break;
            case R.id.dialog_gender_confirm:
                if (clickedListener != null) {
                    // The listener runs before dismiss, while the dialog is still showing.
                    clickedListener.onConfirmed(genderType);
                }
                dismiss();
                break;
            case R.id.dialog_gender_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }
}
