/*
 * Shows the settings screen and writes every change straight to shared preferences with apply. The
 * speed unit is kept as the checked button's position in MY_SHARED_PREF, and the HUD flag is kept
 * in the file Meter. SpeedometterActivity reads both values when a fix arrives or when it starts,
 * so these file names and keys must match the ones it uses. On every creation, if neither location
 * permission is held, both are requested.
 */
package com.example.irfanmapapp1;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

/**
 * The main screen: holds the settings SpeedometterActivity reads (speed unit and HUD mode), asks
 * for the location permission it needs, and opens it.
 */
public class MainActivity extends AppCompatActivity {
    private final String KEY_SAVED_RADIO_BUTTON_INDEX = "SAVED_RADIO_BUTTON_INDEX";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Radio button order is the speedometer's unit index: km/h, mph, m/s, knots, ft/s.
        final SharedPreferences prefs = getSharedPreferences("MY_SHARED_PREF", MODE_PRIVATE);
        RadioGroup rgSpeedUnit = findViewById(R.id.rg_speed_unit);
        ((RadioButton) rgSpeedUnit.getChildAt(prefs.getInt(KEY_SAVED_RADIO_BUTTON_INDEX, 0))).setChecked(true);
        rgSpeedUnit.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is a view id, and indexOfChild turns it into a position. For example,
                // clicking the second button saves 1, which MainActivityTest expects.
                int index = group.indexOfChild(group.findViewById(checkedId));
                prefs.edit().putInt(KEY_SAVED_RADIO_BUTTON_INDEX, index).apply();
            }
        });

        // The HUD flag has its own file and key, meter_value. SpeedometterActivityTest writes the
        // same pair to switch mirroring.
        final SharedPreferences meterPref = getApplicationContext().getSharedPreferences("Meter", MODE_PRIVATE);
        CheckBox cbHud = findViewById(R.id.cb_hud);
        cbHud.setChecked(meterPref.getBoolean("meter_value", false));
        cbHud.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                meterPref.edit().putBoolean("meter_value", isChecked).apply();
            }
        });

        // The button does not wait for the permission answer, so the speedometer can open without
        // location access.
        findViewById(R.id.btn_open_speedometer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SpeedometterActivity.class));
            }
        });

        // The speedometer needs either location permission and never asks for it itself.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Both permissions are asked for together, in this order, with request code 1.
            // MainActivityTest compares against this array.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        }
    }
}
