/*
 * Drives the real MainActivity for one request through MainActivityTest.start and prints a
 * plain-text picture of the result. texts walks each row's view tree depth first and keeps only
 * visible TextViews, so each printed row lists what a user would read there.
 */
package com.application.pid1490;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start for `bash run`, not a test: mvn test leaves it out by its name. It opens
 * MainActivity on the request in -Drequest and prints its toasts and the texts that each row shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopLauncher {

    @Test
    public void run() throws Exception {
        // Defaults to products, as MainActivity does. A value such as "orderDetails&id=7" is
        // passed through unchanged.
        String request = System.getProperty("request", "products");
        // Unlike MainActivityTest, no local server or proxy property is set here, so requests go
        // wherever getShopURL and the JVM's own settings send them.
        MainActivity activity = MainActivityTest.start(new Intent().putExtra("request", request));
        System.out.println("== " + request);
        for (String toast : MainActivityTest.toasts) {
            System.out.println("toast: " + toast);
        }
        ListView list = activity.findViewById(R.id.list);
        ListAdapter rows = list.getAdapter();
        // rows is null when loading failed, and then only the toasts are printed.
        for (int i = 0; rows != null && i < rows.getCount(); i++) {
            System.out.println("row " + (i + 1) + ":" + texts(rows.getView(i, null, list)));
        }
    }

    private static String texts(View view) {
        // A hidden view drops its whole subtree, so text inside a gone container is never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return " [" + ((TextView) view).getText() + "]";
        }
        StringBuilder texts = new StringBuilder();
        // A view that is neither a TextView nor a ViewGroup, such as an image, adds nothing.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }
}
