/*
 * Shows a client's saved addresses in a RecyclerView and lets each row be chosen, edited or
 * deleted. Binding builds one localized line per Address. A checkbox click records the choice in
 * selectedPosition and in MyAddressesActivity, and may ask the user to accept a charge before that
 * activity's confirm button becomes clickable. Delete asks for confirmation, calls the server
 * through Retrofit, and on success removes the row and shifts selectedPosition, while getHome
 * reloads the list to show the activity's empty state. Language and client id are read once from
 * shared preferences, and the adapter writes straight to static views of MyAddressesActivity, so
 * those must already be set when its callbacks run.
 */
package com.velleren.sabaya.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velleren.ProSolver.R;
import com.velleren.sabaya.activities.LocationActivity;
import com.velleren.sabaya.activities.MyAddressesActivity;
import com.velleren.sabaya.api.APIService;
import com.velleren.sabaya.api.Address;
import com.velleren.sabaya.api.AddressResponse;
import com.velleren.sabaya.api.ConnectionDetection;
import com.velleren.sabaya.api.DeleteResponse;
import com.velleren.sabaya.api.RetrofitConfiguration;

import java.io.Serializable;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.MyViewHolder> implements Serializable {

    /**
     * Name of the shared-preferences file the constructor reads clientId and lang from.
     */
    private static final String FILE = "sabaya.MY_FILE";
    /**
     * Held by reference, so a successful delete removes the entry from the same list the caller
     * passed in, and list indexes match adapter positions.
     */
    ArrayList<Address> products;
    Context context;
    /**
     * region is scratch space rewritten on every bind; cartId and total are only passed on to the
     * edit screen.
     */
    String client_id, lang,region,cartId,total;
    /**
     * Finds the row's views and wires delete and edit once per holder. Both listeners look up the
     * row's address at click time, because a holder is reused for other positions as the list
     * scrolls.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView address;


        ImageView delete,edit;

        CheckBox checkBox;


        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            address = itemView.findViewById(R.id.time);

            checkBox = itemView.findViewById(R.id.chargecost);


            delete = itemView.findViewById(R.id.del);
           edit = itemView.findViewById(R.id.drawer);

            // A from value of 1 hides the selection checkbox, so such rows can only be edited or
            // deleted; the same value is forwarded to the edit screen.
            if (from ==1){
                checkBox.setVisibility(View.GONE);
            }
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter position taken here goes through the confirm dialog to
                    // deleteAddress, which removes that index once the server reports success.
                    Address product = products.get(getLayoutPosition());
                    String student_address_id = product.getClient_address_id();
                    int position = getAdapterPosition();
                    showBottomSheet(student_address_id, position);
                }
            });
            edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Address product = products.get(getLayoutPosition());
                    String student_address_id = product.getClient_address_id();
                    // Opens LocationActivity for this address with flagg 11, carrying the cart id,
                    // total and from value through unchanged.
                    Intent i = new Intent(context, LocationActivity.class);
                    i.putExtra("client_address_id", student_address_id);
                    i.putExtra("flagg", 11);

                    i.putExtra("buff", cartId);
                    i.putExtra("price", total);
                    i.putExtra("from",from);
                    context.startActivity(i);
                }
            });

        }
    }
    /**
     * Index of the one chosen row, or -1 when none. A row's box is drawn checked only when its
     * position equals this, so at most one box shows checked after a rebind; deleteAddress keeps
     * it on the same address.
     */
    private int selectedPosition = -1;

    AlertDialog alertDialog3, alertDialog;
    Typeface typeface;
    Button yes,no;
    ConnectionDetection connectionDetection;
    /**
     * flag records how the charge dialog closed: 1 after YES, 0 otherwise, and the dismiss
     * listener reads it. from comes from the constructor.
     */
    int flag = 0,from;

    /**
     * Reads clientId (default empty) and lang (default "ar") once. Only "en" and "ar" pick a
     * typeface; any other lang leaves typeface null. The View argument is not kept.
     */
    public AddressAdapter(ArrayList<Address> products, Context context, View v, String cartId, String total,int from) {
        this.products = products;
        this.context = context;
        this.cartId =cartId;
        this.total =total;
        this.from =from;
        SharedPreferences shared = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        client_id = shared.getString("clientId", "");
        lang = shared.getString("lang","ar");
        if (lang.equals("en")){
            typeface= ResourcesCompat.getFont(context,R.font.amaranth_bold);
        }
        if (lang.equals("ar")){
            typeface= ResourcesCompat.getFont(context,R.font.bein_black);

        }
        connectionDetection = new ConnectionDetection(context);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {


        // Inflated with attach set to false, because the RecyclerView attaches row views itself.
        View v = LayoutInflater.from(context).inflate(R.layout.comment_layout2, viewGroup, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int position) {

        final Address product = products.get(position);
        myViewHolder.address.setTypeface(typeface);


        // Builds one line from the non-empty parts, each after a localized label. For example,
        // region "X", block "12" and road "5" give "X, Block 12, Street 5". Null or empty parts
        // are skipped, and each row starts anew rather than from the row bound before it.
        region = "";
        if (lang.equals("en")){
            // With no region name the line starts with a separator, e.g. block "12" alone gives ",
            // Block 12".
            if (product.getRegion_name()!=null&&!product.getRegion_name().equals("")) {
                region = product.getRegion_name();
            }
            if (product.getBlock()!=null&&!product.getBlock().equals("")) {
                region = region+", Block "+product.getBlock();
            }
            if (product.getRoad()!=null&&!product.getRoad().equals("")) {
                region = region+", Street "+product.getRoad();
            }
            if (product.getBuilding()!=null&&!product.getBuilding().equals("")) {
                region = region+", Building "+product.getBuilding();
            }
            if (product.getFlat_number()!=null&&!product.getFlat_number().equals("")) {
                region = region+", Flat "+product.getFlat_number();
            }
        }else{
            // Any lang other than "en" lands here and gets Arabic labels, with the same skipping
            // of empty parts.
            if (product.getRegion_name()!=null&&!product.getRegion_name().equals("")) {
                region = product.getRegion_name();
            }
            if (product.getBlock()!=null&&!product.getBlock().equals("")) {
                region = region+", مجمع "+product.getBlock();
            }
            if (product.getRoad()!=null&&!product.getRoad().equals("")) {
                region = region+", شارع "+product.getRoad();
            }
            if (product.getBuilding()!=null&&!product.getBuilding().equals("")) {
                region = region+", بناية "+product.getBuilding();
            }
            if (product.getFlat_number()!=null&&!product.getFlat_number().equals("")) {
                region = region+", شقة "+product.getFlat_number();
            }
        }

        myViewHolder.address.setText(region);
        myViewHolder.address.setTypeface(typeface);

        // Set on every bind, replacing the earlier listener, so it always works on the holder it
        // belongs to.
        myViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View  v) {
                // The row's place is read at click time: a delete above it moves it without a rebind.
                int position = myViewHolder.getAdapterPosition();
                // A CheckBox toggles before its click listener runs, so true here means the user
                // has just ticked the box.
                if( myViewHolder.checkBox.isChecked()){
                    final Address pro = products.get(position);
                    pro.setChecked(true);
                    // The chosen address id and charge go to MyAddressesActivity before any
                    // dialog, so the choice is kept whether or not the charge is accepted; only
                    // the confirm button's clickability depends on the answer.
                    MyAddressesActivity.setAddreddId(pro.getClient_address_id(), pro.getCharge());
                    selectedPosition = position;


                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                    LayoutInflater inflater = LayoutInflater.from(context);
                    View dialogView = inflater.inflate(R.layout.current_order_fragment, null);
                    dialogBuilder.setView(dialogView);
                    final TextView messageText = dialogView.findViewById(R.id.time);
                    final TextView yesText = dialogView.findViewById(R.id.title);
                    TextView noText = dialogView.findViewById(R.id.title_template);

                    // Only "en" and "ar" set the texts; any other lang keeps whatever the layout
                    // holds.
                    if (lang.equals("en")) {
                        yesText.setText("YES");

                        messageText.setTypeface(typeface);
                        yesText.setTypeface(typeface);
                        noText.setTypeface(typeface);
                        messageText.setText("Charge will be added with "+" BD "+pro.getCharge()+"\n Do you agree?");
                        noText.setText("NO");
                    }
                    if (lang.equals("ar")) {
                        yesText.setText("نعم");
                        Log.d("charge",pro.getCharge());
                        messageText.setText("سوف تضاف خدمة توصيل "+" BD "+pro.getCharge()+"\n هل انت موافق؟");
                        noText.setText("لا");


                    }
                    alertDialog = dialogBuilder.create();
                    // Reset for each new choice, so a close without YES counts as a refusal.
                    flag = 0;
                    // The dialog is skipped only when the charge string is exactly "0.000". Any
                    // other spelling of zero still shows it. When it is skipped, there is no
                    // charge to agree to, so confirm is enabled.
                    if (!pro.getCharge().equals("0.000")) {
                        alertDialog.show();
                    } else {
                        setYes();
                    }
                    // The listeners are attached after show(), still before the user can tap
                    // anything.
                    yesText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // YES enables confirm and sets flag to 1, which tells the dismiss
                            // listener this close was an acceptance.
                            alertDialog.dismiss();
                            setYes();
                            flag = 1;
                        }
                    });
                    noText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                            setNo();
                            flag = 0;
                        }
                    });

                    // Back press, outside tap or NO leave flag at 0, so the listener shows a toast
                    // and disables confirm; NO also calls setNo itself.
                    alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (flag == 0) {
                                Toast.makeText(context, context.getResources().getString(R.string.estrahatapp), Toast.LENGTH_SHORT).show();
                                setNo();
                            }
                        }
                    });

                }else{
                    // Unticking clears only the Address flag; selectedPosition stays as it is, and
                    // the rebind below sets each box from selectedPosition.
                    products.get(position).setChecked(false);
                }

               // Rebinds every row so the box of the row chosen before is drawn unchecked by the
               // check against selectedPosition.
               notifyDataSetChanged();

            }
        });
        // Done after the listener is set; setChecked does not call an OnClickListener, so binding
        // never opens the charge dialog.
        myViewHolder.checkBox.setChecked(selectedPosition == position);

    }

    @Override
    public int getItemCount() {
        return products.size();
    }


    /**
     * Only whether the activity's static confirm button accepts clicks changes here; its
     * visibility is set in getHome.
     */
    private void setYes() {
        MyAddressesActivity.confirm.setClickable(true);

    }

    /**
     * The counterpart of setYes, called after a refused or dismissed charge dialog.
     */
    private void setNo() {

        MyAddressesActivity.confirm.setClickable(false);
    }


    /**
     * Shows the delete confirmation with the id and position captured at click time. The second
     * setCancelable wins, so the dialog can be cancelled by back press or outside tap, and only
     * its yes button starts deleteAddress.
     */
    private void showBottomSheet(final String client_address_id, final int position) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.congratulations);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        dialog.setCancelable(true);
        dialog.show();
        Button yes = dialog.findViewById(R.id.txttt);
        Button no = dialog.findViewById(R.id.mr_volume_slider);
        TextView txt = dialog.findViewById(R.id.time);
        txt.setText(context.getResources().getString(R.string.delete));
        yes.setTypeface(typeface);
        no.setTypeface(typeface);
        txt.setTypeface(typeface);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                deleteAddress(client_address_id, position);

            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Without a connection only a toast appears and the list stays as it is. With one, the
     * server's success value decides: 1 removes the row locally, any other value shows the
     * server's message, and a null body or failed call shows a toast and keeps the row.
     */
    private void deleteAddress(String client_address_id, final int position) {
        if (connectionDetection.isConnected()) {
            APIService requestInterface = RetrofitConfiguration.getClient(context).create(APIService.class);
            Call<DeleteResponse> response1 = requestInterface.deleteClientAddress(client_address_id, client_id);
            response1.enqueue(new Callback<DeleteResponse>() {
                @Override
                public void onResponse(Call<DeleteResponse> call, Response<DeleteResponse> response) {
                    DeleteResponse resp = response.body();
                    if (resp != null) {
                        if (resp.getSuccess() == 1) {

                            // Started before the local removal; its reply arrives later through
                            // its own callback and touches only the activity's empty-state views
                            // and confirm button.
                            getHome();
                            // Removing and then notifying a single position keeps the other rows'
                            // holders. With selectedPosition 3, deleting index 1 moves the choice
                            // to 2, deleting 3 clears it, and deleting 5 leaves it at 3.
                            products.remove(position);
                            notifyItemRemoved(position);
                            // The choice follows its row; a deleted chosen address is chosen no more.
                            if (position == selectedPosition) {
                                selectedPosition = -1;
                                MyAddressesActivity.setAddreddId(null, null);
                            } else if (position < selectedPosition) {
                                selectedPosition--;
                            }
                            // A short success dialog, closed after 2000 ms by a Handler on the
                            // thread running this callback, which Retrofit on Android runs on the
                            // main thread.
                            final Dialog dialog = new Dialog(context);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setCancelable(false);
                            dialog.setContentView(R.layout.color_item);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                            dialog.setCancelable(true);
                            dialog.show();
                            final TextView txt = dialog.findViewById(R.id.time);
                            TextView txt1 = dialog.findViewById(R.id.title);

                            txt.setText(context.getResources().getString(R.string.dismiss));
                            txt1.setText(context.getResources().getString(R.string.addressadded));
                            txt.setTypeface(typeface);
                            txt1.setTypeface(typeface);
                            dialog.show();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                }
                            }, 2000);
                        } else {

                            // Same dialog layout and timing as on success, but its title is the
                            // server's message and its button reads the OK string.
                            final Dialog dialog = new Dialog(context);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setCancelable(false);
                            dialog.setContentView(R.layout.color_item);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                            dialog.setCancelable(true);
                            dialog.show();
                            final TextView txt = dialog.findViewById(R.id.time);
                            TextView txt1 = dialog.findViewById(R.id.title);

                            txt.setText(context.getResources().getString(R.string.ok));
                            txt1.setText(resp.getMessage());
                            txt.setTypeface(typeface);
                            txt1.setTypeface(typeface);
                            dialog.show();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                }
                            }, 2000);
                        }

                    } else {
                        // A reply with no parsable body leaves the list unchanged and only shows a
                        // toast.
                        Toast.makeText(context, context.getResources().getString(R.string.enterreview), Toast.LENGTH_SHORT).show();

                    }

                }

                @Override
                public void onFailure(Call<DeleteResponse> call, Throwable t) {
                    // Network or conversion failure: the exception's message is shown as is and
                    // the row stays.
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();

                }
            });
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.mywishlist), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Asks the server for this client's addresses in the current lang. When the list is empty, the
     * body is null, the call fails or there is no connection, it shows the activity's empty text,
     * hint and image and hides confirm; a non-empty reply leaves the screen as it is.
     */
    private void getHome() {


        if (connectionDetection.isConnected()) {
            APIService requestInterface = RetrofitConfiguration.getClient(context).create(APIService.class);
            requestInterface.getClientAddress(lang, client_id).enqueue(new Callback<AddressResponse>() {
                @Override
                public void onResponse(Call<AddressResponse> call, Response<AddressResponse> response) {
                    AddressResponse resp = response.body();

                    if (resp != null) {
                        if (resp.getProduct().size() > 0) {

                            resp.getProduct();
                        } else {
                            MyAddressesActivity.emptyText.setVisibility(View.VISIBLE);
                            MyAddressesActivity.emptyHintText.setVisibility(View.VISIBLE);
                            MyAddressesActivity.emptyImage.setVisibility(View.VISIBLE);
                            MyAddressesActivity.confirm.setVisibility(View.GONE);
                        }

                    } else {
                        // A null body is treated like an empty list, with a toast added.
                        MyAddressesActivity.emptyText.setVisibility(View.VISIBLE);
                        MyAddressesActivity.emptyHintText.setVisibility(View.VISIBLE);
                        MyAddressesActivity.emptyImage.setVisibility(View.VISIBLE);
                        MyAddressesActivity.confirm.setVisibility(View.GONE);
                        Toast.makeText(context, R.string.enterreview, Toast.LENGTH_SHORT).show();

                    }

                }

                @Override
                public void onFailure(Call<AddressResponse> call, Throwable t) {
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                    // A failed refresh also switches to the empty state even though the adapter
                    // may still hold rows.
                    MyAddressesActivity.emptyText.setVisibility(View.VISIBLE);
                    MyAddressesActivity.emptyHintText.setVisibility(View.VISIBLE);
                    MyAddressesActivity.emptyImage.setVisibility(View.VISIBLE);
                    MyAddressesActivity.confirm.setVisibility(View.GONE);
                }
            });
        } else {
            Toast.makeText(context, R.string.mywishlist, Toast.LENGTH_SHORT).show();
            MyAddressesActivity.emptyText.setVisibility(View.VISIBLE);
            MyAddressesActivity.emptyHintText.setVisibility(View.VISIBLE);
            MyAddressesActivity.emptyImage.setVisibility(View.VISIBLE);
            MyAddressesActivity.confirm.setVisibility(View.GONE);
        }
    }

}
