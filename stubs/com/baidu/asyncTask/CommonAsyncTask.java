// Stand-in for the Baidu task library's CommonAsyncTask (an AsyncTask clone): doInBackground on a
// worker thread (or the TaskParallel's serial thread), then onPostExecute on the main thread;
// onPreExecute runs first, on the thread that calls execute.
package com.baidu.asyncTask;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public abstract class CommonAsyncTask<Params, Progress, Result> {
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private int mPriority = Thread.NORM_PRIORITY;
    private CommonUniqueId mTag;
    private TaskParallel mParallel;

    protected abstract Result doInBackground(Params... params);

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onProgressUpdate(Progress... values) {
    }

    public void setPriority(int priority) {
        mPriority = priority;
    }

    public void setTag(CommonUniqueId tag) {
        mTag = tag;
    }

    public void setParallel(TaskParallel parallel) {
        mParallel = parallel;
    }

    public final void execute(final Params... params) {
        onPreExecute();
        Executor executor = mParallel != null ? mParallel.getExecutor() : Task.BACKGROUND_EXECUTOR;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Thread thread = Thread.currentThread();
                int oldPriority = thread.getPriority();
                thread.setPriority(Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, mPriority)));
                final Result result;
                try {
                    result = doInBackground(params);
                } finally {
                    thread.setPriority(oldPriority);
                }
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result);
                    }
                });
            }
        });
    }
}
