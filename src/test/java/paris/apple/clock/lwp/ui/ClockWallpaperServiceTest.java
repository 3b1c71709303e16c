/*
 * Runs the same drawing checks against two wallpaper service classes, rendering frames into an
 * in-memory bitmap instead of a real surface and reading pixel colours at known radii along each
 * hand's angle. setUp creates the service and engine, puts the bitmap holder into the engine by
 * reflection and reports the surface size. drawFrame then picks a time zone that keeps the hands
 * apart and advances the main looper so the engine draws. Stored preferences change what later
 * frames show, and frame counts show when drawing stops.
 */
package paris.apple.clock.lwp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import com.android.internal.view.BaseSurfaceHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import paris.apple.clock.lwp.commune.PrefStore;

/**
 * NATIVE graphics mode makes Robolectric really draw into bitmaps, so getPixel returns the drawn
 * colours.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClockWallpaperServiceTest {
    /**
     * The surface size reported to the engine; its centre (240, 400) is the point colourAt
     * measures from.
     */
    static final int WIDTH = 480;
    static final int HEIGHT = 800;
    // The colours of the placeholder art: the first and second background, dial, digits and hands.
    static final int BACKGROUND_1 = 0xFF1A237E;
    static final int BACKGROUND_2 = 0xFF1B5E20;
    static final int DIAL = 0xFFFFFFFF;
    static final int DIAL_2 = 0xFFFFF59D;
    static final int DIGITS = 0xFF616161;
    static final int DIGITS_2 = 0xFF2E7D32;
    static final int HOUR = 0xFF000000;
    static final int HOUR_2 = 0xFF0D47A1;
    static final int MINUTE = 0xFF37474F;
    static final int MINUTE_2 = 0xFF6A1B9A;
    static final int SECOND = 0xFFD50000;

    /** Stands in for the system's surface: each frame is drawn into one bitmap. */
    static class BitmapSurfaceHolder extends BaseSurfaceHolder {
        /**
         * One bitmap is reused for every frame, so only the latest frame can be inspected.
         */
        final Bitmap frame = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        int frames;

        @Override
        public Canvas lockCanvas() {
            // Clearing on each lock makes any pixel the engine leaves unpainted read as
            // transparent, not as a colour from an earlier frame.
            frame.eraseColor(Color.TRANSPARENT);
            return new Canvas(frame);
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            // Counts posted frames; the visibility test compares this count before and after
            // idling the looper.
            frames++;
        }

        @Override
        public void onUpdateSurface() {
        }

        @Override
        public void onRelayoutContainer() {
        }

        @Override
        public boolean onAllowLockCanvas() {
            return true;
        }

        @Override
        public boolean isCreating() {
            return false;
        }

        @Override
        public void setKeepScreenOn(boolean screenOn) {
        }
    }

    /** The program's wallpaper and the animal package's copy of it draw alike. */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> services() {
        // Each row is one constructor argument, so every test runs once per service class and is
        // named after it.
        return Arrays.asList(new Object[][]{{ClockWallpaperService.class},
                {paris.animal.clock.lwp.ui.ClockWallpaperService.class}});
    }

    final Class<? extends WallpaperService> serviceClass;
    Context context;
    WallpaperService.Engine engine;
    BitmapSurfaceHolder holder = new BitmapSurfaceHolder();
    TimeZone timeZone = TimeZone.getDefault();
    float scale;

    public ClockWallpaperServiceTest(Class<? extends WallpaperService> serviceClass) {
        this.serviceClass = serviceClass;
    }

    @Before
    public void setUp() throws Exception {
        WallpaperService service = Robolectric.setupService(serviceClass);
        context = service;
        engine = service.onCreateEngine();
        // mSurfaceHolder is a private field of WallpaperService.Engine; replacing it makes the
        // engine lock and post this holder's bitmap.
        Field surfaceHolder = WallpaperService.Engine.class.getDeclaredField("mSurfaceHolder");
        surfaceHolder.setAccessible(true);
        surfaceHolder.set(engine, holder);
        // Reporting the size before any frame makes the engine lay out against 480 by 800.
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, WIDTH, HEIGHT);
        // The hand images are 200 px square; the clock is 160 dp at clock size 0.
        scale = (int) (160 * context.getResources().getDisplayMetrics().density + 0.5f) / 200f;
    }

    @After
    public void tearDown() {
        // Restores the default zone that drawFrame changed, so later tests in the same JVM read
        // the local time.
        TimeZone.setDefault(timeZone);
    }

    /** The hour, minute and second angles for a time. */
    static float[] angles(Calendar time, boolean smooth) {
        int minute = time.get(Calendar.MINUTE);
        int second = time.get(Calendar.SECOND);
        // With smooth set, each millisecond adds 0.006 degrees, so 500 ms adds 3 degrees and the
        // hand sweeps instead of stepping.
        float secondAngle = second * 6 + (smooth ? time.get(Calendar.MILLISECOND) * 0.006f : 0);
        // Integer division drops fractions: at 3:31:25, Calendar.HOUR gives 3, the hour angle is
        // 90 + 31/2 = 105 and the minute angle is 186 + 25/10 = 188.
        return new float[]{time.get(Calendar.HOUR) * 30 + minute / 2, minute * 6 + second / 10, secondAngle};
    }

    static float apart(float a, float b) {
        // Smallest angle between two directions: 350 and 10 give d = 340, and min(340, 20) = 20.
        float d = Math.abs(a - b) % 360;
        return Math.min(d, 360 - d);
    }

    /**
     * Chooses a time zone whose hour hand stands well away from the minute and second hands, so
     * that no hand covers another where it is read, then draws one frame and returns the angles
     * of the time it read.
     */
    float[] drawFrame(boolean smooth) {
        // Each offset moves the hour hand by 30 degrees, while the minute and second hands stay
        // put.
        for (int offset = 0; offset < 12; offset++) {
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+" + offset));
            float[] before = angles(Calendar.getInstance(), smooth);
            // Requires 60 degrees between the hour hand and each other hand, so the points sampled
            // on the hour hand are not covered.
            if (apart(before[0], before[1]) < 60 || apart(before[0], before[2]) < 60) {
                continue;
            }
            // Advancing the looper by 10 ms lets the engine's posted draw run and produce a frame.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            float[] after = angles(Calendar.getInstance(), smooth);
            // Keeps the frame only if the minute did not change and the second angle moved less
            // than half a degree around the draw; the midpoint of the two second angles is then
            // taken as the angle the engine read.
            if (apart(before[1], after[1]) == 0 && apart(before[2], after[2]) < 0.5f) {
                before[2] += apart(before[2], after[2]) / 2;
                return before;
            }
            // When the time moved too much, the decrement makes the loop retry the same offset
            // rather than skip it.
            offset--;
        }
        // Reached only when every offset leaves the hour hand within 60 degrees of another hand.
        throw new AssertionError("no time zone keeps the hands apart");
    }

    /** The colour at distance r (in hand-image pixels) from the centre, at this angle from twelve. */
    int colourAt(float angle, float r) {
        // Angles run clockwise from twelve: sin moves x to the right, and the cosine term is
        // subtracted because screen y grows downward; angle 90 at r 100 with scale 1 gives (340,
        // 400).
        double radians = Math.toRadians(angle);
        // The pixel whose centre lies nearest the point.
        int x = (int) Math.floor(WIDTH / 2 + r * scale * Math.sin(radians));
        int y = (int) Math.floor(HEIGHT / 2 - r * scale * Math.cos(radians));
        return holder.frame.getPixel(x, y);
    }

    @Test
    public void drawsTheBackgroundDialDigitsAndHandsAtTheTimeRead() {
        // Turns the second hand off so that it cannot cover the points sampled along the hour and
        // minute hands.
        PrefStore.setShowSecond("pref_show_second", false, context);
        float[] angles = drawFrame(false);

        assertEquals(BACKGROUND_1, holder.frame.getPixel(0, 0));
        assertEquals(BACKGROUND_1, holder.frame.getPixel(WIDTH - 1, HEIGHT - 1));
        // Along the hour angle, 30 lies on the hand, 55 on the dial beyond its tip, 90 on the
        // digit ring and 110 past the 100-pixel half width of the images, on the background.
        assertEquals(HOUR, colourAt(angles[0], 30));
        assertEquals(DIAL, colourAt(angles[0], 55));
        assertEquals(DIGITS, colourAt(angles[0], 90));
        assertEquals(BACKGROUND_1, colourAt(angles[0], 110));
        assertEquals(MINUTE, colourAt(angles[1], 70));
    }

    @Test
    public void drawsTheSecondHandAtItsOwnAngle() {
        // Checks the smooth angle with animation at its default of on, then the stepped angle with
        // animation off; the second hand is also on by default.
        float[] angles = drawFrame(true);
        assertEquals(SECOND, colourAt(angles[2], 86));

        PrefStore.setShowAnimation("pref_show_animation", false, context);
        angles = drawFrame(false);
        assertEquals(SECOND, colourAt(angles[2], 86));
    }

    @Test
    public void reloadsTheStoredChoicesOnceWhenTheSettingsAskForIt() {
        PrefStore.setShowSecond("pref_show_second", false, context);
        drawFrame(false);
        PrefStore.putInt("pref_background_posittion", 1, context);
        PrefStore.setPosition("pref_clock_dial", 1, context);
        PrefStore.setPosition("pref_hand_style_posittion", 1, context);
        PrefStore.setPosition("pref_digit_style_posittion", 1, context);
        // The reload flag tells the engine to read the four stored positions again on its next
        // frame.
        PrefStore.setShowData("pref_show_data", true, context);
        float[] angles = drawFrame(false);

        // The engine resets the flag once it has reloaded.
        assertFalse(PrefStore.getDataPref("pref_show_data", context));
        assertEquals(BACKGROUND_2, holder.frame.getPixel(0, 0));
        assertEquals(BACKGROUND_2, holder.frame.getPixel(WIDTH - 1, HEIGHT - 1));
        assertEquals(HOUR_2, colourAt(angles[0], 30));
        assertEquals(DIAL_2, colourAt(angles[0], 55));
        assertEquals(DIGITS_2, colourAt(angles[0], 90));
        assertEquals(MINUTE_2, colourAt(angles[1], 70));

        // Changing a position without setting the flag again leaves the loaded background in
        // place, so images are reloaded only on request.
        PrefStore.putInt("pref_background_posittion", 0, context);
        drawFrame(false);
        assertEquals(BACKGROUND_2, holder.frame.getPixel(0, 0));
    }

    @Test
    public void stopsDrawingWhileHiddenAndAfterTheSurfaceIsDestroyed() {
        drawFrame(false);
        // A hidden engine posts no frames during a second of looper time.
        engine.onVisibilityChanged(false);
        int frames = holder.frames;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(frames, holder.frames);

        engine.onVisibilityChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        // Becoming visible again yields exactly two frames within 10 ms.
        assertEquals(frames + 2, holder.frames);

        // Once the surface is destroyed, no more frames arrive.
        engine.onSurfaceDestroyed(holder);
        frames = holder.frames;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(frames, holder.frames);
    }
}
