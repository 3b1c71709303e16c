/*
 * Shows the app's home screen: a fullscreen menu whose buttons open the live wallpaper picker for
 * ClockWallpaperService, the settings screen or the more-apps screen, or hand sharing, rating and
 * the privacy policy to IntentLauncher. It also creates a ServiceAppsLoader for service type "1"
 * and, as that loader's AppsListener, fills a four-column grid with the apps it receives; the
 * grid's container is made visible only when the list has entries.
 */
package paris.apple.clock.lwp.ui;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import java.util.ArrayList;

import paris.apple.clock.lwp.R;
import paris.apple.clock.lwp.commune.ClockImages;
import paris.apple.clock.lwp.commune.IntentLauncher;
import paris.water.clock.lwp.commune.AppListAdapter;
import paris.apple.clock.lwp.commune.ServiceAppsLoader;

public class MainActivity extends Activity implements View.OnClickListener, ServiceAppsLoader.AppsListener {
    LinearLayout wallpaperButton;
    LinearLayout settingsButton;
    LinearLayout shareButton;
    LinearLayout topAppsButton;
    LinearLayout rateButton;
    LinearLayout privacyButton;
    Activity activity;
    RecyclerView serviceAdsView;
    ServiceAppsLoader loader;
    LinearLayout adsLayout;
    ClockImages images;
    /**
     * Passed to ServiceAppsLoader to choose which list of apps is requested; MoreAppsActivity uses
     * "2".
     */
    String serviceType = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.hxxgdgbz);
        this.activity = MainActivity.this;
        initViews();
        // The loader is created last, after the views that onAppsLoaded fills have been found.
        loader = new ServiceAppsLoader(activity, serviceType);
    }

    private void initViews() {

        images = new ClockImages(activity);
        adsLayout = findViewById(R.id.layout_recycleads);
        serviceAdsView = findViewById(R.id.recycleview_serviceads);
        // Four columns per row for the returned apps.
        serviceAdsView.setLayoutManager(new GridLayoutManager(activity, 4));
        wallpaperButton = findViewById(R.id.btn_setwallpaper_main);
        settingsButton = findViewById(R.id.btn_settings_main);
        shareButton = findViewById(R.id.btn_sharing_main);
        topAppsButton = findViewById(R.id.btn_topapps_main);
        rateButton = findViewById(R.id.btn_rating_main);
        privacyButton = findViewById(R.id.btn_privacy_main);
        wallpaperButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        topAppsButton.setOnClickListener(this);
        rateButton.setOnClickListener(this);
        privacyButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_setwallpaper_main:
                try {
                    // This intent opens the system preview for exactly this wallpaper service, so
                    // the user need not search a list.
                    Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                    intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(activity, ClockWallpaperService.class));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(activity, LiveWallpaperChooserActivity.class));
                }
                break;
            case R.id.btn_settings_main:
                Intent settingsIntent = new Intent(activity, SettingsActivity.class);
                startActivity(settingsIntent);
                break;
            case R.id.btn_sharing_main:
                IntentLauncher.shareApp(activity);
                break;
            case R.id.btn_topapps_main:
                Intent topAppIntent = new Intent(activity, MoreAppsActivity.class);
                startActivity(topAppIntent);
                break;
            case R.id.btn_rating_main:
                IntentLauncher.rateApp(activity);
                break;
            case R.id.btn_privacy_main:
                IntentLauncher.openPrivacyPolicy(activity);
                break;
        }
    }


    @Override
    public void onAppsLoaded(ArrayList<ServiceAppsLoader.ServiceApp> serviceApps) {

        // An empty list changes nothing on screen; only a non-empty one reveals the container and
        // attaches the adapter.
        if (serviceApps.size() != 0) {
            adsLayout.setVisibility(View.VISIBLE);
            AppListAdapter adapter = new AppListAdapter(activity, serviceApps);
            serviceAdsView.setAdapter(adapter);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


}
