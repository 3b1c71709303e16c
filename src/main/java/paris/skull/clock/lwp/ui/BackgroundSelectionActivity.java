/*
 * Lets the user pick a clock background from a horizontal strip of thumbnails and shows the pick
 * full size in a preview. Each tap stores the picked index under pref_background_posittion
 * straight away. onCreate switches to a full-screen window, builds one AdRequest and runs
 * initViews before setupAds, because setupAds loads into the adView that initViews looks up. Back,
 * Save and the system back key each try to show the interstitial and then finish. The banner is
 * paused, resumed and destroyed along with the activity.
 */
package paris.skull.clock.lwp.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import paris.apple.clock.lwp.commune.IntentLauncher;
import paris.apple.clock.lwp.commune.PrefStore;
import paris.apple.clock.lwp.commune.ClockImages;

public class BackgroundSelectionActivity extends AppCompatActivity implements
		OnClickListener {

	RecyclerView bgList;
	Activity activity;
	ClockImages images;
	ImageView bgPreview, backButton;
	TextView saveButton;
	BackgroundAdapter bgAdapter;
	AdView adView;
	AdRequest adRequest;
	/**
	 * Created only in setupAds when ads are enabled and null otherwise, so every use sits behind
	 * the same IS_ADS_LOADED check.
	 */
	private InterstitialAd interstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.xcdhibxl);
		activity = this;
		// One request is built here and reused for both the banner and the interstitial load in
		// setupAds, so it must exist before setupAds runs.
		adRequest = new AdRequest.Builder().build();

		images = new ClockImages(activity);
		// initViews has to come first, since setupAds calls loadAd on the adView found there.
		initViews();
		setupAds();
	}

	private void initViews() {
		adView = findViewById(R.id.my_adsview);
		bgList = findViewById(R.id.recycleview_bglist);
		bgPreview = findViewById(R.id.imageview_bg);
		backButton = findViewById(R.id.btn_back_bg);
		saveButton = findViewById(R.id.btn_save_bg);
		backButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		// The preview starts from whatever background the ClockImages currently reports.
		int bgResId = images.getBackgroundResource();
		bgPreview.setBackgroundResource(bgResId);
		// With an empty backgrounds array no layout manager or adapter is attached and the strip
		// stays blank, while the preview still shows the current background.
		if (IntentLauncher.backgrounds.length != 0) {
			bgAdapter = new BackgroundAdapter(activity, IntentLauncher.backgrounds);
			bgList.setLayoutManager(new LinearLayoutManager(activity,
					LinearLayoutManager.HORIZONTAL, false));
			bgList.setAdapter(bgAdapter);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back_bg:
			showInterstitial();
			finish();
			break;
		// Save writes nothing itself, because the choice was stored when its thumbnail was tapped;
		// Save and Back leave the same stored value and differ only in the toast.
		case R.id.btn_save_bg:
			Toast.makeText(activity, "Clock Background Set Successfully",
					Toast.LENGTH_SHORT).show();
			showInterstitial();
			finish();
			break;
		default:
			break;
		}
	}

	public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.BackgroundHolder> {
		int[] resIds;
		Activity activity;

		public BackgroundAdapter(Activity activity, int[] resIds) {
			this.activity = activity;
			this.resIds = resIds;
		}

		@Override
		public BackgroundHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.okltpsads, parent, false);
			return new BackgroundHolder(v);
		}

		@Override
		public int getItemCount() {
			return resIds.length;
		}

		@Override
		public void onBindViewHolder(final BackgroundHolder holder, int position) {

			int resId = resIds[position];
			// Each bind loads the drawable id through Glide, replacing whatever a recycled holder
			// showed before.
			Glide.with(activity).load(resId).into(holder.imageView);
			holder.itemView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The position is read from the holder at tap time rather than taken from the
					// bind argument. For example, tapping the third thumbnail gives position 2, so
					// resIds[2] fills the preview and 2 is stored as the background index.
					int backgroundRes = resIds[holder.getAdapterPosition()];
					bgPreview.setBackgroundResource(backgroundRes);
					PrefStore.putInt("pref_background_posittion",
							holder.getAdapterPosition(), activity);
				}
			});
		}

		class BackgroundHolder extends RecyclerView.ViewHolder {
			ImageView imageView;

			BackgroundHolder(View v) {
				super(v);
				imageView = v.findViewById(R.id.img_bg_row);
			}

		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The system back key takes the same exit path as the back button: try the interstitial,
		// then finish.
		showInterstitial();
		finish();
	}

	private void setupAds() {
		boolean isAdsEnabled = BackgroundSelectionActivity.this.getResources()
				.getBoolean(R.bool.IS_ADS_LOADED);
		if (isAdsEnabled) {
			adView.loadAd(adRequest);
			adView.setAdListener(new AdListener() {
				@Override
				public void onAdFailedToLoad(int error) {
					super.onAdFailedToLoad(error);
					// A failed banner load collapses the view to GONE so it takes no space, and a
					// later successful load makes it visible again.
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
					.setAdUnitId(BackgroundSelectionActivity.this
							.getString(R.string.INTRESTITIAL_AD_PUB_ID));
			interstitialAd.loadAd(adRequest);
			// Both callbacks are empty, so readiness is checked only through isLoaded in
			// showInterstitial.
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

		if (BackgroundSelectionActivity.this.getResources().getBoolean(
				R.bool.IS_ADS_LOADED)) {
			// An interstitial is shown only once it has finished loading; if it is still loading
			// or has failed, the caller finishes without an ad.
			if (interstitialAd.isLoaded()) {
				interstitialAd.show();
			}
		}
	}

	@Override
	public void onPause() {
		// findViewById returns null when the layout has no such view, hence the check before each
		// lifecycle call.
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
