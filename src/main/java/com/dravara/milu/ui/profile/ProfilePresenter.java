/*
 * Drives the profile screen's network work: loading user info, saving profile edits, binding a
 * third-party account by its open and union IDs, and replacing the avatar. Each request runs on
 * the io scheduler and comes back on the ui scheduler, and its disposable is added to the
 * presenter's shared composite. Avatar replacement is a chain. uploadImageToAliyun starts an OSS
 * upload whose signer gets a server token through requestOssToken. A finished upload hands its
 * public URL to requestUploadAvatarEx, and only a status-1 reply from that request reaches
 * onRequestUpdateUserAvatar on the view.
 */
package com.dravara.milu.ui.profile;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.dravara.common.bean.ResponseBean;
import com.dravara.common.utils.AppUtils;
import com.dravara.common.utils.DeviceUtils;
import com.dravara.common.utils.LogTool;
import com.dravara.milu.R;
import com.dravara.milu.data.network.model.UserInfo;
import com.dravara.milu.ui.base.BasePresenter;
import com.selrelio.x.reader.utils.NetworkUtils;

import io.reactivex.Observable;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.UUID;

import retrofit2.Response;

public class ProfilePresenter<V extends ProfileContract.IProfileView> extends BasePresenter<V>
        implements ProfileContract.IProfilePresenter<V> {

    public ProfilePresenter(V v) {
        super(v);
    }

    @Override
    public void requestUserInfor() {
        // The session id is read once and sent with the request; the view gets only the bean's
        // data payload, with no status check.
        String sessionId = getDataManager().getSessionId();
        getCompositeDisposable().add(getDataManager().requestUserInfor(sessionId)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(bean -> {
                    getMvpView().hideLoading();
                    getMvpView().onRequestUserInfor(bean.getData());
                }, throwable -> {
                    // Any error, whatever its cause, maps to the generic network-error string
                    // resource.
                    getMvpView().onError(R.string.network_error_toast);
                }));
    }

    /**
     * The just("") item only carries the upload setup onto the io scheduler, where uploadImage2OSS
     * builds the client and queues the put; the upload itself finishes later through the OSS
     * callback, not through this subscription.
     */
    public void uploadImageToAliyun(String imgPath) {
        getCompositeDisposable().add(
                Observable.just("").doOnNext(s -> {
                    uploadImage2OSS(imgPath, new OSSCustomSignerCredentialProvider() {
                        @Override
                        public String signContent(String content) {
                            try {
                                String eContent = URLEncoder.encode(content, "UTF-8");
                                String token = requestOssToken(eContent);
                                // A null token ends signing with an exception rather than building
                                // a signature with a null part.
                                if (token == null) {
                                    throw new IllegalStateException("OSS token request failed");
                                }
                                return "OSS YOUR_ACCESS_KEY_ID:" + token;
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            return null;
                        }
                    });
                })
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe()
        );
    }

    //请求服务器OSS鉴权
    final String requestOssToken(String sign) {
        try {
            // execute() runs the call synchronously on the calling thread, so this must stay off
            // the UI thread; here it is reached from the signer callback. It returns the bean's
            // data on a 2xx reply with a body, and null on a non-2xx reply, an empty body or an
            // IOException.
            Response<ResponseBean<String>> response = getDataManager().requestOssToken(sign).execute();
            if (response.isSuccessful()) {
                ResponseBean<String> bean = response.body();
                if (bean != null) return bean.getData();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void uploadImage2OSS(String imgPath, OSSCustomSignerCredentialProvider ossCredetail) {

        // The object key is a random prefix plus the last path segment, so "/sdcard/tempimg.jpg"
        // becomes "mango/imagetotal/<uuid>_tempimg.jpg". Two files with the same name map to
        // different keys.
        String[] imgNameArr = imgPath.split("/");
        String imgName = UUID.randomUUID() + "_" + imgNameArr[imgNameArr.length - 1];

        String endpoint = "https://oss-cn-hangzhou.aliyuncs.com";
        // A new client is built for each upload from the application context, with the given
        // signer supplying each request's authorization.
        OSSClient client = new OSSClient(getMvpView().getContext().getApplicationContext(), endpoint, ossCredetail);
        // The bucket and object key here must match the public URL built in onSuccess, since that
        // URL is what gets sent as the new avatar.
        PutObjectRequest putObjectRequest = new PutObjectRequest("demo-bucket", "mango/imagetotal/" + imgName, imgPath);
        client.asyncPutObject(putObjectRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            // On success the object's public URL, with the same key, is sent to the server; the
            // loading indicator stays up until that reply.
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                //上传头像上传成功,结束
                requestUploadAvatarEx("http://demo-bucket.oss.example/mango/imagetotal/" + imgName);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // Either exception may be null, so each message is guarded; the log shows "null"
                // for the absent one.
                LogTool.e("上传头像失败:" + (clientException == null ? null : clientException.getMessage())
                        + "; ser:" + (serviceException == null ? null : serviceException.getMessage()));
                // The view calls go through the UI scheduler, as in the other result paths, before
                // the loading indicator is hidden and the error is shown.
                getCompositeDisposable().add(Observable.just("")
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(s -> {
                            getMvpView().hideLoading();
                            getMvpView().onError(R.string.network_error_toast);
                        }));
            }
        });
    }

    /*
    * 上传头像
    * */
    private void requestUploadAvatarEx(String imgUrl) {
        // Checked before sending: with no network the view gets the error toast and no request is
        // made.
        if (!NetworkUtils.isAvailable()) {
            getMvpView().onError(R.string.network_error_toast);
            return;
        }
        getCompositeDisposable().add(getDataManager().requestUpdateAvatarEx(imgUrl, getDataManager().getSessionId())
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(bean -> {
                    getMvpView().hideLoading();
                    // Status 1 is the only success, and the view then gets the same URL that was
                    // uploaded; any other status goes to the shared onErrorStatus handler.
                    if (bean.getStatus() == 1) {
                        getMvpView().onRequestUpdateUserAvatar(imgUrl);
                    } else {
                        onErrorStatus(bean.getStatus());
                    }
                }, throwable -> {
                    // Transport errors show the throwable's own message rather than the generic
                    // string.
                    getMvpView().onError(throwable.getMessage());
                }));
    }

    @Override
    public void requestModifyUserInfo(UserInfo userInfo) {
        if (!NetworkUtils.isAvailable()) {
            getMvpView().onError(R.string.network_error_toast);
            return;
        }
        getCompositeDisposable().add(
                getDataManager()
                        .requestModifyUserInfoEx(userInfo)
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(bean -> {
                            getMvpView().hideLoading();
                            // The view learns only pass or fail: true when status is 1, false for
                            // any other status such as 0.
                            getMvpView().onRequestModifyUserInfoResult(bean.getStatus() == 1);
                        }, throwable -> {
                            // A fixed message is used when no throwable is given.
                            getMvpView().onError(throwable == null ? "修改个人信息失败" : throwable.getMessage());
                        })
        );
    }

    @Override
    public void requestBindWechat(String openId, String unionId, String wechatInfo, String uhuaInfo) {
        // Besides the IDs and the two info strings, the request carries the session id, the device
        // serial number and the app version name.
        getCompositeDisposable().add(getDataManager().requestBindWechat(openId, unionId, getDataManager().getSessionId(), wechatInfo, uhuaInfo, DeviceUtils.getSerialNo(), AppUtils.getVersionName())
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(userInfoBean -> {
                    getMvpView().hideLoading();
                    // Status 1 yields true only when data is a positive number, so data 0 or null
                    // reports false; any other status shows the server's message instead.
                    if (userInfoBean.getStatus() == 1) {
                        getMvpView().onRequestBindWechatResult(userInfoBean.getData() != null && userInfoBean.getData() > 0);
                        return;
                    }
                    getMvpView().onError(userInfoBean.getMessage());
                }, throwable -> {
                    getMvpView().onError(throwable.getMessage());
                }));
    }
}
