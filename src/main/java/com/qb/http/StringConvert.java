/*
 * Default converter that returns the response text unchanged.
 */
package com.qb.http;

public class StringConvert implements  Convert<String>{
    @Override
    public String convert(String responseBody) {
        return responseBody;
    }
}
