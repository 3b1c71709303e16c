/*
 * Drives the background and clock-style picker screens under Robolectric, tapping list rows and
 * buttons and then checking both the views and the values kept in PrefStore. Each storing test
 * taps rows, saves, and then opens a fresh instance of the same activity to confirm that the
 * stored choice is read back. Images are compared by the drawable resource id they were built
 * from, through resourceOf, against the IntentLauncher arrays.
 */
package paris.apple.clock.lwp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import paris.apple.clock.lwp.R;
import paris.apple.clock.lwp.commune.IntentLauncher;
import paris.apple.clock.lwp.commune.PrefStore;

@RunWith(RobolectricTestRunner.class)
public class PickerActivitiesTest {
    Application application = RuntimeEnvironment.getApplication();

    /**
     * Robolectric's shadow remembers which resource a drawable was created from, so a test can
     * match a preview against an entry of an IntentLauncher array without comparing pixels.
     */
    static int resourceOf(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    /** Taps the row at this position of a picker's list. */
    static void tapRow(View list, int rowId, int position) {
        // Position indexes the list that MainActivityTest.views returns for this row id under the
        // given list view.
        MainActivityTest.views(list, rowId).get(position).performClick();
    }

    @Test
    public void backgroundPickerPreviewsAndStoresATappedBackgroundAndShowsItWhenReopened() {
        BackgroundPickerActivity activity = Robolectric.setupActivity(BackgroundPickerActivity.class);
        View list = activity.findViewById(R.id.recycleview_bglist);
        // The list must show exactly one row per background.
        assertEquals(IntentLauncher.backgrounds.length, MainActivityTest.views(list, R.id.img_bg_row).size());

        tapRow(list, R.id.img_bg_row, 2);
        assertEquals(IntentLauncher.backgrounds[2], resourceOf(activity.findViewById(R.id.imageview_bg).getBackground()));
        // Tapping alone both previews and stores the choice; neither waits for the save button.
        assertEquals(2, PrefStore.getInt("pref_background_posittion", application));

        activity.findViewById(R.id.btn_save_bg).performClick();
        assertEquals("Clock Background Set Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        // A fresh instance has only the stored preference to go on, so index 2 showing here proves
        // the choice survives the save.
        BackgroundPickerActivity reopened = Robolectric.setupActivity(BackgroundPickerActivity.class);
        assertEquals(IntentLauncher.backgrounds[2], resourceOf(reopened.findViewById(R.id.imageview_bg).getBackground()));
    }

    @Test
    public void clockPickerTabsShowOneListEach() {
        ClockSelectionActivity activity = Robolectric.setupActivity(ClockSelectionActivity.class);
        int[] tabs = {R.id.btn_dial_clockselection, R.id.btn_hand_clockselection, R.id.btn_dt_clockselection};
        int[] lists = {R.id.recycleview_dial, R.id.recycleview_hand, R.id.recycleview_digit};
        for (int tab : tabs) {
            activity.findViewById(tab).performClick();
            for (int i = 0; i < lists.length; i++) {
                // For the hand tab, say, the dial and digit lists must be GONE, not merely
                // INVISIBLE, and only the hand list VISIBLE.
                int expected = tabs[i] == tab ? View.VISIBLE : View.GONE;
                assertEquals(expected, activity.findViewById(lists[i]).getVisibility());
            }
        }
    }

    @Test
    public void clockPickerStoresTappedStylesAndShowsThemWhenReopened() {
        ClockSelectionActivity activity = Robolectric.setupActivity(ClockSelectionActivity.class);
        tapRow(activity.findViewById(R.id.recycleview_dial), R.id.img_dial_row, 2);
        tapRow(activity.findViewById(R.id.recycleview_hand), R.id.img_hand_row, 1);
        tapRow(activity.findViewById(R.id.recycleview_digit), R.id.img_hand_row, 1);
        // Each tap is stored at once, before the save button is pressed.
        assertEquals(2, PrefStore.getPosition("pref_clock_dial", application));
        assertEquals(1, PrefStore.getPosition("pref_hand_style_posittion", application));
        assertEquals(1, PrefStore.getPosition("pref_digit_style_posittion", application));
        activity.findViewById(R.id.btn_save_clockselection).performClick();
        assertEquals("Clock Theme Set Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        ClockSelectionActivity reopened = Robolectric.setupActivity(ClockSelectionActivity.class);
        // The reopened screen must preview each stored index from its own style array.
        assertEquals(IntentLauncher.dialStyles[2], resourceOf(((ImageView) reopened.findViewById(R.id.img_dial_change)).getDrawable()));
        assertEquals(IntentLauncher.handStyles[1], resourceOf(((ImageView) reopened.findViewById(R.id.img_hand_change)).getDrawable()));
        assertEquals(IntentLauncher.digitStyles[1], resourceOf(((ImageView) reopened.findViewById(R.id.img_digit_change)).getDrawable()));
    }
}
