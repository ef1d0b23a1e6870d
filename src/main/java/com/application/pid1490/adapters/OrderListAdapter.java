/*
 * Builds each row of the order list, showing the order id, date, formatted price with the shop
 * currency, and status. It inflates a new row on every call instead of reusing convertView. The
 * currency is looked up from Functions.getSiteInfo for each row, so a missing "shopCurrency" key
 * shows as "null" after the price.
 */
package com.application.pid1490.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.application.pid1490.R;
import com.application.pid1490.helpers.Functions;
import com.application.pid1490.models.OrderList;

import java.util.HashMap;
import java.util.List;

public class OrderListAdapter extends ArrayAdapter<OrderList> {

    private Context context;
    private List<OrderList> orderList;

    public OrderListAdapter(Context context, int resource, List<OrderList> objects) {
        super(context, resource, objects);
        this.context = context;
        this.orderList = objects;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        // A fresh view is inflated for every position and convertView is never reused.
        View view = inflater.inflate(R.layout.item_orderlist, parent, false);

        OrderList order = orderList.get(position);

        TextView tv_order_id = (TextView) view.findViewById(R.id.tv_order_id);
        // The id goes through String.valueOf so the numeric id is shown as text, not passed to
        // setText as a resource id.
        tv_order_id.setText(String.valueOf(order.getId()));


        TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
        tv_date.setText(order.getDate());

        //currency
        HashMap<String, String> result = Functions.getSiteInfo();
        String shop_currency = result.get("shopCurrency");

        TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
        // The price is turned into a string first and then passed through Functions.number_format
        // before the currency is appended.
        String price = Functions.number_format(String.valueOf(order.getPrice()));
        tv_price.setText(price + " " + shop_currency);

        TextView tv_status = (TextView) view.findViewById(R.id.tv_status);
        tv_status.setText(order.getStatus());


        return view;
    }
}
