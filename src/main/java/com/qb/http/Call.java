package com.qb.http;

/**
 * A request ready to run: at once on the calling thread's behalf, or on the pool with a callback.
 */
public interface Call {

    Response execute();

    void enqueue(Callback callback);
}
