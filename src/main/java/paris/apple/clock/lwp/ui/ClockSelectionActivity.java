/*
 * Lets the user pick a clock dial, a hand style and a digit style from three horizontal lists of
 * drawable resources. Each tap shows the choice in a preview image and saves its list index to
 * preferences at once. onCreate builds the ad request and ClockImages, then initViews restores the
 * saved indices into the previews and scroll positions, then loadAds runs. The three inner
 * adapters share the activity's preview ImageViews, so a tap in a list updates the enclosing
 * screen's preview. Back, save and the system back key all try the interstitial before finishing.
 */
package paris.apple.clock.lwp.ui;

import android.app.Activity;
import android.os.Bundle;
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

public class ClockSelectionActivity extends Activity implements View.OnClickListener {

    ImageView backButton, backgroundImage;
    TextView saveButton, dialTab, handTab, digitTab;
    ImageView dialPreview, handPreview, digitPreview;
    RecyclerView dialRecycler, handRecycler, digitRecycler;
    DialAdapter dialAdapter;
    HandStyleAdapter handAdapter;
    DigitStyleAdapter digitAdapter;
    /**
     * Built in onCreate before initViews, which reads the background resource from it.
     */
    ClockImages images;
    /**
     * Holds this same activity so the inner adapters and listeners can hand it to PrefStore and
     * Glide as their Context.
     */
    Activity activity;

    AdView adView;
    AdRequest adRequest;
    /**
     * Created only in loadAds when the IS_ADS_LOADED resource is true and null otherwise, so every
     * use goes through the same flag check first.
     */
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; the no-title and fullscreen
        // setup therefore comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.odxcdhssxl);

        activity = this;
        // One request object is reused for both the banner and the interstitial.
        adRequest = new AdRequest.Builder().build();
        images = new ClockImages(activity);
        // initViews must run before loadAds, because loadAds uses adView, which initViews looks
        // up.
        initViews();
        loadAds();
    }

    private void initViews() {
        adView = findViewById(R.id.my_adsview);
        backButton = findViewById(R.id.btn_back_clockselection);
        saveButton = findViewById(R.id.btn_save_clockselection);
        backgroundImage = findViewById(R.id.img_bg_clockselection);
        dialPreview = findViewById(R.id.img_dial_change);
        handPreview = findViewById(R.id.img_hand_change);
        digitPreview = findViewById(R.id.img_digit_change);
        dialTab = findViewById(R.id.btn_dial_clockselection);
        handTab = findViewById(R.id.btn_hand_clockselection);
        digitTab = findViewById(R.id.btn_dt_clockselection);
        dialRecycler = findViewById(R.id.recycleview_dial);
        handRecycler = findViewById(R.id.recycleview_hand);
        digitRecycler = findViewById(R.id.recycleview_digit);

        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        dialTab.setOnClickListener(this);
        handTab.setOnClickListener(this);
        digitTab.setOnClickListener(this);

        int bgResource = images.getBackgroundResource();
        backgroundImage.setBackgroundResource(bgResource);

        // Each saved position is used directly as an index into its style array, so it must lie in
        // 0..length-1; for example, dial position 3 needs at least four dial styles. The adapters'
        // click handlers write the same keys, so a key changed here must be changed there too.
        int dialPosition = PrefStore.getPosition("pref_clock_dial", activity);
        int handPosition = PrefStore.getPosition("pref_hand_style_posittion", activity);
        int digitPosition = PrefStore.getPosition("pref_digit_style_posittion", activity);
        dialPreview.setImageResource(IntentLauncher.dialStyles[dialPosition]);
        handPreview.setImageResource(IntentLauncher.handStyles[handPosition]);
        digitPreview.setImageResource(IntentLauncher.digitStyles[digitPosition]);

        // A list is only wired up when its array has entries; scrollToPosition then brings the
        // saved entry into view instead of starting at index 0.
        if (IntentLauncher.dialStyles.length != 0) {
            dialAdapter = new DialAdapter(activity, IntentLauncher.dialStyles);
            dialRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            dialRecycler.setAdapter(dialAdapter);
            dialRecycler.scrollToPosition(dialPosition);
        }
        if (IntentLauncher.handStyles.length != 0) {
            handAdapter = new HandStyleAdapter(activity, IntentLauncher.handStyles);
            handRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            handRecycler.setAdapter(handAdapter);
            handRecycler.scrollToPosition(handPosition);
        }
        if (IntentLauncher.digitStyles.length != 0) {
            digitAdapter = new DigitStyleAdapter(activity, IntentLauncher.digitStyles);
            digitRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            digitRecycler.setAdapter(digitAdapter);
            digitRecycler.scrollToPosition(digitPosition);
        }
    }

    @Override
    public void onClick(View v) {
        // Each tab shows exactly one list and sets the other two to GONE, so the hidden lists take
        // no layout space.
        switch (v.getId()) {
            case R.id.btn_back_clockselection:
                showInterstitial();
                finish();
                break;
            case R.id.btn_dial_clockselection:
                dialRecycler.setVisibility(View.VISIBLE);
                handRecycler.setVisibility(View.GONE);
                digitRecycler.setVisibility(View.GONE);
                break;
            case R.id.btn_dt_clockselection:
                dialRecycler.setVisibility(View.GONE);
                handRecycler.setVisibility(View.GONE);
                digitRecycler.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_hand_clockselection:
                dialRecycler.setVisibility(View.GONE);
                handRecycler.setVisibility(View.VISIBLE);
                digitRecycler.setVisibility(View.GONE);
                break;
            // Every choice is already stored when its row is tapped, so save only confirms with a
            // toast and closes.
            case R.id.btn_save_clockselection:
                Toast.makeText(activity, "Clock Theme Set Successfully", Toast.LENGTH_SHORT).show();
                showInterstitial();
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The interstitial appears only if it has finished loading by now; otherwise the screen
        // simply closes.
        showInterstitial();
        finish();
    }

    private void loadAds() {
        // The IS_ADS_LOADED boolean resource turns all ads on or off; when it is false no request
        // is made and interstitialAd stays null.
        if (getResources().getBoolean(R.bool.IS_ADS_LOADED)) {
            adView.loadAd(adRequest);
            // The banner is hidden when loading fails and shown when an ad arrives, so its space
            // is only used by a real ad.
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


            // The interstitial is loaded once here and only shown later by showInterstitial; its
            // listener does nothing on load or on failure.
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
        if (getResources().getBoolean(R.bool.IS_ADS_LOADED)) {
            // isLoaded guards show, so leaving the screen before loading completes skips the ad
            // rather than waiting for it.
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
    }

    @Override
    public void onPause() {
        // The banner is paused, resumed and destroyed along with the activity, each time behind a
        // null check on adView.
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

    /**
     * Binds each dial drawable id to a row thumbnail through Glide. It is an inner class so its
     * click handler can reach the activity's dialPreview.
     */
    public class DialAdapter extends RecyclerView.Adapter<DialAdapter.DialViewHolder> {

        Activity activity;
        int[] dialStyles;

        public DialAdapter(Activity activity, int[] dialStyles) {
            this.activity = activity;
            this.dialStyles = dialStyles;
        }

        @Override
        public DialViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rwitexcjdx, viewGroup, false);
            return new DialViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return dialStyles.length;
        }

        @Override
        public void onBindViewHolder(final DialViewHolder holder, final int position) {
            final int dialRes = dialStyles[position];
            Glide.with(activity)
                    .load(dialRes)
                    .into(holder.thumbnail);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read from the holder at click time rather than from the
                    // bound position, so a recycled or moved row saves the index it shows now. For
                    // example, tapping the third row sets the preview to dialStyles[2] and stores
                    // 2 under pref_clock_dial.
                    dialPreview.setImageResource(DialAdapter.this.dialStyles[holder.getAdapterPosition()]);
                    PrefStore.setPosition("pref_clock_dial", holder.getAdapterPosition(), DialAdapter.this.activity);
                }
            });
        }

        public class DialViewHolder extends RecyclerView.ViewHolder {
            protected ImageView thumbnail;

            public DialViewHolder(View view) {
                super(view);
                thumbnail = view.findViewById(R.id.img_dial_row);

            }
        }
    }

    /**
     * Follows the dial adapter's pattern for hand styles, saving under the key initViews reads
     * back for the hand preview.
     */
    public class HandStyleAdapter extends RecyclerView.Adapter<HandStyleAdapter.HandStyleViewHolder> {

        Activity activity;
        int[] handStyles;

        public HandStyleAdapter(Activity activity, int[] handStyle) {
            this.activity = activity;
            this.handStyles = handStyle;
        }

        @Override
        public HandStyleViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // The hand and digit adapters inflate this same row layout, and both holders find
            // their thumbnail by img_hand_row.
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rwitexsdfrx, viewGroup, false);
            return new HandStyleViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return handStyles.length;
        }

        @Override
        public void onBindViewHolder(final HandStyleViewHolder holder, final int position) {
            final int handRes = handStyles[position];
            Glide.with(activity)
                    .load(handRes)
                    .into(holder.thumbnail);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handPreview.setImageResource(handStyles[holder.getAdapterPosition()]);
                    // Stored under the same key that initViews reads, so reopening the screen
                    // restores this hand style and scrolls to it.
                    PrefStore.setPosition("pref_hand_style_posittion", holder.getAdapterPosition(), activity);
                }
            });
        }

        public class HandStyleViewHolder extends RecyclerView.ViewHolder {
            protected ImageView thumbnail;

            public HandStyleViewHolder(View view) {
                super(view);
                thumbnail = view.findViewById(R.id.img_hand_row);

            }
        }
    }

    /**
     * Follows the dial adapter's pattern for digit styles, updating digitPreview and the digit
     * position key.
     */
    public class DigitStyleAdapter extends RecyclerView.Adapter<DigitStyleAdapter.DigitStyleViewHolder> {

        Activity activity;
        int[] digitStyles;

        public DigitStyleAdapter(Activity activity, int[] digitStyles) {
            this.activity = activity;
            this.digitStyles = digitStyles;
        }

        @Override
        public DigitStyleViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rwitexsdfrx, viewGroup, false);
            return new DigitStyleViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return digitStyles.length;
        }

        @Override
        public void onBindViewHolder(final DigitStyleViewHolder holder, final int position) {
            final int digitRes = digitStyles[position];
            Glide.with(activity)
                    .load(digitRes)
                    .into(holder.thumbnail);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    digitPreview.setImageResource(digitStyles[holder.getAdapterPosition()]);
                    // Stored under the same key that initViews reads, so the digit preview and
                    // scroll position come back on the next visit.
                    PrefStore.setPosition("pref_digit_style_posittion", holder.getAdapterPosition(), activity);
                }
            });
        }

        public class DigitStyleViewHolder extends RecyclerView.ViewHolder {
            protected ImageView thumbnail;

            public DigitStyleViewHolder(View view) {
                super(view);
                // Looks up img_hand_row because this holder is given the row layout that the hand
                // adapter also uses.
                thumbnail = view.findViewById(R.id.img_hand_row);

            }
        }
    }
}
