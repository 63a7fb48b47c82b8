package com.qb.http;

/**
 * The client settings every call reads: the host that relative paths go to and the timeouts in
 * milliseconds.
 */
public class XHttpClient {

    String host;
    int connTimeout;
    int readTimeout;
}
