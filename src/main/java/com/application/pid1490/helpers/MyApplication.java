/*
 * An Application subclass that keeps itself as a context once onCreate runs, so getStatistics can
 * read the "statistics" string from the private "ShopSettings" preferences. It returns an empty
 * string when the key is absent.
 */
package com.application.pid1490.helpers;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class MyApplication extends Application {
    Context context;

    @Override
    public void onCreate() {
        Log.i("ss :","onCreate - MyApplication");
        super.onCreate();
        context = this;
    }

    public String getStatistics() {
        Log.i("ss :","getStatistics - MyApplication");
        // context is assigned in onCreate, so calling this before onCreate would dereference null.
        SharedPreferences pref = context.getSharedPreferences("ShopSettings", MODE_PRIVATE);
        return pref.getString("statistics","");
    }
}
