package com.qb.http;

import java.io.IOException;
import java.io.OutputStream;

/**
 * What a request sends: it writes itself to the connection's output.
 */
public abstract class RequestBody {

    public abstract void writeTo(OutputStream out) throws IOException;
}
