/*
 * Routes Permissions4M results for SplashActivity by request code. Grants for 999, 888 and 777 go
 * to the phone-state, storage-read and storage-write handlers. Denials for 999, 888 and 777 all go
 * to onDeniedPhoneState with their code, and other codes are ignored. The rationale and intent hooks
 * do nothing, and customRationale always returns false.
 */
package com.dravara.milu.ui.splash;

import android.content.Intent;

import com.joker.api.Permissions4M;
import com.joker.api.PermissionsProxy;

public class SplashActivity$$PermissionsProxy implements PermissionsProxy<SplashActivity> {

    @Override
    public void granted(SplashActivity instance, int requestCode) {
        switch (requestCode) {
            case 999:
                instance.onGrantedPhoneState();
                break;
            case 888:
                instance.onGrantedStorageRead();
                break;
            case 777:
                instance.onGrantedStorageWrite();
                break;
            default:
        }
    }

    @Override
    public void denied(SplashActivity instance, int requestCode) {
        switch (requestCode) {
            case 999:
                instance.onDeniedPhoneState(999);
                break;
            case 888:
                instance.onDeniedPhoneState(888);
                break;
            case 777:
                instance.onDeniedPhoneState(777);
                break;
            default:
        }
    }

    @Override
    public void rationale(SplashActivity instance, int requestCode) {

    }

    @Override
    public boolean customRationale(SplashActivity instance, int requestCode) {
        switch (requestCode) {
            default:
                return false;
        }
    }

    @Override
    public void intent(SplashActivity instance, int requestCode, Intent intent) {

    }

    @Override
    public void startSyncRequestPermissionsMethod(SplashActivity instance) {
        Permissions4M.requestPermission(instance, "null", 0);
    }
}
