/*
 * Shows a list of Order records as RecyclerView rows with the order number, the date and a
 * coloured status line, and opens OrderDetailsActivity with the tapped order. The constructor
 * reads the language preference once and picks a typeface. onBindViewHolder then uses that same
 * language to choose English or Arabic labels for every row and to mirror the row's arrow icon.
 * MyViewHolder resolves the views once and owns the click handler, which reads the same products
 * list the adapter binds from.
 */
package com.velleren.PerfumeAndMakeup.adapters;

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

import com.velleren.PerfumeAndMakeup.activities.OrderDetailsActivity;
import com.velleren.PerfumeAndMakeup.api.Order;
import com.velleren.ProSolver.R;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.MyViewHolder> implements Serializable {


    Typeface typeface;
    private static final String FILE = "sabaya.MY_FILE";

    String lang;
    ArrayList<Order> products;
    Context context;


    /**
     * Language defaults to "ar" when none is stored. Only "en" and "ar" set a typeface; any other
     * value leaves it null, and onBindViewHolder then writes no labels because both of its
     * branches test for those two values.
     */
    public OrderAdapter(ArrayList<Order> products, Context context) {

        SharedPreferences shared = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        lang = shared.getString("lang", "ar");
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
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(context).inflate(R.layout.cast_mini_controller, viewGroup, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {
        Order order = products.get(i);

        // Nothing is written unless the order id is non-empty; a missing or empty date skips only
        // the date line.
        if (lang.equals("en")) {
            if (order.getOrder_id() != null && order.getOrder_id().length() > 0) {
                if (order.getOrder_date() != null && order.getOrder_date().length() > 0) {

                    myViewHolder.orderdate.setText("Order date : " + order.getOrder_date());
                }
                myViewHolder.ordernum.setText("Order No. :  " + order.getOrder_id());
                // order_status picks the label and colour: "0" (pending) and "2" (rejected) use
                // light grey, and "1" (approved) uses pink. Any other value leaves the status
                // view's text and colour unchanged.
                if (order.getOrder_status().equals("0")) {
                    myViewHolder.deliveres.setTextColor(context.getResources().getColor(R.color.lightgrey));

                    myViewHolder.deliveres.setText("Order Pending");
                }
                else if (order.getOrder_status().equals("1")) {
                    myViewHolder.deliveres.setTextColor(context.getResources().getColor(R.color.pink));

                    myViewHolder.deliveres.setText("Order Approved");

                    // For approved orders, follow_status "1", "2" or "3" appends a stage in
                    // brackets, so status "1" with follow "2" reads "Order Approved (On Way) ".
                    // Any other follow value appends nothing.
                    if (order.getFollow_status().equals("1")) {

                        myViewHolder.deliveres.append(" (Under Processing) ");
                    } else if (order.getFollow_status().equals("2")) {
                        myViewHolder.deliveres.append(" (On Way) ");
                    } else if (order.getFollow_status().equals("3")) {
                        myViewHolder.deliveres.append(" (Delivered) ");
                    }
                }
                else if (order.getOrder_status().equals("2")) {
                    myViewHolder.deliveres.setTextColor(context.getResources().getColor(R.color.lightgrey));

                    myViewHolder.deliveres.setText("Order Rejected");
                }

            }
        }
        // The Arabic branch uses the same status codes and colours as the English one and also
        // sets the language font on the date line.
        if (lang.equals("ar")) {
            if (order.getOrder_id() != null && order.getOrder_id().length() > 0) {
                if (order.getOrder_date() != null && order.getOrder_date().length() > 0) {

                    myViewHolder.orderdate.setText("تاريخ الطلب: " + order.getOrder_date());
                    myViewHolder.orderdate.setTypeface(typeface);

                }
                myViewHolder.ordernum.setText("رقم الطلب: " + order.getOrder_id());
                if (order.getOrder_status().equals("0")) {
                    myViewHolder.deliveres.setTextColor(context.getResources().getColor(R.color.lightgrey));

                    myViewHolder.deliveres.setText("قيد الموافقة");
                }
                else if (order.getOrder_status().equals("1")) {
                    myViewHolder.deliveres.setTextColor(context.getResources().getColor(R.color.pink));

                    myViewHolder.deliveres.setText("تم الموافقة");

                    if (order.getFollow_status().equals("1")) {

                        myViewHolder.deliveres.append(" (قيد التنفيذ) ");
                    } else if (order.getFollow_status().equals("2")) {
                        myViewHolder.deliveres.append(" (قيد الاستلام) ");
                    } else if (order.getFollow_status().equals("3")) {
                        myViewHolder.deliveres.append(" (تم الاستلام) ");
                    }
                }
                else  if (order.getOrder_status().equals("2")) {
                    myViewHolder.deliveres.setTextColor(context.getResources().getColor(R.color.lightgrey));

                    myViewHolder.deliveres.setText("تم رفض الطلب");
                }

            }
        }
        // The font is applied after either language branch, so the number and status lines use it
        // whichever labels were chosen.
        myViewHolder.ordernum.setTypeface(typeface);
        myViewHolder.deliveres.setTypeface(typeface);
        myViewHolder.ordernum.setTypeface(typeface);


        // Mirror the arrow icon for right-to-left layout
        if (lang.equals("ar")) {
            myViewHolder.imageView.setRotation(180);

        }

    }







    @Override
    public int getItemCount() {
        // The row count tracks the list passed to the constructor, which the click handler also
        // reads.
        return products.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView ordernum, orderdate, deliveres;
        ImageView imageView;


        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            // ordernum, orderdate and deliveres hold the number, date and status texts, and
            // imageView is the arrow that is rotated for Arabic.
            ordernum = itemView.findViewById(R.id.nn);
            orderdate = itemView.findViewById(R.id.next);
            deliveres = itemView.findViewById(R.id.delete);
            imageView = itemView.findViewById(R.id.mr_volume_item_icon);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(context, OrderDetailsActivity.class);
                    // The order is taken at the row's laid-out position and the whole Order object
                    // is sent as the "order" extra. This compiles only because Order is
                    // Serializable or Parcelable.
                    i.putExtra("order", products.get(getLayoutPosition()));
                    context.startActivity(i);

                }
            });
        }
    }
}
