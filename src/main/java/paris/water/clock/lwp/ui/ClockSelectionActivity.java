/*
 * Lets the user pick a dial, a hand set and a digit style for the clock, each from its own
 * IntentLauncher array in a horizontal list, with three tab buttons choosing which list is
 * visible. On start it reads the three saved positions, shows those drawables in the preview
 * images over the current background and scrolls each list to its saved item. Tapping a row
 * updates the matching preview and stores the row index at once, so save and back only finish the
 * screen. Banner and interstitial ads load only when the IS_ADS_LOADED boolean resource is true.
 */
package paris.water.clock.lwp.ui;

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

    /**
     * The dial, hand and digit previews are changed by the inner adapters' click handlers, which
     * reach them through the enclosing instance.
     */
    ImageView backgroundImage, backButton, dialImage, handImage, digitImage;
    TextView saveButton;
    TextView dialTab, handTab, digitTab;
    Activity activity;
    RecyclerView dialList, handList, digitList;
    DialAdapter dialAdapter;
    HandAdapter handAdapter;
    DigitAdapter digitAdapter;
    ClockImages clockBitmaps;
    AdView adView;
    AdRequest adRequest;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.odxcdhssxl);
        activity = this;
        adRequest = new AdRequest.Builder().build();
        // ClockImages takes activity as its Context, so activity is assigned first; initViews
        // needs both.
        clockBitmaps = new ClockImages(activity);

        initViews();
        //LODADS
        loadAds();
    }

    private void initViews() {
        adView = findViewById(R.id.my_adsview);
        backButton = findViewById(R.id.btn_back_clockselection);
        saveButton = findViewById(R.id.btn_save_clockselection);
        backgroundImage = findViewById(R.id.img_bg_clockselection);
        dialImage = findViewById(R.id.img_dial_change);
        handImage = findViewById(R.id.img_hand_change);
        digitImage = findViewById(R.id.img_digit_change);
        dialTab = findViewById(R.id.btn_dial_clockselection);
        handTab = findViewById(R.id.btn_hand_clockselection);
        digitTab = findViewById(R.id.btn_dt_clockselection);
        dialList = findViewById(R.id.recycleview_dial);
        handList = findViewById(R.id.recycleview_hand);
        digitList = findViewById(R.id.recycleview_digit);

        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        dialTab.setOnClickListener(this);
        handTab.setOnClickListener(this);
        digitTab.setOnClickListener(this);

        // The background is applied as a view background resource, behind the dial, hand and digit
        // preview images.
        int backgroundRes = clockBitmaps.getBackgroundResource();
        backgroundImage.setBackgroundResource(backgroundRes);
        // These saved positions index directly into the IntentLauncher arrays. Each must lie in
        // 0..length-1, or the lookups below throw ArrayIndexOutOfBoundsException. The keys,
        // including the spelling "posittion", must match the ones the adapters save under.
        int dialPos = PrefStore.getPosition("pref_clock_dial", activity);
        int handPos = PrefStore.getPosition("pref_hand_style_posittion", activity);
        int digitPos = PrefStore.getPosition("pref_digit_style_posittion", activity);
        dialImage.setImageResource(IntentLauncher.dialStyles[dialPos]);
        handImage.setImageResource(IntentLauncher.handStyles[handPos]);
        digitImage.setImageResource(IntentLauncher.digitStyles[digitPos]);

        //DIAL
        if (IntentLauncher.dialStyles.length != 0) {
            dialAdapter = new DialAdapter(activity, IntentLauncher.dialStyles);
            dialList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            dialList.setAdapter(dialAdapter);
            // Starts the list scrolled so the saved item is in view; for example a saved dial
            // position of 5 brings the sixth dial onto the screen.
            dialList.scrollToPosition(dialPos);
        }
        //HAND
        if (IntentLauncher.handStyles.length != 0) {
            handAdapter = new HandAdapter(activity, IntentLauncher.handStyles);
            handList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            handList.setAdapter(handAdapter);
            handList.scrollToPosition(handPos);
        }

        //DIGIT
        if (IntentLauncher.digitStyles.length != 0) {
            digitAdapter = new DigitAdapter(activity, IntentLauncher.digitStyles);
            digitList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            digitList.setAdapter(digitAdapter);
            digitList.scrollToPosition(digitPos);
        }
    }

    @Override
    public void onClick(View v) {
        // Each tab case makes exactly one list VISIBLE and the other two GONE; which list shows
        // first comes from the layout.
        switch (v.getId()) {
            case R.id.btn_back_clockselection:
                showInterstitial();
                finish();
                break;
            // Nothing is written here, because every choice was saved when its row was tapped;
            // save and back differ only by the toast.
            case R.id.btn_save_clockselection:
                Toast.makeText(activity, "Clock Theme Set Successfully", Toast.LENGTH_SHORT).show();
                showInterstitial();
                finish();
                break;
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
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        showInterstitial();
        finish();
    }


    private InterstitialAd interstitialAd;

    private void loadAds() {
        // The same flag guards showInterstitial, because interstitialAd is only created inside
        // this branch.
        if (getResources().getBoolean(R.bool.IS_ADS_LOADED)) {
            // The banner keeps its layout visibility until a callback hides it on failure or shows
            // it on success.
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

            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.INTRESTITIAL_AD_PUB_ID));
            interstitialAd.loadAd(adRequest);
            // Both callbacks are empty; the interstitial is only shown from showInterstitial when
            // the user leaves.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                }

                @Override
                public void onAdLoaded() {
                }
            });
        }
    }

    private void showInterstitial() {
        // With ads off interstitialAd is null, so the flag has to be checked before isLoaded.
        if (getResources().getBoolean(R.bool.IS_ADS_LOADED)) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
    }

    @Override
    public void onPause() {
        // Pauses the banner before the superclass call, while onResume resumes it after its
        // superclass call.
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
     * Non-static inner adapter holding the hand drawable ids; a tap writes to the enclosing
     * activity's handImage and to the hand preference key. It inflates the same row layout as
     * DigitAdapter.
     */
    public class HandAdapter extends RecyclerView.Adapter<HandAdapter.HandViewHolder> {

        Activity activity;
        int[] styles;

        public HandAdapter(Activity activity, int[] styles) {
            this.activity = activity;
            this.styles = styles;
        }

        @Override
        public HandViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.rwitexsdfrx, parent, false);
            return new HandViewHolder(v);
        }

        @Override
        public int getItemCount() {
            return styles.length;
        }

        @Override
        public void onBindViewHolder(final HandViewHolder holder, int position) {
            // Glide treats the int as a drawable resource id for the thumbnail.
            final int style = styles[position];
            Glide.with(activity).load(style).into(holder.icon);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the position at click time, so it matches the row's current place, and
                    // stores the index rather than the resource id; the key must equal the one
                    // initViews reads, or the choice is not restored.
                    handImage.setImageResource(styles[holder.getAdapterPosition()]);
                    PrefStore.setPosition("pref_hand_style_posittion", holder.getAdapterPosition(), activity);
                }
            });
        }

        public class HandViewHolder extends RecyclerView.ViewHolder {
            protected ImageView icon;

            public HandViewHolder(View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.img_hand_row);
            }
        }
    }

    /**
     * Same shape as HandAdapter but with its own row layout and image id; its key
     * "pref_clock_dial" has no "posittion" suffix, unlike the other two keys.
     */
    public class DialAdapter extends RecyclerView.Adapter<DialAdapter.DialViewHolder> {

        Activity activity;
        int[] styles;

        public DialAdapter(Activity activity, int[] styles) {
            this.activity = activity;
            this.styles = styles;
        }

        @Override
        public DialViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.rwitexcjdx, parent, false);
            return new DialViewHolder(v);
        }

        @Override
        public int getItemCount() {
            return styles.length;
        }

        @Override
        public void onBindViewHolder(final DialViewHolder holder, int position) {
            final int style = styles[position];
            Glide.with(activity).load(style).into(holder.icon);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The stored index must stay within dialStyles, because initViews uses it
                    // directly as an array index on the next start.
                    dialImage.setImageResource(styles[holder.getAdapterPosition()]);
                    PrefStore.setPosition("pref_clock_dial", holder.getAdapterPosition(), activity);
                }
            });

        }

        public class DialViewHolder extends RecyclerView.ViewHolder {
            protected ImageView icon;

            public DialViewHolder(View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.img_dial_row);
            }
        }
    }

    /**
     * Uses the same row layout as HandAdapter, which is why its holder finds the image by
     * img_hand_row.
     */
    public class DigitAdapter extends RecyclerView.Adapter<DigitAdapter.DigitViewHolder> {

        Activity activity;
        int[] styles;

        public DigitAdapter(Activity activity, int[] styles) {
            this.activity = activity;
            this.styles = styles;
        }

        @Override
        public DigitViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.rwitexsdfrx, parent, false);
            return new DigitViewHolder(v);
        }

        @Override
        public int getItemCount() {
            return styles.length;
        }

        @Override
        public void onBindViewHolder(final DigitViewHolder holder, int position) {
            final int style = styles[position];
            Glide.with(activity).load(style).into(holder.icon);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stores the tapped index under the digit key that initViews reads to restore
                    // the preview and scroll position.
                    digitImage.setImageResource(styles[holder.getAdapterPosition()]);
                    PrefStore.setPosition("pref_digit_style_posittion", holder.getAdapterPosition(), activity);
                }
            });
        }

        public class DigitViewHolder extends RecyclerView.ViewHolder {
            protected ImageView icon;

            public DigitViewHolder(View itemView) {
                super(itemView);
                // The id comes from the shared row layout that HandViewHolder also uses.
                icon = itemView.findViewById(R.id.img_hand_row);
            }
        }
    }

}
