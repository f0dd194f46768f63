/*
 * Reads the device's last known GPS position and passes it to the next address step. onCreate sets
 * up the views and the Continue button, then either reads the location right away or asks for
 * fine-location permission. When the permission result arrives, onRequestPermissionsResult calls
 * readLocation if access was granted. readLocation fills the latitude and longitude fields and the
 * visible coordinates, and Continue forwards them along with every incoming extra.
 */
package com.velleren.ProSolver.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velleren.ProSolver.R;

/**
 * Where the address's place is picked: the device's last known GPS fix, shown as coordinates.
 * Continue opens CompleteAddressActivity with "latitude" and "longitude" and every extra this
 * screen got (add from MyAddressesActivity, or edit from AddressAdapter); without a fix it goes on
 * without coordinates.
 */
public class LocationActivity extends AppCompatActivity {
    ImageView back, open, cart;
    TextView name, count, coords;
    Button cont;
    Typeface typeface;
    /**
     * Both stay null until readLocation finds a fix; Continue then sends null extras.
     */
    String latitude, longitude;
    private static final String FILE = "sabaya.MY_FILE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        String lang = getSharedPreferences(FILE, MODE_PRIVATE).getString("lang", "ar");
        back = findViewById(R.id.back);
        open = findViewById(R.id.open);
        cart = findViewById(R.id.cart);
        count = findViewById(R.id.count);
        name = findViewById(R.id.name);
        coords = findViewById(R.id.coords);
        cont = findViewById(R.id.cont);
        open.setVisibility(View.GONE);
        cart.setVisibility(View.GONE);
        count.setVisibility(View.GONE);
        if (lang.equals("en")) {
            typeface = ResourcesCompat.getFont(this, R.font.amaranth_bold);
            back.setRotation(180);
        }
        if (lang.equals("ar")) {
            typeface = ResourcesCompat.getFont(this, R.font.bein_black);
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        name.setText(getResources().getString(R.string.location));
        name.setTypeface(typeface);
        coords.setTypeface(typeface);
        cont.setTypeface(typeface);
        cont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(LocationActivity.this, CompleteAddressActivity.class);
                // Copying every incoming extra first carries the caller's flags and address data
                // through; the two coordinates are put after it, so they override any extras of
                // the same name.
                i.putExtras(getIntent());
                i.putExtra("latitude", latitude);
                i.putExtra("longitude", longitude);
                startActivity(i);
            }
        });
        // If permission is already held, the location is read at once; otherwise the read waits
        // for the permission callback.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            readLocation();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is not checked; since only one permission is requested, grantResults[0]
        // is its result. A denial leaves the coordinates unset.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            readLocation();
        }
    }

    @SuppressWarnings("MissingPermission")
    private void readLocation() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Only the cached GPS fix is used and no updates are requested, so this is null when GPS
        // has no recent fix; the coordinate text then keeps its layout default.
        Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location != null) {
            latitude = String.valueOf(location.getLatitude());
            longitude = String.valueOf(location.getLongitude());
            coords.setText(getResources().getString(R.string.locationformat, latitude, longitude));
        }
    }
}
