/*
 * Plays a short vibration whose strength comes from a named setting. Pattern, amplitudes and
 * length are static, so all callers share them, and setHapticEffect changes them. The first
 * getInstance call fetches the vibrator and applies the stored option if the preference key
 * exists. playHapticEffect plays the waveform on API 26 and later and a single timed vibration on
 * older versions. A length of 0 means off.
 */
package com.jallerel.dp.ui.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;

import com.jallerel.dp.ui.activities.MenuActivity;

public class HapticManager {
    // For Haptic Feedback
    private static Vibrator vibrator;
    /**
     * Start values apply until setHapticEffect runs; length starts at 0, so nothing plays before
     * an option is applied.
     */
    private static long[] vibratePattern = {50, 20, 10, 20};
    /**
     * Each amplitude pairs with the timing at the same index; 0 is silent and 255 is the
     * strongest.
     */
    private static int[] amplitude = {0, 255, 0, 255};
    private static int length = 0;

    private static HapticManager instance = null;
    private Context mContext;

    public static HapticManager getInstance(Context context) {
        if (instance == null) {
            instance = new HapticManager(context);
            SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);
            // With no stored key the static defaults stay, and since length is 0 no vibration
            // plays.
            if (p.contains("Key_Haptic_Feedback")) {
                String hapticFeedback = p.getString("Key_Haptic_Feedback", MenuActivity.defaultHapticFeedback);
                setHapticEffect(hapticFeedback);
            }
        }

        return instance;
    }

    private HapticManager(Context context) {
        this.mContext = context;
        // For Haptic Feedback
        try {
            vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        } catch (Exception e) {
            Log.e("HapticManager", "Exception on instantiating haptic launcher: " + e.getMessage());
        }
    }

    // For Haptic Feedback - plays the currently configured pattern; on failure resets the preference to the default
    public void playHapticEffect() {
        // Returns early when the option is off, so the vibrator is not touched.
        if (length == 0) return;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Timings are segment lengths in ms: with the "Medium" values, the device is
                // silent for 50, vibrates at 125 for 10, is silent for 10, then vibrates at 75 for
                // 5. The -1 stops it from repeating.
                vibrator.vibrate(VibrationEffect.createWaveform(vibratePattern, amplitude, -1));
            } else {
                // Older APIs ignore the pattern and vibrate for length ms, for example 25 ms for
                // "Medium".
                vibrator.vibrate(length);
            }
        } catch (Exception e) {
            // Any exception while vibrating writes the default option back to the preference and
            // zeroes length, so later calls return early.
            SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(mContext);
            SharedPreferences.Editor edit = p.edit();
            edit.putString("Key_Haptic_Feedback", MenuActivity.defaultHapticFeedback);
            edit.commit();
            length = 0;
        }
    }

    // For Haptic Feedback
    public static void setHapticEffect(String option) {
        // Calls equals on the literals, so a null option is handled and falls to the final branch,
        // which matches "Off".
        if ("Off".equals(option)) {
            length = 0;
            vibratePattern = new long[]{50, 0};
            amplitude = new int[]{0, 0};
        } else if ("Very Light".equals(option)) {
            length = 1;
            // An amplitude of 1 is the weakest non-silent level.
            vibratePattern = new long[]{50, 1};
            amplitude = new int[]{0, 1};
        } else if ("Light".equals(option)) {
            length = 10;
            vibratePattern = new long[]{50, 4, 4, 2};
            amplitude = new int[]{0, 50, 0, 25};
        } else if ("Medium".equals(option)) {
            length = 25;
            vibratePattern = new long[]{50, 10, 10, 5};
            amplitude = new int[]{0, 125, 0, 75};
        } else if ("Strong".equals(option)) {
            length = 75;
            vibratePattern = new long[]{50, 40, 10, 25};
            amplitude = new int[]{0, 250, 0, 125};
        } else {
            length = 0;
            vibratePattern = new long[]{50, 0};
            amplitude = new int[]{0, 0};
        }
    }
}
