package com.qb.http;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The threads every call runs on.
 */
public class HttpThreadPool {

    private static final HttpThreadPool INSTANCE = new HttpThreadPool();

    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static HttpThreadPool getInstance() {
        return INSTANCE;
    }

    /** Runs the task on the pool and waits for its response. */
    public Response submit(Callable<Response> task) throws ExecutionException, InterruptedException {
        return executor.submit(task).get();
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
