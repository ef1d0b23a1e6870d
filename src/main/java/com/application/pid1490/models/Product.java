/*
 * Reads a product from JSON with lenient defaults: text fields become "" when missing, and numbers
 * become 0. Functions.setPriceStockType and ProductAdapter2 then read the values through the
 * getters.
 */
package com.application.pid1490.models;

import org.json.JSONObject;

/**
 * A product as the shop server's "products" request lists it.
 */
public class Product {
    private String name, photo, type;
    private double price, off;
    private int stock, featured, shipping_free;

    public Product(JSONObject json) {
        name = json.optString("name");
        photo = json.optString("photo");
        type = json.optString("type");
        // A numeric string such as "12000" is coerced to a number, and a missing price shows as 0.
        price = json.optDouble("price", 0);
        off = json.optDouble("off", 0);
        // A missing stock reads as 0, which setPriceStockType shows as not available unless the
        // type is "forDownload".
        stock = json.optInt("stock");
        featured = json.optInt("featured");
        // AdaptersTest expects featured 1 and shipping_free 1 to show their badges, and a missing
        // key to hide them.
        shipping_free = json.optInt("shipping_free");
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getType() {
        return type;
    }

    public double getPrice() {
        return price;
    }

    public double getOff() {
        return off;
    }

    public int getStock() {
        return stock;
    }

    public int getFeatured() {
        return featured;
    }

    public int getShipping_free() {
        return shipping_free;
    }
}
