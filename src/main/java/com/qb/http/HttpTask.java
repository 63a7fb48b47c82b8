package com.qb.http;

/**
 * An enqueued call as the pool runs it: the response, or the failure, goes to the callback.
 */
public class HttpTask implements Runnable {

    private final HttpCall call;
    private final Callback callback;
    private final IRequestHandler requestHandler;

    public HttpTask(HttpCall call, Callback callback, IRequestHandler requestHandler) {
        this.call = call;
        this.callback = callback;
        this.requestHandler = requestHandler;
    }

    @Override
    public void run() {
        Response response;
        try {
            response = requestHandler.handlerRequest(call);
        } catch (Exception e) {
            if (callback != null) {
                callback.onFailure(e);
            }
            return;
        }
        if (callback != null) {
            callback.onResponse(response);
        }
    }
}
