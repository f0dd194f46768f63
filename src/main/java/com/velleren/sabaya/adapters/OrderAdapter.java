/*
 * Lists orders as RecyclerView rows that show the order number, the date and a coloured status
 * label in English or Arabic, and opens OrderDetailsActivity with the tapped order. The
 * constructor reads the "lang" preference and picks a font once. onBindViewHolder then branches on
 * that saved value for every row, mapping the order_status and follow_status codes to label text.
 * The inner view holder uses the adapter's products list and context to build the click intent.
 */
package com.velleren.sabaya.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velleren.ProSolver.R;
import com.velleren.sabaya.activities.OrderDetailsActivity;
import com.velleren.sabaya.api.Order;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.MyViewHolder> implements Serializable {
    ArrayList<Order> products;
    Context context;
    Typeface typeface;

    String lang;
    private static final String FILE = "sabaya.MY_FILE";
    public OrderAdapter(ArrayList<Order> products , Context context) {
        // A missing "lang" key defaults to "ar"; lang is set only here, so a language change
        // appears only in an adapter created after it.
        SharedPreferences shared =  context.getSharedPreferences(FILE, Context.MODE_PRIVATE);

        lang = (shared.getString("lang", "ar"));

        // Only "en" and "ar" choose a font; any other value leaves typeface null, and both
        // language branches in onBindViewHolder are then skipped.
        if (lang.equals("en")) {
            typeface = ResourcesCompat.getFont(context, R.font.amaranth_bold);
        }
        if (lang.equals("ar")) {
            typeface = ResourcesCompat.getFont(context, R.font.bein_black);
        }
        this.products = products;
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.cast_mini_controller, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int position) {

        // Rows whose order id is null or empty get no number, date or status text set in either
        // branch; a missing date alone only skips the date line.
        Order order = products.get(position);

        if (lang.equals("en")) {


            if (order.getOrder_id() != null && order.getOrder_id().length() > 0) {
                if (order.getOrder_date() != null && order.getOrder_date().length() > 0) {

                    myViewHolder.orderdate.setText("Order date : "+order.getOrder_date());
                }

                myViewHolder.ordernum.setText("Order No. :  " +order.getOrder_id());

                // Status "0" means pending and "2" rejected, both shown in grey; "1" means
                // approved and is shown in pink. Any other code sets no status text or colour.
                if(order.getOrder_status().equals("0"))
                {
                    myViewHolder.deliveres.setTextColor(context.getResources().getColor(R.color.lightgrey));
                    myViewHolder.deliveres.setText("Order Pending");
                }
                else if(order.getOrder_status().equals("1"))
                {
                    myViewHolder.deliveres.setTextColor(context.getResources().getColor(R.color.pink));
                    myViewHolder.deliveres.setText("Order Approved");

                    // The follow status adds a suffix after the approved label, so status "1" with
                    // follow "2" reads "Order Approved (On Way) "; a follow code outside 1 to 3
                    // adds nothing. The append must come after setText, because setText replaces
                    // the whole label.
                    if(order.getFollow_status().equals("1"))
                    {
                        myViewHolder.deliveres.append(" (Under Processing) ");

                    }else if(order.getFollow_status().equals("2"))
                    {
                        myViewHolder.deliveres.append(" (On Way) ");

                    }else if(order.getFollow_status().equals("3"))
                    {
                        myViewHolder.deliveres.append(" (Delivered) ");

                    }

                }
                else if(order.getOrder_status().equals("2"))
                {
                    myViewHolder.deliveres.setTextColor(context.getResources().getColor(R.color.lightgrey));
                    myViewHolder.deliveres.setText("Order Rejected");
                }


            }
        }
        // Uses the same codes and colours as the English branch but with Arabic labels; only this
        // branch sets the font on the date text.
        if (lang.equals("ar")) {

            if (order.getOrder_id() != null && order.getOrder_id().length() > 0) {
                if (order.getOrder_date() != null && order.getOrder_date().length() > 0) {

                    myViewHolder.orderdate.setText("تاريخ الطلب: "+order.getOrder_date());
                    myViewHolder.orderdate.setTypeface(typeface);
                }

                myViewHolder.ordernum.setText("رقم الطلب: " +order.getOrder_id());

                if(order.getOrder_status().equals("0"))
                {
                    myViewHolder.deliveres.setTextColor(context.getResources().getColor(R.color.lightgrey));
                    myViewHolder.deliveres.setText("قيد الموافقة");
                }else if(order.getOrder_status().equals("1"))
                {
                    myViewHolder.deliveres.setTextColor(context.getResources().getColor(R.color.pink));
                    myViewHolder.deliveres.setText("تم الموافقة");

                    if(order.getFollow_status().equals("1"))
                    {
                        myViewHolder.deliveres.append(" (قيد التنفيذ) ");

                    }else if(order.getFollow_status().equals("2"))
                    {
                        myViewHolder.deliveres.append(" (قيد الاستلام) ");

                    }else if(order.getFollow_status().equals("3"))
                    {
                        myViewHolder.deliveres.append(" (تم الاستلام) ");

                    }

                }
                else if(order.getOrder_status().equals("2"))
                {
                    myViewHolder.deliveres.setTextColor(context.getResources().getColor(R.color.lightgrey));
                    myViewHolder.deliveres.setText("تم رفض الطلب");
                }
            }
        }

        // The fonts for the number and the status are set after both branches, so they apply in
        // either language, and for any other value they set the null typeface.
        myViewHolder.ordernum.setTypeface(typeface);

        myViewHolder.deliveres.setTypeface(typeface);
        myViewHolder.ordernum.setTypeface(typeface);

        // Mirror the arrow icon for right-to-left Arabic layout
        if (lang.equals("ar"))
        {
            myViewHolder.imageView.setRotation(180);
        }

    }

    @Override
    public int getItemCount() {
        return products.size();
    }
    /**
     * Inner rather than static, so the click listener can reach the adapter's products list and
     * context.
     */
    public  class MyViewHolder extends RecyclerView.ViewHolder {
        TextView ordernum,orderdate,deliveres;
        ImageView imageView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ordernum = itemView.findViewById(R.id.nn);
            orderdate = itemView.findViewById(R.id.next);
            deliveres = itemView.findViewById(R.id.delete);
            imageView = itemView.findViewById(R.id.mr_volume_item_icon);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(context, OrderDetailsActivity.class);
                    // The row's current layout position picks the order at click time, and the
                    // whole Order object is passed as the "order" extra instead of just its id.
                    i.putExtra("order", products.get(getLayoutPosition()));
                    context.startActivity(i);
                }
            });
        }
    }
}
