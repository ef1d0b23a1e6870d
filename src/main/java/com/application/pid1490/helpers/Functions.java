/*
 * Formats prices for the list adapters. The constructor stores a context in a static field that
 * the static getSiteInfo reads later, so some Functions must be built before getSiteInfo or
 * setPriceStockType runs, as MainActivity does in onCreate. setPriceStockType combines
 * getSiteInfo's currency with number_format to fill a product row's two price views.
 */
package com.application.pid1490.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.application.pid1490.R;
import com.application.pid1490.models.Product;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Shop-wide helpers: the server's address, the saved shop settings and price display.
 */
public class Functions {
    /**
     * Static, so getSiteInfo reads through the context of the last Functions made.
     */
    private static Context mcontext;

    public Functions(Context context) {
        // Every new instance overwrites the shared context, so the last one made wins.
        mcontext = context;
    }

    public String getShopURL() {
        // A fixed base with no trailing slash; callers add the path that starts with "/".
        return "http://shop.example";
    }

    /** The shop settings saved from the server's siteInfo, e.g. "shopCurrency". */
    public static HashMap<String, String> getSiteInfo() {
        SharedPreferences pref = mcontext.getSharedPreferences("ShopSettings", Context.MODE_PRIVATE);
        HashMap<String, String> info = new HashMap<>();
        for (Map.Entry<String, ?> entry : pref.getAll().entrySet()) {
            info.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return info;
    }

    /** Groups by thousands with no decimal part: "36000.0" gives "36,000". */
    public static String number_format(String number) {
        // Java's formatter rounds half up, so "1234.5" gives "1,235". Text that is empty or not
        // numeric makes parseDouble throw NumberFormatException.
        return String.format(Locale.US, "%,.0f", Double.parseDouble(number));
    }

    public void setPriceStockType(Product product, TextView offPrice, TextView mainPrice) {
        // When no shopCurrency is saved, get returns null and the suffix becomes " null".
        String shop_currency = " " + getSiteInfo().get("shopCurrency");
        // A "forDownload" product never reads as not available, whatever its stock.
        if (product.getStock() == 0 && !product.getType().equals("forDownload")) {
            mainPrice.setText(R.string.not_available);
            offPrice.setVisibility(View.GONE);
            return;
        }
        mainPrice.setText(number_format(String.valueOf(product.getPrice())) + shop_currency);
        if (product.getOff() > 0) {
            // off is an amount, not a percent: a price of 12000 with off 2000 shows "12,000"
            // struck through in mainPrice and "10,000" in offPrice.
            mainPrice.setPaintFlags(mainPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            offPrice.setText(number_format(String.valueOf(product.getPrice() - product.getOff())) + shop_currency);
        } else {
            offPrice.setVisibility(View.GONE);
        }
    }
}
