package paris.apple.clock.lwp.commune;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import paris.apple.clock.lwp.R;

/**
 * The images of the stored choices: the background, the dial, the digits and the hands of the
 * stored hand style, decoded from their drawables.
 */
public class ClockImages {
    /** The hour, minute and second hands of each entry of IntentLauncher.handStyles. */
    static final int[] hourHands = {R.drawable.hour_hand_1, R.drawable.hour_hand_2};
    static final int[] minuteHands = {R.drawable.minute_hand_1, R.drawable.minute_hand_2};
    static final int[] secondHands = {R.drawable.second_hand_1, R.drawable.second_hand_2};

    private final Context context;

    public ClockImages(Context context) {
        this.context = context;
    }

    public int getBackgroundResource() {
        return IntentLauncher.backgrounds[PrefStore.getPosition("pref_background_posittion", context)];
    }

    public int getBackgroundResId() {
        return getBackgroundResource();
    }

    public Bitmap getBackground() {
        return decode(getBackgroundResource());
    }

    public Bitmap getBackgroundBitmap() {
        return getBackground();
    }

    public Bitmap getDial() {
        return decode(IntentLauncher.dialStyles[PrefStore.getPosition("pref_clock_dial", context)]);
    }

    public Bitmap getDigits() {
        return decode(IntentLauncher.digitStyles[PrefStore.getPosition("pref_digit_style_posittion", context)]);
    }

    public Bitmap getHourHand() {
        return decode(hourHands[handStyle()]);
    }

    public Bitmap getMinuteHand() {
        return decode(minuteHands[handStyle()]);
    }

    public Bitmap getSecondHand() {
        return decode(secondHands[handStyle()]);
    }

    /** The chosen dial with the chosen digits and hands drawn over it, for the settings preview. */
    public Bitmap getClockBitmap() {
        Bitmap clock = getDial().copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(clock);
        for (Bitmap part : new Bitmap[]{getDigits(), getHourHand(), getMinuteHand(), getSecondHand()}) {
            canvas.drawBitmap(scaleBitmap(part, clock.getWidth(), clock.getHeight()), 0, 0, null);
        }
        return clock;
    }

    public Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    private int handStyle() {
        return PrefStore.getPosition("pref_hand_style_posittion", context);
    }

    private Bitmap decode(int drawableId) {
        return BitmapFactory.decodeResource(context.getResources(), drawableId);
    }
}
