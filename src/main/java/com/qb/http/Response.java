package com.qb.http;

/**
 * A call's outcome: the status message and code, and the body as the request's converter made it.
 */
public class Response {

    public final String message;
    public final int code;
    public final Object body;

    public Response(String message, int code, Object body) {
        this.message = message;
        this.code = code;
        this.body = body;
    }
}
