/*
 * Runs a launch screen that takes the user through consent, permissions and a splash ad before
 * starting a target activity. onCreate shows the privacy dialog unless consent is already stored.
 * Confirming, or stored consent, requests four runtime permissions, and the result either loads
 * the splash ad or leaves at once. While the ad runs, a background loop ticks a main-thread
 * handler once per visible second and leaves after six ticks as a fallback. Every exit goes
 * through goNextActivity, which starts the class named under a metadata key and finishes this
 * activity.
 */
package com.qb.llbx.activity;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.qb.ad.sdk.R;
import com.qb.codelib.GlobalConfig;
import com.qb.codelib.utils.SharedPreferencesUtil;
import com.qb.llbx.adconfig.AdConfig;
import com.qb.llbx.interfaces.OnSplashAdInteractionListener;
import com.qb.llbx.sdk.QBAdManager;
import com.qb.plugin.utils.QBUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import androidx.core.app.ActivityCompat;

public class QbSplashActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Requested together under request code 18; the result handler ignores the code and shows the
     * ad only if every one is granted.
     */
    private static String[] PERMISSION = new String[]{
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.READ_PHONE_STATE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"
    };

    private PrivacyDialog privacyDialog;
    private boolean isClickAd;
    /**
     * Visible seconds since the ad was requested; reaching 6 leaves even if the ad has not been
     * dismissed, one second past its 5000 ms duration.
     */
    private int countTime = 0;
    /**
     * Bound to the main looper so ticks sent from the timer thread increment countTime and
     * navigate on the UI thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            QbSplashActivity.this.countTime++;
            if (QbSplashActivity.this.countTime >= 6) {
                QbSplashActivity.this.goNextActivity();
            }
        }
    };
    private TextView tvSkip;
    /**
     * Created lazily by setShowStatus, which first runs from onResume; the timer thread reads it
     * to pause counting while the activity is hidden.
     */
    private AtomicBoolean isShowing;
    private AgreementFragment agreementFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.qb_activity_splash);
        tvSkip = (TextView) findViewById(R.id.tv_skip);
        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goNextActivity();

            }
        });
        showPrivacyDialog();
    }

    private void showPrivacyDialog() {
        // The stored flag skips the dialog on later launches; only the dialog's confirm and quit
        // choices write it.
        boolean splashAgree = SharedPreferencesUtil.getBoolean(QbSplashActivity.this, "qb_splash_privacy", false);
        if (!splashAgree) {
            if (privacyDialog == null) {
                privacyDialog = new PrivacyDialog(this);
            }
            if (!privacyDialog.isShowing()) {
                privacyDialog.show(new PrivacyDialog.OnTextClickedListener() {
                    @Override
                    public void onClicked(int option) {
                        switch (option) {
                            // Confirm stores consent and goes on to permissions. Quit stores false
                            // and closes without navigating. The two links hide the dialog and
                            // open the agreement page: option 2 opens page type 2 and option 3
                            // opens page type 1.
                            case 0:
                                privacyDialog.dismiss();
                                SharedPreferencesUtil.putBoolean(QbSplashActivity.this, "qb_splash_privacy", true);
                                checkPermission();
                                break;
                            case 1:
                                privacyDialog.dismiss();
                                SharedPreferencesUtil.putBoolean(QbSplashActivity.this, "qb_splash_privacy", false);
                                finish();
                                break;
                            case 2:
                                privacyDialog.dismiss();
                                showFragment(2);
                                break;
                            case 3:
                                privacyDialog.dismiss();
                                showFragment(1);
                                break;
                        }
                    }
                });
            }
        } else {
            checkPermission();
        }
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getFragmentManager();
        // Pops the agreement page pushed by showFragment before falling back to default Back
        // handling, which finishes the activity.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStackImmediate();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Lets other code show or hide the existing privacy dialog; does nothing if it was never
     * built, and showing it again keeps the listener from its first show.
     */
    public void showDialog(boolean isShow) {
        if (privacyDialog == null) {
            return;
        }
        if (isShow) {
            if (!privacyDialog.isShowing()) {
                privacyDialog.show();
            }
        } else {
            if (privacyDialog.isShowing()) {
                privacyDialog.dismiss();
            }
        }
    }

    private void showFragment(int contentType) {
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (transaction == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("extra_content_type", contentType);
        // One fragment instance is reused: its arguments are replaced on each call, and it is
        // added to the container only the first time.
        if (agreementFragment == null) {
            agreementFragment = new AgreementFragment();
        }
        agreementFragment.setArguments(bundle);
        if (!agreementFragment.isAdded()) {
            transaction.add(R.id.fragment_container, agreementFragment);
        }
        // The back-stack entry lets Back remove the page; commitAllowingStateLoss keeps the commit
        // from throwing if state was already saved.
        transaction.show(agreementFragment)
                .addToBackStack("agreement");
        transaction.commitAllowingStateLoss();
    }


    private void checkPermission() {
        ActivityCompat.requestPermissions(QbSplashActivity.this, PERMISSION, 18);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Starts true, so an empty result array, as when the request is interrupted, counts as
        // granted.
        boolean passPermission = true;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                passPermission = false;
                break;
            }
        }
        if (passPermission) {
            createSplashAd();
        } else {
            goNextActivity();
        }
    }

    private void createSplashAd() {
        // With no splash ad id configured, the ad is skipped and the user is sent on at once.
        String adId = GlobalConfig.getInstance().getConfig(this).getAdIdSplashAd();
        if (TextUtils.isEmpty(adId)) {
            Log.e("QbSplashActivity", "adId = null");
            goNextActivity();
            return;
        }
        // The fallback timer starts before the ad loads, so an ad source that never calls back
        // still ends in navigation.
        startTimer();
        AdConfig adConfig = new AdConfig.Builder(1, adId).setDuration(5000).build();
        QBAdManager.getInstance().createDeSplash(this, adConfig, new OnSplashAdInteractionListener() {
            @Override
            public void onClick() {
                // Marks a click so the later dismiss does not navigate; the fallback timer still
                // can.
                QbSplashActivity.this.isClickAd = true;
            }

            @Override
            public void onError(String reason, int code) {
                tvSkip.setVisibility(View.VISIBLE);
                goNextActivity();
            }

            @Override
            public void onAdShow() {
                tvSkip.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdDismiss() {
                if (!isClickAd) {
                    goNextActivity();
                }
            }
        });
    }

    //每秒计时一次（仅在页面可见时），超时后跳转
    private void startTimer() {
        // Each call makes a new single-thread executor; its loop ends only after onDestroy clears
        // mHandler, which is checked once per second.
        ExecutorService threadPool = Executors.newSingleThreadExecutor();
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                while (mHandler != null) {
                    try {
                        Thread.sleep(1000);
                        // Ticks are sent only while the activity is resumed, so time spent paused
                        // or stopped is not counted, though the sleep still repeats every second.
                        if (isShowing.get()) {
                            mHandler.sendEmptyMessage(1);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    private void setShowStatus(boolean isShow) {
        if (isShowing == null) {
            this.isShowing = new AtomicBoolean();
        }
        this.isShowing.set(isShow);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setShowStatus(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        setShowStatus(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        setShowStatus(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        setShowStatus(false);
        // Drops pending ticks and clears the handler, which also ends the timer loop at its next
        // check; the dialog is dismissed so it does not outlive the activity.
        this.mHandler.removeMessages(1);
        this.mHandler = null;
        if (privacyDialog != null) {
            if (privacyDialog.isShowing()) {
                privacyDialog.dismiss();
            }
            privacyDialog = null;
        }
    }

    private void goNextActivity() {
        // Only the first exit goes on: a skip, dismiss, error or timer tick that comes after it,
        // before the screen is gone, starts nothing more.
        if (isFinishing()) {
            return;
        }
        // The target is a fully qualified class name read under the key HZQB_LLBX_TOACTIVITY; for
        // an unknown class the error is printed and a toast is shown instead.
        String className = getToActivity(this);
        Class clazz = null;
        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (clazz != null) {
            startActivity(new Intent(this, clazz));
        } else {
            Toast.makeText(this, "找不到目标页面", Toast.LENGTH_SHORT).show();
        }
        // Finishes in every case, so Back never returns to this screen.
        finish();
    }

    private String getToActivity(Context context) {
        return QBUtils.getMateStr(context, "HZQB_LLBX_TOACTIVITY");
    }


}
