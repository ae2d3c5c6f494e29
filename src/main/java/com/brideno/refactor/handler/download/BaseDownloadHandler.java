/*
 * Runs a list of download tasks on a shared thread pool and acts as the callback for every task,
 * so subclasses receive each task's progress, completion and errors. The list is set once through
 * addAll or add, start binds each task to this handler and launches it with its config's URL, and
 * stop cancels them all with interruption. The pool is static, so all handlers share its threads
 * and queue.
 */
package com.brideno.refactor.handler.download;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseDownloadHandler implements IDownloadHandler, IDownloadCallback {

    private List<BaseDownloadAsyncTask> downloadAsyncTasks;

    protected List<BaseDownloadAsyncTask> getDownloadAsyncTasks() {
        return downloadAsyncTasks;
    }

    public BaseDownloadHandler() {
    }

    /**
     * Keeps the caller's list itself, and only if no list is set yet; later calls are ignored.
     */
    public void addAll(List<BaseDownloadAsyncTask> downAsyncTasks) {
        if (this.downloadAsyncTasks == null)
            this.downloadAsyncTasks = downAsyncTasks;
    }

    /**
     * Takes effect only when no list exists, so just the first added task is kept.
     */
    public void add(BaseDownloadAsyncTask downloadAsyncTask) {
        if (this.downloadAsyncTasks == null) {
            downloadAsyncTasks = new ArrayList<>(1);
            downloadAsyncTasks.add(downloadAsyncTask);
        }
    }

    @Override
    public void start() {
        if (downloadAsyncTasks != null && downloadAsyncTasks.size() > 0) {
            for (BaseDownloadAsyncTask downloadAsyncTask : downloadAsyncTasks) {
                downloadAsyncTask.setCallback(this);
                // An AsyncTask can run only once, so launching the same tasks a second time
                // throws.
                downloadAsyncTask.executeOnExecutor(THREAD_POOL_EXECUTOR, downloadAsyncTask.getDownloadConfig().getUrl());
            }
        }
    }

    @Override
    public void stop() {
        if (downloadAsyncTasks != null && downloadAsyncTasks.size() > 0) {
            for (BaseDownloadAsyncTask downloadAsyncTask : downloadAsyncTasks) {
                downloadAsyncTask.cancel(true);
            }
        }
    }
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    /**
     * With 4 processors this gives 5 core threads and at most 9. Threads beyond the core count are
     * made only when the 128-slot queue is full, and idle extra threads end after 1 second.
     */
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    private static final int KEEP_ALIVE = 1;

    private static final ThreadFactory factory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            ThreadGroup threadGroup = new ThreadGroup("DownloadHandler");
            // Each thread gets a new group and a numbered name such as DownloadHandler1, and asks
            // for a 20,000-byte stack.
            return new Thread(threadGroup, r, "DownloadHandler" + mCount.getAndIncrement(), 20 * 1000);
        }
    };

    private static final BlockingQueue<Runnable> sPoolWorkQueue =
            new LinkedBlockingQueue<Runnable>(128);

    private static final Executor THREAD_POOL_EXECUTOR
            = new ThreadPoolExecutor(CORE_POOL_SIZE,
            MAXIMUM_POOL_SIZE, KEEP_ALIVE,
            TimeUnit.SECONDS, sPoolWorkQueue, factory);
}
