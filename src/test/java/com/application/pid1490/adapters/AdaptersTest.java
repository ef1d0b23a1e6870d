/*
 * Checks the three list adapters one row at a time under Robolectric, with no server. setUp saves
 * a currency the way saveSiteInfo would and builds a Functions so that the static getSiteInfo has
 * a context. Each test builds models from JSON literals, asks the adapter for a fresh row, and
 * reads text, visibility and paint flags by view id. Clicks on parts of a row are checked through
 * the visibility they toggle or the intent they start.
 */
package com.application.pid1490.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.application.pid1490.R;
import com.application.pid1490.helpers.Functions;
import com.application.pid1490.models.OrderDetail;
import com.application.pid1490.models.OrderList;
import com.application.pid1490.models.Product;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).create().get();
        activity.getSharedPreferences("ShopSettings", Context.MODE_PRIVATE).edit()
                .putString("shopCurrency", "تومان").commit();
        new Functions(activity); // as MainActivity does before any adapter runs
    }

    private View row(ArrayAdapter<?> adapter, int position) {
        // A null convertView inflates a new row on every call, so clicks on one row view do not
        // carry over to the next call.
        return adapter.getView(position, null, new ListView(activity));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int visibility(View row, int id) {
        return row.findViewById(id).getVisibility();
    }

    @Test
    public void productRowsShowPricesStockAndBadges() throws Exception {
        // The three products cover setPriceStockType's three cases: discounted and in stock, out
        // of stock, and out of stock but a download. JSONObject accepts the unquoted keys and
        // single quotes used here.
        ProductAdapter2 adapter = new ProductAdapter2(activity, R.layout.item_product2, Arrays.asList(
                new Product(new JSONObject("{name:'کتاب',price:12000,off:2000,stock:3,featured:1}")),
                new Product(new JSONObject("{name:'دفتر',price:5000,off:0,stock:0,shipping_free:1}")),
                new Product(new JSONObject("{name:'آموزش',price:8000,off:0,stock:0,type:'forDownload'}"))));
        View book = row(adapter, 0);
        assertEquals("کتاب", text(book, R.id.textView1));
        assertEquals("12,000 تومان", text(book, R.id.tv_mainPrice));
        assertTrue((((TextView) book.findViewById(R.id.tv_mainPrice)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        // 12000 − 2000 = 10000, shown with grouping and the saved currency.
        assertEquals("10,000 تومان", text(book, R.id.tv_offPrice));
        assertEquals(View.VISIBLE, visibility(book, R.id.tv_featured));
        // shipping_free is missing, so it reads 0 and the free-delivery badge is gone.
        assertEquals(View.GONE, visibility(book, R.id.tv_free_delivery));

        View notebook = row(adapter, 1);
        // stock 0 on a non-download replaces the price with the not-available text.
        assertEquals("ناموجود", text(notebook, R.id.tv_mainPrice));
        assertEquals(View.GONE, visibility(notebook, R.id.tv_offPrice));
        assertEquals(View.GONE, visibility(notebook, R.id.tv_featured));
        assertEquals(View.VISIBLE, visibility(notebook, R.id.tv_free_delivery));

        View download = row(adapter, 2);
        // For "forDownload" the stock of 0 is ignored, and off 0 leaves the price without a
        // strike.
        assertEquals("8,000 تومان", text(download, R.id.tv_mainPrice));
        assertEquals(0, ((TextView) download.findViewById(R.id.tv_mainPrice)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
        assertEquals(View.GONE, visibility(download, R.id.tv_offPrice));
    }

    @Test
    public void orderRowShowsIdDatePriceAndStatus() throws Exception {
        // The price is given as the string '250000' yet shows grouped, so the adapter parses the
        // text.
        View order = row(new OrderListAdapter(activity, R.layout.item_orderlist, Arrays.asList(
                new OrderList(new JSONObject("{id:7,date:'1403/01/02',price:'250000',status:'ارسال شده'}")))), 0);
        assertEquals("7", text(order, R.id.tv_order_id));
        assertEquals("1403/01/02", text(order, R.id.tv_date));
        assertEquals("250,000 تومان", text(order, R.id.tv_price));
        assertEquals("ارسال شده", text(order, R.id.tv_status));
    }

    @Test
    public void orderItemRowsShowDetailsLinkDescriptionAndTotals() throws Exception {
        OrderDetailsAdapter adapter = new OrderDetailsAdapter(activity, R.layout.item_order_details, Arrays.asList(
                new OrderDetail(new JSONObject("{name:'پیراهن',detail_color:'red',detail_custom:'XL',type:'post',"
                        + "quantity:'3',link:'',status:'ارسال شده',download_des:'',price:'12000',off:'2000'}")),
                new OrderDetail(new JSONObject("{name:'کتاب',detail_color:'',detail_custom:'',type:'forDownload',"
                        + "quantity:'1',link:'http://shop.example/dl/1',status:'paid',download_des:' راهنما ',price:'5000',off:'0'}"))));
        View shirt = row(adapter, 0);
        // Color and custom detail are joined with a slash.
        assertEquals("red/XL", text(shirt, R.id.tv_pro_detail));
        assertEquals("ارسال پستی", text(shirt, R.id.tv_order_type));
        assertEquals("3", text(shirt, R.id.tv_pro_number));
        assertEquals("ارسال شده", text(shirt, R.id.tv_order_status));
        assertEquals(View.GONE, visibility(shirt, R.id.rl_download_des));
        // 12000 × 3 = 36000 is the total before any discount.
        assertEquals("مبلغ کل: 36,000 تومان", text(shirt, R.id.tv_total_price2));
        // Tapping the total container reveals the hidden more-details block.
        shirt.findViewById(R.id.rl_totalprice_contaier).performClick();
        assertEquals(View.VISIBLE, visibility(shirt, R.id.rl_more_details));
        assertEquals("12,000 تومان", text(shirt, R.id.tv_unit_price));
        assertEquals("36,000 تومان", text(shirt, R.id.tv_total_price));
        // The figure in tv_total_discount equals (12000 − 2000) × 3 = 30,000, the total after the
        // discount, not the discount itself.
        assertEquals("30,000 تومان", text(shirt, R.id.tv_total_discount));

        View book = row(adapter, 1);
        assertEquals("فایل دانلودی", text(book, R.id.tv_order_type));
        // With off 0 this row shows 0 rather than its 5000 total.
        assertEquals("0 تومان", text(book, R.id.tv_total_discount));
        // For a download item, tapping the status starts ACTION_VIEW with the item's link as data.
        book.findViewById(R.id.tv_order_status).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("http://shop.example/dl/1", viewer.getDataString());

        // While collapsed, the padded description appears trimmed after the label prefix.
        // Expanding moves it out of the label, leaving only the prefix.
        assertEquals("توضیحات فایل: راهنما", text(book, R.id.tv_lb_download_des));
        book.findViewById(R.id.rl_download_des).performClick();
        assertEquals(View.VISIBLE, visibility(book, R.id.ll_download_des));
        assertEquals("توضیحات فایل: ", text(book, R.id.tv_lb_download_des));
        // A second tap collapses the block again, so the click toggles it.
        book.findViewById(R.id.rl_download_des).performClick();
        assertEquals(View.GONE, visibility(book, R.id.ll_download_des));
    }
}
