package com.qb.http;

import java.io.IOException;

/**
 * Runs one call over the network and gives its response.
 */
public interface IRequestHandler {

    Response handlerRequest(HttpCall call) throws IOException;
}
