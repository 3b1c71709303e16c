/*
 * Main settings screen for the clock: it previews the current background and clock bitmaps from
 * ClockImages, binds a size seek bar and three checkboxes to PrefStore values, and opens the
 * background and clock selection screens. Each change is written as soon as it happens, so there
 * is no save step. onResume redraws both previews, so choices made in the selection screens show
 * when the user comes back. Ads load only when IS_ADS_LOADED is true, and here the interstitial is
 * shown as soon as it loads as well as on exit.
 */
package paris.water.clock.lwp.ui;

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

public class ClockSettingsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Package name put into the store URIs that the royal clock entry opens.
     */
    String packageName = "paris.water.clock.lwp";
    Activity activity;
    ImageView backButton;
    RelativeLayout backgroundThemeLayout, clockThemeLayout, royalClockLayout;
    SeekBar sizeSeekBar;
    CheckBox showSecondCheck, showDigitCheck, showAnimationCheck;
    CircleImageView backgroundImage;
    ImageView clockImage;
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

        setContentView(R.layout.uuidhusx);

        // Set before ClockImages and initViews, which both take it as their Context.
        activity = this;
        adRequest = new AdRequest.Builder().build();
        clockBitmaps = new ClockImages(activity);

        initViews();
        //LODADS
        loadAds();
    }

    private void initViews() {
        adView = findViewById(R.id.my_adsview);
        backButton = findViewById(R.id.btn_back_settings);
        backgroundThemeLayout = findViewById(R.id.layout_background_theme);
        clockThemeLayout = findViewById(R.id.layout_clock_theme);
        royalClockLayout = findViewById(R.id.layout_royal_clock);
        sizeSeekBar = findViewById(R.id.seekbar_size);
        showSecondCheck = findViewById(R.id.chk_showsecond);
        showDigitCheck = findViewById(R.id.chk_showdigit);
        showAnimationCheck = findViewById(R.id.chk_showanimation);
        // Writes true under "pref_show_data" every time the views are set up; nothing in this
        // class reads it back.
        PrefStore.setShowData("pref_show_data", true, activity);

        backgroundImage = findViewById(R.id.imgbackground);
        clockImage = findViewById(R.id.imgClock);

        backButton.setOnClickListener(this);
        backgroundThemeLayout.setOnClickListener(this);
        clockThemeLayout.setOnClickListener(this);
        royalClockLayout.setOnClickListener(this);

        // These previews are drawn again in onResume, which the platform runs right after
        // onCreate.
        backgroundImage.setImageBitmap(clockBitmaps.getBackgroundBitmap());
        clockImage.setImageBitmap(clockBitmaps.getClockBitmap());


        // The stored values set the controls' starting state before any listener is attached, so
        // restoring them does not write back to PrefStore.
        int clockSize = PrefStore.getClockSize("pref_clock_size", activity);
        boolean showSecond = PrefStore.getShowSecond("pref_show_second", activity);
        boolean showDigit = PrefStore.getShowDigit("pref_show_digit", activity);
        boolean showAnimation = PrefStore.getShowAnimation("pref_show_animation", activity);


        sizeSeekBar.setProgress(clockSize);
        // Every progress change, including each step of a drag, is saved at once as the raw
        // progress value, which stays within the seek bar's range.
        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                PrefStore.setClockSize("pref_clock_size", progress, activity);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        if (showSecond) {
            showSecondCheck.setChecked(true);
        } else {
            showSecondCheck.setChecked(false);
        }
        // Each toggle stores the new checked state under "pref_show_second".
        showSecondCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    PrefStore.setShowSecond("pref_show_second", true, activity);
                    showSecondCheck.setChecked(true);
                } else {
                    PrefStore.setShowSecond("pref_show_second", false, activity);
                    showSecondCheck.setChecked(false);
                }
            }
        });


        if (showDigit) {
            showDigitCheck.setChecked(true);
        } else {
            showDigitCheck.setChecked(false);
        }
        // Each toggle stores the new checked state under "pref_show_digit".
        showDigitCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    PrefStore.setShowDigit("pref_show_digit", true, activity);
                    showDigitCheck.setChecked(true);
                } else {
                    PrefStore.setShowDigit("pref_show_digit", false, activity);
                    showDigitCheck.setChecked(false);
                }
            }
        });

        if (showAnimation) {
            showAnimationCheck.setChecked(true);
        } else {
            showAnimationCheck.setChecked(false);
        }
        // Each toggle stores the new checked state under "pref_show_animation".
        showAnimationCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    PrefStore.setShowAnimation("pref_show_animation", true, activity);
                    showAnimationCheck.setChecked(true);
                } else {
                    PrefStore.setShowAnimation("pref_show_animation", false, activity);
                    showAnimationCheck.setChecked(false);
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
                // The selection screens save their own choices; this screen picks them up in
                // onResume when it returns to the foreground.
                startActivity(new Intent(activity, BackgroundSelectionActivity.class));
                break;
            case R.id.layout_clock_theme:
                startActivity(new Intent(activity, ClockSelectionActivity.class));
                break;
            case R.id.layout_royal_clock:
                // If no installed app handles the market URI, startActivity throws
                // ActivityNotFoundException and the catch opens the same store page over https
                // instead.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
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
            // Unlike the selection screens, the loaded callback shows the interstitial right away,
            // so it can appear while the user is still on this screen.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                }

                @Override
                public void onAdLoaded() {
                    showInterstitial();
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
        // Looks the preview views up again and redraws them from ClockImages, so a background or
        // clock picked in a selection screen shows here on return.
        activity = this;
        backgroundImage = findViewById(R.id.imgbackground);
        backgroundImage.setImageBitmap(clockBitmaps.getBackgroundBitmap());
        clockImage = findViewById(R.id.imgClock);
        clockImage.setImageBitmap(clockBitmaps.getClockBitmap());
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
