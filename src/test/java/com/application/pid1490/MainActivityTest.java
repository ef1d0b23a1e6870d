/*
 * Runs MainActivity under Robolectric against a local HttpServer that answers each query from the
 * answers map. This exercises the whole chain from the settings request through the list reply to
 * the drawn rows. The requests keep their real host and reach this server through the http proxy
 * properties set in setUp. start steps the paused main looper by hand, sleeping while it is idle,
 * and ShopLauncher reuses start and toasts for its own run.
 */
package com.application.pid1490;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.application.pid1490.helpers.MyApplication;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Map<String, String> answers = new HashMap<>();
    /**
     * The status for requests with no query. The failure test sets it to 500, while requests with
     * a query still get 200.
     */
    private int probe = 200;
    private HttpServer server;

    @Before
    public void setUp() throws IOException {
        // The "statistics" value 42 is checked later through MyApplication.getStatistics.
        answers.put("request=siteInfo", "{\"shopCurrency\":\"ریال\",\"statistics\":\"42\"}");
        answers.put("request=products", "[{\"name\":\"کتاب\",\"price\":12000,\"stock\":2}]");
        answers.put("request=orders", "[{\"id\":7,\"date\":\"1403/01/02\",\"price\":5000,\"status\":\"paid\"}]");
        answers.put("request=orderDetails&id=7", "[{\"name\":\"دفتر\",\"quantity\":\"1\",\"price\":5000,\"off\":0}]");
        // Port 0 lets the system pick a free port, which is read back for the proxy setting.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            // String.valueOf turns a query with no answer into the text "null", which is not a
            // JSON array.
            byte[] body = String.valueOf(answers.get(query)).getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer there is no body, which fits the probe's empty
            // reply.
            exchange.sendResponseHeaders(query == null ? probe : 200, query == null ? -1 : body.length);
            exchange.getResponseBody().write(query == null ? new byte[0] : body);
            exchange.close();
        });
        server.start();
        // shop.example stays in the code: Java's proxy setting sends it to this server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void tearDown() {
        server.stop(0);
        // Cleared so that later tests in the same JVM do not route through a stopped server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** The toasts that the last start showed. */
    static final List<String> toasts = new ArrayList<>();

    /** Starts the screen and runs its tasks one by one until it lists rows or shows a second toast. */
    static MainActivity start(Intent intent) throws InterruptedException {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, intent).create();
        ListView list = screen.get().findViewById(R.id.list);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        toasts.clear();
        // Stops when an adapter is set, when two toasts have appeared (the start-up toast and an
        // error), or after 400 rounds, which is at most 400 × 25 ms = 10 seconds of idle sleeping.
        for (int i = 0; i < 400 && list.getAdapter() == null && toasts.size() < 2; i++) {
            // Counted before each step, so only a toast shown by that one task is recorded, and
            // then only the latest one.
            int shown = ShadowToast.shownToastCount();
            if (looper.isIdle()) {
                Thread.sleep(25);
            } else {
                looper.runOneTask();
            }
            if (ShadowToast.shownToastCount() > shown) {
                toasts.add(ShadowToast.getTextOfLatestToast());
            }
        }
        // Only create has run so far; the rest of the lifecycle follows once the list has loaded
        // or failed.
        return screen.start().resume().visible().get();
    }

    private static String firstRowText(MainActivity activity, int id) {
        ListView list = activity.findViewById(R.id.list);
        // Passing a null convertView builds the first row afresh from the adapter.
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void startListsProductsWithTheShopSettings() throws Exception {
        MainActivity activity = start(null);
        // The grouped 12000 plus the currency from siteInfo shows that the settings were saved
        // before the row was drawn.
        assertEquals("12,000 ریال", firstRowText(activity, R.id.tv_mainPrice));
        // Exactly one toast means onTaskCompleted showed no error.
        assertEquals(Arrays.asList("اتصال اینترنت برقرار است"), toasts);
        assertEquals("42", ((MyApplication) RuntimeEnvironment.getApplication()).getStatistics());
    }

    @Test
    public void buttonOpensOrdersAndAnOrderOpensItsItems() throws Exception {
        MainActivity products = start(null);
        products.findViewById(R.id.btn_my_orders).performClick();
        // Under Robolectric the click only records the intent, so the test starts the next screen
        // itself.
        Intent ordersIntent = shadowOf(products).getNextStartedActivity();
        assertEquals("orders", ordersIntent.getStringExtra("request"));

        MainActivity orders = start(ordersIntent);
        assertEquals("5,000 ریال", firstRowText(orders, R.id.tv_price));
        ListView list = orders.findViewById(R.id.list);
        // Clicking position 0 fires the listener set in onTaskCompleted for the order with id 7.
        list.performItemClick(null, 0, 0);
        Intent itemsIntent = shadowOf(orders).getNextStartedActivity();
        assertEquals("orderDetails&id=7", itemsIntent.getStringExtra("request"));

        assertEquals("دفتر", firstRowText(start(itemsIntent), R.id.tv_product_name));
    }

    @Test
    public void failuresShowAnErrorAndLeaveTheListEmpty() throws Exception {
        probe = 500;
        MainActivity activity = start(null);
        // Index 1 is the error toast from onTaskCompleted; index 0 comes from the start-up check.
        assertEquals("دریافت اطلاعات از سرور فروشگاه انجام نشد", toasts.get(1));
        assertNull(((ListView) activity.findViewById(R.id.list)).getAdapter());
        // cAsyncTask loads the settings without the probe.
        assertEquals("42", ((MyApplication) RuntimeEnvironment.getApplication()).getStatistics());

        // With the server stopped, every request fails, including the settings, and the second
        // toast is a different message from the one in the 500 case.
        server.stop(0);
        activity = start(null);
        assertEquals("اتصال به سرور فروشگاه برقرار نیست", toasts.get(1));
        assertNull(((ListView) activity.findViewById(R.id.list)).getAdapter());
    }
}
