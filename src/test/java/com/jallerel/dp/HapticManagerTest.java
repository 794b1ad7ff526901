/*
 * Checks that the stored haptic setting governs playHapticEffect: with "Off" the shadowed system
 * Vibrator stays idle, and with "Strong" it vibrates. setHapticEffect is static, so the singleton
 * picks up the choice without being passed it.
 */
package com.jallerel.dp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Vibrator;

import com.jallerel.dp.ui.managers.HapticManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HapticManagerTest extends AppTestSupport
{
    @Test
    public void offVibratesNothingAndStrongVibrates()
    {
        Vibrator vibrator = RuntimeEnvironment.getApplication().getSystemService(Vibrator.class);
        HapticManager hapticManager = HapticManager.getInstance(RuntimeEnvironment.getApplication());

        // "Off" is checked first, while nothing in this test has started the vibrator yet.
        HapticManager.setHapticEffect("Off");
        hapticManager.playHapticEffect();
        assertFalse(shadowOf(vibrator).isVibrating());

        HapticManager.setHapticEffect("Strong");
        hapticManager.playHapticEffect();
        assertTrue(shadowOf(vibrator).isVibrating());
    }
}
