/*
 * Shows the wallpaper settings: previews of the saved background and clock bitmaps, a seek bar for
 * clock size, and check boxes for seconds, digits and animation. Each of these is written to
 * preferences as soon as it changes. The screen also opens the background picker, the clock style
 * screen and a store page for packageName. onResume reloads both preview bitmaps, so changes made
 * in those other screens show up on return. Ads use the same resource flag as the clock style
 * screen, but here the interstitial shows itself as soon as it loads.
 */
package paris.apple.clock.lwp.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import de.hdodenhof.circleimageview.CircleImageView;

import paris.apple.clock.lwp.R;
import paris.apple.clock.lwp.commune.ClockImages;
import paris.apple.clock.lwp.commune.PrefStore;

public class SettingsActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView backButton;
    Activity activity;
    RelativeLayout backgroundThemeLayout, clockThemeLayout, royalClockLayout;
    CheckBox showSecondCheckBox, showDigitCheckBox, showAnimationCheckBox;
    CircleImageView backgroundImage;
    ImageView clockImage;
    ClockImages images;

    SeekBar clockSizeSeekBar;
    AdView adView;
    AdRequest adRequest;
    /**
     * The app id used to build both the market link and the web fallback link.
     */
    String packageName = "paris.apple.clock.lwp";
    /**
     * Created only in loadAds when IS_ADS_LOADED is true; otherwise it stays null, and
     * showInterstitial checks the same flag before touching it.
     */
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; the no-title and fullscreen
        // setup therefore comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.uuidhusx);

        activity = this;
        adRequest = new AdRequest.Builder().build();

        // images must exist before initViews, which reads the saved bitmaps from it.
        images = new ClockImages(activity);
        initViews();
        loadAds();
    }

    private void initViews() {
        adView = findViewById(R.id.my_adsview);
        backButton = findViewById(R.id.btn_back_settings);
        backgroundThemeLayout = findViewById(R.id.layout_background_theme);
        clockThemeLayout = findViewById(R.id.layout_clock_theme);
        royalClockLayout = findViewById(R.id.layout_royal_clock);
        clockSizeSeekBar = findViewById(R.id.seekbar_size);
        showSecondCheckBox = findViewById(R.id.chk_showsecond);
        showDigitCheckBox = findViewById(R.id.chk_showdigit);
        showAnimationCheckBox = findViewById(R.id.chk_showanimation);

        // Sets pref_show_data to true every time this screen builds its views.
        PrefStore.setShowData("pref_show_data",true,activity);

        backgroundImage = findViewById(R.id.imgbackground);
        clockImage = findViewById(R.id.imgClock);

        backButton.setOnClickListener(this);
        backgroundThemeLayout.setOnClickListener(this);
        clockThemeLayout.setOnClickListener(this);
        royalClockLayout.setOnClickListener(this);

        //Set background and clock image from saved bitmaps
        backgroundImage.setImageBitmap(images.getBackgroundBitmap());
        clockImage.setImageBitmap(images.getClockBitmap());

        int clockSize = PrefStore.getClockSize("pref_clock_size", activity);
        boolean showSecond = PrefStore.getShowSecond("pref_show_second", activity);
        boolean showDigit = PrefStore.getShowDigit("pref_show_digit", activity);
        boolean showAnimation = PrefStore.getShowAnimation("pref_show_animation", activity);

        // The saved size is restored before the listener is attached, so restoring it does not
        // write it back.
        clockSizeSeekBar.setProgress(clockSize);
        clockSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Saved on every progress change rather than when the drag ends, so the stored
                // size follows the thumb while the user drags.
                PrefStore.setClockSize("pref_clock_size", progress, activity);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The check state is restored before its listener is attached, so loading the saved value
        // does not cause a write.
        if (showSecond) {
            showSecondCheckBox.setChecked(true);
        } else {
            showSecondCheckBox.setChecked(false);
        }
        showSecondCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    PrefStore.setShowSecond("pref_show_second", true, activity);
                    // setChecked with the value the box already holds does not notify the listener
                    // again, so this call does not loop.
                    showSecondCheckBox.setChecked(true);
                } else {
                    PrefStore.setShowSecond("pref_show_second", false, activity);
                    showSecondCheckBox.setChecked(false);
                }
            }
        });
        // Restored before the listener is set, in the same order as the seconds box.
        if (showDigit) {
            showDigitCheckBox.setChecked(true);
        } else {
            showDigitCheckBox.setChecked(false);
        }
        showDigitCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    PrefStore.setShowDigit("pref_show_digit", true, activity);
                    showDigitCheckBox.setChecked(true);
                } else {
                    PrefStore.setShowDigit("pref_show_digit", false, activity);
                    showDigitCheckBox.setChecked(false);
                }
            }
        });
        // Restored before the listener is set, in the same order as the seconds box.
        if (showAnimation) {
            showAnimationCheckBox.setChecked(true);
        } else {
            showAnimationCheckBox.setChecked(false);
        }
        showAnimationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    PrefStore.setShowAnimation("pref_show_animation", true, activity);
                    showAnimationCheckBox.setChecked(true);
                } else {
                    PrefStore.setShowAnimation("pref_show_animation", false, activity);
                    showAnimationCheckBox.setChecked(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back_settings:
                showInterstitial();
                finish();
                break;
            case R.id.layout_background_theme:
                // The two theme screens save their own choices, and onResume refreshes the
                // previews when either one returns.
                startActivity(new Intent(activity, BackgroundPickerActivity.class));
                break;
            case R.id.layout_clock_theme:
                startActivity(new Intent(activity, ClockSelectionActivity.class));
                break;
            case R.id.layout_royal_clock:
                try {
                    // A market: URI opens an installed store app. If nothing handles it,
                    // ActivityNotFoundException falls back to the web page for the same id.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The interstitial appears only if it has finished loading; otherwise the screen just
        // closes.
        showInterstitial();
        finish();
    }

    private void loadAds() {
        // The IS_ADS_LOADED resource turns all ads on or off; when it is false nothing is
        // requested and interstitialAd stays null.
        if (getResources().getBoolean(R.bool.IS_ADS_LOADED)) {
            adView.loadAd(adRequest);
            // The banner is hidden on failure and shown on load, so its space is only used by a
            // real ad.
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


            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.INTRESTITIAL_AD_PUB_ID));
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // The interstitial shows as soon as it loads, so it can appear while this
                    // screen is open and not only when the user leaves.
                    showInterstitial();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {

                }
            });
        }
    }

    private void showInterstitial() {
        if (getResources().getBoolean(R.bool.IS_ADS_LOADED)) {
            // isLoaded guards show, so a call before loading finishes does nothing.
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both bitmaps are re-read from images on every resume, including the first one right
        // after onCreate, so edits made in the picker screens appear when the user comes back.
        activity = this;
        backgroundImage = findViewById(R.id.imgbackground);
        backgroundImage.setImageBitmap(images.getBackgroundBitmap());
        clockImage = findViewById(R.id.imgClock);
        clockImage.setImageBitmap(images.getClockBitmap());
        // The banner is paused, resumed and destroyed along with the activity, each time behind a
        // null check on adView.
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
