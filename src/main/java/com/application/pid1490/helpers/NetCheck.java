/*
 * Checks for a working internet connection and reports it to the user. In the background it
 * confirms that the device has a connected active network and that the shop server's request
 * endpoint answers 200 within 3 s to connect and 3 s to read. On the UI thread it then shows a
 * short toast and writes a debug log line saying whether the connection is up. It returns true
 * only for a 200 reply. No network, another status, or any I/O exception all give false.
 */
package com.application.pid1490.helpers;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class NetCheck extends AsyncTask<String,String,Boolean> {
    /**
     * Static and overwritten by each constructor, so all NetCheck instances use the latest context
     * for both the connectivity lookup and the toast.
     */
    private static Context mcontext;

    private ProgressDialog nDialog;

    public NetCheck(Context context){
        mcontext = context;
    }
    /*
     * Gets current device state and checks for working internet connection by requesting the shop server.
     **/
    @Override
    protected void onPreExecute(){
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(String... args){

        ConnectivityManager cm = (ConnectivityManager) mcontext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        // Without a connected active network it returns false straight away and never contacts the
        // server.
        if (networkInfo != null && networkInfo.isConnected()) {
            try {
                URL url = new URL("http://shop.example/mobile/m_requests.php");
                HttpURLConnection urlc = (HttpURLConnection) (url.openConnection());
                urlc.setConnectTimeout(3000);
                urlc.setReadTimeout(3000);
                urlc.connect();
                int responseCode = urlc.getResponseCode();
                // The connection is closed as soon as the status is read, because only the status
                // code is used.
                urlc.disconnect();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    return true;
                }
            } catch (MalformedURLException e1) {
                e1.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else{
            return false;
        }
        // Reached after a non-200 status or a caught exception, both of which count as no
        // connection.
        return false;

    }


    @Override
    protected void onPostExecute(Boolean th){

        // th is the Boolean from doInBackground and is never null here, so auto-unboxing is safe.
        // Each outcome shows its own Persian toast and log message.
        if(th){
            Toast.makeText(mcontext, "اتصال اینترنت برقرار است", Toast.LENGTH_SHORT).show();
            Log.d("NetCheck","اتصال اینترنت برقرار است");

        }

        else{
            Toast.makeText(mcontext,"اتصال اینترنت برقرار نیست", Toast.LENGTH_SHORT).show();
            Log.d("NetCheck","اتصال اینترنت برقرار نیست");
        }
    }

}
