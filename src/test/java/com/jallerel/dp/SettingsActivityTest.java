/*
 * Opens the settings screen from the menu and checks its controls. Each list dialog stores its
 * index or value and refreshes the matching label. The pitch slider, volume slider and checkboxes
 * write preferences, and pitch also changes SoundManager's static rate. Reset restores the default
 * kit and the mixer volumes, and a kit opened afterwards plays at those defaults. The last test
 * covers the mixer covering settings, the external link buttons, the sound reload and the restart
 * of the menu that a left-handed change causes on back.
 */
package com.jallerel.dp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jallerel.dp.ui.activities.DrumKitActivity;
import com.jallerel.dp.ui.activities.MenuActivity;
import com.jallerel.dp.ui.activities.MixerActivity;
import com.jallerel.dp.ui.activities.SettingsActivity;
import com.jallerel.dp.ui.managers.SoundManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest extends AppTestSupport
{
    private static String text(SettingsActivity settings, int id)
    {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    /**
     * Clicking the button opens a list dialog, and getLatestAlertDialog lets each call pick, by
     * index, from the dialog it has just opened.
     */
    private static void choose(SettingsActivity settings, int buttonId, int item)
    {
        settings.findViewById(buttonId).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    @Test
    public void eachDialogStoresAndShowsItsChoice()
    {
        SettingsActivity settings = open(startMenu(), R.id.settingsButton, SettingsActivity.class).get();

        choose(settings, R.id.metronomeBeatChangebutton, 2);
        assertEquals(2, prefs().getInt("Key_Metronome_Beat_Idx", -1));
        // The beat and bar dialogs share metronomeSettingDescriptions, so the label is that
        // array's entry at the chosen index.
        assertEquals(MenuActivity.metronomeSettingDescriptions[2], text(settings, R.id.metronomeBeatTextView));

        choose(settings, R.id.metronomeBarChangebutton, 3);
        assertEquals(3, prefs().getInt("Key_Metronome_Bar_Idx", -1));
        assertEquals(MenuActivity.metronomeSettingDescriptions[3], text(settings, R.id.metronomeBarTextView));

        choose(settings, R.id.vibrationChangebutton, 4);
        // Item 4 of the vibration dialog stores and shows "Strong".
        assertEquals("Strong", prefs().getString("Key_Haptic_Feedback", null));
        assertEquals("Strong", text(settings, R.id.vibrationTextView));

        // The kit dialog lists the kits in SoundManager's index order, so FUNK_KIT_IDX picks
        // "Funk".
        choose(settings, R.id.drumkitChangebutton, SoundManager.FUNK_KIT_IDX);
        assertEquals(SoundManager.FUNK_KIT_IDX, prefs().getInt("Key_Drum_Kit_Idx", -1));
        assertEquals("Funk", text(settings, R.id.drumkitTextView));
    }

    @Test
    public void pitchVolumeAndCheckboxesAreStoredAndApplied()
    {
        SettingsActivity settings = open(startMenu(), R.id.settingsButton, SettingsActivity.class).get();

        ((SeekBar) settings.findViewById(R.id.pitchSeekBar)).setProgress(20);
        // A progress of 20 stores a rate of 50 and shows "50%", while 150 gives a rate of 1.5; the
        // stored value and the progress differ at the low end.
        assertEquals(50, prefs().getInt("Key_Rate_Pitch", -1));
        assertEquals("50%", text(settings, R.id.pitchValue));
        // The rate is a private static float in SoundManager, read by reflection.
        assertEquals(0.5f, (float) getStatic(SoundManager.class, "rate"), 0.001f);
        ((SeekBar) settings.findViewById(R.id.pitchSeekBar)).setProgress(150);
        assertEquals(1.5f, (float) getStatic(SoundManager.class, "rate"), 0.001f);

        ((SeekBar) settings.findViewById(R.id.volumeSeekBar)).setProgress(3);
        // As in the mixer, a progress of 3 is stored as "10" rather than "3".
        assertEquals("10", prefs().getString("Key_Backing_Track_Volume", null));
        assertEquals("10%", text(settings, R.id.volumePercentage));

        settings.findViewById(R.id.drumTabScrollingCheckBox).performClick();
        // Each fallback is the opposite of the expected result, so a key that was never written
        // fails the assertion; one click flips scrolling off and keep-roll on.
        assertFalse(prefs().getBoolean("Key_Is_DrumTab_Scrolling_Wanted", true));
        settings.findViewById(R.id.keepRollOnCheckBox).performClick();
        assertTrue(prefs().getBoolean("Key_Is_Keep_Roll_On_Wanted", false));
    }

    @Test
    public void resetRestoresTheDefaultKitLabelAndMixerVolumes()
    {
        MenuActivity menu = startMenu();
        SettingsActivity settings = open(menu, R.id.settingsButton, SettingsActivity.class).get();
        MixerActivity mixer = open(settings, R.id.mixerSettingsChangebutton, MixerActivity.class).get();
        ((SeekBar) mixer.findViewById(R.id.openHiHatVolumeSeekBar)).setProgress(20);
        ((SeekBar) mixer.findViewById(R.id.floorTomVolumeSeekBar)).setProgress(20);
        // Jazz is chosen so that reset has a non-default kit to undo as well as the two changed
        // volumes.
        choose(settings, R.id.drumkitChangebutton, SoundManager.JAZZ_KIT_IDX);

        settings.findViewById(R.id.resetButton).performClick();

        assertEquals(MenuActivity.drumKitValues[MenuActivity.defaultDrumKitIdx], text(settings, R.id.drumkitTextView));
        assertEquals(MenuActivity.defaultDrumKitIdx, prefs().getInt("Key_Drum_Kit_Idx", -1));
        assertEquals(MenuActivity.defaultOpenHiHatVolume, prefs().getString("Key_Open_HiHat_Volume", null));
        DrumKitActivity drumKit = open(menu, R.id.allButton, DrumKitActivity.class).get();
        // The pads in padsLayout are found by their tags, "OHH" and "FT".
        drumKit.findViewById(R.id.padsLayout).findViewWithTag("OHH").performClick();
        drumKit.findViewById(R.id.padsLayout).findViewWithTag("FT").performClick();
        float defaultVolume = Float.parseFloat(MenuActivity.defaultOpenHiHatVolume) / 100;
        // The sounds play under the STD_KIT prefix at the default percentage / 100, so reset
        // reached SoundManager's kit and volumes, not only the preferences.
        assertEquals(defaultVolume, heard("STD_KIT_OHH"), 0.001f);
        assertEquals(Float.parseFloat(MenuActivity.defaultFloorTomVolume) / 100, heard("STD_KIT_FT"), 0.001f);
    }

    @Test
    public void buttonsOpenTheirScreensAndLinks() throws Exception
    {
        MenuActivity menu = startMenu();
        ActivityController<SettingsActivity> controller = open(menu, R.id.settingsButton, SettingsActivity.class);
        SettingsActivity settings = controller.get();

        // the mixer covers the settings, which come back on its back
        open(settings, R.id.mixerSettingsChangebutton, MixerActivity.class);
        // Stopping the settings while the mixer covers them must not finish them, or they could
        // not come back on the mixer's back.
        controller.pause().stop();
        assertFalse(settings.isFinishing());
        controller.restart().resume();

        settings.findViewById(R.id.suggestButton).performClick();
        Intent suggest = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, suggest.getAction());
        assertEquals("http://market.android.com/details?id=com.jallerel.dp", suggest.getDataString());
        settings.findViewById(R.id.privacyPolicyButton).performClick();
        assertEquals("https://www.drumapp.example/privacypolicy.html", shadowOf(settings).getNextStartedActivity().getDataString());

        // The reload replaces the private mSoundPool asynchronously, so the test waits for the
        // reference to change.
        Object soundPool = getStatic(SoundManager.class, "mSoundPool");
        settings.findViewById(R.id.reloadSoundsButton).performClick();
        waitFor("the sounds to reload", () -> getStatic(SoundManager.class, "mSoundPool") != soundPool);

        // a left-handed change restarts the menu on back
        settings.findViewById(R.id.leftHandedDrumKitCheckBox).performClick();
        assertTrue(((CheckBox) settings.findViewById(R.id.leftHandedDrumKitCheckBox)).isChecked());
        // Going back after a left-handed change starts MenuActivity with FLAG_ACTIVITY_CLEAR_TOP,
        // which finishes every activity above the menu in the task, and then finishes the
        // settings.
        settings.onBackPressed();
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(settings.isFinishing());
        // the finished settings pause and stop without a second restart
        controller.pause().stop();
        // getNextStartedActivity already took the restart intent, so null here means that pausing
        // and stopping queued no second one.
        assertNull(shadowOf(settings).getNextStartedActivity());
    }
}
