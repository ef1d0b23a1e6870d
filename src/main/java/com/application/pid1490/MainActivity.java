/*
 * Shows one shop list on screen. onCreate runs a NetCheck, then a cAsyncTask fetches the shop
 * settings, and only when that task completes does saveSiteInfo store them and a MyAsyncTask fetch
 * the list named by request. That second task reports back through this activity's own
 * onTaskCompleted, which parses the reply as a JSON array, turns each element into a Product,
 * OrderList or OrderDetail, and hands the list to the matching adapter. The orders button and an
 * order row never reload this screen: each starts a new MainActivity with its own request extra.
 */
package com.application.pid1490;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.application.pid1490.adapters.OrderDetailsAdapter;
import com.application.pid1490.adapters.OrderListAdapter;
import com.application.pid1490.adapters.ProductAdapter2;
import com.application.pid1490.helpers.Functions;
import com.application.pid1490.helpers.MyAsyncTask;
import com.application.pid1490.helpers.NetCheck;
import com.application.pid1490.helpers.OnTaskCompleted;
import com.application.pid1490.helpers.cAsyncTask;
import com.application.pid1490.models.OrderDetail;
import com.application.pid1490.models.OrderList;
import com.application.pid1490.models.Product;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Lists what the shop server returns for the launching intent's "request" extra: "products" (the
 * default), "orders" or "orderDetails&id=N".
 */
public class MainActivity extends Activity implements OnTaskCompleted {
    /**
     * The text appended after "request=" in the query. onTaskCompleted also reads it to pick the
     * model and adapter, so any value other than "products" or "orders" is parsed as order
     * details.
     */
    private String request;
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        list = (ListView) findViewById(R.id.list);
        // This is null when the intent carries no extra, as on a plain launch, and then falls back
        // to products.
        request = getIntent().getStringExtra("request");
        if (request == null) {
            request = "products";
        }
        findViewById(R.id.btn_my_orders).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open("orders");
            }
        });

        new NetCheck(this).execute();
        // The URL ends in "request=" so that both tasks only append a name. For example, the
        // request "orderDetails&id=7" becomes a query with two parameters, request and id.
        final String url = new Functions(this).getShopURL() + "/mobile/m_requests.php?request=";
        // The shop settings come first, so the rows can show its currency.
        new cAsyncTask(new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(String result) {
                saveSiteInfo(result);
                // Passing this activity as the OnTaskCompleted routes the list reply to the
                // onTaskCompleted below, after the settings have been written.
                new MyAsyncTask(MainActivity.this, MainActivity.this).execute(url + request);
            }
        }, this).execute(url + "siteInfo");
    }

    private void open(String request) {
        // Each call stacks a new screen, and the extra text is appended to the query as it stands,
        // so "&id=7" reaches the server as a separate parameter.
        startActivity(new Intent(this, MainActivity.class).putExtra("request", request));
    }

    private void saveSiteInfo(String result) {
        // Writes to the same "ShopSettings" file that Functions.getSiteInfo reads back.
        SharedPreferences.Editor editor = getSharedPreferences("ShopSettings", MODE_PRIVATE).edit();
        try {
            JSONObject info = new JSONObject(result);
            Iterator<String> keys = info.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Every value is stored as text, so the number 42 becomes "42". The editor never
                // clears, so keys missing from a later reply keep their earlier values.
                editor.putString(key, info.getString(key));
            }
        } catch (JSONException e) {
            // If the reply is not a JSON object, nothing is put, and apply commits an empty edit
            // that leaves the saved settings as they were.
            e.printStackTrace();
        }
        editor.apply();
    }

    @Override
    public void onTaskCompleted(String result) {
        try {
            // "1", "2" and null are the tasks' failure codes, none of them a JSON array.
            JSONArray rows = new JSONArray(result == null ? "1" : result);
            if (request.equals("products")) {
                List<Product> products = new ArrayList<>();
                for (int i = 0; i < rows.length(); i++) {
                    products.add(new Product(rows.getJSONObject(i)));
                }
                // An empty array "[]" still sets an adapter, with no rows, rather than showing an
                // error.
                list.setAdapter(new ProductAdapter2(this, R.layout.item_product2, products));
            } else if (request.equals("orders")) {
                final List<OrderList> orders = new ArrayList<>();
                for (int i = 0; i < rows.length(); i++) {
                    orders.add(new OrderList(rows.getJSONObject(i)));
                }
                list.setAdapter(new OrderListAdapter(this, R.layout.item_orderlist, orders));
                // The listener uses the final orders list captured here, so a position indexes the
                // same objects the adapter shows.
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        open("orderDetails&id=" + orders.get(position).getId());
                    }
                });
            } else {
                List<OrderDetail> details = new ArrayList<>();
                for (int i = 0; i < rows.length(); i++) {
                    details.add(new OrderDetail(rows.getJSONObject(i)));
                }
                list.setAdapter(new OrderDetailsAdapter(this, R.layout.item_order_details, details));
            }
        } catch (JSONException e) {
            // Only exactly "2" picks no_connection. Null, "1", non-array text, or an element that
            // is not an object all pick load_failed, and no adapter is set.
            Toast.makeText(this, "2".equals(result) ? R.string.no_connection : R.string.load_failed,
                    Toast.LENGTH_SHORT).show();
        }
    }
}
