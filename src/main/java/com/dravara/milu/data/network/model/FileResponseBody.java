/*
 * Wraps an OkHttp Response so its body is read through a counting source. contentLength and
 * contentType forward to the wrapped body, and source() wraps the body's source in FileSource,
 * which tallies bytes as they pass through.
 */
package com.dravara.milu.data.network.model;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class FileResponseBody extends ResponseBody {

    Response mOriginalResponse;
    ResponseBody mResponseBody;

    public FileResponseBody(Response response){
        this.mOriginalResponse = response;
        this.mResponseBody = response.body();
    }

    @Override
    public long contentLength() {
        // When the wrapped body is null, this reports a length of 0 rather than OkHttp's -1 for
        // unknown.
        if (mResponseBody!=null){
            return mResponseBody.contentLength();
        }
        return 0;
    }

    @Override
    public MediaType contentType() {
        if (mResponseBody!=null){
            return mResponseBody.contentType();
        }
        return null;
    }

    @Override
    public BufferedSource source() {
        // Each call builds a new FileSource, so the byte tally starts again from 0 for every
        // source obtained.
        BufferedSource bufferedSource = Okio.buffer(new FileSource(mResponseBody.source()));
        return bufferedSource;
    }
    class FileSource extends ForwardingSource{

        long bytesReaded = 0;

        public FileSource(Source delegate) {
            super(delegate);
        }

        @Override
        public long read(Buffer sink, long byteCount) throws IOException {
            long bytesRead = super.read(sink, byteCount);
            // read returns -1 at end of stream, and that is counted as 0. For example, reads of
            // 8192, 8192 and 100 bytes followed by -1 leave bytesReaded at 16484.
            bytesReaded += bytesRead == -1 ? 0 : bytesRead;
            return bytesRead;
        }
    }
}
