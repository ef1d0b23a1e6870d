/*
 * Holds an order's id as a number and its date, price and status as text, read with optString and
 * optInt so that missing keys give "" or 0.
 */
package com.application.pid1490.models;

import org.json.JSONObject;

/**
 * An order as the shop server's "orders" request lists it.
 */
public class OrderList {
    private int id;
    private String date, price, status;

    public OrderList(JSONObject json) {
        // optInt coerces "7" to 7 and gives 0 for a missing or non-numeric id. MainActivity would
        // then open "orderDetails&id=0".
        id = json.optInt("id");
        date = json.optString("date");
        price = json.optString("price");
        status = json.optString("status");
    }

    public int getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getPrice() {
        return price;
    }

    public String getStatus() {
        return status;
    }
}
