/*
 * Checks the settings screen under Robolectric: its size bar and three checkboxes start from
 * PrefStore, write each change straight back, and its rows launch the two pickers and a store
 * page. Another test renders the background and clock previews with native graphics and samples
 * pixels against colours from ClockWallpaperServiceTest. It then changes the stored choices
 * between pause and resume to see the previews redrawn.
 */
package paris.apple.clock.lwp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import paris.apple.clock.lwp.R;
import paris.apple.clock.lwp.commune.PrefStore;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    Application application = RuntimeEnvironment.getApplication();

    CheckBox check(SettingsActivity activity, int id) {
        return activity.findViewById(id);
    }

    /**
     * Assumes the view holds a BitmapDrawable, so the previews must be drawn into bitmaps; any
     * other drawable type fails the cast.
     */
    static Bitmap bitmapOf(SettingsActivity activity, int id) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    @Test
    public void restoresEachControlAndStoresEveryChangeAtOnce() {
        // Values are stored before setup so the screen must read them while it is created, and
        // each is the opposite of what the later clicks store.
        PrefStore.setClockSize("pref_clock_size", 12, application);
        PrefStore.setShowSecond("pref_show_second", false, application);
        PrefStore.setShowDigit("pref_show_digit", true, application);
        PrefStore.setShowAnimation("pref_show_animation", false, application);
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        SeekBar size = activity.findViewById(R.id.seekbar_size);
        // This test never sets the data flag, yet it reads true once the screen is up.
        assertTrue(PrefStore.getDataPref("pref_show_data", application));
        assertEquals(12, size.getProgress());
        assertFalse(check(activity, R.id.chk_showsecond).isChecked());
        assertTrue(check(activity, R.id.chk_showdigit).isChecked());
        assertFalse(check(activity, R.id.chk_showanimation).isChecked());

        // No save button is pressed: the seek bar and each click must write to PrefStore
        // immediately.
        size.setProgress(20);
        check(activity, R.id.chk_showsecond).performClick();
        check(activity, R.id.chk_showdigit).performClick();
        check(activity, R.id.chk_showanimation).performClick();
        assertEquals(20, PrefStore.getClockSize("pref_clock_size", application));
        assertTrue(PrefStore.getShowSecond("pref_show_second", application));
        assertFalse(PrefStore.getShowDigit("pref_show_digit", application));
        assertTrue(PrefStore.getShowAnimation("pref_show_animation", application));
    }

    @Test
    public void startsFromTheDefaultsThatTheWallpaperReads() {
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);

        // Nothing is stored first, so both sides fall back to PrefStore's defaults; the controls
        // must agree with what those getters return.
        assertEquals(PrefStore.getInt("pref_clock_size", application), ((SeekBar) activity.findViewById(R.id.seekbar_size)).getProgress());
        assertEquals(PrefStore.getSecondPref("pref_show_second", application), check(activity, R.id.chk_showsecond).isChecked());
        assertEquals(PrefStore.getDigitPref("pref_show_digit", application), check(activity, R.id.chk_showdigit).isChecked());
        assertEquals(PrefStore.getAnimationPref("pref_show_animation", application), check(activity, R.id.chk_showanimation).isChecked());
    }

    @Test
    public void rowsOpenThePickersAndTheStorePage() throws Exception {
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);

        assertEquals(new ComponentName(activity, BackgroundPickerActivity.class),
                MainActivityTest.clickAndGetStarted(activity, R.id.layout_background_theme).getComponent());
        assertEquals(new ComponentName(activity, ClockSelectionActivity.class),
                MainActivityTest.clickAndGetStarted(activity, R.id.layout_clock_theme).getComponent());
        // Before installOnlyABrowser the row starts the market URI; afterwards the same click
        // starts the web STORE_PAGE, so the row picks its URI by what is installed.
        assertEquals(Uri.parse("market://details?id=paris.apple.clock.lwp"),
                MainActivityTest.clickAndGetStarted(activity, R.id.layout_royal_clock).getData());

        MainActivityTest.installOnlyABrowser(application);
        assertEquals(Uri.parse(MainActivityTest.STORE_PAGE),
                MainActivityTest.clickAndGetStarted(activity, R.id.layout_royal_clock).getData());
    }

    /**
     * Native graphics mode makes the previews' bitmaps hold real drawn pixels to sample.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void previewsTheChosenBackgroundAndClockAndRefreshesThemOnReturn() {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        Bitmap background = bitmapOf(controller.get(), R.id.imgbackground);
        Bitmap clock = bitmapOf(controller.get(), R.id.imgClock);
        assertEquals(ClockWallpaperServiceTest.BACKGROUND_1, background.getPixel(0, 0));
        // The clock preview is the 200 px dial, with the digits' ring and the hands (at twelve) over it.
        assertEquals(ClockWallpaperServiceTest.DIAL, clock.getPixel(100, 150));
        // (10, 100) lies near the left edge at mid-height, on the digits' ring and away from the
        // hands.
        assertEquals(ClockWallpaperServiceTest.DIGITS, clock.getPixel(10, 100));
        // Samples climb the twelve o'clock line from the centre at y 100: y 70 on the hour hand, y
        // 40 on the minute hand, y 12 on the second hand.
        assertEquals(ClockWallpaperServiceTest.HOUR, clock.getPixel(93, 70));
        assertEquals(ClockWallpaperServiceTest.MINUTE, clock.getPixel(96, 40));
        assertEquals(ClockWallpaperServiceTest.SECOND, clock.getPixel(100, 12));

        // The stores happen between pause and resume, so the new previews can only come from the
        // screen rereading PrefStore when it resumes.
        controller.pause();
        PrefStore.putInt("pref_background_posittion", 1, application);
        PrefStore.setPosition("pref_clock_dial", 1, application);
        controller.resume();
        // Position 1 is the second entry, hence BACKGROUND_2 and DIAL_2.
        assertEquals(ClockWallpaperServiceTest.BACKGROUND_2, bitmapOf(controller.get(), R.id.imgbackground).getPixel(0, 0));
        assertEquals(ClockWallpaperServiceTest.DIAL_2, bitmapOf(controller.get(), R.id.imgClock).getPixel(100, 150));
    }
}
