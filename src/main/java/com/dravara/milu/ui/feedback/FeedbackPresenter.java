/*
 * Submits user feedback. submitFeedback turns a semicolon-separated list of local image paths into
 * remote object URLs inside a FeedbackModel. requestFeedback then shows loading, starts one
 * asynchronous OSS upload per local file, and sends the model through the data manager on the io
 * scheduler, reporting the result on the ui scheduler. Each upload signs its request with a
 * signature fetched from the server by requestOssToken. The paths are shared through mLocalPaths,
 * so requestFeedback called directly uses whatever the last submitFeedback stored.
 */
package com.dravara.milu.ui.feedback;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.dravara.common.utils.LogTool;
import com.dravara.milu.R;
import com.dravara.milu.data.network.model.request.FeedbackModel;
import com.dravara.milu.ui.base.BasePresenter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class FeedbackPresenter<V extends FeedbackContract.IFeedbackView> extends BasePresenter<V>
        implements FeedbackContract.IFeedbackPresenter<V> {
    /**
     * Semicolon-separated local file paths from the latest submitFeedback; null until that runs.
     */
    private String mLocalPaths;

    public FeedbackPresenter(V mvpView) {
        super(mvpView);
    }

    public String getSessionId() {
        return getDataManager().getSessionId();
    }

    @Override
    public String requestOssToken(String content) {
        OkHttpClient client;
        try {
            client = new OkHttpClient.Builder().build();
            Request request = new Request.Builder()
                    .url("https://app.reader.example/mango/aliyun/oss/getPolicy?content=" + URLEncoder.encode(content, "UTF-8"))
                    .build();
            // execute() blocks the calling thread until the response arrives; signContent calls
            // this method while signing an upload.
            Response response = client.newCall(request).execute();
            if (null != response && null != response.body()) {
                String token = response.body().string();
                // The body must be a JSON object whose data field holds the signature; any
                // network, parse or missing-field error is logged and null is returned.
                JSONObject jsonObject = new JSONObject(token);
                return jsonObject.getString("data");
            }
        } catch (Exception e) {
            LogTool.e(e.getMessage());
        }
        return null;
    }

    public void submitFeedback(int feedbackType, String content, String tel, String imgUrl, String sessionId) {
        mLocalPaths = imgUrl;
        FeedbackModel model = new FeedbackModel();
        model.feedbackType = feedbackType;
        model.content = content;
        model.contact = tel;
        model.sessionId = sessionId;
        if (!TextUtils.isEmpty(mLocalPaths)){
            // Example: "/sdcard/a/1.jpg;/sdcard/b/2.png" yields two URLs ending in 1.jpg and
            // 2.png, because only the text after the last slash is kept.
            String[] paths = mLocalPaths.split(";");
            List<String> urls = new ArrayList<>();
            for (int i = 0; i < paths.length; i++) {
                String url = "http://app-bucket.oss.example/mango/imagetotal/" + paths[i].substring(paths[i].lastIndexOf("/") + 1);
                urls.add(url);
            }
            model.imgUrl = contactImgUrl(urls);
        } else {
            // With null or empty paths, imgUrl is left null or empty.
            model.imgUrl = mLocalPaths;
        }
        requestFeedback(model);
    }

    private String contactImgUrl(List<String> mImagesUrl) {
        if (null == mImagesUrl || mImagesUrl.size() == 0) {
            return "";
        }
        // A semicolon follows every entry, so [u1, u2] gives "u1;u2;"; an empty or null list gives
        // "".
        StringBuilder imgUrls = new StringBuilder();
        for (String url : mImagesUrl) {
            imgUrls.append(url).append(";");
        }
        return imgUrls.toString();
    }

    @Override
    public void requestFeedback(FeedbackModel model) {
        getMvpView().showLoading();
        if (!TextUtils.isEmpty(mLocalPaths)){
            // The uploads start here and are not awaited; the feedback request below is sent
            // whatever their outcome.
            uploadImage2OSS();
        }
        getCompositeDisposable().add(
                getDataManager().requestFeedback(model)
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(response -> {
                            // Status 1 means success, and its data is forwarded as the status
                            // code. Other statuses go to onErrorStatus; loading was hidden only on
                            // success, so a refused submit left the form covered for good.
                            if (response.getStatus() == 1) {
                                getMvpView().hideLoading();
                                getMvpView().onRequestFeedback(response.getData());
                            } else {
                                getMvpView().hideLoading();
                                onErrorStatus(response.getStatus());
                            }
                        }, throwable -> getMvpView().onError(R.string.network_error_toast))
        );
    }

    private void uploadImage2OSS() {
        OSSCustomSignerCredentialProvider ossCredentialProvider =
                new OSSCustomSignerCredentialProvider() {

                    @Override
                    public String signContent(String content) {
                        try {
                            // The authorization string is made from a fixed key id plus the
                            // signature the server returns for the encoded content.
                            return "OSS <ACCESS_KEY_ID>:" + requestOssToken(URLEncoder.encode(content, "UTF-8"));

                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }
                };
        String[] paths = mLocalPaths.split(";");
        String filname;
        for (int i = 0; i < paths.length; i++) {
            String path = paths[i];
            filname = path.substring(path.lastIndexOf("/") + 1);

            // A new client is created for each file; all of them share the same signing provider.
            OSSClient oss = new OSSClient(getMvpView().getContext().getApplicationContext(), "https://oss-cn-hangzhou.aliyuncs.com", ossCredentialProvider);
            // Object keys use the same prefix and bare file name as the URLs built in
            // submitFeedback, so the submitted URLs point at these uploads.
            PutObjectRequest put = new PutObjectRequest("app-bucket", "mango/imagetotal/" + filname, path);
            oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    LogTool.v("成功上传图片到阿里云");
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    // either exception may be null depending on where the failure happened
                    if (clientException != null) {
                        LogTool.e("upload image failed:" + clientException.getMessage());
                    }
                    if (serviceException != null) {
                        LogTool.e("upload image failed:" + serviceException.getRawMessage());
                    }
                }
            });
        }
    }
}
