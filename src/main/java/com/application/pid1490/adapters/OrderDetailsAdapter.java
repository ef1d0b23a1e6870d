/*
 * Builds each row of an order's line-item list. For every position it inflates a new row, fills in
 * the product name and a 60x60 thumbnail, the colour and custom details, the download or delivery
 * type, the quantity, and the status or download link. It then shows the unit price, total and
 * discount, each followed by the shop currency. The click listeners it attaches capture the final
 * row and order, so toggling the download description or the extra-details panel only changes
 * views inside that row.
 */
package com.application.pid1490.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.pid1490.R;
import com.application.pid1490.helpers.Functions;
import com.application.pid1490.models.OrderDetail;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

public class OrderDetailsAdapter extends ArrayAdapter<OrderDetail> {

    /**
     * Kept for inflating rows, building Functions, reading strings and starting the link intent
     * from a click.
     */
    private Context context;
    /**
     * The same list handed to the ArrayAdapter superclass, so positions here match getCount.
     */
    private List<OrderDetail> orderDetailsList;
    public OrderDetailsAdapter(Context context, int resource, List<OrderDetail> objects) {
        super(context, resource, objects);
        this.context = context;
        this.orderDetailsList = objects;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        // convertView is ignored and a new row is inflated on every call, so listeners are always
        // attached to fresh views and never pile up on recycled ones.
        final View row = inflater.inflate(R.layout.item_order_details, parent, false);

        final OrderDetail order = orderDetailsList.get(position);

        TextView tv_product_name = (TextView) row.findViewById(R.id.tv_product_name);
        tv_product_name.setText(order.getName());

        ImageView img = (ImageView) row.findViewById(R.id.iv_pro_img);

        Functions f = new Functions(context);
        String shopURL = f.getShopURL();
        // The thumbnail URL is the shop URL plus "/images/products/thumb/" plus the image name,
        // scaled by Picasso to 60x60 pixels.
        Picasso.with(context)
                .load(shopURL+"/images/products/thumb/"+order.getImage())
                .resize(60,60).into(img);

        // With colour "Red" and custom "XL" the text is "Red/XL". If only one is set, plain
        // concatenation shows just that one with no slash, and if neither is set it shows an empty
        // string.
        if (order.getDetail_color().length() > 0 &&  order.getDetail_custom().length() > 0) {
                        /* both color and custom detail are set */
            TextView tv_pro_detail = (TextView) row.findViewById(R.id.tv_pro_detail);
            tv_pro_detail.setText(order.getDetail_color() + "/" + order.getDetail_custom() );
        } else {
            TextView tv_pro_detail = (TextView) row.findViewById(R.id.tv_pro_detail);
            tv_pro_detail.setText(order.getDetail_color() + order.getDetail_custom() );
        }
        // Only the exact type "forDownload" gets the download label. Any other value, including an
        // unexpected one, is labelled for delivery.
        if (order.getType().equals("forDownload") ){
            TextView tv_order_type = (TextView) row.findViewById(R.id.tv_order_type);
            tv_order_type.setText(R.string.for_download);

        }else{
            TextView tv_order_type = (TextView) row.findViewById(R.id.tv_order_type);
            tv_order_type.setText(R.string.for_delivery);
        }

        TextView tv_pro_number = (TextView) row.findViewById(R.id.tv_pro_number);
        // The quantity is a string here, so it is shown as text, and it is parsed as an integer
        // further down.
        tv_pro_number.setText(order.getQuantity());

        //currency
        HashMap<String, String> result = Functions.getSiteInfo();
        String shop_currency = result.get("shopCurrency");

        //link
        if (order.getLink().equals("")){

            // An empty link means the row shows the plain order status and gets no click handler.
            TextView tv_order_status = (TextView) row.findViewById(R.id.tv_order_status);

            tv_order_status.setText(order.getStatus());
        }else{
            //text view
            TextView tv_order_status = (TextView) row.findViewById(R.id.tv_order_status);
            // A non-empty link replaces the status with a fixed download label and makes that text
            // tappable.
            tv_order_status.setText("دانلود کنید");
            tv_order_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String linkurl = order.getLink();
                    // The link is opened with ACTION_VIEW on the parsed URI, so whichever app
                    // handles that URI opens it.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkurl));
                    context.startActivity(intent);
                }
            });

            // The description block is shown only when a description exists. While collapsed, its
            // label carries the prefix plus the trimmed description as a preview.
            if (!order.getDownload_des().equals("")){
                ((TextView) row.findViewById(R.id.tv_lb_download_des)).setText("توضیحات فایل: "+order.getDownload_des().trim());
                ((TextView) row.findViewById(R.id.tv_download_des)).setText(order.getDownload_des());
                row.findViewById(R.id.sep_download_des).setVisibility(View.VISIBLE);
                row.findViewById(R.id.rl_download_des).setVisibility(View.VISIBLE);
                row.findViewById(R.id.rl_download_des).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LinearLayout ll_download_des = (LinearLayout) row.findViewById(R.id.ll_download_des);
                        // Expanding the block cuts the label back to the bare prefix, because the
                        // full text now appears in the block. Collapsing it puts the trimmed
                        // preview back into the label.
                        if (ll_download_des.getVisibility() == View.GONE){
                            ((TextView) row.findViewById(R.id.tv_lb_download_des)).setText("توضیحات فایل: ");
                            ll_download_des.setVisibility(View.VISIBLE);
                        }else{
                            ((TextView) row.findViewById(R.id.tv_lb_download_des)).setText("توضیحات فایل: "+order.getDownload_des().trim());
                            ll_download_des.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }

        //price unit
        TextView tv_unit_price = (TextView) row.findViewById(R.id.tv_unit_price);
        String unit_price = Functions.number_format(String.valueOf(order.getPrice()));
        tv_unit_price.setText(unit_price+" "+shop_currency);

        //total price
        double iprice = Double.valueOf(order.getPrice());
        // Integer.parseInt throws NumberFormatException on a non-integer quantity, and nothing
        // here catches it, so getView fails for that row.
        double iquantity = Integer.parseInt(order.getQuantity());
        // Example: price 100 and quantity 2 give "200.0", the String.valueOf form of the double,
        // which number_format then receives.
        String itotal_price = String.valueOf(iprice * iquantity);
        double ioff = Double.valueOf(order.getOff());
        double idiscount = 0.00;
        // The discount stays 0.0 unless off is positive. With price 100, off 80 and quantity 2 it
        // is (100 - 80) * 2 = 40.
        if (ioff > 0.00){
            idiscount = (iprice - ioff) * iquantity;
        }

        TextView tv_total_price = (TextView) row.findViewById(R.id.tv_total_price);
        itotal_price = Functions.number_format(itotal_price);
        tv_total_price.setText(itotal_price+" "+shop_currency);

        TextView tv_total_price2 = (TextView) row.findViewById(R.id.tv_total_price2);
        // The same formatted total is shown again after the total_price2 label text.
        tv_total_price2.setText(this.context.getString(R.string.total_price2)+" "+itotal_price+" "+shop_currency);

        TextView tv_total_discount = (TextView) row.findViewById(R.id.tv_total_discount);
        String stotalDiscount = Functions.number_format(String.valueOf(idiscount));

        tv_total_discount.setText(stotalDiscount+" "+shop_currency);

        RelativeLayout rl_totalprice_contaier = (RelativeLayout) row.findViewById(R.id.rl_totalprice_contaier);
        // Each tap on the price container flips rl_more_details between GONE and VISIBLE, so the
        // layout's starting visibility decides what the first tap does.
        rl_totalprice_contaier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinearLayout rl_more_details = (LinearLayout) row.findViewById(R.id.rl_more_details);
                if (rl_more_details.getVisibility() == View.GONE){
                    rl_more_details.setVisibility(View.VISIBLE);

                }else{
                    rl_more_details.setVisibility(View.GONE);
                }
            }
        });

        return row;
    }
}
