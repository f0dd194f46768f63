/*
 * Lists Order items in a RecyclerView, each row showing the order number, the date and a coloured
 * status line whose wording follows the language stored in shared preferences. Binding branches on
 * lang: "en" and "ar" each build their own labels, and the font chosen in the constructor is
 * applied to the number and status afterwards in both cases. Order status "0", "1" and "2" map to
 * pending, approved and rejected. For an approved order, follow status "1" to "3" appends a
 * processing, on-way or delivered note. Tapping a row passes the whole Order at its layout
 * position to OrderDetailsActivity as an intent extra.
 */
package com.velleren.ProSolver.adapters;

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
import com.velleren.ProSolver.activities.OrderDetailsActivity;
import com.velleren.ProSolver.api.Order;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.MyViewHolder> implements Serializable
{
    ArrayList<Order> products;

    Context context;
    String lang;
    Typeface typeface;

    private static final String FILE = "sabaya.MY_FILE" ;

    /**
     * The language defaults to "ar" when none is stored. Only "en" and "ar" select a font; any
     * other value leaves typeface null.
     */
    public OrderAdapter(ArrayList<Order> products, Context context)
    {

        SharedPreferences shared = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);

        lang =(shared.getString("lang", "ar"));

        if (lang.equals("en"))
        {
            typeface = ResourcesCompat.getFont(context, R.font.amaranth_bold);
        }

        if (lang.equals("ar"))
        {
            typeface = ResourcesCompat.getFont(context, R.font.bein_black);
        }



        this.products = products;
        this.context = context;
    }

    @NonNull
    @Override
    public OrderAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View v = layoutInflater.inflate(R.layout.client_order_layout, viewGroup, false);
        OrderAdapter.MyViewHolder holder = new OrderAdapter.MyViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final OrderAdapter.MyViewHolder myViewHolder, int i)
    {

        Order order = products.get(i);



        // Nothing in this block is written when the order id is null or empty.
        if(lang.equals("en"))
        {

            if(order.getOrder_id()!=null && order.getOrder_id().length()>0)
            {
                // The date line is filled only when a date is present; the number and status lines
                // do not depend on it.
                if (order.getOrder_date()!=null && order.getOrder_date().length()>0)
                {
                    myViewHolder.orderdate.setText("Order date : "+order.getOrder_date());
                }

                myViewHolder.ordernum.setText("Order No. :  "+order.getOrder_id());


                // Status codes are compared as exact strings, so a value outside "0", "1" and "2"
                // leaves the status view's text and colour as they were.
                if(order.getOrder_status().equals("0"))
                {

                    myViewHolder.deliveres.setTextColor(context.getResources().getColor(R.color.lightgrey));
                    myViewHolder.deliveres.setText("Order Pending");
                }
                else if(order.getOrder_status().equals("1"))
                {
                    // Approved orders are shown in pink, while pending and rejected ones use light
                    // grey.
                    myViewHolder.deliveres.setTextColor(context.getResources().getColor(R.color.pink));

                    myViewHolder.deliveres.setText("Order Approved");

                    // setText followed by append builds the full label; for example, follow status
                    // "2" gives "Order Approved (On Way) ". Any other follow status leaves just
                    // "Order Approved".
                    if(order.getFollow_status().equals("1"))
                    {
                        myViewHolder.deliveres.append(" (Under Processing) ");
                    }else if(order.getFollow_status().equals("2"))
                    {
                        myViewHolder.deliveres.append(" (On Way) ");
                    }else if(order.getFollow_status().equals("3"))
                    {
                        myViewHolder.deliveres.append( " (Delivered) ");
                    }

                }

                else if(order.getOrder_status().equals("2"))
                {
                    myViewHolder.deliveres.setTextColor(context.getResources().getColor(R.color.lightgrey));
                    myViewHolder.deliveres.setText("Order Rejected");

                }

            }
        }

        // Mirrors the English branch with the same status codes, colours and follow-status
        // appends, using Arabic labels. Only this branch also sets the font on the date line.
        if(lang.equals("ar"))
        {

            if(order.getOrder_id()!=null && order.getOrder_id().length()>0)
            {
                if (order.getOrder_date()!=null && order.getOrder_date().length()>0)
                {
                    myViewHolder.orderdate.setText("تاريخ الطلب: "+order.getOrder_date());
                    myViewHolder.orderdate.setTypeface(typeface);

                }

                myViewHolder.ordernum.setText("رقم الطلب: "+order.getOrder_id());


                if(order.getOrder_status().equals("0"))
                {

                    myViewHolder.deliveres.setTextColor(context.getResources().getColor(R.color.lightgrey));
                    myViewHolder.deliveres.setText("قيد الموافقة");
                }
                else if(order.getOrder_status().equals("1"))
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
                        myViewHolder.deliveres.append( " (تم الاستلام) ");
                    }

                }

                else if(order.getOrder_status().equals("2"))
                {
                    myViewHolder.deliveres.setTextColor(context.getResources().getColor(R.color.lightgrey));
                    myViewHolder.deliveres.setText("تم رفض الطلب");

                }

            }
        }

        // Runs after either language branch, so the order number and status always get the font
        // picked in the constructor.
        myViewHolder.ordernum.setTypeface(typeface);
        myViewHolder.deliveres.setTypeface(typeface);
        myViewHolder.ordernum.setTypeface(typeface);

        // For Arabic, the "next" arrow is turned 180 degrees so it points the other way for
        // right-to-left reading.
        if(lang.equals("ar"))
        {
            myViewHolder.imageView.setRotation(180);
        }







    }

    @Override
    public int getItemCount()
    {
        return products.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        TextView ordernum, deliveres,orderdate;
        ImageView imageView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            ordernum = itemView.findViewById(R.id.ordernum);

            orderdate = itemView.findViewById(R.id.orderdate);

            deliveres = itemView.findViewById(R.id.delivered);
            imageView = itemView.findViewById(R.id.next);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(context, OrderDetailsActivity.class);

                    // getLayoutPosition takes the row's position as currently laid out. The Order
                    // object itself is put into the intent, so the details screen receives all its
                    // fields rather than just an id.
                    i.putExtra("order",products.get(getLayoutPosition()));

                    context.startActivity(i);
                }
            });

        }
    }








}
