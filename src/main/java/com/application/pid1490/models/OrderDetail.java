/*
 * Holds one order item's fields as text. The constructor reads each with optString, so a missing
 * key gives an empty string, and numbers such as price, off and quantity stay as strings for
 * OrderDetailsAdapter to parse.
 */
package com.application.pid1490.models;

import org.json.JSONObject;

/**
 * One item of an order as the shop server's "orderDetails" request lists it.
 */
public class OrderDetail {
    private String name, image, detail_color, detail_custom, type, quantity, link, status,
            download_des, price, off;

    public OrderDetail(JSONObject json) {
        name = json.optString("name");
        image = json.optString("image");
        detail_color = json.optString("detail_color");
        detail_custom = json.optString("detail_custom");
        type = json.optString("type");
        quantity = json.optString("quantity");
        link = json.optString("link");
        status = json.optString("status");
        download_des = json.optString("download_des");
        // optString turns a JSON number into its text, so 5000 is stored as "5000".
        price = json.optString("price");
        off = json.optString("off");
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getDetail_color() {
        return detail_color;
    }

    public String getDetail_custom() {
        return detail_custom;
    }

    public String getType() {
        return type;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getLink() {
        return link;
    }

    public String getStatus() {
        return status;
    }

    public String getDownload_des() {
        return download_des;
    }

    public String getPrice() {
        return price;
    }

    public String getOff() {
        return off;
    }
}
