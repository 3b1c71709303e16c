/*
 * Tests MoreAppsActivity's list of type-2 promoted apps, served by AppListServer, and what it does
 * when no list arrives. The grid layout is checked through the window positions of the app names.
 * An empty or failed load is checked through the text of the latest toast, and the banner and back
 * button are checked without any server.
 */
package paris.apple.clock.lwp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import paris.apple.clock.lwp.R;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsActivityTest {
    Application application = RuntimeEnvironment.getApplication();

    /**
     * getLocationInWindow fills x then y within the window; the tests compare these to tell rows
     * from columns.
     */
    static int[] location(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location;
    }

    void assertNoMoreAppsToast() {
        assertEquals("No More Apps Right now", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listsTheAppsOfTypeTwoInFourColumns() throws Exception {
        StringBuilder list = new StringBuilder("[");
        for (int i = 1; i <= 6; i++) {
            list.append(i > 1 ? ", " : "").append(AppListServer.app("App " + i, "com.example.app" + i));
        }
        try (AppListServer server = new AppListServer(application, "2", list.append("]").toString())) {
            MoreAppsActivity activity = Robolectric.setupActivity(MoreAppsActivity.class);
            server.answer();
            // A second idle runs any layout work queued while the grid was filled, before
            // positions are read.
            shadowOf(Looper.getMainLooper()).idle();

            List<View> names = MainActivityTest.views(activity.findViewById(R.id.recycleview_serviceads), R.id.txt_appname);
            assertEquals(6, names.size());
            assertEquals("App 6", ((TextView) names.get(5)).getText().toString());
            // Names one to four share a row with x growing left to right, and the fifth starts a
            // new row under the first in the same column, which together show four columns.
            for (int i = 1; i < 4; i++) {
                assertEquals(location(names.get(0))[1], location(names.get(i))[1]);
                assertTrue(location(names.get(i))[0] > location(names.get(i - 1))[0]);
            }
            assertTrue(location(names.get(4))[1] > location(names.get(0))[1]);
            assertEquals(location(names.get(0))[0], location(names.get(4))[0]);
        }
    }

    @Test
    public void saysSoWhenTheListIsEmptyOrTheAnswerIsNoList() throws Exception {
        // An empty array and a body that is not JSON both end in the same toast, since the loader
        // hands on an empty list for each.
        for (String body : new String[]{"[]", "<html>Not found</html>"}) {
            // Resetting the toast record keeps the second body's check from passing on the first
            // body's toast.
            ShadowToast.reset();
            try (AppListServer server = new AppListServer(application, "2", body)) {
                Robolectric.setupActivity(MoreAppsActivity.class);
                server.answer();

                assertNoMoreAppsToast();
            }
        }
    }

    @Test
    public void treatsAServerThatIsDownAsEmpty() throws Exception {
        // No server is listening here, so the connection fails and the loader hands on an empty
        // list; the loop runs the looper until a toast appears or 10 seconds pass.
        Robolectric.setupActivity(MoreAppsActivity.class);
        long end = System.currentTimeMillis() + 10000;
        while (ShadowToast.getLatestToast() == null) {
            if (System.currentTimeMillis() > end) {
                fail("the loader handed nothing on");
            }
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNoMoreAppsToast();
    }

    @Test
    public void hidesTheBannerWhenNoAdFillsAndBackCloses() {
        MoreAppsActivity activity = Robolectric.setupActivity(MoreAppsActivity.class);
        // After the looper is idled, no ad has filled, so the banner has to be GONE.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.my_adsview).getVisibility());

        // The back button finishes the activity.
        activity.findViewById(R.id.btn_back_top).performClick();
        assertTrue(activity.isFinishing());
    }
}
