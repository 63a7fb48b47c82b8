package com.dravara.common.bean;

/**
 * The server's answer: a status (1 is success), a message and the data, with the number of pages
 * where the data is one page of a list.
 */
public class ResponseBean<T> {

    private int status;
    private String message;
    private T data;
    private int pages;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public int getPages() {
        return pages;
    }
}
