package com.artifex.mupdfdemo;

/**
 * Stand-in for the PDF renderer's AsyncTask: hands the work on to android.os.AsyncTask.
 */
public abstract class AsyncTask<Params, Progress, Result> {

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    public final void execute(Params... params) {
        new android.os.AsyncTask<Params, Progress, Result>() {
            @Override
            protected Result doInBackground(Params... params) {
                return AsyncTask.this.doInBackground(params);
            }

            @Override
            protected void onPostExecute(Result result) {
                AsyncTask.this.onPostExecute(result);
            }
        }.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
