/*
 * Shows a full-screen grid of apps returned by a ServiceAppsLoader started with category "2", or a
 * toast when the list is empty. A banner and an interstitial load only when the IS_ADS_LOADED
 * boolean resource is true. Both the Back button and the system back key try the interstitial
 * before finishing. The banner is paused, resumed and destroyed along with the activity.
 */
package paris.animal.clock.lwp.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import paris.water.clock.lwp.commune.AppListAdapter;
import paris.apple.clock.lwp.commune.ServiceAppsLoader;
import paris.apple.clock.lwp.R;

public class TopAppsActivity extends AppCompatActivity implements View.OnClickListener, ServiceAppsLoader.AppsListener {

    ImageView backButton;
    RecyclerView appList;
    Activity activity;
    ServiceAppsLoader appListLoader;
    AdView adView;
    AdRequest adRequest;
    /**
     * Category key passed to ServiceAppsLoader; the main menu uses "1".
     */
    String category = "2";

    /**
     * Remains null when ads are disabled, because only loadAds creates it.
     */
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.lloxuxxh);

        activity = this;

        // Built before loadAds, which reuses the same request for the banner and the interstitial.
        adRequest = new AdRequest.Builder().build();

        // Views are bound before the loader is created, so appList already has its layout manager
        // when onAppsLoaded sets an adapter.
        initViews();
        loadAds();
        appListLoader = new ServiceAppsLoader(activity, category);
    }

    private void initViews() {
        adView = findViewById(R.id.my_adsview);
        appList = findViewById(R.id.recycleview_serviceads);
        backButton = findViewById(R.id.btn_back_top);

        backButton.setOnClickListener(this);

        // The grid shows four apps per row.
        appList.setLayoutManager(new GridLayoutManager(this, 4));
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_back_top:
                // The interstitial is tried first; if it is not ready, the screen simply closes.
                showInterstitial();
                finish();
                break;
        }

    }

    @Override
    public void onAppsLoaded(ArrayList<ServiceAppsLoader.ServiceApp> appItems) {

        // A non-empty list fills the grid; an empty one leaves the grid blank and only shows a
        // toast.
        if (appItems.size() != 0) {
            AppListAdapter adapter = new AppListAdapter(activity, appItems);
            appList.setAdapter(adapter);
        } else {
            Toast.makeText(activity, "No More Apps Right now", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Same exit path as the Back button.
        showInterstitial();
        finish();
    }

    private void loadAds() {
        // With the flag false, neither ad is requested and interstitialAd stays null.
        if (getResources().getBoolean(R.bool.IS_ADS_LOADED)) {
            adView.loadAd(adRequest);
            // The banner is hidden on a failed load and shown once an ad arrives.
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
            // Both callbacks are empty; readiness is checked later only through isLoaded.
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
        // Checking the flag first keeps isLoaded from being called on a null interstitial when ads
        // are disabled.
        if (getResources().getBoolean(R.bool.IS_ADS_LOADED) && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    public void onPause() {
        // Banner lifecycle follows the activity: paused before onPause, resumed after onResume,
        // and destroyed before onDestroy.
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
