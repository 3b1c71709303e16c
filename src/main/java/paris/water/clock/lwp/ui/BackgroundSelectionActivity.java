/*
 * Lets the user pick a clock background from IntentLauncher.backgrounds in a horizontal list,
 * showing the pick in a preview image and storing its index through PrefStore as soon as a row is
 * tapped. The preview starts from the background resource that ClockImages reports. Save and back
 * both try to show an interstitial ad and then finish, since the choice is already stored; the
 * save button only adds a toast. Banner and interstitial ads load only when the IS_ADS_LOADED
 * boolean resource is true, and the banner follows the activity's pause, resume and destroy.
 */
package paris.water.clock.lwp.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import paris.apple.clock.lwp.R;
import paris.apple.clock.lwp.commune.ClockImages;
import paris.apple.clock.lwp.commune.IntentLauncher;
import paris.apple.clock.lwp.commune.PrefStore;

public class BackgroundSelectionActivity extends AppCompatActivity implements View.OnClickListener {

    Activity activity;
    RecyclerView backgroundList;
    BackgroundAdapter backgroundAdapter;
    ClockImages clockBitmaps;
    ImageView previewImage, backButton;
    TextView saveButton;
    AdView adView;
    AdRequest adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this order cannot change.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.xcdhibxl);

        activity = this;
        adRequest = new AdRequest.Builder().build();
        // Created before initViews, which reads the current background resource from it.
        clockBitmaps = new ClockImages(activity);

        initViews();
        //LODADS
        loadAds();
    }


    private void initViews() {
        adView = findViewById(R.id.my_adsview);
        backgroundList = findViewById(R.id.recycleview_bglist);
        previewImage = findViewById(R.id.imageview_bg);
        backButton = findViewById(R.id.btn_back_bg);
        saveButton = findViewById(R.id.btn_save_bg);
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        int backgroundRes = clockBitmaps.getBackgroundResource();
        previewImage.setBackgroundResource(backgroundRes);
        // With an empty array no adapter or layout manager is attached and the list stays blank.
        if ( IntentLauncher.backgrounds.length != 0 ) {
            backgroundAdapter = new BackgroundAdapter(activity, IntentLauncher.backgrounds);
            backgroundList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            backgroundList.setAdapter(backgroundAdapter);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back_bg:
                // The ad is shown only if it has already loaded; finish runs right after in either
                // case and does not wait for the ad.
                showInterstitial();
                finish();
                break;
            case R.id.btn_save_bg:
                Toast.makeText(activity, "Clock Background Set Successfully", Toast.LENGTH_SHORT).show();
                showInterstitial();
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        showInterstitial();
        finish();
    }

    private InterstitialAd interstitialAd;

    private void loadAds() {
        // The same flag guards showInterstitial, because interstitialAd is only created inside
        // this branch.
        if (getResources().getBoolean(R.bool.IS_ADS_LOADED)) {
            // The banner keeps its layout visibility until one of these callbacks hides it on
            // failure or shows it on success.
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    adView.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adView.setVisibility(View.VISIBLE);
                }
            });

            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.INTRESTITIAL_AD_PUB_ID));
            interstitialAd.loadAd(adRequest);
            // Both callbacks are empty; the interstitial is only shown from showInterstitial when
            // the user leaves the screen.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                }

                @Override
                public void onAdLoaded() {
                }
            });
        }
    }

    private void showInterstitial() {
        // With ads off interstitialAd is still null, so the flag has to be checked before isLoaded
        // is called.
        if (getResources().getBoolean(R.bool.IS_ADS_LOADED)) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
    }

    @Override
    public void onPause() {
        // Pauses the banner before the superclass call, while onResume resumes it after its
        // superclass call.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * A non-static inner adapter, so its click handler can change the enclosing activity's
     * previewImage directly; each item is a drawable resource id.
     */
    public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.BackgroundViewHolder> {

        Activity activity;
        int[] backgrounds;

        public BackgroundAdapter(Activity activity, int[] backgrounds) {
            this.activity = activity;
            this.backgrounds = backgrounds;
        }

        @Override
        public BackgroundViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.okltpsads, parent, false);
            return new BackgroundViewHolder(v);
        }

        @Override
        public int getItemCount() {
            return backgrounds.length;
        }

        @Override
        public void onBindViewHolder(final BackgroundViewHolder holder, int position) {
            final int style = backgrounds[position];
            // Glide treats the int as a drawable resource id and loads it as the row thumbnail.
            Glide.with(activity).load(style).into(holder.icon);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, so it matches the row's current place.
                    // The index, not the resource id, is what gets stored, so a saved value of 2
                    // means the third entry of the backgrounds array in its current order.
                    int backgroundRes = backgrounds[holder.getAdapterPosition()];
                    previewImage.setBackgroundResource(backgroundRes);
                    PrefStore.setPosition("pref_background_posittion", holder.getAdapterPosition(), activity);
                }
            });
        }

        class BackgroundViewHolder extends RecyclerView.ViewHolder {

            ImageView icon;

            BackgroundViewHolder(View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.img_bg_row);

            }
        }
    }
}
