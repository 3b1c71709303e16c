/*
 * Lets the user pick the clock background from a horizontal strip of thumbnails and shows the
 * choice in a large preview. Tapping a thumbnail updates the preview and stores its list position
 * under "pref_background_posittion" at once, so the save and back buttons only close the screen,
 * each first offering an interstitial ad. A banner and an interstitial are loaded in onCreate only
 * when the IS_ADS_LOADED resource flag is true, and the banner is paused, resumed and destroyed
 * with the activity's lifecycle.
 */
package paris.apple.clock.lwp.ui;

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

public class BackgroundPickerActivity extends AppCompatActivity implements View.OnClickListener {
    ClockImages images;
    RecyclerView backgroundList;
    Activity activity;
    BackgroundAdapter adapter;
    ImageView backgroundPreview;
    ImageView backButton;
    TextView saveButton;
    AdView adView;
    AdRequest adRequest;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView, which is why it comes
        // straight after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.xcdhibxl);
        this.activity = BackgroundPickerActivity.this;
        // One request object is shared by the banner and the interstitial in loadAds.
        adRequest = new AdRequest.Builder().build();
        images = new ClockImages(activity);
        // initViews must run before loadAds, because loadAds uses the adView found here.
        initViews();
        loadAds();
    }

    private void initViews() {
        adView = findViewById(R.id.my_adsview);
        backgroundList = findViewById(R.id.recycleview_bglist);
        backgroundPreview = findViewById(R.id.imageview_bg);
        backButton = findViewById(R.id.btn_back_bg);
        saveButton = findViewById(R.id.btn_save_bg);
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        // The preview starts on the background ClockImages currently resolves, before any
        // thumbnail is tapped.
        int backgroundRes = images.getBackgroundResId();
        backgroundPreview.setBackgroundResource(backgroundRes);
        // With an empty background array no adapter or layout manager is attached, and the strip
        // stays empty.
        if (IntentLauncher.backgrounds.length != 0) {
            adapter = new BackgroundAdapter(activity, IntentLauncher.backgrounds);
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
            // The choice was already stored when a thumbnail was tapped, so this branch only
            // confirms and closes.
            case R.id.btn_save_bg:
                Toast.makeText(activity, "Clock Background Set Successfully", Toast.LENGTH_SHORT).show();
                showInterstitial();
                finish();
                break;
        }
    }

    /**
     * Binds each resource id in backgroundIds to one thumbnail row; the array is used as given,
     * and its length is the item count.
     */
    public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.BackgroundViewHolder> {

        Activity activity;
        int[] backgroundIds;

        public BackgroundAdapter(Activity mainActivity, int[] backgroundIds) {
            this.activity = mainActivity;
            this.backgroundIds = backgroundIds;
        }

        @Override
        public BackgroundViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewId) {
            View rootView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.okltpsads, viewGroup, false);
            return new BackgroundViewHolder(rootView);
        }

        @Override
        public int getItemCount() {
            return backgroundIds.length;
        }

        @Override
        public void onBindViewHolder(final BackgroundViewHolder holder, int position) {
            int imageId = backgroundIds[position];
            // Glide takes the drawable resource id directly and fills the row's ImageView.
            Glide.with(activity).load(imageId).into(holder.thumbnail);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read again at click time through getAdapterPosition rather
                    // than taken from the bind call, so a recycled holder reports the row it shows
                    // now.
                    int imageId = backgroundIds[holder.getAdapterPosition()];
                    backgroundPreview.setBackgroundResource(imageId);
                    // The stored value is the list position, not the resource id, so it only
                    // points at the same image while the backgrounds array keeps its order.
                    PrefStore.putInt("pref_background_posittion", holder.getAdapterPosition(), activity);
                }
            });

        }

        class BackgroundViewHolder extends RecyclerView.ViewHolder {

            ImageView thumbnail;

            BackgroundViewHolder(View itemView) {
                super(itemView);
                thumbnail = itemView.findViewById(R.id.img_bg_row);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        showInterstitial();
        finish();

    }

    private void loadAds() {
        // With the flag false neither ad is created, and interstitialAd stays null.
        boolean isAdsEnabled = getResources().getBoolean(R.bool.IS_ADS_LOADED);
        if (isAdsEnabled) {
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    // A banner that fails is hidden so it takes no space; one that loads is made
                    // visible.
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
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                }
            });
        }
    }

    private void showInterstitial() {
        // The flag test must come first: with ads disabled interstitialAd is null, and the
        // short-circuit keeps isLoaded from being called. An interstitial still loading is skipped
        // and the screen closes without it.
        if (getResources().getBoolean(R.bool.IS_ADS_LOADED) && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    public void onPause() {
        // The null checks keep these lifecycle calls from failing if the layout has no banner
        // view.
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
