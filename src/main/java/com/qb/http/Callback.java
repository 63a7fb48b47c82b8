package com.qb.http;

/**
 * What an enqueued call hands its outcome to, on the pool's thread.
 */
public interface Callback {

    void onResponse(Response response);

    void onFailure(Exception e);
}
