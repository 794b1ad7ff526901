/*
 * Starts the menu and checks what it writes and what it opens. It checks the defaults stored on
 * start, the group name passed to the drum kit as an extra, the names the kit loads for that
 * group, and the settings and help screens. It also checks that a toast appears and no screen
 * opens when there are no favorites. The second test shows that a start hands SoundManager the
 * volumes that are already stored.
 */
package com.jallerel.dp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.jallerel.dp.ui.activities.DrumKitActivity;
import com.jallerel.dp.ui.activities.GeneralHelpActivity;
import com.jallerel.dp.ui.activities.MenuActivity;
import com.jallerel.dp.ui.activities.SettingsActivity;
import com.jallerel.dp.ui.managers.DrumloopManager;
import com.jallerel.dp.ui.managers.SoundManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest extends AppTestSupport
{
    @Test
    public void startStoresDefaultsAndOpensEachScreen()
    {
        MenuActivity menu = startMenu();

        // The fallbacks of -1, null and the negated default make each assertion fail if the key
        // was never written, instead of passing on a default that happens to match.
        assertEquals(MenuActivity.defaultMetronomeBarIdx, prefs().getInt("Key_Metronome_Bar_Idx", -1));
        assertEquals(MenuActivity.defaultSnareVolume, prefs().getString("Key_Snare_Volume", null));
        assertEquals(MenuActivity.defaultIsIntroWanted, prefs().getBoolean("Key_Is_Intro_Wanted", !MenuActivity.defaultIsIntroWanted));

        DrumKitActivity drumKit = open(menu, R.id.beginnerButton, DrumKitActivity.class).get();
        assertEquals("Beginner", drumKit.getIntent().getStringExtra("Drumloops_Choice_Extra_Key"));
        // getDrumloopNames is static, so it reflects the most recently opened kit, which is the
        // Beginner one here.
        assertArrayEquals(DrumloopManager.getInstance(menu).populateDrumloopNames(DrumloopManager.GROUP_BEGINNER),
                DrumKitActivity.getDrumloopNames());

        drumKit = open(menu, R.id.newButton, DrumKitActivity.class).get();
        assertEquals("New", drumKit.getIntent().getStringExtra("Drumloops_Choice_Extra_Key"));
        // Checked before another kit opens, because each kit replaces the static name array.
        assertEquals(11, DrumKitActivity.getDrumloopNames().length);

        open(menu, R.id.settingsButton, SettingsActivity.class);
        open(menu, R.id.helpButton, GeneralHelpActivity.class);

        // no favorites yet: a message, and the menu stays
        menu.findViewById(R.id.favoritesButton).performClick();
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertEquals("No favorite drum loops yet: mark them in the loop list", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startGivesSoundManagerTheStoredMix()
    {
        // Stored before startMenu so that the start reads it: the bass drum volume "40" becomes
        // the ratio 40 / 100 = 0.4 for "B".
        prefs().edit().putInt("Key_Drum_Kit_Idx", 0).putString("Key_Bass_Drum_Volume", "40").commit();

        startMenu();

        assertEquals(0.4f, SoundManager.getInstance(RuntimeEnvironment.getApplication()).getVolumeRatio("B"), 0.001f);
    }
}
