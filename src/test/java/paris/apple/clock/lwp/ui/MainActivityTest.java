/*
 * Drives MainActivity and LiveWallpaperChooserActivity through Robolectric and checks what each
 * button starts, by reading the intent the shadow activity records. The promoted-app tests start
 * an AppListServer before the activity so that the loader's request reaches it. They then call
 * answer to release the reply and run the main looper before looking at the grid. The link tests
 * use the shadow package manager to decide which intents have a handler.
 */
package paris.apple.clock.lwp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import paris.apple.clock.lwp.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The address the app is expected to share, and to fall back to when rating, for this package.
     */
    static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=paris.apple.clock.lwp";

    Application application = RuntimeEnvironment.getApplication();

    /** The views with this id under root, in the order they stand. */
    static List<View> views(View root, int id) {
        // Walks depth-first with the parent before its children, so the list follows layout order;
        // that order is what ties names.get(1) to the second app served.
        List<View> found = new ArrayList<>();
        if (root.getId() == id) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }

    static Intent clickAndGetStarted(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Returns the start recorded by the click, or null if the click started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Leaves a browser as the only handler of outside links, so a market link has none. */
    static void installOnlyABrowser(Application application) throws Exception {
        // With checkActivities on, startActivity throws ActivityNotFoundException for intents that
        // no registered activity matches, which is what makes rateApp fall back.
        shadowOf(application).checkActivities(true);
        ComponentName browser = new ComponentName("com.example.browser", "Browser");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // Only the https scheme matches, so the market link finds no handler while the store page
        // does.
        filter.addDataScheme("https");
        shadowOf(application.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(application.getPackageManager()).addIntentFilterForActivity(browser, filter);
    }

    @Test
    public void startsWithSixButtons() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        int[] buttons = {R.id.btn_setwallpaper_main, R.id.btn_settings_main, R.id.btn_sharing_main,
                R.id.btn_topapps_main, R.id.btn_rating_main, R.id.btn_privacy_main};
        for (int id : buttons) {
            ViewGroup button = activity.findViewById(id);
            assertEquals(View.VISIBLE, button.getVisibility());
            assertTrue(button.hasOnClickListeners());
            // Each button's first child has to be a non-empty label.
            assertTrue(((TextView) button.getChildAt(0)).getText().length() > 0);
        }
    }

    @Test
    public void showsThePromotedAppsOfTypeOneAndOpensTheStorePageOfATappedOne() throws Exception {
        String list = "[" + AppListServer.app("Night Clock", "com.example.nightclock") + ", "
                + AppListServer.app("Sky Maps", "com.example.skymaps") + "]";
        // The server has to be listening before setupActivity, because the type-1 request is made
        // while the activity starts.
        try (AppListServer server = new AppListServer(application, "1", list)) {
            MainActivity activity = Robolectric.setupActivity(MainActivity.class);
            // Releasing the reply only after setup makes the list arrive after the screen is
            // built.
            server.answer();

            assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_recycleads).getVisibility());
            View grid = activity.findViewById(R.id.recycleview_serviceads);
            List<View> names = views(grid, R.id.txt_appname);
            assertEquals(2, names.size());
            assertEquals("Night Clock", ((TextView) names.get(0)).getText().toString());
            assertEquals("Sky Maps", ((TextView) names.get(1)).getText().toString());
            // The icon address is empty in these entries, yet the logo view still holds a
            // drawable.
            assertNotNull(((ImageView) views(grid, R.id.img_applogo).get(0)).getDrawable());

            ((View) names.get(1).getParent()).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Uri.parse("market://details?id=com.example.skymaps"), intent.getData());
        }
    }

    @Test
    public void keepsThePromotedBlockHiddenWhenTheListIsEmpty() throws Exception {
        try (AppListServer server = new AppListServer(application, "1", "[]")) {
            MainActivity activity = Robolectric.setupActivity(MainActivity.class);
            server.answer();

            // An empty list leaves the promoted block GONE.
            assertEquals(View.GONE, activity.findViewById(R.id.layout_recycleads).getVisibility());
        }
    }

    @Test
    public void opensTheOtherScreens() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        assertEquals(new ComponentName(activity, SettingsActivity.class),
                clickAndGetStarted(activity, R.id.btn_settings_main).getComponent());
        assertEquals(new ComponentName(activity, MoreAppsActivity.class),
                clickAndGetStarted(activity, R.id.btn_topapps_main).getComponent());
    }

    @Test
    public void sharesTheStoreLinkThroughAChooser() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Intent chooser = clickAndGetStarted(activity, R.id.btn_sharing_main);

        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The wrapped send intent travels in the chooser's EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(STORE_PAGE));
    }

    @Test
    public void ratesOnTheMarketOrElseOnTheStorePage() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // With activity checks off, the market intent is recorded as started.
        assertEquals(Uri.parse("market://details?id=paris.apple.clock.lwp"),
                clickAndGetStarted(activity, R.id.btn_rating_main).getData());

        installOnlyABrowser(application);
        // After installOnlyABrowser, the market link throws inside rateApp, and the retry with the
        // https page is what gets recorded.
        assertEquals(Uri.parse(STORE_PAGE), clickAndGetStarted(activity, R.id.btn_rating_main).getData());
    }

    @Test
    public void opensThePrivacyPolicyAddress() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Intent intent = clickAndGetStarted(activity, R.id.btn_privacy_main);

        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(activity.getString(R.string.privacy_policy_url)), intent.getData());
    }

    @Test
    public void setWallpaperOpensThePreviewOfThisService() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Intent intent = clickAndGetStarted(activity, R.id.btn_setwallpaper_main);

        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
        // The preview intent names this program's ClockWallpaperService, not the animal package's
        // copy.
        assertEquals(new ComponentName(activity, ClockWallpaperService.class),
                intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }

    @Test
    public void setWallpaperFallsBackToTheChooserWhereNothingHandlesThePreview() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // With checks on and nothing registered for the preview action, the button has to start
        // LiveWallpaperChooserActivity instead.
        shadowOf(application).checkActivities(true);

        assertEquals(new ComponentName(activity, LiveWallpaperChooserActivity.class),
                clickAndGetStarted(activity, R.id.btn_setwallpaper_main).getComponent());
    }

    @Test
    public void theChooserOpensTheSystemChooserForThisServiceAndFinishesOnItsResult() {
        LiveWallpaperChooserActivity chooser = Robolectric.setupActivity(LiveWallpaperChooserActivity.class);
        // The chooser starts the preview for a result as soon as it is created.
        Intent intent = shadowOf(chooser).getNextStartedActivityForResult().intent;

        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
        assertEquals(new ComponentName(chooser, ClockWallpaperService.class),
                intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        // Even a cancelled result finishes the chooser.
        shadowOf(chooser).receiveResult(intent, Activity.RESULT_CANCELED, null);
        assertTrue(chooser.isFinishing());
    }
}
