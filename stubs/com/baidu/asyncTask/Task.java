// Stand-in for the Baidu task library's Task (a Bolts-like future): runs a Callable on an Executor,
// completes once, and runs continuations when done.
package com.baidu.asyncTask;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Task<T> {

    public static final Executor UI_EXECUTOR = new Executor() {
        private final Handler mHandler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            mHandler.post(command);
        }
    };

    public static final Executor BACKGROUND_EXECUTOR = Executors.newCachedThreadPool();

    private final Object mLock = new Object();
    private boolean mCompleted;
    private T mResult;
    private List<Runnable> mContinuations = new ArrayList<>();

    public static <T> Task<T> run(final Callable<T> callable, Executor executor) {
        final TaskCompletionSource<T> tcs = new TaskCompletionSource<>();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    tcs.setResult(callable.call());
                } catch (Exception e) {
                    tcs.getTask().complete(null, e);
                }
            }
        });
        return tcs.getTask();
    }

    public static <T> Task<T> runInBackground(Callable<T> callable) {
        return run(callable, BACKGROUND_EXECUTOR);
    }

    public static <T> TaskCompletionSource<T> create() {
        return new TaskCompletionSource<>();
    }

    public <R> Task<R> continueWith(final Continuation<T, R> continuation, final Executor executor) {
        final TaskCompletionSource<R> tcs = new TaskCompletionSource<>();
        Runnable next = new Runnable() {
            @Override
            public void run() {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            tcs.setResult(continuation.then(Task.this));
                        } catch (Exception e) {
                            tcs.getTask().complete(null, e);
                        }
                    }
                });
            }
        };
        synchronized (mLock) {
            if (!mCompleted) {
                mContinuations.add(next);
                return tcs.getTask();
            }
        }
        next.run();
        return tcs.getTask();
    }

    public T getResult() {
        synchronized (mLock) {
            return mResult;
        }
    }

    public boolean isCompleted() {
        synchronized (mLock) {
            return mCompleted;
        }
    }

    // A failed step completes with a null result; the error is not kept.
    private boolean complete(T result, Exception error) {
        List<Runnable> continuations;
        synchronized (mLock) {
            if (mCompleted) {
                return false;
            }
            mCompleted = true;
            mResult = result;
            continuations = mContinuations;
            mContinuations = null;
        }
        for (Runnable r : continuations) {
            r.run();
        }
        return true;
    }

    public static class TaskCompletionSource<T> {
        private final Task<T> mTask = new Task<>();

        public Task<T> getTask() {
            return mTask;
        }

        public void setResult(T result) {
            mTask.complete(result, null);
        }
    }
}
