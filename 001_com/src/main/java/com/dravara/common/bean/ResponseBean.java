package com.dravara.common.bean;

/**
 * The server's answer: a status (1 is success), a message and the data.
 */
public class ResponseBean<T> {

    private int status;
    private String message;
    private T data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
