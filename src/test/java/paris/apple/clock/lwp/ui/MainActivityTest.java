package paris.apple.clock.lwp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import paris.apple.clock.lwp.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithSixButtons() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        int[] buttons = {R.id.btn_setwallpaper_main, R.id.btn_settings_main, R.id.btn_sharing_main,
                R.id.btn_topapps_main, R.id.btn_rating_main, R.id.btn_privacy_main};
        for (int id : buttons) {
            ViewGroup button = activity.findViewById(id);
            assertEquals(View.VISIBLE, button.getVisibility());
            assertTrue(button.hasOnClickListeners());
            assertTrue(((TextView) button.getChildAt(0)).getText().length() > 0);
        }
    }
}
