/*
 * Splash screen that fills a progress bar from a background thread, then moves to MainActivity,
 * first showing an interstitial ad if one has loaded. The step delay depends on connectivity: 100
 * steps of 50 ms offline (about 5 s) or 90 ms online (about 9 s). The ad is requested only after
 * MobileAds finishes initialising. If no ad is loaded when the bar ends or the start button is
 * tapped, navigation happens at once. The counter field gates goToNextLevel and stops the timer
 * from repeating a navigation the button already began.
 */
package com.example.irfanmapapp1;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Map;

public class SplishScreen extends AppCompatActivity {
    private int progressStatus = 0;
    /**
     * Created on the main thread, so the runnables posted to it run there and may touch views.
     */
    private Handler pHandler = new Handler();
    private ProgressBar progressBar;
    /**
     * Milliseconds to sleep per progress step, set in onCreate from the network check.
     */
    int nextStp;
    private Button btnStart;
    /**
     * Set to 1 by the button or when the bar finishes; goToNextLevel does nothing until then.
     */
    int counter;
    private TextView loading;
    private InterstitialAd mInterstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splish_screen);

        if (!isNetworkAvailable()){
            nextStp=50;
            Log.d("splish", "onCreate: network not Available "+nextStp);
        }else {
            nextStp=90;
            Log.d("splish", "onCreate: network Available "+nextStp);
        }
        progressBar = findViewById(R.id.pb2);
        loading=findViewById(R.id.tv2);
        btnStart=findViewById(R.id.btn_tap_start);
        // Start lengthy operation in a background thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                // progressStatus is shared with the posted runnables, which read it when they run.
                // The value shown can therefore be ahead of the step that posted it.
                while (progressStatus < 100) {
                    progressStatus += 1;
                    SystemClock.sleep(nextStp);

                    // Update the progress bar and display the current value
                    pHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(progressStatus);
                            loading.setText(""+progressStatus);
                        }
                    });
                }
                // Runs on the main thread after the hundredth step, hiding the bar and its label.
                pHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                        loading.setVisibility(View.GONE);
                        // counter = 1 is what lets goToNextLevel navigate; the timer and the
                        // button both set it. Once the button has set it, the timer stops here.
                        if(counter==1) return;
                        counter=1;
                        ShowInterstitialAds();
                    }
                });

            }
        }).start();
        // Tapping start skips the rest of the wait. The thread keeps counting, but its final
        // runnable sees counter 1 and returns.
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                counter=1;
                ShowInterstitialAds();

            }
        });

        MobileAds.initialize(this, new OnInitializationCompleteListener() {

            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                for (String adapterClass : statusMap.keySet()) {
                    AdapterStatus status = statusMap.get(adapterClass);
                    Log.d("MyApp", String.format(
                            "Adapter name: %s, Description: %s, Latency: %d",
                            adapterClass, status.getDescription(), status.getLatency()));
                }

                // Loading starts only after initialisation, so a tap before the load finishes
                // finds mInterstitialAd null and goes straight on.
                LoadInterstitialAds();

            }
        });
    }

    private void LoadInterstitialAds() {

        // Load the InterstitialAd.
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.ads_interstitial_ad_unit_id),
                adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd=interstitialAd;

                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // A failed load leaves the reference null, so ShowInterstitialAds
                        // navigates directly.
                        mInterstitialAd=null;
                    }
                });
    }

    /**
     * With a loaded ad, navigation waits for the user to dismiss it; otherwise it happens
     * immediately.
     */
    public void ShowInterstitialAds(){
        if( mInterstitialAd != null ) {
            mInterstitialAd.show(SplishScreen.this);
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                @Override
                public void onAdDismissedFullScreenContent() {
                    goToNextLevel();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Clears the reference once the ad is shown, so the same ad is not shown
                    // again.
                    mInterstitialAd = null;
                }
            });
        } else{
            goToNextLevel();
        }
    }

    /**
     * Returns true whenever an active network is reported; it does not test that the network
     * reaches the internet.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager)
                getSystemService(CONNECTIVITY_SERVICE);
        // no active network means offline
        NetworkInfo netInfo = (cm != null) ? cm.getActiveNetworkInfo() : null;
        return (netInfo != null);
    }
    @Override
    public void onBackPressed() {
        // Back key is disabled on the splash screen
    }
    private void goToNextLevel() {


        if(counter==1) {
            Intent intent = new Intent(this, MainActivity.class);
            // Clearing the task removes the splash from the back stack, so back from MainActivity
            // does not return here.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
    }
}
