/*
 * Holds the drawable id arrays that stored style positions index into, and starts the share, rate
 * and privacy-policy activities from the caller's Activity. Sharing builds a plain-text send
 * intent and wraps it in a chooser. Rating tries the market scheme first and falls back to the
 * store web page when no activity handles that scheme. The privacy policy opens the address held
 * in a string resource.
 */
package paris.apple.clock.lwp.commune;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import paris.apple.clock.lwp.R;

/**
 * The style arrays (drawable ids in the order the stored positions index) and the intents for
 * sharing, rating and the privacy policy.
 */
public class IntentLauncher {
    /**
     * A stored position is used directly as an index into these arrays, so for this three-entry
     * array the stored value has to stay between 0 and 2.
     */
    public static int[] backgrounds = {R.drawable.background_1, R.drawable.background_2, R.drawable.background_3};
    public static int[] dialStyles = {R.drawable.dial_1, R.drawable.dial_2, R.drawable.dial_3};
    public static int[] handStyles = {R.drawable.hand_style_1, R.drawable.hand_style_2};
    public static int[] digitStyles = {R.drawable.digits_1, R.drawable.digits_2};

    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=";

    /**
     * The shared text is the share_text string, a space, then the store page address ending in
     * this app's package name.
     */
    public static void shareApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_text) + " " + STORE_PAGE + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_with)));
    }

    public static void rateApp(Activity activity) {
        try {
            // If no installed activity handles the market scheme, startActivity throws
            // ActivityNotFoundException and the same page opens over https instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE + activity.getPackageName())));
        }
    }

    public static void openPrivacyPolicy(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.privacy_policy_url))));
    }
}
