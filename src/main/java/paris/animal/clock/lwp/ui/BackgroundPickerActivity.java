/*
 * Shows a full-screen clock background picker with a large preview and a horizontal strip of
 * thumbnails. The preview starts on the background ClockImages reports as current. Tapping a
 * thumbnail swaps the preview and writes its position to preferences at once. Save, the Back
 * button and the system back key all lead to the same exit, where an interstitial is tried before
 * finish. Banner and interstitial ads load only when the IS_ADS_LOADED boolean resource is true.
 */
package paris.animal.clock.lwp.ui;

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

import paris.apple.clock.lwp.commune.IntentLauncher;
import paris.apple.clock.lwp.commune.ClockImages;
import paris.apple.clock.lwp.commune.PrefStore;
import paris.apple.clock.lwp.R;

/**
 * Lets the user pick a clock background from IntentLauncher.backgrounds; the choice is saved as a list
 * position, and interstitial ads are shown on the way out when enabled.
 */
public class BackgroundPickerActivity extends AppCompatActivity implements View.OnClickListener {

    RecyclerView backgroundList;
    BackgroundAdapter adapter;
    ClockImages images;
    Activity activity;
    /**
     * backgroundView is the large preview whose background is replaced each time a thumbnail is
     * tapped.
     */
    ImageView backgroundView, backButton;
    TextView saveButton;
    AdView adView;
    /**
     * One request is built in onCreate and reused for both the banner and the interstitial.
     */
    AdRequest adRequest;

    /**
     * Created only inside loadAds when ads are enabled, so it stays null otherwise.
     */
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.xcdhibxl);

        activity = this;

        // Built before loadAds, which passes it to both ad loads.
        adRequest = new AdRequest.Builder().build();

        // images must exist before initViews, which reads the current background resource from it.
        images = new ClockImages(activity);
        initViews();
        loadAds();
    }

    private void initViews() {
        adView = findViewById(R.id.my_adsview);
        backgroundList = findViewById(R.id.recycleview_bglist);
        backgroundView = findViewById(R.id.imageview_bg);
        backButton = findViewById(R.id.btn_back_bg);
        saveButton = findViewById(R.id.btn_save_bg);

        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        int backgroundRes = images.getBackgroundResId();
        backgroundView.setBackgroundResource(backgroundRes);

        // With an empty backgrounds array no adapter or layout manager is attached, so the strip
        // shows nothing.
        if (IntentLauncher.backgrounds.length != 0) {
            adapter = new BackgroundAdapter(activity, IntentLauncher.backgrounds);
            // A horizontal, non-reversed list gives a single scrolling row of thumbnails.
            backgroundList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            backgroundList.setAdapter(adapter);
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.btn_back_bg:
                showInterstitial();
                finish();
                break;
            case R.id.btn_save_bg:
                // Save writes nothing itself; the position was already stored when the thumbnail
                // was tapped, so this branch only confirms with a toast before the common exit.
                Toast.makeText(activity, "Clock Background Set Successfully", Toast.LENGTH_SHORT).show();
                showInterstitial();
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Takes the same interstitial-then-finish exit as the Back button.
        super.onBackPressed();
        showInterstitial();
        finish();
    }

    public class BackgroundAdapter extends RecyclerView.Adapter {

        Activity activity;
        int[] backgroundIds;

        public BackgroundAdapter(Activity activity, int[] backgroundIds) {
            this.activity = activity;
            this.backgroundIds = backgroundIds;
        }

        /**
         * createHolder and bindHolder do the real work; the RecyclerView overrides at the bottom
         * of this class delegate to them.
         */
        public BackgroundViewHolder createHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.okltpsads, parent, false);
            return new BackgroundViewHolder(view);
        }

        public void bindHolder(BackgroundViewHolder holder, int position) {

            final int id = backgroundIds[position];
            // Glide loads the drawable resource id into the row's thumbnail off the main thread.
            Glide.with(activity).load(id).into(holder.thumbnail);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time with getAdapterPosition, not from the
                    // position bound earlier; tapping the third thumbnail, for example, shows
                    // backgroundIds[2] and stores 2.
                    int res = backgroundIds[holder.getAdapterPosition()];
                    backgroundView.setBackgroundResource(res);
                    // The position, not the resource id, is persisted, so reordering
                    // IntentLauncher.backgrounds changes which image a saved choice points to.
                    PrefStore.putInt("pref_background_posittion", holder.getAdapterPosition(), activity);
                }
            });
        }

        @Override
        public int getItemCount() {
            return backgroundIds.length;
        }

        class BackgroundViewHolder extends RecyclerView.ViewHolder {

            ImageView thumbnail;

            BackgroundViewHolder(View v) {
                super(v);
                thumbnail = v.findViewById(R.id.img_bg_row);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder v, int i) {
            // The cast holds because onCreateViewHolder only ever returns BackgroundViewHolder
            // instances from createHolder.
            bindHolder((BackgroundViewHolder) v, i);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return createHolder(viewGroup, i);
        }

    }

    private void loadAds() {
        // When the flag is false neither ad is requested and interstitialAd is never created.
        if (getResources().getBoolean(R.bool.IS_ADS_LOADED)) {
            adView.loadAd(adRequest);
            // The banner is hidden if loading fails and shown once an ad arrives.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    adView.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adView.setVisibility(View.VISIBLE);
                }
            });

            //Admob Intrestitial Adds
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.INTRESTITIAL_AD_PUB_ID));
            interstitialAd.loadAd(adRequest);
            // Both callbacks are empty, so readiness is checked only through isLoaded in
            // showInterstitial.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(int i) {
                }
            });
        }
    }

    private void showInterstitial() {
        // The resource flag is tested first, so isLoaded is never called on the null interstitial
        // when ads are disabled; an ad that has not finished loading is skipped and the screen
        // just closes.
        if (getResources().getBoolean(R.bool.IS_ADS_LOADED) && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    public void onPause() {
        // The banner is paused before the activity pauses, resumed after it resumes, and destroyed
        // before the activity is torn down.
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
}
