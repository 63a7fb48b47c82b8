/*
 * Uploads a local image to Alibaba Cloud OSS and then saves the resulting URL as the user's avatar
 * through two profile-update requests; it also loads the current avatar URL. uploadImageToAliyun
 * starts the work on the io scheduler. The OSS client asks the credential provider to sign each
 * request, and the provider gets each signature from the app server with a blocking call to
 * requestOssToken. When the put succeeds, the object's public URL goes to requestUploadAvatar and
 * requestUploadAvatarEx. Every Rx chain delivers on the ui scheduler and is added to the
 * presenter's composite disposable.
 */
package com.dravara.milu.ui.profile.avatar;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.dravara.common.bean.ResponseBean;
import com.dravara.common.utils.LogTool;
import com.dravara.milu.ui.base.BasePresenter;

import io.reactivex.Observable;
import retrofit2.Response;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.UUID;

public class AvatarPresenter<V extends AvatarContract.IAvatarView> extends BasePresenter<V> implements AvatarContract.IAvatarPresenter<V> {


    public AvatarPresenter(V mvpView) {
        super(mvpView);
    }


    @Override
    public void requestUploadAvatar(String avatarUrl) {
        // The view receives the photo field of the server's reply, not the avatarUrl argument, so
        // it shows whatever the server stored.
        getCompositeDisposable().add(getDataManager().requestUpdateAvatar(getDataManager().getSessionId(), avatarUrl)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(userInfoEntity -> getMvpView().onRequestUploadAvatar(userInfoEntity.getPhoto()), throwable -> getMvpView().onError(throwable.getMessage())));

    }

    @Override
    public void requestUploadAvatarEx(String avatarUrl) {
        getCompositeDisposable().add(getDataManager().requestUpdateAvatarEx(avatarUrl, getDataManager().getSessionId())
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(baseBean -> {
                    // The reply is passed only to onErrorStatus with its status code, and no
                    // success callback reaches the view from this request.
                    onErrorStatus(baseBean.getStatus());
                }, throwable -> getMvpView().onError(throwable.getMessage())));
    }

    @Override
    public void requestUserAvatar() {
        getCompositeDisposable().add(getDataManager().getAvatarUrl(getDataManager().getSessionId())
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(s -> {
                    // Request failures here and in the other chains reach the view only as the
                    // throwable's message.
                    getMvpView().onRequestUserAvatar(s);
                }, throwable -> getMvpView().onError(throwable.getMessage())));
    }

    public void uploadImageToAliyun(final String uploadFilePath) {
        // Observable.just("") only carries the doOnNext block onto the io scheduler; the emitted
        // value is ignored.
        getCompositeDisposable().add(Observable.just("").doOnNext(s -> {
                    OSSCustomSignerCredentialProvider credentialProvider;
                    // The SDK calls signContent with the string to sign; it is URL-encoded as
                    // UTF-8 before being sent to the signing service.
                    credentialProvider = new OSSCustomSignerCredentialProvider() {
                        @Override
                        public String signContent(String content) {
                            try {
                                return "OSS <ACCESS_KEY_ID>:" + requestOssToken(URLEncoder.encode(content, "UTF-8"));//请求签名服务生成签名
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            // The method returns null when encoding fails; it also passes on a
                            // null from requestOssToken, inside the signature string.
                            return null;
                        }
                    };
                    // Only the upload starts here; its result arrives later in the
                    // OSSCompletedCallback.
                    uploadImage2OSS(uploadFilePath, credentialProvider);
                })
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe());
    }

    /**
     * This blocking Retrofit execute must run off the main thread, which holds when it is reached
     * from signContent on the io scheduler. It returns null on an unsuccessful response, a null
     * body, or an IOException.
     */
    public String requestOssToken(String content) {
        try {
            Response<ResponseBean<String>> response = getDataManager().requestOssToken(content).execute();
            if (response.isSuccessful()) {
                response = getDataManager().requestOssToken(content).execute();
                ResponseBean<String> body = response.body();
                return body == null ? null : body.getData();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void uploadImage2OSS(String uploadFilePath, OSSCustomSignerCredentialProvider credentialProvider) {
        // The object key is a random prefix plus the last path segment: "/sdcard/DCIM/a.jpg" gives
        // "<uuid>_a.jpg" and the key "mango/imagetotal/<uuid>_a.jpg", so two files with the same
        // name map to different keys.
        String[] splits = uploadFilePath.split("/");
        String fileName = UUID.randomUUID() + "_" + splits[splits.length - 1];
        // The application context is passed so the client does not hold the activity.
        Context context = getMvpView().getContext().getApplicationContext();
        String endpoint = "https://oss-cn-hangzhou.aliyuncs.com";
        OSSClient oss = new OSSClient(context, endpoint, credentialProvider);
        PutObjectRequest put = new PutObjectRequest("app-bucket", "mango/" + "imagetotal/" + fileName, uploadFilePath);
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Both update requests receive the same public URL: the fixed prefix plus the file
                // name.
                requestUploadAvatar("http://app-bucket.oss.example/mango/imagetotal/" + fileName);
                requestUploadAvatarEx("http://app-bucket.oss.example/mango/imagetotal/" + fileName);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // the SDK passes only one of the two exceptions, the other is null
                LogTool.e("上传头像失败:" + (clientExcepion != null ? clientExcepion.getMessage() : null)
                        + "; ser:" + (serviceException != null ? serviceException.getMessage() : null));
                final String message = clientExcepion != null ? clientExcepion.getMessage()
                        : (serviceException != null ? serviceException.getMessage() : null);
                getCompositeDisposable().add(Observable.just("")
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(s -> getMvpView().onError(message)));
            }
        });
    }

}
