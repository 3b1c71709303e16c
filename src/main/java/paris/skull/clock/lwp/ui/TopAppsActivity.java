/*
 * Shows a full-screen, four-column grid of promoted apps fetched by a ServiceAppsLoader for
 * category "2", with a banner and an interstitial. onCreate builds one AdRequest, runs initViews
 * and then setupAds, which loads into the adView found by initViews, and creates the loader last.
 * onAppsLoaded either attaches an AppListAdapter or, for an empty list, shows a toast. The back
 * button and the back key both try the interstitial before finishing.
 */
package paris.skull.clock.lwp.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;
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
import paris.apple.clock.lwp.commune.ServiceAppsLoader.ServiceApp;
import paris.apple.clock.lwp.commune.ServiceAppsLoader.AppsListener;

public class TopAppsActivity extends AppCompatActivity implements
		OnClickListener, AppsListener {

	ImageView backButton;
	RecyclerView appList;
	ServiceAppsLoader appListLoader;
	Activity activity;

	AdView adView;
	AdRequest adRequest;
	/**
	 * Null unless ads are enabled, which showInterstitial checks before using it.
	 */
	private InterstitialAd interstitialAd;

	/**
	 * Selects the promoted list for this screen; MainActivity asks for "1".
	 */
	String categoryId = "2";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.lloxuxxh);
		activity = this;
		adRequest = new AdRequest.Builder().build();
		initViews();
		setupAds();
		// The loader is created last so the list and its layout manager are ready when
		// onAppsLoaded arrives.
		appListLoader = new ServiceAppsLoader(activity, categoryId);

	}

	private void initViews() {
		adView = findViewById(R.id.my_adsview);
		appList = findViewById(R.id.recycleview_serviceads);
		backButton = findViewById(R.id.btn_back_top);
		backButton.setOnClickListener(this);
		// Four columns, attached before the loader exists so the adapter can be set as soon as
		// results arrive.
		appList.setLayoutManager(new GridLayoutManager(this, 4));

	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.btn_back_top:
			showInterstitial();
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	public void onAppsLoaded(ArrayList<ServiceApp> appList) {
		// A non-empty list replaces the grid's adapter. An empty one leaves the grid blank and
		// tells the user with a toast.
		if (appList.size() != 0) {
			AppListAdapter adapter = new AppListAdapter(activity, appList);
			this.appList.setAdapter(adapter);
		} else {
			Toast.makeText(activity, "No More Apps Right now",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		showInterstitial();
		finish();
	}

	private void setupAds() {
		boolean isAdsEnabled = TopAppsActivity.this.getResources().getBoolean(
				R.bool.IS_ADS_LOADED);
		// When IS_ADS_LOADED is false no ad is requested and the banner keeps its layout
		// visibility.
		if (isAdsEnabled) {
			adView.loadAd(adRequest);
			adView.setAdListener(new AdListener() {
				@Override
				public void onAdFailedToLoad(int error) {
					super.onAdFailedToLoad(error);
					// A failed banner load collapses the view with GONE, and a later load shows it
					// again.
					adView.setVisibility(View.GONE);
				}

				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					adView.setVisibility(View.VISIBLE);
				}
			});
			interstitialAd = new InterstitialAd(this);
			interstitialAd
					.setAdUnitId(TopAppsActivity.this
							.getString(R.string.INTRESTITIAL_AD_PUB_ID));
			interstitialAd.loadAd(adRequest);
			// Empty callbacks, so readiness is checked only through isLoaded.
			interstitialAd.setAdListener(new AdListener() {

				@Override
				public void onAdFailedToLoad(int error) {
				}

				@Override
				public void onAdLoaded() {
				}

			});
		}

	}

	private void showInterstitial() {

		if (TopAppsActivity.this.getResources().getBoolean(
				R.bool.IS_ADS_LOADED)) {
			// An interstitial still loading or failed is skipped, and the caller finishes without
			// one.
			if (interstitialAd.isLoaded()) {
				interstitialAd.show();
			}
		}
	}

	@Override
	public void onPause() {
		// findViewById returns null when the layout lacks the view, so each lifecycle call checks
		// the banner first.
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	/** Called when returning to the activity */
	@Override
	public void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

	/** Called before the activity is destroyed */
	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}
}
