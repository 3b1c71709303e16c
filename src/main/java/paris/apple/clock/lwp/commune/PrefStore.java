/*
 * Wraps one private SharedPreferences file in static getters and setters, each keyed by the
 * caller's string. Integers default to 0, the clock options (second, digit, animation) default to
 * true, and the reload flag defaults to false. Every named getter and setter only delegates to
 * getInt, putInt, getOption or putBoolean. Writes use apply(), which updates the in-memory values
 * at once and saves to disk in the background, so a read right after a write sees the new value.
 */
package paris.apple.clock.lwp.commune;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored choices, each under the key its caller gives. Getters that read the same value
 * under another name delegate, so every screen and the wallpaper see one default per key.
 */
public class PrefStore {
    /**
     * Every read and write goes through this one file name, so the settings screens and the
     * wallpaper read and write the same values.
     */
    private static final String PREFS_NAME = "clock_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static int getInt(String key, Context context) {
        // A key that was never written reads as 0, which selects the first entry of each
        // IntentLauncher style array.
        return prefs(context).getInt(key, 0);
    }

    public static void putInt(String key, int value, Context context) {
        // apply() returns before the value is saved to disk, but later reads in this process
        // already see it.
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void putBoolean(String key, boolean value, Context context) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getPosition(String key, Context context) {
        return getInt(key, context);
    }

    public static void setPosition(String key, int position, Context context) {
        putInt(key, position, context);
    }

    public static int getClockSize(String key, Context context) {
        return getInt(key, context);
    }

    public static void setClockSize(String key, int size, Context context) {
        putInt(key, size, context);
    }

    /** The clock options start switched on. */
    private static boolean getOption(String key, Context context) {
        return prefs(context).getBoolean(key, true);
    }

    public static boolean getShowSecond(String key, Context context) {
        return getOption(key, context);
    }

    public static void setShowSecond(String key, boolean show, Context context) {
        putBoolean(key, show, context);
    }

    public static boolean getShowDigit(String key, Context context) {
        return getOption(key, context);
    }

    public static void setShowDigit(String key, boolean show, Context context) {
        putBoolean(key, show, context);
    }

    public static boolean getShowAnimation(String key, Context context) {
        return getOption(key, context);
    }

    public static void setShowAnimation(String key, boolean show, Context context) {
        putBoolean(key, show, context);
    }

    public static boolean getSecondPref(String key, Context context) {
        return getShowSecond(key, context);
    }

    public static boolean getDigitPref(String key, Context context) {
        return getShowDigit(key, context);
    }

    public static boolean getAnimationPref(String key, Context context) {
        return getShowAnimation(key, context);
    }

    /** Whether the settings screen has asked the wallpaper to reload its images. */
    public static boolean getDataPref(String key, Context context) {
        // Defaults to false so nothing asks for a reload until the settings call setShowData with
        // true; the wallpaper test expects it back at false once the reload has been done.
        return prefs(context).getBoolean(key, false);
    }

    public static void setShowData(String key, boolean reload, Context context) {
        putBoolean(key, reload, context);
    }
}
