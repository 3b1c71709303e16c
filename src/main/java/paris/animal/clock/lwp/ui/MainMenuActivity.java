/*
 * Shows the app's main menu: six buttons open the live wallpaper preview, settings, sharing, a top
 * apps screen, rating and the privacy policy. After the views are set up, a ServiceAppsLoader is
 * started with category "1". onAppsLoaded then fills a four-column grid through AppListAdapter and
 * makes its container visible when the list is not empty. This screen loads no ads of its own.
 */
package paris.animal.clock.lwp.ui;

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

import paris.water.clock.lwp.commune.AppListAdapter;
import paris.apple.clock.lwp.commune.ServiceAppsLoader;
import paris.apple.clock.lwp.commune.IntentLauncher;
import paris.apple.clock.lwp.commune.ClockImages;
import paris.apple.clock.lwp.ui.LiveWallpaperChooserActivity;
import paris.apple.clock.lwp.ui.SettingsActivity;
import paris.apple.clock.lwp.R;

public class MainMenuActivity extends Activity implements View.OnClickListener, ServiceAppsLoader.AppsListener {

    LinearLayout setWallpaperButton, settingsButton, sharingButton, topAppsButton, ratingButton, privacyButton;
    ClockImages images;
    Activity activity;
    RecyclerView serviceAdsList;
    ServiceAppsLoader appListLoader;
    /**
     * The container around the app grid; it is made visible only once a non-empty list arrives.
     */
    LinearLayout adsLayout;
    /**
     * Category key passed to ServiceAppsLoader; the top apps screen uses "2" for its own list.
     */
    String category = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.hxxgdgbz);
        activity = this;
        // initViews runs before the loader is created, so adsLayout and serviceAdsList are set
        // before onAppsLoaded uses them.
        initViews();

        // The list this loader produces is handled by onAppsLoaded below.
        appListLoader = new ServiceAppsLoader(activity, category);
    }

    private void initViews() {
        images = new ClockImages(activity);
        adsLayout = findViewById(R.id.layout_recycleads);
        serviceAdsList = findViewById(R.id.recycleview_serviceads);
        // Four columns per row for the app grid.
        serviceAdsList.setLayoutManager(new GridLayoutManager(activity, 4));

        setWallpaperButton = findViewById(R.id.btn_setwallpaper_main);
        settingsButton = findViewById(R.id.btn_settings_main);
        sharingButton = findViewById(R.id.btn_sharing_main);
        topAppsButton = findViewById(R.id.btn_topapps_main);
        ratingButton = findViewById(R.id.btn_rating_main);
        privacyButton = findViewById(R.id.btn_privacy_main);

        setWallpaperButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        sharingButton.setOnClickListener(this);
        topAppsButton.setOnClickListener(this);
        ratingButton.setOnClickListener(this);
        privacyButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.btn_setwallpaper_main:

                try {
                    // ACTION_CHANGE_LIVE_WALLPAPER with this service's component opens the system
                    // preview for the clock directly.
                    Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                    intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                            new ComponentName(activity, ClockWallpaperService.class));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // no preview screen available, fall back to the chooser screen
                    startActivity(new Intent(activity, LiveWallpaperChooserActivity.class));
                }
                break;

            case R.id.btn_settings_main:
                startActivity(new Intent(activity, SettingsActivity.class));
                break;

            case R.id.btn_sharing_main:
                IntentLauncher.shareApp(activity);
                break;

            case R.id.btn_topapps_main:
                startActivity(new Intent(activity, TopAppsActivity.class));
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
    public void onAppsLoaded(ArrayList<ServiceAppsLoader.ServiceApp> appList) {
        // An empty list changes nothing, so the container keeps the visibility set by the layout.
        if (appList.size() != 0) {
            adsLayout.setVisibility(View.VISIBLE);
            AppListAdapter adapter = new AppListAdapter(activity, appList);
            serviceAdsList.setAdapter(adapter);
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes after the default back handling.
        super.onBackPressed();
        finish();
    }
}
