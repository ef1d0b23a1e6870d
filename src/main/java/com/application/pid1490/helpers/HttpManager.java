/*
 * Performs blocking HTTP GET requests and returns the response body as a string, with a newline
 * after every line read. The plain variant returns the sentinel "1" for a non-200 status or any
 * failure. The credentialed variant sends a Basic Authorization header and returns null on
 * failure. Both set a 10 s read timeout and no connect timeout, so they must run off the main
 * thread, as the async tasks in this package do.
 */
package com.application.pid1490.helpers;

import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpManager {

    /**
     * The caller tells success from failure only by the "1" sentinel, so a real body that is
     * exactly "1" cannot be told apart from an error.
     */
    public static String getData(String uri) {
        BufferedReader reader = null;
        try {
            URL url = new URL(uri);

            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setReadTimeout(10000);
            // getResponseCode sends the request. Any status other than 200, including other 2xx
            // codes, is treated as failure.
            int HttpResult =con.getResponseCode();

            if(HttpResult !=HttpURLConnection.HTTP_OK){
                return "1";
            }

            StringBuilder sb = new StringBuilder();
            reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops the line terminators, so each line gets "\n" back. A body that
                // ends without a newline still gets one appended.
                sb.append(line + "\n");
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "1";
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A return inside finally overrides the try's return, so a close failure turns
                    // an already read body into "1".
                    return "1";
                }
            }
        }
    }

    /** example getData(uri, user , pass); */
    public static String getData(String uri, String username, String password) {
        // Builds the Basic credential by Base64-encoding "username:password" in the platform
        // default charset. NO_WRAP keeps the header value free of line breaks.
        byte[] bytes = (username+":"+password).getBytes();
        StringBuilder sb = new StringBuilder("Basic ");
        sb.append(Base64.encodeToString(bytes, Base64.NO_WRAP));

        BufferedReader reader = null;
        HttpURLConnection con = null;
        try {
            URL url = new URL(uri);
            con = (HttpURLConnection) url.openConnection();
            con.setReadTimeout(10000);
            con.addRequestProperty("Authorization", sb.toString());
            StringBuilder sb2 = new StringBuilder();
            // No status check is made here. For error statuses getInputStream throws an
            // IOException, which the catch block logs together with the response code before
            // returning null.
            reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                sb2.append(line + "\n");
            }
            return sb2.toString();
        } catch (Exception e) {
            e.printStackTrace();
            if (con != null) {
                try {
                    Log.d("HttpManager",
                            "HTTP response code: " + con.getResponseCode());
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    // As in the other overload, a failing close in finally replaces a body that
                    // was already read with null.
                    return null;
                }
            }
        }
    }

}
