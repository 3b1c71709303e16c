/*
 * Runs the live wallpaper: an analog clock drawn over a full-screen background and redrawn about
 * every 10 milliseconds while visible. onCreateEngine builds one ClockEngine and loads the bitmaps
 * from ClockImages, scaling the dial, hands and digits to a square whose side comes from the
 * stored clock size. The engine records the surface size in the static width and height fields and
 * stretches the background to it; drawFrame centres every layer on that size. The bitmaps live in
 * the service and are shared with the engine, which replaces them when a stored flag asks for a
 * reload.
 */
package paris.apple.clock.lwp.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.util.Calendar;

import paris.apple.clock.lwp.commune.ClockImages;
import paris.apple.clock.lwp.commune.PrefStore;

public class ClockWallpaperService extends WallpaperService {
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    Bitmap background;
    Bitmap dial;
    Bitmap hourHand;
    Bitmap minuteHand;
    Bitmap secondHand;
    Bitmap digits;
    ClockEngine engine;
    Context context;
    ClockImages images;


    @Override
    public Engine onCreateEngine() {
        context = this;
        engine = new ClockEngine();
        images = new ClockImages(context);
        loadImages(context);
        return engine;
    }

    private void loadImages(Context context) {

        background = images.getBackground();
        dial = images.getDial();
        hourHand = images.getHourHand();
        minuteHand = images.getMinuteHand();
        secondHand = images.getSecondHand();
        digits = images.getDigits();

        // The side is 160 dp plus 3 dp per step of the stored size, then converted to pixels: a
        // stored 10 gives 190 dp, which at density 2.0 is 380 px.
        int clockSizeSelection = dpToPx((160) + PrefStore.getInt("pref_clock_size", context) * 3);
        dial = images.scaleBitmap(dial, clockSizeSelection, clockSizeSelection);
        hourHand = images.scaleBitmap(hourHand, clockSizeSelection, clockSizeSelection);
        minuteHand = images.scaleBitmap(minuteHand, clockSizeSelection, clockSizeSelection);
        secondHand = images.scaleBitmap(secondHand, clockSizeSelection, clockSizeSelection);
        digits = images.scaleBitmap(digits, clockSizeSelection, clockSizeSelection);

    }

    private int dpToPx(float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating: 101 dp
        // at density 1.5 is 151.5, and 152.0 casts to 152.
        return (int) (dp * (getResources().getDisplayMetrics().density) + 0.5f);
    }

    private class ClockEngine extends Engine {
        /**
         * The handler and drawTask form the redraw loop; each frame reposts drawTask while the
         * engine is visible.
         */
        private final Handler handler = new Handler();
        private final Runnable drawTask = new Runnable() {
            @Override
            public void run() {
                drawFrame();
            }
        };

        private Paint paint = new Paint();
        private boolean visible = true;


        public ClockEngine() {
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setDither(true);
            // Queues the first frame at construction; later frames are queued by drawFrame itself.
            handler.post(drawTask);
        }


        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            if (visible) {
                handler.post(drawTask);
            } else {
                // Removing the callback stops the loop, and it restarts when visibility returns.
                handler.removeCallbacks(drawTask);
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            this.visible = false;
            handler.removeCallbacks(drawTask);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            screenWidth = width;
            screenHeight = height;
            // The background is stretched to exactly the surface size so drawing it at 0,0 covers
            // the screen; the scaled copy replaces the field.
            background = Bitmap.createScaledBitmap(background, width, height, true);
            super.onSurfaceChanged(holder, format, width, height);
        }

        private void drawFrame() {
            final SurfaceHolder holder = getSurfaceHolder();
            Canvas clockCanvas = null;
            boolean isBgChanged = false;
            try {
                isBgChanged = PrefStore.getDataPref("pref_show_data", context);
                clockCanvas = holder.lockCanvas();
                if (clockCanvas != null) {

                    // Reload the images once when the flag is set, then clear it
                    if (isBgChanged) {
                        PrefStore.putBoolean("pref_show_data", false, context);
                        loadImages(context);
                        // loadImages leaves the background unscaled, so it is stretched again to
                        // the recorded surface size.
                        background = Bitmap.createScaledBitmap(background, screenWidth, screenHeight, true);
                    }

                    Calendar calendar = Calendar.getInstance();
                    // Calendar.HOUR gives the 12-hour value 0 to 11, so one turn of the hour hand
                    // spans twelve hours.
                    int hour = calendar.get(Calendar.HOUR);
                    int minute = calendar.get(Calendar.MINUTE);
                    int second = calendar.get(Calendar.SECOND);
                    int millisecond = calendar.get(Calendar.MILLISECOND);


                    clockCanvas.drawBitmap(background, 0, 0, paint);
                    clockCanvas.drawBitmap(dial, screenWidth / 2 - dial.getWidth() / 2, screenHeight / 2 - dial.getHeight() / 2, paint);


                    if (PrefStore.getDigitPref("pref_show_digit", context)) {
                        clockCanvas.drawBitmap(digits, screenWidth / 2 - digits.getWidth() / 2, screenHeight / 2 - digits.getHeight() / 2, paint);
                    }
                    // Thirty degrees per hour plus half a degree per minute, in integer math: at
                    // 3:30 this is 90 + 15 = 105 degrees.
                    int hourHandRotate = (hour * 30) + (minute / 2);
                    // Rotating the canvas about the centre and then drawing the upright hand image
                    // centred there turns the hand to its angle.
                    clockCanvas.rotate(hourHandRotate, screenWidth / 2, screenHeight / 2);
                    clockCanvas.drawBitmap(hourHand, screenWidth / 2 - hourHand.getWidth() / 2, screenHeight / 2 - hourHand.getHeight() / 2, paint);
                    // Canvas rotations accumulate, so the hour angle is subtracted to leave the
                    // minute hand at 6 degrees per minute plus one per ten seconds: at 30 min 20 s
                    // the total is 180 + 2 = 182 degrees.
                    clockCanvas.rotate((minute * 6 + (second / 10)) - hourHandRotate, screenWidth / 2, screenHeight / 2);
                    clockCanvas.drawBitmap(minuteHand, screenWidth / 2 - minuteHand.getWidth() / 2, screenHeight / 2 - minuteHand.getHeight() / 2, paint);


                    if (PrefStore.getSecondPref("pref_show_second", context)) {
                        // The animation option adds a millisecond term so the hand sweeps, for
                        // example 20 s 500 ms gives 120 + 3 = 123 degrees; without it the hand
                        // jumps 6 degrees per second.
                        if (PrefStore.getAnimationPref("pref_show_animation", context)) {
                            // Rotations add up, so the minute angle is subtracted to leave the
                            // second hand at its own angle from twelve o'clock.
                            clockCanvas.rotate((second * 6 + (millisecond * 6.0f / 1000.0f)) - (minute * 6 + (second / 10)), screenWidth / 2, screenHeight / 2);
                            clockCanvas.drawBitmap(secondHand, screenWidth / 2 - secondHand.getWidth() / 2, screenHeight / 2 - secondHand.getHeight() / 2, paint);
                        } else {
                            clockCanvas.rotate((second * 6) - (minute * 6 + (second / 10)), screenWidth / 2, screenHeight / 2);
                            clockCanvas.drawBitmap(secondHand, screenWidth / 2 - secondHand.getWidth() / 2, screenHeight / 2 - secondHand.getHeight() / 2, paint);
                        }
                    }


                }
            } finally {
                if (clockCanvas != null) {
                    try {
                        // Posting is skipped when locking the canvas failed; an
                        // IllegalArgumentException from posting is printed and the loop carries
                        // on.
                        holder.unlockCanvasAndPost(clockCanvas);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Removing any queued drawTask before posting keeps at most one pending frame, even
            // when a visibility change has queued another.
            handler.removeCallbacks(drawTask);
            if (visible) {
                // A 10 ms delay gives a near-continuous sweep; nothing is posted once the engine
                // is hidden or its surface destroyed.
                handler.postDelayed(drawTask, 10);
            }
        }
    }
}
