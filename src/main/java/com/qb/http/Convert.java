package com.qb.http;

/**
 * Turns a response body read as text into the value the request wants.
 */
public interface Convert<T> {

    T convert(String responseBody);
}
