/*
 * Turns an HttpCall into one blocking HttpURLConnection exchange and builds a Response from it.
 * handlerRequest first lets mangeConfig build the URL and set timeouts, method and doOutput. It
 * then adds the headers, writes the body if there is one, connects explicitly only when no output
 * was requested, and reads the whole reply into memory. The reply text goes through the request's
 * converter, or through StringConvert when there is none. A status outside 200 to 399 becomes an
 * IOException.
 */
package com.qb.http;

import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

/**
 * <br> Description:   对请求 执行的具体逻辑
 */

public class RequestHandler implements IRequestHandler {



    @Override
    public Response handlerRequest( HttpCall call) throws IOException {
        InputStream ism = null;
        HttpURLConnection urlConnection=null;

        // This must run first, because the doOutput flag it sets decides whether connect is called
        // below.
        urlConnection=mangeConfig(call);

        if(!call.request.heads.isEmpty()){
            addHeaders(urlConnection,call.request);
        }

        //是否需要output
        if(call.request.body!=null){
            Log.d("QB_tag", "call.request.body added");
            writeContent(urlConnection,call.request.body);
        }

        // With doOutput true, getting the output stream has already opened the connection.
        // Otherwise connect runs here, and a failure is only printed because getResponseCode
        // connects again and throws.
        if(!urlConnection.getDoOutput()){
            Log.d("QB_tag", "doOutput is false,connected");
            try {
                urlConnection.connect();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {
            int responseCode=urlConnection.getResponseCode();
            // Codes 200 to 399 pass on to reading. A 404 throws an IOException with the message
            // "404", so no Response is built for it.
            if(responseCode<200||responseCode>=400){
                Log.e("QB_tag",urlConnection.getResponseMessage());
                throw new IOException(String.valueOf(urlConnection.getResponseCode()));
            }
            byte [] buffer=new byte[1024];
            int len=0;
            Response realResponse=null;

            ism=urlConnection.getInputStream();
            ByteArrayOutputStream bos=new ByteArrayOutputStream();
            // Reads 1024 bytes at a time until read returns -1, so the whole body is held in
            // memory before it is converted.
            while ((len=ism.read(buffer))!=-1){
                bos.write(buffer,0,len);
            }
            // ResponseBody.string turns the collected bytes into text. The converter's result
            // becomes the Response body.
            if(call.request.convert!=null){
                realResponse=new Response(urlConnection.getResponseMessage(),urlConnection.getResponseCode(),
                        call.request.convert.convert(ResponseBody.string(bos.toByteArray())));
            }else{
                realResponse=new Response(urlConnection.getResponseMessage(),urlConnection.getResponseCode(),
                        (new StringConvert().convert(ResponseBody.string(bos.toByteArray()))));
            }
            // Close and disconnect run again in both finally blocks, so each may be called more than
            // once on success.
            try {
                ism.close();
                urlConnection.disconnect();
            }finally {
                if(ism!=null){
                    ism.close();
                }
                if(urlConnection!=null){
                    urlConnection.disconnect();
                }

            }

            return realResponse;
        } finally {
            // This outer finally runs on every exit, including the bad-status IOException, when
            // ism is still null.
            if(ism!=null){
                ism.close();
            }
            urlConnection.disconnect();
        }
    }



    /**
     * write body into outPutStream
     * @param content request body
     */
    private void  writeContent(HttpURLConnection urlConnection, RequestBody content) throws IOException {
        content.writeTo(urlConnection.getOutputStream());
    }

    /**
     * connection with configuration
     */
    private HttpURLConnection mangeConfig(HttpCall call) throws IOException {
        URL url = new URL(buildUrl(call));
        Log.d("QB_tag", "request Url:"+url.toString());
        // openConnection only creates the object. Nothing is sent until connect, getOutputStream
        // or getResponseCode runs.
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        urlConnection.setConnectTimeout(call.xHttpClient.connTimeout);
        urlConnection.setReadTimeout(call.xHttpClient.readTimeout);
        urlConnection.setDoInput(true);
        urlConnection.setUseCaches(false);
        urlConnection.setInstanceFollowRedirects(true);
        urlConnection.setRequestMethod(call.request.method.methodValue);
        // Output is enabled only when a body exists and checkNeedBody accepts the method. A body
        // on a rejected method leaves doOutput false.
        if(call.request.body!=null&& Request.HttpMethod.checkNeedBody(call.request.method)){
            urlConnection.setDoOutput(true);
        }else{
            urlConnection.setDoOutput(false);
        }

        return  urlConnection;
    }

    /**
     * url with url params
     */
    private String  buildUrl(HttpCall call) throws UnsupportedEncodingException {

        Map<String,String> paramsMap = call.request.params;
        StringBuilder  builder=new StringBuilder();

        // A non-empty request url takes priority. Otherwise the host, when it is non-empty, is put
        // before the path, so host "h" and path "/p" give "h/p".
        if(TextUtils.isEmpty(call.request.url)){
            if(!TextUtils.isEmpty(call.xHttpClient.host)){
                builder.append(call.xHttpClient.host);
            }
            builder.append(call.request.path);
        }else{
            builder.append(call.request.url);
        }
        // The "?" is always added, and each pair ends in "&". So params {a=1} give "h/p?a=1&", and
        // no params give "h/p?".
        builder.append("?");


        if(paramsMap!=null && paramsMap.size()>0){
            Set<String> keySet = paramsMap.keySet();
            for (String key:keySet){
                // Keys and values are form-encoded as UTF-8 in the map's iteration order. A null
                // value makes URLEncoder.encode throw NullPointerException.
                builder.append(URLEncoder.encode(key,"UTF-8")).append("=").append(URLEncoder.encode(paramsMap.get(key),"UTF-8")).append("&");
            }
        }


        return builder.toString();
    }

    /**
     * add headers
     */
    private  void  addHeaders(HttpURLConnection urlConnection , Request request) throws UnsupportedEncodingException {
        // Header names and values are sent as they are, unlike the query's parameters.
        Set<String> keys = request.heads.keySet();
        for(String key:keys){
            // addRequestProperty adds a value rather than replacing one, so a property already set
            // on the connection keeps its earlier value as well.
            urlConnection.addRequestProperty(key,request.heads.get(key));
        }
    }


}
