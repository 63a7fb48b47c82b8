/*
 * Downloads one file over HTTP into a given path and reports the outcome by broadcast. A start
 * command supplies URL and PATH extras. downloadFile enqueues an OkHttp GET, the callback writes
 * the body to disk through saveFile, and notifyResult broadcasts action_receiver_download with the
 * absolute path, or an empty string on failure, then stops the service.
 */
package com.dravara.milu.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.dravara.common.utils.LogTool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载
 */
public class DownloadService extends Service {

    private String mUrl = "";
    private String mPath;
    private Context mContext;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mContext = this;
        // A null intent means there is nothing to download, and START_NOT_STICKY asks the system
        // not to restart the service for it.
        if (intent == null) return START_NOT_STICKY;
        mUrl = intent.getStringExtra("URL");
        mPath = intent.getStringExtra("PATH");
        LogTool.d("download url:" + mUrl);

        if (!TextUtils.isEmpty(mUrl) && !TextUtils.isEmpty(mPath)) {
            downloadFile();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    private void downloadFile() {
        OkHttpClient okHttpClient = new OkHttpClient();
        //get请求，创建request对象
        Request request = new Request.Builder().url(mUrl)
                .build();

        Call call = okHttpClient.newCall(request);
        //数据的读取，回调开启子线程
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                notifyResult(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //获取数据
                try {
                    //保存文件
                    notifyResult(response.isSuccessful() ? saveFile(response) : null);
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyResult(null);
                }
            }
        });
    }

    private void notifyResult(File file) {
        Intent intent = new Intent();
        intent.putExtra("PATH", file != null ? file.getAbsolutePath() : "");
        intent.setAction("action_receiver_download");
        mContext.sendBroadcast(intent);
        stopSelf();
    }

    /**
     * Copies the body in 10 KB chunks: a 25 KB body takes reads of 10, 10 and 5 KB before read
     * returns -1. The finally block closes both streams even when a write fails, and the exception
     * then reaches the caller's catch.
     */
    private File saveFile(Response response) throws Exception {
        ResponseBody body = response.body();
        if (body == null) return null;
        InputStream is = null;
        byte[] buf = new byte[10 * 1024];
        FileOutputStream fos = null;
        File destFile = new File(mPath);
        try {
            is = body.byteStream();
            fos = new FileOutputStream(destFile);
            int len;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
        } finally {
            if (is != null) {
                is.close();
            }
            if (fos != null) {
                fos.close();
            }
        }

        return destFile;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
