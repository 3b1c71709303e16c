/*
 * Draws a live analog clock wallpaper over a background image. onCreateEngine loads every bitmap
 * through ClockImages and scales the face, hands and digits to one square sized from
 * "pref_clock_size". The engine scales the background to the surface when it changes, then redraws
 * on a Handler loop every 10 ms while visible. Each frame checks the "pref_show_data" flag to
 * reload bitmaps, draws background, face and optional digits, and rotates the canvas cumulatively
 * for the hour, minute and second hands. The bitmaps and the static screen size live on the
 * service and are shared with the engine.
 */
package paris.animal.clock.lwp.ui;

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

    Context context;
    ClockEngine engine;
    Bitmap backgroundBitmap, faceBitmap, hourHandBitmap, minuteHandBitmap, secondHandBitmap, digitBitmap;
    ClockImages images;
    /**
     * Set in onSurfaceChanged and used to centre every layer; both are zero until the first
     * surface change.
     */
    public static int screenWidth = 0, screenHeight = 0;

    @Override
    public Engine onCreateEngine() {
        context = this;
        engine = new ClockEngine();
        images = new ClockImages(context);
        // The loaded bitmaps are read by every frame until a settings change triggers a reload.
        loadBitmaps(context);
        return engine;
    }

    private void loadBitmaps(Context context) {
        backgroundBitmap = images.getBackgroundBitmap();
        faceBitmap = images.getDial();
        hourHandBitmap = images.getHourHand();
        minuteHandBitmap = images.getMinuteHand();
        secondHandBitmap = images.getSecondHand();
        digitBitmap = images.getDigits();

        // For example, a stored size of 10 gives 160 + 30 = 190 dp, which is 380 px at density
        // 2.0. All five clock layers use this square so they line up when centred.
        int clockSize = dpToPx(160 + PrefStore.getInt("pref_clock_size", context) * 3);
        faceBitmap = images.scaleBitmap(faceBitmap, clockSize, clockSize);
        hourHandBitmap = images.scaleBitmap(hourHandBitmap, clockSize, clockSize);
        minuteHandBitmap = images.scaleBitmap(minuteHandBitmap, clockSize, clockSize);
        secondHandBitmap = images.scaleBitmap(secondHandBitmap, clockSize, clockSize);
        digitBitmap = images.scaleBitmap(digitBitmap, clockSize, clockSize);

    }

    private int dpToPx(float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel, e.g. 190 dp
        // at 1.5 becomes 285 px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class ClockEngine extends Engine {

        /**
         * Draw callbacks run on the looper of the thread that constructs the engine.
         */
        private final Handler handler = new Handler();
        private final Runnable drawTask = new Runnable() {
            @Override
            public void run() {
                drawFrame();
            }
        };
        private Paint paint;

        private boolean visible = true;

        public ClockEngine() {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setDither(true);
            // Posts the first frame straight away; later frames are scheduled by drawFrame itself.
            handler.post(drawTask);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            // Becoming visible restarts the loop, and becoming hidden drops any pending frame so
            // nothing draws off screen.
            if (visible) {
                handler.post(drawTask);
            } else {
                handler.removeCallbacks(drawTask);
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            // Clearing visible also stops drawFrame from rescheduling itself if a frame is already
            // running.
            this.visible = false;
            handler.removeCallbacks(drawTask);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            screenWidth = width;
            screenHeight = height;
            // The scaled bitmap replaces the stored background, so later frames draw it at 0,0 to
            // fill the surface.
            backgroundBitmap = Bitmap.createScaledBitmap(backgroundBitmap, screenWidth, screenHeight, true);
            super.onSurfaceChanged(holder, format, width, height);
        }

        private void drawFrame() {
            final SurfaceHolder holder = getSurfaceHolder();
            Canvas canvas = null;
            try {
                // The flag is read before locking the canvas; it is acted on only when a canvas is
                // available.
                boolean isBgChanged = PrefStore.getDataPref("pref_show_data", context);
                // lockCanvas can return null when the surface is not ready; then nothing is drawn,
                // but the loop still reschedules below.
                canvas = holder.lockCanvas();
                if (canvas != null) {

                    // settings changed: clear the flag and reload all bitmaps
                    if (isBgChanged) {
                        // The flag is cleared before reloading, so one settings change causes
                        // exactly one reload.
                        PrefStore.putBoolean("pref_show_data", false, context);
                        loadBitmaps(context);
                        // loadBitmaps leaves the background at its source size, so it must be
                        // fitted to the surface again here.
                        backgroundBitmap = Bitmap.createScaledBitmap(backgroundBitmap, screenWidth, screenHeight, true);
                    }
                    final Calendar time = Calendar.getInstance();
                    // Calendar.HOUR is 0–11, which suits a 12-hour dial.
                    final int hour = time.get(Calendar.HOUR);
                    final int minute = time.get(Calendar.MINUTE);
                    final int second = time.get(Calendar.SECOND);
                    final int millisecond = time.get(Calendar.MILLISECOND);

                    canvas.drawBitmap(backgroundBitmap, 0.0f, 0.0f, paint);
                    // Each layer is offset by half its size, so it is centred on the screen.
                    canvas.drawBitmap(faceBitmap, (screenWidth / 2) - (faceBitmap.getWidth() / 2), (screenHeight / 2) - (faceBitmap.getHeight() / 2), paint);
                    if (PrefStore.getShowDigit("pref_show_digit", context)) {
                        canvas.drawBitmap(digitBitmap, (screenWidth / 2) - (digitBitmap.getWidth() / 2), (screenHeight / 2) - (digitBitmap.getHeight() / 2), paint);
                    }

                    // At 3:30 this gives 3*30 + 30/2 = 105 degrees; integer division advances the
                    // hand one degree per two minutes.
                    final int hourAngle = hour * 30 + minute / 2;
                    canvas.rotate(hourAngle, screenWidth / 2, screenHeight / 2);
                    canvas.drawBitmap(hourHandBitmap, screenWidth / 2 - hourHandBitmap.getWidth() / 2, screenHeight / 2 - hourHandBitmap.getHeight() / 2, paint);

                    // rotations accumulate, so undo the hour angle
                    final int minuteAngle = minute * 6 + second / 10;
                    // At 3:30:20 minuteAngle is 180 + 2 = 182, so the canvas turns a further 182 -
                    // 105 = 77 degrees to reach a total of 182.
                    canvas.rotate(minuteAngle - hourAngle, screenWidth / 2, screenHeight / 2);
                    canvas.drawBitmap(minuteHandBitmap, screenWidth / 2 - minuteHandBitmap.getWidth() / 2, screenHeight / 2 - minuteHandBitmap.getHeight() / 2, paint);

                    if (PrefStore.getShowSecond("pref_show_second", context)) {

                        if (PrefStore.getShowAnimation("pref_show_animation", context)) {
                            // For a smooth sweep, at 20 s and 500 ms this is 3 + 120 = 123
                            // degrees.
                            float secondAngle = millisecond * 6.0f / 1000.0f + second * 6;
                            // The minute angle left on the canvas is undone, so the hand stands
                            // at its own angle.
                            canvas.rotate(secondAngle - minuteAngle, screenWidth / 2, screenHeight / 2);
                            canvas.drawBitmap(secondHandBitmap, screenWidth / 2 - secondHandBitmap.getWidth() / 2, screenHeight / 2 - secondHandBitmap.getHeight() / 2, paint);
                        } else {
                            // Without animation the hand ticks in whole 6-degree steps, e.g. 20 s
                            // gives 120 degrees.
                            canvas.rotate(second * 6 - minuteAngle, screenWidth / 2, screenHeight / 2);
                            canvas.drawBitmap(secondHandBitmap, screenWidth / 2 - secondHandBitmap.getWidth() / 2, screenHeight / 2 - secondHandBitmap.getHeight() / 2, paint);
                        }
                    }
                }
            } finally {
                try {
                    // Only a canvas that was actually locked is posted.
                    if (canvas != null) {
                        holder.unlockCanvasAndPost(canvas);
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }

            // Removing any queued copy before posting keeps at most one pending frame.
            handler.removeCallbacks(drawTask);
            if (visible) {
                // A 10 ms delay requests up to about 100 frames per second while the wallpaper is
                // visible.
                handler.postDelayed(drawTask, 10);
            }
        }
    }

}
