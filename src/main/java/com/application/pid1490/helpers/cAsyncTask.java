/*
 * Fetches a URL in the background without probing the server first. If the device reports a
 * connected active network, it returns HttpManager.getData for args[0]. Otherwise it returns "2".
 * The result, a body or sentinel, reaches the OnTaskCompleted listener on the UI thread.
 */
package com.application.pid1490.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

public class cAsyncTask extends AsyncTask<String, String, String> {
    private static String baseUrl;
    /**
     * Static and shared, so the last constructed task's context is the one used for the
     * connectivity check.
     */
    private static Context mcontext;

    private OnTaskCompleted listener;

    public cAsyncTask(OnTaskCompleted listener, Context context){
        this.listener=listener;
        mcontext = context;
    }

    protected void onPreExecute(){
    }

    protected String doInBackground(String... args) {
        ConnectivityManager cm = (ConnectivityManager) mcontext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        if (networkInfo != null && networkInfo.isConnected()) {
            // The result can be "1" when getData sees a non-200 status or an error.
            return (HttpManager.getData(args[0]));
        }else {
            return  "2";
        }
    }

    protected void onPostExecute(String args) {
        listener.onTaskCompleted(args);
    }
}
