package com.dravara.common.helper;

public interface KeyboardHeightObserver {
    /** height is 0 when the keyboard is closed; orientation is a Configuration.ORIENTATION_ value. */
    void onKeyboardHeightChanged(int height, int orientation);
}
