/*
 * Home screen that sends each action button to its target and fills a four-column grid of promoted
 * apps. onCreate sets a full-screen window, runs initViews to find the views and attach click
 * handlers, then creates a ServiceAppsLoader for category "1". The grid and its surrounding layout
 * are filled only in onAppsLoaded, and only when the list is non-empty. Set Wallpaper opens the
 * system live wallpaper preview on ClockWallpaperService and falls back to the app's own chooser
 * when that fails.
 */
package paris.skull.clock.lwp.ui;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import java.util.ArrayList;

import paris.apple.clock.lwp.R;
import paris.water.clock.lwp.commune.AppListAdapter;
import paris.apple.clock.lwp.commune.ServiceAppsLoader;
import paris.apple.clock.lwp.commune.ServiceAppsLoader.ServiceApp;
import paris.apple.clock.lwp.commune.ServiceAppsLoader.AppsListener;
import paris.apple.clock.lwp.commune.IntentLauncher;
import paris.apple.clock.lwp.commune.ClockImages;
import paris.apple.clock.lwp.ui.ClockWallpaperService;
import paris.apple.clock.lwp.ui.LiveWallpaperChooserActivity;
import paris.apple.clock.lwp.ui.SettingsActivity;

/**
 * Home screen with the action buttons and a grid of promoted apps filled in through
 * AppsListener.
 */
public class MainActivity extends Activity implements
		OnClickListener, AppsListener {

	LinearLayout setWallpaperButton, settingsButton, sharingButton,
			topAppsButton, ratingButton, privacyButton;

	RecyclerView serviceList;
	LinearLayout adsLayout;
	ServiceAppsLoader appListLoader;
	Activity activity;
	/**
	 * Passed to the loader to choose which promoted list comes back; TopAppsActivity asks for "2".
	 */
	String categoryId = "1";
	ClockImages images;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.hxxgdgbz);
		activity = this;

		initViews();
		// Created after initViews, so serviceList and adsLayout already exist when onAppsLoaded
		// fills them.
		appListLoader = new ServiceAppsLoader(activity, categoryId);
	}

	private void initViews() {
		images = new ClockImages(activity);
		adsLayout = findViewById(R.id.layout_recycleads);
		serviceList = findViewById(R.id.recycleview_serviceads);
		// The layout manager is attached here, and the adapter is attached later in onAppsLoaded.
		serviceList.setLayoutManager(new GridLayoutManager(activity, 4));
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

		Intent intent = null;
		switch (view.getId()) {
		case R.id.btn_setwallpaper_main:
			try {
				// The component extra points the system preview straight at this app's
				// ClockWallpaperService. If no activity handles the action, startActivity throws
				// ActivityNotFoundException and the catch below opens the app's chooser.
				intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
				intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
						new ComponentName(activity, ClockWallpaperService.class));
				startActivity(intent);
			} catch (ActivityNotFoundException anfe) {
				// No live wallpaper picker on this device
				intent = new Intent(activity, LiveWallpaperChooserActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.btn_settings_main:
			intent = new Intent(activity, SettingsActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_sharing_main:
			// Sharing, rating and the privacy policy are left to IntentLauncher helpers, which are
			// given this activity.
			IntentLauncher.shareApp(activity);
			break;
		case R.id.btn_topapps_main:
			intent = new Intent(activity, TopAppsActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_rating_main:
			IntentLauncher.rateApp(activity);
			break;
		case R.id.btn_privacy_main:
			IntentLauncher.openPrivacyPolicy(activity);
			break;

		default:
			break;
		}
	}

	@Override
	public void onAppsLoaded(ArrayList<ServiceApp> appList) {
		// For an empty list adsLayout keeps its layout visibility and the grid gets no adapter;
		// otherwise the section is shown and filled.
		if (appList.size() != 0) {
			adsLayout.setVisibility(View.VISIBLE);
			AppListAdapter adapter = new AppListAdapter(activity, appList);
			serviceList.setAdapter(adapter);
		}
	}

	@Override
	public void onBackPressed() {
		// The back key simply closes the home screen.
		super.onBackPressed();
		finish();
	}
}
