/*
 * Collects a client's delivery address and saves it to the server, either as a new address or as
 * an edit of an existing one, over Retrofit. onCreate reads intent extras and stored preferences,
 * styles the form for the stored language, and wires up the region field and the save button.
 * Tapping the region field calls getAllRegions, which fetches the regions and shows them in a
 * searchable dialog; picking one sets the static region_id. Save checks the required fields and
 * then calls editAddress or addAddress. For most server replies, those methods show a result
 * dialog and, two seconds later, open MyAddressesActivity with the cart id, price and flags passed
 * on.
 */
package com.velleren.ProSolver.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velleren.ProSolver.R;
import com.velleren.ProSolver.adapters.RegionAdapter;
import com.velleren.ProSolver.api.APIService;
import com.velleren.ProSolver.api.Address;
import com.velleren.ProSolver.api.AddressResponse;
import com.velleren.ProSolver.api.ConnectionDetection;
import com.velleren.ProSolver.api.DeleteResponse;
import com.velleren.ProSolver.api.MyRegion;
import com.velleren.ProSolver.api.RegionResponse;
import com.velleren.ProSolver.api.RetrofitConfiguration;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class CompleteAddressActivity extends AppCompatActivity {

    ImageView back , open , cart;
    TextView name;
    Button save;
    EditText phone, block , streetEdit , building , flat , notes ;
    /**
     * Static so that the static get_regiov can write the chosen region's name into it; every
     * instance of this screen shares the one reference, which onCreate replaces on each launch.
     */
    static EditText region;
    String lang;
    Typeface typeface;
    TextView phoneLabel, regionLabel, blockLabel, streetLabel , buildingLabel, flatLabel , notesLabel;
    /**
     * Name of the private SharedPreferences file that onCreate reads the client id, student id,
     * language and phone number from.
     */
    private static final String FILE = "sabaya.MY_FILE";
    /**
     * client_phone comes from preferences and is forwarded to MyAddressesActivity. cartId and
     * total come from the "buff" and "price" extras and are only passed along to the next screen.
     */
    String client_phone, student_phone , client_id ,stu , cartId, total;
    Address address;
    ProgressBar progressBar;
    ConnectionDetection connectionDetection;
    /**
     * Null means no region has been chosen, which blocks the save button's check. It is set either
     * by the region dialog's item click or by get_regiov.
     */
    static String region_id;
    String region_name;
    /**
     * Kept in a field so the list's item click handler, built before the dialog exists, can
     * dismiss it.
     */
    AlertDialog regionDialog;
    RegionAdapter adapter;
    /**
     * Full list from the latest getAllRegions reply. Search filtering always starts from this
     * list, not from the previous filtered result, so deleting characters brings regions back.
     */
    ArrayList<MyRegion> regions;
    ListView regionList;
    RecyclerView recyclerView;
    /**
     * Static popup that get_regiov dismisses after storing a region.
     */
    static PopupWindow popupWindow;
    LinearLayout linearLayout;
    /**
     * Last region handed to get_regiov.
     */
    static MyRegion myRegion;
    String client_address_id , blockkk, street ,  building_name , student_address_id , flat_no , streettt , notess;
    String deliverId;
    /**
     * A value of 11, read from the "flagg" extra, switches the screen to edit mode: the title and
     * button text change and save calls editAddress. Any other value, including the default 0 when
     * the extra is absent, means add mode.
     */
    int editFlag ;
    int flag;
    View view;
    /**
     * Read from the "latitude" and "longitude" extras and sent with the address as its location.
     */
    String latitude , longitude;
    /**
     * flag and from are read from extras and only forwarded to MyAddressesActivity.
     */
    int from;
    /**
     * Extras are read first so the edit-mode check, the coordinates and the pass-through values
     * are ready before any listener can fire.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_address);

        // Keeps the form in portrait, so it is not recreated on rotation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        client_address_id = getIntent().getStringExtra("client_address_id");
        cartId = getIntent().getStringExtra("buff");
        total = getIntent().getStringExtra("price");

        editFlag = getIntent().getIntExtra("flagg" , 0);
        flag = getIntent().getIntExtra("flag", 0);
        from = getIntent().getIntExtra("from" , 0);
        phone = findViewById(R.id.phone);
        region = findViewById(R.id.region);
        open = findViewById(R.id.open);
        // The header's open and cart icons are hidden on this screen.
        open.setVisibility(View.GONE);
        streetEdit = findViewById(R.id.street);
        building = findViewById(R.id.building);
        block = findViewById(R.id.block);
        linearLayout = findViewById(R.id.linear);
        progressBar = findViewById(R.id.progressBar);
        cart = findViewById(R.id.cart);
        cart.setVisibility(View.GONE);
        flat = findViewById(R.id.flat);
        notes = findViewById(R.id.notes);
        save = findViewById(R.id.save);
        back =  findViewById(R.id.back);
        phoneLabel = findViewById(R.id.txt1);
        regionLabel = findViewById(R.id.txt2);
        blockLabel = findViewById(R.id.txt3);
        streetLabel = findViewById(R.id.txt4);
        buildingLabel = findViewById(R.id.txt5);
        flatLabel = findViewById(R.id.txt6);
        notesLabel = findViewById(R.id.txt7);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The header arrow behaves exactly like the system back key.
                onBackPressed();

            }
        });
        name = findViewById(R.id.name);

        SharedPreferences shared = getSharedPreferences(FILE, MODE_PRIVATE);
        connectionDetection = new ConnectionDetection(this);
        latitude = getIntent().getStringExtra("latitude");
        longitude = getIntent().getStringExtra("longitude");
        Log.d("latitude", latitude+longitude+"blaa");
        // Missing preference values default to empty strings, and client_id is then sent to the
        // server as "".
        client_id = shared.getString("clientId", "");
        stu = shared.getString("student_id", "");
        // Language defaults to "ar" and decides both the font and, in getAllRegions, the language
        // of region names.
        lang = shared.getString("lang", "ar");
        client_phone = shared.getString("phoneNumber", "");
        // The phone field is prefilled with the stored number and may be edited. The edited text
        // is what gets submitted, while client_phone forwarded to the next screen stays the stored
        // value.
        phone.setText(client_phone);

        // Only "en" and "ar" pick a font; any other language value leaves typeface null for every
        // setTypeface call below.
        if (lang.equals("en")) {
            typeface = ResourcesCompat.getFont(this, R.font.amaranth_bold);
        }

        if (lang.equals("ar")) {
            typeface = ResourcesCompat.getFont(this, R.font.bein_black);
            // Turns the back arrow around for the right-to-left Arabic layout.
            back.setRotation(180);

        }

        phone.setTypeface(typeface);
        streetEdit.setTypeface(typeface);
        building.setTypeface(typeface);
        block.setTypeface(typeface);
        flat.setTypeface(typeface);
        notes.setTypeface(typeface);
        save.setTypeface(typeface);
        region.setTypeface(typeface);
        name.setTypeface(typeface);
        // Default title; edit mode replaces it further down.
        name.setText(getResources().getString(R.string.completeaddress));
        phoneLabel.setTypeface(typeface);
        regionLabel.setTypeface(typeface);
        blockLabel.setTypeface(typeface);
        streetLabel.setTypeface(typeface);
        buildingLabel.setTypeface(typeface);
        flatLabel.setTypeface(typeface);
        notesLabel.setTypeface(typeface);

        // Starts empty until a getAllRegions reply fills it.
        regions = new ArrayList<>();
        region_id = null;


        // The region field is chosen from a dialog, never typed; back still leaves the screen
        region.setInputType(InputType.TYPE_NULL);
        region.setTextIsSelectable(false);
        // Returning true marks every non-back key event as handled, so hardware keys cannot type
        // into the region field.
        region.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //Do nothing

                return keyCode != KeyEvent.KEYCODE_BACK;
            }
        });

        // Each tap sends a new region request and, on success, builds a new dialog, so the list is
        // never cached between taps.
        region.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getAllRegions();
            }
        });
        region.setTypeface(typeface);

        if (editFlag == 11) {
            name.setText(getResources().getString(R.string.editadd));
            save.setText(getResources().getString(R.string.editadd));
        }
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Phone, building, block and street must be non-empty and a region must have been
                // picked. Flat and notes are optional. region_id is static, so onCreate clears it
                // and only a region picked on this screen satisfies this check.
                if (phone.getText().toString().length() > 0 && building.getText().toString().length() > 0 && block.getText().toString().length() > 0 && streetEdit.getText().toString().length() > 0 && region_id != null) {
                    // getCurrentFocus can return null when no view has focus, which would make
                    // getWindowToken throw. The empty catch lets the submission go ahead anyway.
                    try {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception e) {
                    }
                    if (editFlag == 11) {
                        editAddress();
                        // region_id cannot be null here, because the check above required it.
                        Log.d("ssssssss", region_id);
                    } else {
                        addAddress();
                    }

                } else {
                    // Shown when any required field is empty or no region has been chosen; nothing
                    // is sent.
                    Toast.makeText(CompleteAddressActivity.this, getResources().getString(R.string.pleasecom), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Sends the form as an update to the record named by client_address_id. It runs only when
     * ConnectionDetection reports a connection, and keeps the progress bar visible until Retrofit
     * calls back on either path.
     */
    private void editAddress() {
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            Log.d("editeddddd","editedddd");
            APIService requestInterface = RetrofitConfiguration.getClient(CompleteAddressActivity.this).create(APIService.class);
            Address address = new Address();
            address.setClient_id(client_id);
            // The only field that add mode does not send; it picks which stored address is updated
            // and is null if the "client_address_id" extra was missing.
            address.setClient_address_id(client_address_id);
            address.setClient_phone(phone.getText().toString());
            address.setBuilding(building.getText().toString());
            address.setBlock(block.getText().toString());
            address.setRoad(streetEdit.getText().toString());
            address.setRegion_id(region_id);
            // String concatenation turns a null coordinate into the text "null" rather than
            // passing null.
            address.setLong_loca("" + longitude);
            address.setLat_loca("" + latitude);
            address.setFlat_number(flat.getText().toString());
            address.setNote(notes.getText().toString());
            Call<DeleteResponse> response = requestInterface.editClientAddress(address);
            response.enqueue(new retrofit2.Callback<DeleteResponse>() {

                @Override
                public void onResponse(Call<DeleteResponse> call, Response<DeleteResponse> response) {
                    // Hidden before the body is checked, so the spinner clears on every HTTP
                    // reply, including ones with no body.
                    progressBar.setVisibility(View.GONE);

                    final DeleteResponse resp = response.body();
                    // Retrofit gives a null body for unsuccessful HTTP responses; in that case no
                    // dialog appears and the user stays on the form.
                    if (resp != null) {
                        if (resp.getSuccess() == 1) {
                            final Dialog dialog = new Dialog(CompleteAddressActivity.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setCancelable(false);
                            dialog.setContentView(R.layout.congratulations);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                            // This later call overrides setCancelable(false), so the user can
                            // dismiss the dialog by pressing back or tapping outside it before the
                            // delayed step runs.
                            dialog.setCancelable(true);
                            dialog.show();
                            TextView txt = dialog.findViewById(R.id.txt);
                            TextView txt1 = dialog.findViewById(R.id.txt1);
                            txt.setText(getResources().getString(R.string.congratulations));
                            txt1.setText(getResources().getString(R.string.addressedited));
                            txt.setTypeface(typeface);
                            txt1.setTypeface(typeface);
                            dialog.show();
                            // After 2000 ms the dialog is dismissed and MyAddressesActivity
                            // starts. This activity is not finished, so it stays on the back stack
                            // beneath the list.
                            new android.os.Handler().postDelayed(
                                    new Runnable() {
                                        public void run() {
                                            dialog.dismiss();
                                            Intent intent = new Intent(CompleteAddressActivity.this, MyAddressesActivity.class);
                                            intent.putExtra("client_phone", client_phone);
                                            intent.putExtra("flag" , flag);
                                            intent.putExtra("flagg", editFlag);
                                            intent.putExtra("buff", cartId);
                                            intent.putExtra("price", total);
                                            intent.putExtra("from", from);
                                            intent.putExtra("flag", flag);
                                            startActivity(intent);
                                        }
                                    }, 2000);
                        } else {
                            final Dialog dialog = new Dialog(CompleteAddressActivity.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setCancelable(false);
                            dialog.setContentView(R.layout.congratulations);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                            dialog.setCancelable(true);
                            dialog.show();
                            TextView txt = dialog.findViewById(R.id.txt);
                            TextView txt1 = dialog.findViewById(R.id.txt1);
                            txt.setText(getResources().getString(R.string.oops));
                            // The server's own message is shown under the generic oops title.
                            txt1.setText(resp.getMessage());
                            txt.setTypeface(typeface);
                            txt1.setTypeface(typeface);
                            dialog.show();
                            // The failure path also moves on to the address list after showing the
                            // server message. Unlike the success path, it does not forward editFlag.
                            new android.os.Handler().postDelayed(
                                    new Runnable() {
                                        public void run() {
                                            dialog.dismiss();
                                            Intent intent = new Intent(CompleteAddressActivity.this, MyAddressesActivity.class);
                                            intent.putExtra("client_phone", client_phone);
                                            intent.putExtra("from", from);
                                            intent.putExtra("flag", flag);
                                            intent.putExtra("buff", cartId);
                                            intent.putExtra("price", total);
                                            startActivity(intent);

                                        }
                                    }, 2000);
                        }
                    }
                }

                @Override
                public void onFailure(Call<DeleteResponse> call, Throwable t) {
                    // Transport or parsing failures show the throwable's message; the form stays
                    // filled so the user can retry.
                    Toast.makeText(CompleteAddressActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                }
            });
        } else {
            // With no connection nothing is sent and the progress bar is never shown.
            Toast.makeText(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Stores a region chosen outside this class's own dialog: it sets the static myRegion and
     * region_id that the save check reads, dismisses the static popupWindow and shows the region
     * name. popupWindow and region must both refer to live objects when it runs, since it uses
     * them without checks.
     */
    public static void get_regiov(MyRegion regionClass){
        myRegion = regionClass;
        region_id = regionClass.getRegion_id();
        popupWindow.dismiss();
        region.setText(regionClass.getRegion_name());

    }
    /**
     * Same field mapping as editAddress except for client_address_id. It posts through
     * addClientAddress and expects an AddressResponse whose product list holds the saved address.
     */
    private void addAddress() {

        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            Log.d("addedddddd", "adddedddd");
            APIService requestInterface = RetrofitConfiguration.getClient(CompleteAddressActivity.this).create(APIService.class);
            Address address = new Address();
            address.setClient_id(client_id);
            address.setClient_phone(phone.getText().toString());
            address.setBuilding(building.getText().toString());
            address.setBlock(block.getText().toString());
            address.setRoad(streetEdit.getText().toString());
            address.setRegion_id(region_id);
            address.setLong_loca("" + longitude );
            address.setLat_loca("" + latitude);
            address.setFlat_number(flat.getText().toString());
            address.setNote(notes.getText().toString());
            Call<AddressResponse> response = requestInterface.addClientAddress(address);
            response.enqueue(new retrofit2.Callback<AddressResponse>() {

                @Override
                public void onResponse(Call<AddressResponse> call, Response<AddressResponse> response) {
                    progressBar.setVisibility(View.GONE);
                    final AddressResponse resp = response.body();
                    if (resp != null) {
                        if (resp.getSuccess() == 1) {
                            // A success reply with a null or empty product list shows no dialog
                            // and leaves the user on the form, with the progress bar already
                            // hidden.
                            if (resp.getProduct() != null && resp.getProduct().size() > 0) {

                                // The first product is cast to Address only to log its client id.
                                Log.d("kkkkk", "client_id: " + ((Address) resp.getProduct().get(0)).getClient_id());
                                final Dialog dialog = new Dialog(CompleteAddressActivity.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setCancelable(false);
                                dialog.setContentView(R.layout.congratulations);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                dialog.setCancelable(true);
                                dialog.show();
                                TextView txt = dialog.findViewById(R.id.txt);
                                TextView txt1 = dialog.findViewById(R.id.txt1);
                                txt.setText(getResources().getString(R.string.congratulations));
                                txt1.setText(getResources().getString(R.string.addressadded));
                                txt.setTypeface(typeface);
                                txt1.setTypeface(typeface);
                                dialog.show();
                                // Unlike the edit success path, this navigation does not forward
                                // the "flagg" extra.
                                new android.os.Handler().postDelayed(
                                        new Runnable() {
                                            public void run() {
                                                dialog.dismiss();
                                                Intent intent = new Intent(CompleteAddressActivity.this, MyAddressesActivity.class);
                                                intent.putExtra("client_phone", client_phone);
                                                intent.putExtra("from", from);
                                                intent.putExtra("flag", flag);
                                                intent.putExtra("buff", cartId);
                                                intent.putExtra("price", total);
                                                startActivity(intent);

                                            }
                                        }, 2000);
                            }

                        } else {
                            // A non-success reply shows the server message and then moves on to
                            // the address list in the same way as a success.
                            final Dialog dialog = new Dialog(CompleteAddressActivity.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setCancelable(false);
                            dialog.setContentView(R.layout.congratulations);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                            dialog.setCancelable(true);
                            dialog.show();
                            TextView txt = dialog.findViewById(R.id.txt);
                            TextView txt1 = dialog.findViewById(R.id.txt1);
                            txt.setText(getResources().getString(R.string.oops));
                            txt1.setText(resp.getMessage());
                            txt.setTypeface(typeface);
                            txt1.setTypeface(typeface);
                            dialog.show();
                            new android.os.Handler().postDelayed(
                                    new Runnable() {
                                        public void run() {
                                            dialog.dismiss();
                                            Intent intent = new Intent(CompleteAddressActivity.this, MyAddressesActivity.class);
                                            intent.putExtra("client_phone", client_phone);
                                            intent.putExtra("from", from);
                                            intent.putExtra("flag", flag);
                                            intent.putExtra("buff", cartId);
                                            intent.putExtra("price", total);
                                            startActivity(intent);

                                        }
                                    }, 2000);
                        }
                    }
                }

                @Override
                public void onFailure(Call<AddressResponse> call, Throwable t) {
                    // Same failure handling as editAddress: a toast with the throwable message and
                    // no navigation.
                    Toast.makeText(CompleteAddressActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                }
            });
        } else {
            Toast.makeText(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Requests the regions for the current language and, on success, builds a dialog with a search
     * box above a list. The list adapter and the regions field are replaced on every call.
     */
    private void getAllRegions() {
        if (connectionDetection.isConnected()) {

            APIService requestInterface = RetrofitConfiguration.getClient(CompleteAddressActivity.this).create(APIService.class);
            requestInterface.getAllRegions(lang).enqueue(new retrofit2.Callback<RegionResponse>() {
                @Override
                public void onResponse(Call<RegionResponse> call, Response<RegionResponse> response) {
                    final RegionResponse resp = response.body();
                    // A null body or a success value other than 1 shows nothing, so the tap
                    // appears to have no effect.
                    if (resp != null && resp.getSuccess() == 1) {
                        regions = resp.getProduct();
                        adapter = new RegionAdapter(CompleteAddressActivity.this, regions);
                        AlertDialog.Builder builder = new AlertDialog.Builder(CompleteAddressActivity.this);
                        // The view is inflated without a parent and handed to the builder as the
                        // dialog's content.
                        View v = getLayoutInflater().inflate(R.layout.alert_popupp, null);
                        builder.setView(v);
                        regionList = v.findViewById(R.id.list);
                        SearchView searchView = v.findViewById(R.id.searchh);
                        Log.d("bbbbbbbbb", "" + regions.size());
                        regionList.setAdapter(adapter);
                        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                            @Override
                            public boolean onQueryTextSubmit(String query) {
                                return false;
                            }

                            @Override
                            public boolean onQueryTextChange(String newText) {
                                // Matching is a case-insensitive substring test on the region
                                // name. For example, the query "Side" becomes "side", which keeps
                                // "East Side" and drops "West End"; an empty query keeps every
                                // region, because every string contains "".
                                String userInput = newText.toLowerCase();
                                ArrayList<MyRegion> filteredList = new ArrayList<>();
                                for (int i = 0; i < regions.size(); i++) {
                                    final String text = regions.get(i).getRegion_name().toLowerCase();
                                    if (text.contains(userInput)) {
                                        filteredList.add(regions.get(i));
                                    }
                                }
                                // The new adapter is written back to the adapter field, which the
                                // click handler reads. A tapped position therefore indexes the
                                // filtered list, not the full one.
                                adapter = new RegionAdapter(CompleteAddressActivity.this, filteredList);
                                regionList.setAdapter(adapter);

                                return true;
                            }
                        });
                        regionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                // Reads from whichever adapter is current, so after filtering,
                                // position i still maps to the row the user tapped.
                                MyRegion publisher = (MyRegion) adapter.getItem(i);
                                region_id = publisher.getRegion_id();
                                region.setText(publisher.getRegion_name());
                                // Grey text marks the field as filled from a selection.
                                region.setTextColor(getResources().getColor(R.color.grey));
                                regionDialog.dismiss();
                            }
                        });
                        // regionDialog is assigned before show(), so it is already set when the
                        // click handler dismisses it.
                        regionDialog = builder.create();
                        regionDialog.show();
                    }


                }

                @Override
                public void onFailure(Call<RegionResponse> call, Throwable t) {
                    // Network or parse failures show a generic retry message, and no dialog opens.
                    Toast.makeText(CompleteAddressActivity.this, getResources().getString(R.string.errortry), Toast.LENGTH_SHORT).show();
                    Log.d("respooooonse", t.toString());

                }
            });
        } else
            Toast.makeText(this, getResources().getString(R.string.errortry), Toast.LENGTH_SHORT).show();

    }
}
