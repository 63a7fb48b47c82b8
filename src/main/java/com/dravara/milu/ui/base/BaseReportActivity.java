package com.dravara.milu.ui.base;

import android.os.Bundle;
import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.dravara.common.mvp.BaseActivity;
import com.dravara.milu.report.ReportPresenter;

/**
 * A screen whose visits are reported: the visit when it is created, and the seconds it was in
 * front each time it goes to the background.
 */
public abstract class BaseReportActivity extends BaseActivity {

    protected ReportPresenter reportPresenter;
    private long resumedAt;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        reportPresenter = ReportPresenter.getInstance();
        super.onCreate(savedInstanceState);
        reportPageVisit();
    }

    protected void reportPageVisit() {
        reportPresenter.reportPageVisit(getPageName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumedAt = SystemClock.elapsedRealtime();
    }

    @Override
    protected void onPause() {
        super.onPause();
        reportPresenter.reportPageVisitTime(getPageName(), (SystemClock.elapsedRealtime() - resumedAt) / 1000);
    }
}
