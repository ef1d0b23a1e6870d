/*
 * Builds each row of a product grid or list. It shows the product name, hands the price views and
 * stock handling to Functions.setPriceStockType, and loads a thumbnail from the shop URL through
 * Picasso. It also shows the "featured" and "free delivery" badges when their flags equal 1. Each
 * call inflates a new item_product2 view, so badges hidden in the layout stay hidden unless their
 * flag turns them on.
 */
package com.application.pid1490.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.application.pid1490.R;
import com.application.pid1490.helpers.Functions;
import com.application.pid1490.models.Product;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ProductAdapter2 extends ArrayAdapter<Product> {
    private Context context;
    private List<Product> productList;

    public ProductAdapter2(Context context, int resource, List<Product> objects) {
        super(context, resource, objects);
        this.context = context;
        this.productList = objects;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.item_product2, parent, false);
        Product pro = productList.get(position);
        //text view
        TextView tv_ProductName =  (TextView) row.findViewById(R.id.textView1);
        tv_ProductName.setText(pro.getName());

        // Both price views are passed together so Functions can decide how the main and discounted
        // prices are shown.
        final TextView tv_mainPrice = (TextView) row.findViewById(R.id.tv_mainPrice);
        final TextView tv_offPrice = (TextView) row.findViewById(R.id.tv_offPrice);

        Functions f = new Functions(context);
        f.setPriceStockType(productList.get(position),tv_offPrice,tv_mainPrice);
        //image view
        String shopURL = f.getShopURL();

        ImageView imgView = (ImageView) row.findViewById(R.id.imageView1);
        // The thumbnail is requested only for photo names longer than four characters. Otherwise
        // the ImageView keeps whatever the layout gives it. A loading placeholder is shown during
        // the request, and a no_image drawable if the load fails.
        if (pro.getPhoto().length() > 4){
            Picasso.with(context)
                    .load(shopURL+"/images/products/thumb/"+pro.getPhoto())
                    .placeholder(R.drawable.photoloading)
                    .error(R.drawable.no_image).into(imgView);
        }


        // Only the value 1 turns the badge on. Any other value leaves the badge at its layout
        // default.
        if (pro.getFeatured() == 1){
            TextView tv_featured =  (TextView) row.findViewById(R.id.tv_featured);
            tv_featured.setVisibility(View.VISIBLE);
        }

        // Works the same way as the featured flag: only 1 makes the free-delivery label visible.
        if (pro.getShipping_free() == 1){
            TextView tv_free_delivery =  (TextView) row.findViewById(R.id.tv_free_delivery);
            tv_free_delivery.setVisibility(View.VISIBLE);
        }

        return row;
    }
}
