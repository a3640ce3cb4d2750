/*
 * Shows a live speedometer over a map of the current position. onCreate loads saved settings,
 * mirrors the speed texts when the HUD preference is on, asks LocationManager for GPS fixes and
 * starts the ad SDK. The map is set up later in onMapReady, which centres on MyGPSTracker's
 * coordinates and looks up a street address. Each GPS fix reaches new_loc through
 * locationListener. new_loc converts the speed to km/h, updates the running maximum and average
 * held in instance fields, and writes the three texts in the unit chosen by the saved radio index.
 * Location updates stop in onDestroy.
 */
package com.example.irfanmapapp1;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SpeedometterActivity extends AppCompatActivity implements OnMapReadyCallback {
    /**
     * Current, maximum and average readouts; new_loc writes all three on every fix.
     */
    TextView txtCurrentSpeed, txtMaxSpeed, txtAvgSpeed;
    private static final String TAG = "Speedometer";
    /**
     * Latest fix whose speed rounded to a positive km/h; cleared in onCreate and set only in
     * new_loc.
     */
    private Location last_loc;
    private LocationManager lm;
    private GoogleMap mMap;
    private UiSettings uiSettings;
    private AdView mAdView;

    private String currentLocation;
    MyGPSTracker gpsTracker;
    private SharedPreferences distancePref;
    private SharedPreferences prefs;
    /**
     * Saved unit index from MY_SHARED_PREF. Index 0 shows km/h as computed, and 1 to 4 scale km/h
     * by the factors in new_loc. Any other value leaves the km/h texts written by the first block
     * of new_loc.
     */
    private int radio_val;
    private TextView tv_locName;
    private SharedPreferences.Editor editor;
    private final String KEY_SAVED_RADIO_BUTTON_INDEX = "SAVED_RADIO_BUTTON_INDEX";
    private float savedDistance;
    private Typeface typeface;

    /**
     * Read from the Meter preferences under meter_value, default false; when true the three
     * readouts are mirrored.
     */
    boolean isHUDChecked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speedometter);

        SupportMapFragment mapFragment = (SupportMapFragment)
                getSupportFragmentManager().findFragmentById(R.id.map_my_current_location_speedometter);
        // The map is configured asynchronously in onMapReady, so mMap stays null until that
        // callback runs.
        mapFragment.getMapAsync(this);

        gpsTracker = new MyGPSTracker(SpeedometterActivity.this);
        tv_locName = findViewById(R.id.tv_current_locName_spedometer);
        prefs = getSharedPreferences("MY_SHARED_PREF", MODE_PRIVATE);
        radio_val = prefs.getInt(KEY_SAVED_RADIO_BUTTON_INDEX, 0);

        gpsTracker = new MyGPSTracker(SpeedometterActivity.this);

        distancePref = getApplicationContext().getSharedPreferences("distance",MODE_PRIVATE);
        SharedPreferences meterPref = getApplicationContext().getSharedPreferences("Meter",MODE_PRIVATE);
        isHUDChecked = meterPref.getBoolean("meter_value",false);

        txtAvgSpeed = findViewById(R.id.average_speed);
        txtMaxSpeed = findViewById(R.id.max_speed);
        txtCurrentSpeed = findViewById(R.id.current_speed);
        radio_val = prefs.getInt(KEY_SAVED_RADIO_BUTTON_INDEX, 0);

        // HUD mode mirrors the speed texts horizontally
        if(isHUDChecked){
            inverseText(txtCurrentSpeed);
            inverseText(txtMaxSpeed);
            inverseText(txtAvgSpeed);
        }else{
            reInverseText(txtCurrentSpeed);
            reInverseText(txtMaxSpeed);
            reInverseText(txtAvgSpeed);
        }



        setTypeFace(txtCurrentSpeed);
        setTypeFace(txtMaxSpeed);
        setTypeFace(txtAvgSpeed);

        lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Reset before updates start, so only fixes delivered to this instance can fill it.
        last_loc = null;
        // GPS fixes are requested here without waiting for the map, so new_loc can run before
        // onMapReady.
        request_updates();




        Window window = this.getWindow();

        // Keep-screen-on stops the display sleeping while speeds are shown; the keyguard and lock
        // flags let the window stay up over the lock screen.
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        // adMob

        MobileAds.initialize(this, new OnInitializationCompleteListener() {

            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                // Logs each adapter's status, then loads the banner, so the banner request is made
                // only after initialisation has completed.
                Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                for (String adapterClass : statusMap.keySet()) {
                    AdapterStatus status = statusMap.get(adapterClass);
                    Log.d("MyApp", String.format("Adapter name: %s, Description: %s, Latency: %d", adapterClass, status.getDescription(), status.getLatency()));
                }

                ShowBannerAds();

            }
        });
    }


    /**
     * Looks up the adView and starts a background ad load; called from the MobileAds completion
     * callback in onCreate.
     */
    public void ShowBannerAds(){
        mAdView=findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);

    }
    /**
     * Zoom controls are enabled even without permission. The camera move, marker, hybrid map type
     * and address lookup happen only when fine or coarse location is granted.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        uiSettings = mMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(true);

        if (ActivityCompat.checkSelfPermission(SpeedometterActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ActivityCompat
                .checkSelfPermission(SpeedometterActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // no location permission: leave the map unpositioned
            return;
        }

        // Coordinates come from MyGPSTracker, not from the fixes that reach new_loc. The map
        // therefore shows the position known when the map became ready and is not moved
        // afterwards.
        double latitude=gpsTracker.getLatitude();
        double longitude=gpsTracker.getLongitude();
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(new LatLng( latitude,longitude))      // Sets the center of the map to the current location
                .bearing(15)                // Sets the orientation of the camera
                .zoom(18)                   // Sets the zoom
                .tilt(20)                   // Sets the tilt of the camera to 20 degrees
                .build();                   // Creates a CameraPosition from the builder
        mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        mMap.addMarker(new MarkerOptions().position(new LatLng( latitude,longitude ) )).setTitle("Current Location");
        mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        getAddress(latitude,longitude);
    }

    /**
     * Uses only the first result's first address line. A null or empty list shows two toasts and
     * leaves the label unchanged; an IOException shows its message.
     */
    public void getAddress(double lat,double lon){
        Geocoder geocoder;
        List<Address> addressList;
        geocoder= new Geocoder(this, Locale.getDefault());
        try {
            // Requests at most one result for the coordinates.
            addressList=geocoder.getFromLocation(lat,lon,1);
            if(addressList == null || addressList.isEmpty()){
                Toast.makeText(this, "Location Address Empaty...", Toast.LENGTH_SHORT).show();
                Toast.makeText(this, "Internet problem!", Toast.LENGTH_SHORT).show();
            }else {
                Address add = addressList.get(0);
                currentLocation=add.getAddressLine(0);
                Log.v("IGA", "Address" + currentLocation);
                tv_locName.setText(currentLocation);

            }
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Only onLocationChanged does work, forwarding each fix to new_loc; provider status and enable
     * or disable events are ignored.
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location loc) {
            new_loc(loc);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

    /**
     * Registers locationListener for the GPS provider only. Without permission it shows a toast
     * and registers nothing; with GPS off it shows an alert and a toast. Neither case retries, so
     * updates flow only if this succeeds when onCreate calls it.
     */
    public void request_updates() {
        boolean gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);

        if (gps_enabled) {
            if (ActivityCompat.checkSelfPermission(SpeedometterActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(SpeedometterActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ) {
                Toast.makeText(this, "Please Provide Location Permission", Toast.LENGTH_SHORT).show();
                return;
            }
            // A minimum time of 0 and a minimum distance of 0 ask for every fix the provider
            // produces.
            lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
        }else
        {
            AlertDialog.Builder dlg = new AlertDialog.Builder(this, R.style.AppTheme);
            dlg.setTitle("Alert");
            dlg.setMessage("GPS is disable. Please turn on GPS to use this feature.");
            dlg.setCancelable(true);
            dlg.show();
            Toast.makeText(this, "GPS is not Ready", Toast.LENGTH_SHORT).show();
        }
    }




    /**
     * Runs once per GPS fix, on the listener's delivery thread.
     */
    public void new_loc(Location new_loc) {
        // Re-reads the unit index on every fix, so a change saved to MY_SHARED_PREF takes effect
        // at the next fix.
        prefs = getSharedPreferences("MY_SHARED_PREF", MODE_PRIVATE);
        radio_val = prefs.getInt(KEY_SAVED_RADIO_BUTTON_INDEX, 0);
        // getSpeed is in m/s. The product is truncated to int before integer division by 1000.
        // Example: 13.9 m/s gives 50040, then 50 km/h. Anything under about 0.28 m/s gives 0.
        int new_speed = (int) (new_loc.getSpeed() * 60 * 60) / 1000;             // speed in kilometers per hour
        // Only fixes with a positive rounded speed are kept.
        if(new_speed > 0)
            last_loc = new_loc;

        // Zero-pads to three digits: 7 becomes 007, and 120 stays 120.
        String digits = String.format("%03d", new_speed);
        // Writes the savedDistance field to the distance preferences and reads it back, so after
        // each fix the field equals the stored value.
        editor = distancePref.edit();
        editor.putFloat("saved_distance",savedDistance);
        editor.apply();
        savedDistance = distancePref.getFloat("saved_distance",0);



        if(new_speed>0){
            // maxSpeed holds the highest speed so far and maxSpeedShown copies it. speedSum sums
            // every positive speed, and count counts them. Speeds 20, 30, 25 give speedSum = 75,
            // count = 3, avgSpeed = 25.
            if(maxSpeed< new_speed){
                maxSpeed =new_speed;
                maxSpeedShown=new_speed;
            }
            speedSum=speedSum+new_speed;
            count++;
            // Integer division truncates: speeds 10 and 15 give 25 / 2 = 12.
            avgSpeed = speedSum/count;

            // maxSpeed is at least new_speed after the update above, so every fix shows, a new
            // maximum included.
            if(maxSpeed>=new_speed){
                txtCurrentSpeed.setText(digits);
                txtMaxSpeed.setText(String.valueOf(maxSpeedShown));
            }
            txtAvgSpeed.setText(String.valueOf(avgSpeed));
        }else{
            // A zero speed changes no statistic but still refreshes all three texts with the
            // current maximum and average.
            txtCurrentSpeed.setText(digits);
            txtMaxSpeed.setText(String.valueOf(maxSpeedShown));
            txtAvgSpeed.setText(String.valueOf(avgSpeed));
        }




        // The unit blocks run after the km/h texts above and overwrite them. maxSpeed is already
        // at least new_speed here, so the inner maxSpeed < new_speed test does not pass. speedSum
        // and count are therefore not changed a second time, and the average is recomputed from
        // the same values.
        if(radio_val == 0){
            if(new_speed>0){
                if(maxSpeed< new_speed){
                    maxSpeed =new_speed;
                    maxSpeedShown=new_speed;
                    speedSum=speedSum+new_speed;
                    count++;
                }
                avgSpeed = speedSum/count;

                if(maxSpeed>=new_speed){
                    txtCurrentSpeed.setText(digits);
                    txtMaxSpeed.setText(String.valueOf(maxSpeedShown));
                    txtAvgSpeed.setText(String.valueOf(avgSpeed));
                }
            }else{
                // For a zero speed in km/h only the current text is rewritten; the maximum and
                // average keep the values set above.
                txtCurrentSpeed.setText(digits);
            }
        } else if(radio_val == 1) {
            // Truncated toward zero: 50 km/h gives 31.07, shown as 031.
            int MilesInHour = (int) (new_speed * 0.621371);
            if (new_speed > 0) {
                if (maxSpeed < new_speed) {
                    maxSpeed = new_speed;
                    maxSpeedShown = new_speed;
                    speedSum = speedSum + new_speed;
                    count++;
                }
                avgSpeed = speedSum / count;

                if (maxSpeed >= new_speed) {
                    String mih = String.format("%03d", MilesInHour);
                    txtCurrentSpeed.setText(mih);
                    // The maximum and average are scaled from the stored km/h values and
                    // truncated, so an average of 25 shows 15.
                    txtMaxSpeed.setText(String.valueOf((int) (maxSpeedShown * 0.621371)));
                    txtAvgSpeed.setText(String.valueOf((int) (avgSpeed * 0.621371)));
                }
            } else {
                // At zero speed digits is 000, so the km/h string is also used for this unit.
                txtCurrentSpeed.setText(digits);
                txtMaxSpeed.setText(String.valueOf((int) (maxSpeedShown * 0.621371)));
                txtAvgSpeed.setText(String.valueOf((int) (avgSpeed * 0.621371)));
            }
        } else if (radio_val == 2) {
            // 50 km/h gives 13.89, shown as 013.
            int MetersPerSecond = (int) (new_speed * 0.277778);
            if (new_speed > 0) {
                if (maxSpeed < new_speed) {
                    maxSpeed = new_speed;
                    maxSpeedShown = new_speed;
                    speedSum = speedSum + new_speed;
                    count++;
                }
                avgSpeed = speedSum / count;
                if (maxSpeed >= new_speed) {
                    String mps = String.format("%03d", MetersPerSecond);
                    txtCurrentSpeed.setText(mps);
                    txtMaxSpeed.setText(String.valueOf((int) (maxSpeedShown * 0.277778)));
                    txtAvgSpeed.setText(String.valueOf((int) (avgSpeed * 0.277778)));
                }
            } else {
                txtCurrentSpeed.setText(digits);
                txtMaxSpeed.setText(String.valueOf((int) (maxSpeedShown * 0.277778)));
                txtAvgSpeed.setText(String.valueOf((int) (avgSpeed * 0.277778)));
            }
        } else if(radio_val == 3) {
            // 50 km/h gives 26.99, truncated and shown as 026.
            int Knots = (int) (new_speed * 0.539957);
            if (new_speed > 0) {
                if (maxSpeed < new_speed) {
                    maxSpeed = new_speed;
                    maxSpeedShown = new_speed;
                    speedSum = speedSum + new_speed;
                    count++;
                }
                avgSpeed = speedSum / count;
                if (maxSpeed >= new_speed) {
                    String kn = String.format("%03d", Knots);
                    txtCurrentSpeed.setText(kn);
                    txtMaxSpeed.setText(String.valueOf((int) (maxSpeedShown * 0.539957)));
                    txtAvgSpeed.setText(String.valueOf((int) (avgSpeed * 0.539957)));
                }
            } else {
                txtCurrentSpeed.setText(digits);
                txtMaxSpeed.setText(String.valueOf((int) (maxSpeedShown * 0.539957)));
                txtAvgSpeed.setText(String.valueOf((int) (avgSpeed * 0.539957)));
            }
        }else if(radio_val == 4) {
            if (new_speed > 0) {
                if (maxSpeed < new_speed) {
                    maxSpeed = new_speed;
                    maxSpeedShown = new_speed;
                    speedSum = speedSum + new_speed;
                    count++;
                }
                avgSpeed = speedSum / count;
                if (maxSpeed >= new_speed) {
                    // 50 km/h gives 45.57, shown as 045.
                    int FpS = (int) (new_speed * 0.911344);
                    String fps = String.format("%03d", FpS);
                    txtCurrentSpeed.setText(fps);
                    txtMaxSpeed.setText(String.valueOf((int) (maxSpeedShown * 0.911344)));
                    txtAvgSpeed.setText(String.valueOf((int) (avgSpeed * 0.911344)));
                }
            } else {
                txtCurrentSpeed.setText(digits);
                txtMaxSpeed.setText(String.valueOf((int) (maxSpeedShown * 0.911344)));
                txtAvgSpeed.setText(String.valueOf((int) (avgSpeed * 0.911344)));
            }
        }
    }

    /**
     * Stores a fixed marker string only. The speed statistics are not saved, so a recreated
     * activity starts them from zero.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        Log.e(TAG, "onSaveInstanceState: ");
        savedInstanceState.putString("data","data is saved");

        super.onSaveInstanceState(savedInstanceState);


    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        Log.e(TAG, "onRestoreInstanceState: ");
    }

    /**
     * Unregisters the listener, so no further fixes reach new_loc after the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        lm.removeUpdates(locationListener);
    }

    /**
     * Writes a marker string to this activity's own preferences file from getPreferences, separate
     * from MY_SHARED_PREF and the distance file.
     */
    @Override
    protected void onPause() {
        Log.e(TAG, "onPause: ");
        super.onPause();
        SharedPreferences activityPref = getPreferences(MODE_PRIVATE);
        editor = activityPref.edit();
        editor.putString("data","onPause");
        editor.apply();

    }

    /**
     * Scale -1 on X mirrors the text around its pivot, the view centre by default; both helpers
     * apply the same 1 px X shift.
     */
    private void  inverseText(TextView textView){
        textView.setScaleX(-1);
        textView.setScaleY(1);
        textView.setTranslationX(1);
    }

    /**
     * Restores normal scale, keeping the same X shift as inverseText so both modes sit in the same
     * place.
     */
    private void  reInverseText(TextView textView){
        textView.setScaleX(1);
        textView.setScaleY(1);
        textView.setTranslationX(1);
    }
    private void setTypeFace(TextView textView){
        textView.setTypeface(typeface);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_maps_types_multy, menu);
        return true;
    }

    /**
     * Relies on mMap, which is set only in onMapReady.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here: switch the map type.
        int id = item.getItemId();
        // Ids not listed fall through to the superclass call below.
        switch (id) {
            case R.id.map_normal: {
                mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                return true;
            }
            case R.id.map_hyberd: {
                mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                return true;
            }
            case R.id.map_Satellite: {
                mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                return true;
            }

        }

        return super.onOptionsItemSelected(item);


    }
    /**
     * Running statistics in km/h, changed only for positive speeds in new_loc. maxSpeedShown is
     * set together with maxSpeed everywhere, so the two are equal. avgSpeed is speedSum / count
     * with integer truncation.
     */
    private int maxSpeed=0,maxSpeedShown=0,speedSum=0,avgSpeed=0,count=0;

    /**
     * Starts MainActivity explicitly and finishes this activity, instead of returning through the
     * back stack.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }
}
