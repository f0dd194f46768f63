/*
 * Shows the client's saved addresses as a list and formats each into one localized line. It lets
 * the user tick one address, or delete or edit any row. Selection is single-choice, tracked by
 * selectedPosition. Ticking an address writes its id and charge into MyAddressesActivity's static
 * state. A non-zero charge must then be accepted in a dialog before that activity's static confirm
 * button becomes clickable. Deleting goes through a confirmation dialog and an API call. It then
 * removes the row, shifts the remembered selection, and re-queries the server, which shows
 * MyAddressesActivity's empty-state views when nothing is left. Editing hands the address id and
 * the cart values passed to the constructor on to LocationActivity.
 */
package com.velleren.ProSolver.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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
import com.velleren.ProSolver.activities.LocationActivity;
import com.velleren.ProSolver.activities.MyAddressesActivity;
import com.velleren.ProSolver.api.APIService;
import com.velleren.ProSolver.api.Address;
import com.velleren.ProSolver.api.AddressResponse;
import com.velleren.ProSolver.api.ConnectionDetection;
import com.velleren.ProSolver.api.DeleteResponse;
import com.velleren.ProSolver.api.RetrofitConfiguration;

import java.io.Serializable;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.MyViewHolder> implements Serializable {

    /**
     * -1 means no row is ticked; any other value is the adapter index whose checkbox
     * onBindViewHolder turns on.
     */
    private int selectedPosition = -1;

    ArrayList<Address> products;
    Context context;
    Button yes, no;
    private static final String FILE = "sabaya.MY_FILE";
    AlertDialog alertDialog, alertDialog3;
    /**
     * total and cartId are only forwarded to LocationActivity; region is scratch text rebuilt on
     * each bind.
     */
    String total, cartId, region, client_id, lang;
    Typeface typeface;
    /**
     * from == 1 hides the checkboxes; flag is 1 only after YES in the charge dialog and decides
     * what the dismiss listener does.
     */
    int from, flag = 0;
    ConnectionDetection connectionDetection;

    public AddressAdapter(ArrayList<Address> products, Context context, View view, String cartId, String total, int from) {
        this.products = products;
        this.context = context;
        this.cartId = cartId;
        this.total = total;
        this.from = from;
        // Reads the same preferences file as the rest of the app: client id for API calls,
        // language for labels and fonts.
        SharedPreferences shared = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        client_id = (shared.getString("clientId", ""));
        lang = (shared.getString("lang", "ar"));
        if (lang.equals("en")) {
            typeface = ResourcesCompat.getFont(context, R.font.amaranth_bold);
        }
        // A language other than "en" or "ar" leaves typeface null, and the views are given that
        // null.
        if (lang.equals("ar")) {
            typeface = ResourcesCompat.getFont(context, R.font.bein_black);
        }
        connectionDetection = new ConnectionDetection(context);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(context).inflate(R.layout.custom_address, viewGroup, false);

        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder myViewHolder, final int position) {
        // region is a field, so it must be reset here or the previous row's text would leak into
        // this one.
        Address product = products.get(position);
        region = "";
        myViewHolder.address.setTypeface(typeface);
        // Each non-empty part is appended with a ", " separator, e.g. region "Riffa", block "5",
        // empty road, building "12" gives "Riffa, Block 5, Building 12"; an empty region name
        // makes the line start with ", ".
        if (lang.equals("en")) {
            if (product.getRegion_name() != null && !product.getRegion_name().equals("")) {
                region = product.getRegion_name();
            }
            if (product.getBlock() != null && !product.getBlock().equals("")) {
                region = region + ", " + "Block " + product.getBlock();
            }
            if (product.getRoad() != null && !product.getRoad().equals("")) {
                region = region + ", " + "Street " + product.getRoad();
            }
            if (product.getBuilding() != null && !product.getBuilding().equals("")) {
                region = region + ", " + "Building " + product.getBuilding();
            }
            if (product.getFlat_number() != null && !product.getFlat_number().equals("")) {
                region = region + ", " + "Flat " + product.getFlat_number();
            }

        } else {
            if (product.getRegion_name() != null && !product.getRegion_name().equals("")) {
                region = product.getRegion_name();
            }
            if (product.getBlock() != null && !product.getBlock().equals("")) {
                region = region + ", " + "مجمع " + product.getBlock();
            }
            if (product.getRoad() != null && !product.getRoad().equals("")) {
                region = region + ", " + "شارع " + product.getRoad();
            }
            if (product.getBuilding() != null && !product.getBuilding().equals("")) {
                region = region + ", " + "بناية " + product.getBuilding();
            }
            if (product.getFlat_number() != null && !product.getFlat_number().equals("")) {
                region = region + ", " + "شقة " + product.getFlat_number();
            }
        }
        myViewHolder.address.setText(region);
        myViewHolder.address.setTypeface(typeface);
        myViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-reads the position at click time because the index captured at bind time can
                // be stale after a row is removed.
                final int position = myViewHolder.getAdapterPosition();
                // By the time onClick runs, the checkbox has already toggled, so isChecked is the
                // new state.
                if (myViewHolder.checkBox.isChecked()) {

                    Address address = products.get(position);
                    address.setChecked(true);
                    // The id and charge are stored before the user answers the charge dialog;
                    // acceptance only controls whether confirm is clickable.
                    MyAddressesActivity.setAddressId(address.getClient_address_id(), address.getCharge());
                    selectedPosition = position;
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    View v = LayoutInflater.from(context).inflate(R.layout.custom_alert2, null);
                    builder.setView(v);

                    TextView messageText = v.findViewById(R.id.txt);
                    TextView yesText = v.findViewById(R.id.txt1);
                    TextView noText = v.findViewById(R.id.txt2);

                    if (lang.equals("en")) {
                        yesText.setText("YES");
                        messageText.setTypeface(typeface);
                        yesText.setTypeface(typeface);
                        noText.setTypeface(typeface);
                        messageText.setText("Charge will be added with  BD " + address.getCharge() + "\n Do you agree?");
                        noText.setText("NO");
                    }
                    if (lang.equals("ar")) {
                        yesText.setText("نعم");
                        Log.d("charge", address.getCharge());
                        messageText.setText("سوف تضاف خدمة توصيل " + " BD " + address.getCharge() + "\n" + " هل انت موافق؟");
                        noText.setText("لا");

                    }
                    alertDialog = builder.create();
                    // the confirmation is only asked for when a delivery charge applies
                    if (!address.getCharge().equals("0.000")) {
                        // Reset so that closing the dialog any way other than YES counts as a
                        // refusal.
                        flag = 0;
                        alertDialog.show();
                    } else {
                        // With a charge of exactly "0.000" no dialog is shown and confirm is
                        // enabled at once; "1.500" shows the dialog. The test is a plain string
                        // comparison, so "0" also shows it.
                        setYes();
                    }

                    yesText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                            setYes();
                            // Marks acceptance for the dismiss listener, which reverts only when
                            // flag is 0.
                            flag = 1;
                        }
                    });
                    noText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                            setNo();
                            flag = 0;
                        }
                    });
                    // Runs for every dismissal, including back press or a touch outside; with flag
                    // 0 it shows the refusal toast and disables confirm.
                    alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            if (flag == 0) {
                                Toast.makeText(context, context.getResources().getString(R.string.f), Toast.LENGTH_SHORT).show();
                                setNo();
                            }
                        }
                    });


                } else {
                    // Only the model flag is cleared here; the checkbox state is re-derived from
                    // selectedPosition at the rebind below.
                    products.get(position).setChecked(false);
                }
                // Rebinding every row applies the single-choice rule, so the previously ticked row
                // is redrawn unticked.
                notifyDataSetChanged();
            }
        });
        // Set after the listener is attached; setChecked does not fire an OnClickListener, so
        // binding never starts the charge flow.
        myViewHolder.checkBox.setChecked(selectedPosition == position);

    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    private void setYes() {

        // Relies on MyAddressesActivity having set its static confirm button before any address is
        // ticked.
        MyAddressesActivity.confirm.setClickable(true);
    }

    private void setNo() {

        MyAddressesActivity.confirm.setClickable(false);
    }

    /**
     * Shows a centered dialog with the custom_alert layout asking whether to delete the address;
     * YES passes the id and the adapter position on to deleteAddress.
     */
    private void showBottomSheet(final String client_address_id, final int position) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_alert);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The later call wins, so the dialog can be closed with back or an outside touch.
        dialog.setCancelable(true);
        dialog.show();

        Button yes = dialog.findViewById(R.id.yes);
        Button no = dialog.findViewById(R.id.no);
        TextView txt = dialog.findViewById(R.id.txt);
        txt.setText(context.getResources().getString(R.string.deleteadd));
        yes.setTypeface(typeface);
        no.setTypeface(typeface);
        txt.setTypeface(typeface);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();

                deleteAddress(client_address_id, position);
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Calls the delete endpoint with the address id and client id. On success it refreshes the
     * server view, drops the row and shows a 2-second notice. Other outcomes only show messages
     * and leave the list as it was.
     */
    private void deleteAddress(String client_address_id, final int position) {
        if (connectionDetection.isConnected()) {
            APIService requestInterface = RetrofitConfiguration.getClient(context).create(APIService.class);
            Call<DeleteResponse> response = requestInterface.deleteClientAddress(client_address_id, client_id);
            response.enqueue(new Callback<DeleteResponse>() {
                @Override
                public void onResponse(Call<DeleteResponse> call, Response<DeleteResponse> response) {
                    DeleteResponse resp = response.body();
                    if (resp != null) {
                        if (resp.getSuccess() == 1) {
                            // getHome's reply arrives later, asynchronously, and only toggles the
                            // empty-state views; the local list is updated right here.
                            getHome();
                            // position is the adapter index captured when the delete icon was
                            // tapped.
                            products.remove(position);
                            // The tick stays with its address: a deleted choice is dropped, and a
                            // choice below the deleted row moves up with it.
                            if (position == selectedPosition) {
                                selectedPosition = -1;
                                // Also clears the address id and charge stored in the activity,
                                // since the chosen address no longer exists.
                                MyAddressesActivity.setAddressId(null, null);
                            } else if (position < selectedPosition) {
                                // Example: selected 3, delete 1; the old row 3 is now at index 2,
                                // so selectedPosition becomes 2.
                                selectedPosition--;
                            }
                            // Lets the RecyclerView animate the removal and shift later rows
                            // without a full rebind.
                            notifyItemRemoved(position);
                            final Dialog dialog = new Dialog(context);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setCancelable(false);
                            dialog.setContentView(R.layout.congratulations);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.setCancelable(true);
                            dialog.show();
                            TextView txt = dialog.findViewById(R.id.txt);
                            TextView txt1 = dialog.findViewById(R.id.txt1);

                            txt.setText(context.getResources().getString(R.string.done));
                            txt1.setText(context.getResources().getString(R.string.addressdeleted));
                            txt.setTypeface(typeface);
                            txt1.setTypeface(typeface);

                            dialog.show();
                            // Closes the notice on the main thread after 2000 ms.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                }
                            }, 2000);

                        } else {

                            final Dialog dialog = new Dialog(context);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setCancelable(false);
                            dialog.setContentView(R.layout.congratulations);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.setCancelable(true);
                            dialog.show();
                            TextView txt = dialog.findViewById(R.id.txt);
                            TextView txt1 = dialog.findViewById(R.id.txt1);

                            txt.setText(context.getResources().getString(R.string.oops));
                            // When success is not 1, the server's own message is shown as the
                            // reason.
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

                        // A null body, e.g. from a non-2xx reply, gets the generic retry message.
                        Toast.makeText(context, context.getResources().getString(R.string.errortry), Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Call<DeleteResponse> call, Throwable t) {
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();

                }
            });

        } else {
            Toast.makeText(context, context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Re-requests the client's addresses for the current language. Only the size of the returned
     * list is used. An empty list, a null body, a failure or no connection each show
     * MyAddressesActivity's empty text, hint and image and hide its confirm button.
     */
    private void getHome() {
        if (connectionDetection.isConnected()) {

            APIService requestInterface = RetrofitConfiguration.getClient(context).create(APIService.class);
            Call<AddressResponse> response = requestInterface.getClientAddress(lang, client_id);
            response.enqueue(new Callback<AddressResponse>() {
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
                        MyAddressesActivity.emptyText.setVisibility(View.VISIBLE);
                        MyAddressesActivity.emptyHintText.setVisibility(View.VISIBLE);
                        MyAddressesActivity.emptyImage.setVisibility(View.VISIBLE);
                        MyAddressesActivity.confirm.setVisibility(View.GONE);
                        Toast.makeText(context, R.string.errortry, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<AddressResponse> call, Throwable t) {
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                    MyAddressesActivity.emptyText.setVisibility(View.VISIBLE);
                    MyAddressesActivity.emptyHintText.setVisibility(View.VISIBLE);
                    MyAddressesActivity.emptyImage.setVisibility(View.VISIBLE);
                    MyAddressesActivity.confirm.setVisibility(View.GONE);
                }
            });
        } else {
            Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show();
            MyAddressesActivity.emptyText.setVisibility(View.VISIBLE);
            MyAddressesActivity.emptyHintText.setVisibility(View.VISIBLE);
            MyAddressesActivity.emptyImage.setVisibility(View.VISIBLE);
            MyAddressesActivity.confirm.setVisibility(View.GONE);

        }
    }

    /**
     * Looks up the row views and attaches the delete and edit listeners once per holder; they find
     * their address at tap time.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        CheckBox checkBox;
        TextView address;
        ImageView delete, edit;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            address = itemView.findViewById(R.id.txt);
            checkBox = itemView.findViewById(R.id.check);
            delete = itemView.findViewById(R.id.delete);
            edit = itemView.findViewById(R.id.edit);
            // With from == 1 the checkbox is gone, so the selection and charge flow cannot be
            // started from this list.
            if (from == 1) {
                checkBox.setVisibility(View.GONE);
            }
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Address item = products.get(getLayoutPosition());
                    String addressId = item.getClient_address_id();
                    final int position = getAdapterPosition();
                    showBottomSheet(addressId, position);
                }
            });
            edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Address item = products.get(getLayoutPosition());
                    String addressId = item.getClient_address_id();
                    // Edit passes the address id, the fixed flag value 11, the cart id, the total
                    // and from to LocationActivity.
                    Intent intent = new Intent(context, LocationActivity.class);
                    intent.putExtra("client_address_id", addressId);
                    intent.putExtra("flagg", 11);
                    intent.putExtra("buff", cartId);
                    intent.putExtra("price", total);
                    intent.putExtra("from", from);
                    context.startActivity(intent);
                }
            });


        }

    }

}
