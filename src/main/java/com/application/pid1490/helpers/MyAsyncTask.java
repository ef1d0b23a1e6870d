/*
 * Fetches a URL in the background after two gates. First the device must report an active
 * connected network, then a probe of the shop server must answer 200 within 3 s to connect and 3 s
 * to read. On success it passes the real URL to HttpManager.getData and hands that result to the
 * OnTaskCompleted listener on the UI thread. "2" means no network or a probe I/O failure, and "1"
 * means the probe returned another status.
 */
package com.application.pid1490.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class MyAsyncTask extends AsyncTask<String, String, String> {
    private static String baseUrl;
    /**
     * Static, so every instance shares it, and the context given to the most recently constructed
     * task is the one all tasks use.
     */
    private static Context mcontext;

    private OnTaskCompleted listener;

    public MyAsyncTask(OnTaskCompleted listener, Context context){
        this.listener=listener;
        mcontext = context;
    }

    protected void onPreExecute(){
    }

    protected String doInBackground(String... args) {
        ConnectivityManager cm = (ConnectivityManager) mcontext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        // getActiveNetworkInfo returns null when there is no active network, and that case and a
        // disconnected network both give "2" without any request.
        if (networkInfo != null && networkInfo.isConnected()) {

            try {
                // probe the shop server before requesting the data
                HttpURLConnection urlc = (HttpURLConnection) (new URL("http://shop.example/mobile/m_requests.php").openConnection());
                // Connecting and waiting for the answer have 3 s each.
                urlc.setConnectTimeout(3000);
                urlc.setReadTimeout(3000);
                urlc.connect();
                // getResponseCode waits for the probe reply. The connection is closed right away,
                // since only the status matters.
                int responseCode = urlc.getResponseCode();
                urlc.disconnect();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    // args[0] is the URL actually fetched. The result here can itself be "1" when
                    // getData fails, the same as a failed probe.
                    return (HttpManager.getData(args[0]));
                } else {
                    return "1";
                }
            } catch (MalformedURLException e1) {
                e1.printStackTrace();
                return "2";
            } catch (IOException e) {
                e.printStackTrace();
                return "2";
            }
        }else {
            return  "2";
        }
    }

    protected void onPostExecute(String args) {
        // Runs on the UI thread and passes the raw string, sentinel or body, straight to the
        // listener.
        listener.onTaskCompleted(args);
    }
}
