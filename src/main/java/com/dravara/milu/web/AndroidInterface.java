/*
 * Bridge object whose methods page JavaScript calls through the web view. One method returns the
 * session and device details as JSON. The others open native screens from the hosting activity.
 * The session id in the app preferences decides whether the points centre or the login screen
 * opens. The lottery calls cast the host activity, so they need a LotteryActivity host.
 */
package com.dravara.milu.web;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.just.agentweb.AgentWeb;
import com.dravara.common.AppPreferencesHelper;
import com.dravara.common.utils.DeviceUtils;
import com.dravara.common.utils.LogTool;
import com.dravara.common.utils.NetworkUtils;
import com.dravara.milu.data.network.model.DeviceInfoBean;
import com.dravara.milu.ui.login.LoginActivity;
import com.dravara.milu.ui.lottery.LotteryActivity;
import com.dravara.milu.ui.pointcenter.PointsCenterActivity;

public class AndroidInterface {
	/**
	 * Request code for the login screen, so the host's onActivityResult can tell this return
	 * apart.
	 */
	public static final int RC_TO_LOGIN = 1;
	private AgentWeb mAgentWeb;
	private Activity mActivity;

	public AndroidInterface(AgentWeb agent, Activity activity) {
		this.mAgentWeb = agent;
		this.mActivity = activity;

	}

	/**
	 * With this constructor mAgentWeb stays null; no method here reads it.
	 */
	public AndroidInterface(Activity activity) {
		this.mActivity = activity;
	}

	/**
	 * Gathers the session id, IMEI, serial number and IPv4 address (getIPAddress(true)) into a
	 * DeviceInfoBean and returns it serialised with Gson, so the page gets one JSON string.
	 */
	@JavascriptInterface
	public String getLoginInfo() {
		String sessionId = AppPreferencesHelper.getInstance().getSessionId();
		String imei = DeviceUtils.getIMEI(mActivity);
		String sn = DeviceUtils.getSerialNo();
		String ip = NetworkUtils.getIPAddress(true);
		// Fixed string sent as the client version; it is not read from the package.
		String clientVersion = "1.0.0";
	    DeviceInfoBean infoBean = new DeviceInfoBean(sessionId, imei, sn, ip, clientVersion);
		return new Gson().toJson(infoBean);
	}

	/**
	 * @param page 页面名称 page-name
	 * @param enter 进入时间
	 * @param leave 离开时间
	 */
	@JavascriptInterface
	public void getpagesLookTimeend(String page, long enter, long leave) {
	}


	/**
	 * @param page 页面名称 page-name
	 */
	@JavascriptInterface
	public void getpagesLookTime(String page, String json, String url, long enter) {
	}

	/**
	 * @param page     页面名称 page-name
	 * @param clickID  区域id  target-name
	 * @param nextPage 下一个页面   target-url
	 */
	@JavascriptInterface
	public void getOnclicButton(String page, String clickID, String nextPage) {
	}


	// =================
	// 游乐园
	// =================

	@JavascriptInterface
	public void toScoreCenter() {
		// An empty or null session id counts as logged out.
		String sessionId = AppPreferencesHelper.getInstance().getSessionId();
		Intent intent = new Intent();
		if (!TextUtils.isEmpty(sessionId)) {
			intent.setClass(mActivity, PointsCenterActivity.class);
			mActivity.startActivity(intent);
		} else {
			intent.setClass(mActivity, LoginActivity.class);
			// Started for a result so the host learns when login returns, tagged with RC_TO_LOGIN.
			mActivity.startActivityForResult(intent, RC_TO_LOGIN);
		}
	}

	/**
	 * Passes the method name and arguments straight on; a host that is not a LotteryActivity
	 * throws ClassCastException here.
	 */
	@JavascriptInterface
	public void jsCallAndroidAndArgs(String method, String ... args) {
		((LotteryActivity)mActivity).toLotteryRule(method, args);
	}

	/**
	 * Like the call above, this needs a LotteryActivity host.
	 */
	@JavascriptInterface
	public void toShare() {
		LogTool.v("toShare....");
		((LotteryActivity)mActivity).showShareDialog();
	}

}
