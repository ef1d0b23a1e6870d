/*
 * Tests two helpers without any screen: HttpManager.getData against a local HttpServer, and
 * InputFilterMinMax by typing into an EditText through it one character at a time. The expected
 * values record how getData reports a refused request and how the filter treats out-of-range,
 * reversed and negative bounds.
 */
package com.application.pid1490.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.text.InputFilter;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void httpManagerReturnsBodyOrFailure() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // && binds tighter than ||, so "/open" is always accepted and "/secret" only with
            // exactly this Authorization header.
            boolean ok = path.equals("/open") || path.equals("/secret")
                    && "Basic YWI6Y2Q=".equals(exchange.getRequestHeaders().getFirst("Authorization"));
            byte[] body = "a\nb".getBytes();
            // A 401 reply still carries the body, so the tests below tell failure apart by
            // getData's return value, not by the body.
            exchange.sendResponseHeaders(ok ? 200 : 401, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            // Every line comes back with a newline, including the last, so "a\nb" gives "a\nb\n".
            assertEquals("a\nb\n", HttpManager.getData(base + "/open"));
            // A 401 without credentials gives "1", one of the failure codes MainActivity handles.
            assertEquals("1", HttpManager.getData(base + "/secret"));
            assertEquals("a\nb\n", HttpManager.getData(base + "/secret", "ab", "cd"));
            // Credentials that the server refuses give null instead.
            assertNull(HttpManager.getData(base + "/secret", "ab", "xx"));
        } finally {
            server.stop(0);
        }
    }

    private static String type(InputFilter filter, String keys) {
        EditText edit = new EditText(RuntimeEnvironment.getApplication());
        edit.setFilters(new InputFilter[]{filter});
        for (char key : keys.toCharArray()) {
            // Appending one character at a time makes the filter judge each keystroke on its own.
            edit.append(String.valueOf(key));
        }
        return edit.getText().toString();
    }

    @Test
    public void inputFilterKeepsOnlyIntegersInRange() {
        // Typing 5, 0, 0 with range 1..100 accepts "5" and "50" but rejects "500", leaving "50".
        assertEquals("50", type(new InputFilterMinMax(1, 100), "500"));
        // Bounds given as strings in reverse order behave the same as 1..100.
        assertEquals("50", type(new InputFilterMinMax("100", "1"), "500"));
        // With a negative minimum, a lone "-" is kept, and "-5" follows.
        assertEquals("-5", type(new InputFilterMinMax(-10, 10), "-5"));
        // With range 1..10 the "-" is rejected, and only "5" remains.
        assertEquals("5", type(new InputFilterMinMax(1, 10), "-5"));
        // "1" alone is below 10 yet is kept on the way, so "15" can be typed.
        assertEquals("15", type(new InputFilterMinMax(10, 100), "15"));
        // Reversed bounds 10 and -10 act as -10..10, giving "-5".
        assertEquals("-5", type(new InputFilterMinMax(10, -10), "-5"));
    }
}
