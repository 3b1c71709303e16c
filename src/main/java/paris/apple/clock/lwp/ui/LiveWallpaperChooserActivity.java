/*
 * Opens the system live wallpaper screen and closes itself when that screen returns. From
 * JELLY_BEAN_MR1 onward it names ClockWallpaperService as the component so the system opens that
 * wallpaper directly. Older versions get the general chooser instead.
 */
package paris.apple.clock.lwp.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

public class LiveWallpaperChooserActivity extends Activity {

    @SuppressLint("InlinedApi")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            String pkg = getPackageName();
            // The component is built from this app's package and the service's fully qualified
            // class name.
            String cls = ClockWallpaperService.class.getCanonicalName();
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,new ComponentName(pkg, cls));
        } else {
            intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
        }
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Finishes after any result, whether the wallpaper was set or the user backed out, because
        // this screen has no layout of its own.
        finish();
    }
}
