package com.qb.http;

import java.util.HashMap;
import java.util.Map;

/**
 * One request: a full url, or a path under the client's host, with its method, query parameters,
 * headers, optional body and the converter for the answer.
 */
public class Request {

    String url;
    String path;
    HttpMethod method = HttpMethod.GET;
    Map<String, String> heads = new HashMap<>();
    Map<String, String> params = new HashMap<>();
    RequestBody body;
    Convert<?> convert;

    public enum HttpMethod {
        GET("GET"), POST("POST");

        final String methodValue;

        HttpMethod(String methodValue) {
            this.methodValue = methodValue;
        }

        /** Whether a body may be written for this method. */
        static boolean checkNeedBody(HttpMethod method) {
            return method == POST;
        }
    }
}
