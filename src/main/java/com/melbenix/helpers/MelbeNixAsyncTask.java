/*
 * Subclasses put background work in process(), which must not touch views, and UI updates in
 * afterPostExecute, which runs after process() returns. Settings must be made before execute(),
 * because onPreExecute reads them at that point.
 */
package com.melbenix.helpers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

/**
 * Runs process() in the background and afterPostExecute() on the UI thread, showing a progress
 * dialog meanwhile unless setShowProgress(false).
 */
public abstract class MelbeNixAsyncTask extends AsyncTask<Void, Void, Void> {
    private Context context;
    private boolean showProgress = true;
    private String progressMessage = "Loading...";
    private ProgressDialog progressDialog;

    public MelbeNixAsyncTask(Context context) {
        this.context = context;
    }

    public abstract void process();

    public abstract void afterPostExecute();

    public MelbeNixAsyncTask setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
        return this;
    }

    public void setProgressMessage(String progressMessage) {
        this.progressMessage = progressMessage;
    }

    @Override
    protected void onPreExecute() {
        // A progress dialog needs an Activity window. With any other Context, or with a finishing
        // activity, the task runs without a dialog.
        if (showProgress && context instanceof Activity && !((Activity) context).isFinishing()) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(progressMessage);
            // Not cancelable, so the user cannot dismiss it while process() is still running.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        process();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Dismissed before afterPostExecute runs, so that code can start another task or open
        // another screen.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        afterPostExecute();
    }
}
