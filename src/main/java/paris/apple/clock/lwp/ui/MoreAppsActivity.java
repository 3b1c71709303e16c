/*
 * Lists more apps in a four-column grid under a banner ad, with a back button. It creates a
 * ServiceAppsLoader for service type "2" and, as its AppsListener, attaches an AppListAdapter when
 * apps arrive or shows a toast when the list is empty. Ads follow the same scheme as the
 * background picker: the IS_ADS_LOADED resource flag decides whether a banner and an interstitial
 * load, the interstitial is offered on leaving, and the banner follows the activity lifecycle.
 */
package paris.apple.clock.lwp.ui;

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

import paris.apple.clock.lwp.R;
import paris.water.clock.lwp.commune.AppListAdapter;
import paris.apple.clock.lwp.commune.ServiceAppsLoader;

public class MoreAppsActivity extends AppCompatActivity implements View.OnClickListener, ServiceAppsLoader.AppsListener {


    Activity activity;
    RecyclerView serviceAdsView;
    ServiceAppsLoader loader;
    ImageView backButton;
    AdView adView;
    AdRequest adRequest;
    private InterstitialAd interstitialAd;

    /**
     * Passed to the loader to choose which app list is requested; the home screen asks for "1".
     */
    String serviceType = "2";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.lloxuxxh);

        activity = this;
        adRequest = new AdRequest.Builder().build();
        initViews();
        // loadAds needs the adView found in initViews, and the loader is created last so the grid
        // is ready for its results.
        loadAds();
        loader = new ServiceAppsLoader(activity,serviceType);
    }

    private void initViews() {

        adView = findViewById(R.id.my_adsview);
        serviceAdsView = findViewById(R.id.recycleview_serviceads);
        backButton = findViewById(R.id.btn_back_top);
        backButton.setOnClickListener(this);
        serviceAdsView.setLayoutManager(new GridLayoutManager(this,4));

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_back_top:
                showInterstitial();
                finish();
                break;
        }
    }

    @Override
    public void onAppsLoaded(ArrayList<ServiceAppsLoader.ServiceApp> serviceApps) {
        // An empty result leaves the grid without an adapter and tells the user with a short
        // toast.
        if (serviceApps.size()!=0){
            AppListAdapter adapter = new AppListAdapter(activity,serviceApps);
            serviceAdsView.setAdapter(adapter);
        }else{
            Toast.makeText(activity, "No More Apps Right now", Toast.LENGTH_SHORT).show();
        }

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        showInterstitial();
        finish();

    }

    private void loadAds() {
        boolean isAdsEnabled = getResources().getBoolean(R.bool.IS_ADS_LOADED);
        if (isAdsEnabled) {
            // The banner is requested first; its listener hides it on failure and shows it once
            // loaded.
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
            // The interstitial is only built here, so with ads disabled the field stays null.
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
        // The flag is checked before isLoaded so a null interstitial is never touched; one still
        // loading is skipped and the screen closes without it.
        if (getResources().getBoolean(R.bool.IS_ADS_LOADED) && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    public void onPause() {
        // Banner pause and resume bracket the activity's own, and destroy releases the banner
        // before the activity goes.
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
