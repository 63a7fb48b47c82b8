/*
 * Retrofit callback that streams a response body into a file with the given name in the download
 * directory. onResponse calls saveFile, which throws when the body is null and otherwise copies
 * the body to the file in 10 KB chunks. saveFile then calls onSuccess with the file and closes
 * both streams. Any exception on this path goes to the subclass's onFailure. Subclasses supply
 * onSuccess, and onFailure from Retrofit's Callback.
 */
package com.dravara.common.download;

import com.dravara.common.utils.SdCardUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class DownloadCallback implements Callback<ResponseBody> {
    private String mFilename;

    public DownloadCallback(String filename) {
        this.mFilename = filename;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // Any save error is printed and passed to onFailure; onSuccess is not called.
        try {
            saveFile(response);
        } catch (Exception e) {
            e.printStackTrace();
            onFailure(call, e);
        }
    }

    private File saveFile(Response<ResponseBody> response) throws Exception {
        ResponseBody body = response.body();
        // An empty body, such as an error response, writes nothing and is reported as an error.
        if (body == null) {
            throw new Exception("Empty response body, HTTP " + response.code());
        }
        InputStream is = null;
        // Each read writes only the len bytes it received. For example, a 25000-byte body is
        // written as 10240, 10240 and 4520 bytes.
        byte[] buf = new byte[10240];
        int len;
        FileOutputStream fos = null;
        try {
            is = body.byteStream();
            // FileOutputStream opens without append, so an existing file with this name is
            // overwritten.
            File file = new File(SdCardUtils.getDownloadPath(), mFilename);
            fos = new FileOutputStream(file);
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            // An exception thrown inside onSuccess is also caught by onResponse and passed to
            // onFailure.
            onSuccess(file);
            return file;
        } finally {
            // The finally block closes the streams on both success and failure.
            if (is != null) {
                is.close();
            }
            if (fos != null) {
                fos.close();
            }
        }
    }

    public abstract void onSuccess(File file);
}
