/*
 * Edits the clock theme by picking a dial, a hand style and a digit style, each from its own
 * horizontal strip of thumbnails, over a preview. Each tap updates one layered preview image and
 * stores the picked index in PrefStore at once. initViews reads the three stored indexes back
 * under the same keys, sets the previews from the IntentLauncher arrays and scrolls each strip to
 * its stored pick. The dial, hand and digit buttons switch which strip is visible. As in the
 * background screen, setupAds runs after initViews, and every exit tries an interstitial before
 * finishing.
 */
package paris.skull.clock.lwp.ui;

import android.app.Activity;
import android.os.Bundle;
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

public class ClockSelectionActivity extends Activity implements
		OnClickListener {

	/**
	 * The three previews show the chosen dial, hand and digit images, set from stored choices in
	 * initViews and replaced when a thumbnail is tapped.
	 */
	ImageView backButton, backgroundImage, dialPreview, handPreview,
			digitPreview;
	TextView saveButton, dialButton, handButton, digitButton;
	RecyclerView dialList, handList, digitList;
	DialAdapter dialAdapter;
	HandAdapter handAdapter;
	DigitAdapter digitAdapter;
	ClockImages images;
	Activity activity;
	AdView adView;
	AdRequest adRequest;
	/**
	 * Null unless IS_ADS_LOADED is true when setupAds runs; showInterstitial checks that same flag
	 * before touching it.
	 */
	private InterstitialAd interstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.odxcdhssxl);
		activity = this;
		// One request is shared by the banner and the interstitial loads in setupAds.
		adRequest = new AdRequest.Builder().build();
		images = new ClockImages(activity);
		initViews();
		// Must follow initViews, because setupAds uses the adView found there.
		setupAds();

	}

	private void initViews() {
		adView = findViewById(R.id.my_adsview);
		backButton = findViewById(R.id.btn_back_clockselection);
		saveButton = findViewById(R.id.btn_save_clockselection);
		backgroundImage = findViewById(R.id.img_bg_clockselection);
		dialPreview = findViewById(R.id.img_dial_change);
		handPreview = findViewById(R.id.img_hand_change);
		digitPreview = findViewById(R.id.img_digit_change);

		dialButton = findViewById(R.id.btn_dial_clockselection);
		handButton = findViewById(R.id.btn_hand_clockselection);
		digitButton = findViewById(R.id.btn_dt_clockselection);

		dialList = findViewById(R.id.recycleview_dial);
		handList = findViewById(R.id.recycleview_hand);
		digitList = findViewById(R.id.recycleview_digit);

		backButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		dialButton.setOnClickListener(this);
		handButton.setOnClickListener(this);
		digitButton.setOnClickListener(this);
		// The background comes from ClockImages, the same source the background selection screen
		// previews, so the theme is shown over the current background.
		int backgroundRes = images.getBackgroundResource();
		backgroundImage.setBackgroundResource(backgroundRes);
		// Stored positions are used directly as array indexes below, so each must lie within the
		// matching IntentLauncher array or the lookup throws.
		int dialPos = PrefStore.getInt("pref_clock_dial", activity);
		int handPos = PrefStore.getInt("pref_hand_style_posittion", activity);
		int digitPos = PrefStore.getInt("pref_digit_style_posittion", activity);

		// Each preview starts at its stored choice. For example, a stored dial index of 2 shows
		// IntentLauncher.dialStyles[2].
		dialPreview.setImageResource(IntentLauncher.dialStyles[dialPos]);
		handPreview.setImageResource(IntentLauncher.handStyles[handPos]);
		digitPreview.setImageResource(IntentLauncher.digitStyles[digitPos]);
		// A strip gets its layout manager and adapter only when its array is non-empty; otherwise
		// it stays blank and no adapter exists for it.
		if (IntentLauncher.dialStyles.length != 0) {
			dialAdapter = new DialAdapter(activity, IntentLauncher.dialStyles);
			dialList.setLayoutManager(new LinearLayoutManager(activity,
					LinearLayoutManager.HORIZONTAL, false));
			dialList.setAdapter(dialAdapter);
			// Scrolling to the stored index opens the strip at the current pick, rather than at
			// its first item.
			dialList.scrollToPosition(dialPos);
		}
		if (IntentLauncher.handStyles.length != 0) {
			handAdapter = new HandAdapter(activity, IntentLauncher.handStyles);
			handList.setLayoutManager(new LinearLayoutManager(activity,
					LinearLayoutManager.HORIZONTAL, false));
			handList.setAdapter(handAdapter);
			handList.scrollToPosition(handPos);
		}
		if (IntentLauncher.digitStyles.length != 0) {
			digitAdapter = new DigitAdapter(activity, IntentLauncher.digitStyles);
			digitList.setLayoutManager(new LinearLayoutManager(activity,
					LinearLayoutManager.HORIZONTAL, false));
			digitList.setAdapter(digitAdapter);
			digitList.scrollToPosition(digitPos);
		}
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.btn_back_clockselection:
			showInterstitial();
			finish();
			break;
		// Save writes nothing here, because each adapter stores its pick on tap; Save differs from
		// Back only by the toast.
		case R.id.btn_save_clockselection:
			Toast.makeText(activity, "Clock Theme Set Successfully",
					Toast.LENGTH_SHORT).show();
			showInterstitial();

			finish();
			break;
		// The three strips share one area. Each tab button makes its own strip VISIBLE and the
		// other two GONE, and until a tab is tapped the layout decides which strip shows.
		case R.id.btn_dial_clockselection:
			dialList.setVisibility(View.VISIBLE);
			handList.setVisibility(View.GONE);
			digitList.setVisibility(View.GONE);
			break;
		case R.id.btn_hand_clockselection:
			dialList.setVisibility(View.GONE);
			handList.setVisibility(View.VISIBLE);
			digitList.setVisibility(View.GONE);

			break;
		case R.id.btn_dt_clockselection:
			dialList.setVisibility(View.GONE);
			handList.setVisibility(View.GONE);
			digitList.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
		showInterstitial();
		finish();
	}

	/**
	 * Binds dial thumbnails from the array it was given, which initViews passes as
	 * IntentLauncher.dialStyles. A tap swaps dialPreview and stores the index under
	 * pref_clock_dial, the key initViews reads back.
	 */
	public class DialAdapter extends RecyclerView.Adapter<DialAdapter.DialHolder> {
		int[] resIds;
		Activity activity;

		public DialAdapter(Activity activity, int[] resIds) {
			this.activity = activity;
			this.resIds = resIds;
		}

		@Override
		public DialHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.rwitexcjdx, parent, false);
			return new DialHolder(v);
		}

		@Override
		public int getItemCount() {
			return resIds.length;
		}

		@Override
		public void onBindViewHolder(final DialHolder holder, int position) {

			int resId = resIds[position];
			Glide.with(activity).load(resId).into(holder.imageView);
			holder.itemView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The position is read at tap time. For example, tapping the fifth dial gives
					// 4, so resIds[4] is previewed and 4 stored; the next launch shows
					// dialStyles[4] and scrolls the strip to 4.
					dialPreview.setImageResource(resIds[holder.getAdapterPosition()]);
					PrefStore.putInt("pref_clock_dial", holder.getAdapterPosition(),
							activity);
				}
			});
		}

		public class DialHolder extends RecyclerView.ViewHolder {
			protected ImageView imageView;

			public DialHolder(View itemView) {
				super(itemView);
				imageView = itemView.findViewById(R.id.img_dial_row);
			}
		}
	}

	/**
	 * Same pattern for hand styles: a tap swaps handPreview and stores the index under
	 * pref_hand_style_posittion.
	 */
	public class HandAdapter extends RecyclerView.Adapter<HandAdapter.HandHolder> {
		int[] resIds;
		Activity activity;

		public HandAdapter(Activity activity, int[] resIds) {
			this.activity = activity;
			this.resIds = resIds;
		}

		@Override
		public HandHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.rwitexsdfrx, parent, false);
			return new HandHolder(v);
		}

		@Override
		public int getItemCount() {
			return resIds.length;
		}

		@Override
		public void onBindViewHolder(final HandHolder holder, int position) {
			int resId = resIds[position];
			Glide.with(activity).load(resId).into(holder.imageView);
			holder.itemView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					handPreview.setImageResource(resIds[holder.getAdapterPosition()]);
					// This key must match the one initViews reads, spelling included, or the pick
					// will not come back on the next launch.
					PrefStore.putInt("pref_hand_style_posittion", holder.getAdapterPosition(),
							activity);

				}
			});
		}

		public class HandHolder extends RecyclerView.ViewHolder {
			protected ImageView imageView;

			public HandHolder(View itemView) {
				super(itemView);
				imageView = itemView
						.findViewById(R.id.img_hand_row);

			}
		}
	}

	/**
	 * Same pattern for digit styles, storing under pref_digit_style_posittion. It inflates the
	 * same row layout as HandAdapter.
	 */
	public class DigitAdapter extends RecyclerView.Adapter<DigitAdapter.DigitHolder> {
		int[] resIds;
		Activity activity;

		public DigitAdapter(Activity activity, int[] resIds) {
			this.activity = activity;
			this.resIds = resIds;
		}

		@Override
		public DigitHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.rwitexsdfrx, parent, false);
			return new DigitHolder(v);
		}

		@Override
		public int getItemCount() {
			return resIds.length;
		}

		@Override
		public void onBindViewHolder(final DigitHolder holder, final int position) {

			int resId = resIds[position];
			Glide.with(activity).load(resId).into(holder.imageView);
			holder.itemView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					digitPreview.setImageResource(resIds[holder.getAdapterPosition()]);
					PrefStore.putInt("pref_digit_style_posittion", holder.getAdapterPosition(),
							activity);
				}
			});
		}

		public class DigitHolder extends RecyclerView.ViewHolder {
			protected ImageView imageView;

			public DigitHolder(View itemView) {
				super(itemView);
				// Looks up img_hand_row because the row layout is the one HandAdapter also
				// inflates.
				imageView = itemView
						.findViewById(R.id.img_hand_row);
			}
		}

	}

	private void setupAds() {
		boolean isAdsEnabled = ClockSelectionActivity.this.getResources()
				.getBoolean(R.bool.IS_ADS_LOADED);
		// When IS_ADS_LOADED is false nothing is loaded and interstitialAd stays null.
		if (isAdsEnabled) {
			adView.loadAd(adRequest);
			adView.setAdListener(new AdListener() {
				@Override
				public void onAdFailedToLoad(int error) {
					super.onAdFailedToLoad(error);
					// A failed banner load hides it with GONE, and a later load shows it again.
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
					.setAdUnitId(ClockSelectionActivity.this
							.getString(R.string.INTRESTITIAL_AD_PUB_ID));
			interstitialAd.loadAd(adRequest);
			// The callbacks do nothing, so showInterstitial checks readiness with isLoaded
			// instead.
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

		if (ClockSelectionActivity.this.getResources().getBoolean(
				R.bool.IS_ADS_LOADED)) {
			// Shown only if already loaded; otherwise the caller finishes without an ad.
			if (interstitialAd.isLoaded()) {
				interstitialAd.show();
			}
		}
	}

	@Override
	public void onPause() {
		// The banner follows the activity: paused before super.onPause, resumed after
		// super.onResume and destroyed before super.onDestroy.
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
