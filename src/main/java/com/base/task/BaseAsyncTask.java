package com.base.task;

import android.os.AsyncTask;

/** Background work with its result handed to onPostExecute on the main thread. */
public abstract class BaseAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
