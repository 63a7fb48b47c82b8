/*
 * Runs an XHttpClient request on the shared HttpThreadPool in one of two ways, both using the same
 * RequestHandler. execute submits a SyncTask and blocks until the pool returns the Response.
 * enqueue wraps an HttpTask that carries the callback in a FutureTask and returns without waiting.
 */
package com.qb.http;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * <br> ClassName:   HttpCall
 * <br> Description: 具体执行请求逻辑的类
 *                      相当于一个HttpTask的代理
 */
public class HttpCall  implements Call{

    final XHttpClient xHttpClient;
    final Request  request;
    private IRequestHandler requestHandler=new RequestHandler();

    public HttpCall( XHttpClient xHttpClient,  Request request) {
        this.xHttpClient = xHttpClient;
        this.request = request;
    }

    @Override
    public Response  execute() {
        SyncTask  syncTask=new SyncTask();
        try {
              return HttpThreadPool.getInstance().submit(syncTask);
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Reached only after the pool reports an ExecutionException or interruption; the trace is
        // printed and this fallback with code 400 and a null body is returned instead of an
        // exception.
        return new Response("线程异常中断",400,null);
    }

    @Override
    public void enqueue(Callback callback) {
        HttpTask task =new HttpTask(this,callback,requestHandler);
        // The future is given a null result and is not kept, so enqueue returns no handle for
        // cancelling it or reading from it.
        FutureTask<Response> future=new FutureTask<>(task,null);
        HttpThreadPool.getInstance().execute(future);
    }


    /**
     * The blocking path's task; it hands the enclosing call to the shared handler.
     */
    class SyncTask implements Callable<Response>{

        @Override
        public Response call() throws Exception {
            return   requestHandler.handlerRequest(HttpCall.this);
        }
    }



}
