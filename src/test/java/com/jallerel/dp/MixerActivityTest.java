/*
 * Reaches the mixer through the menu and settings. It checks that each slider and radio button
 * writes its preference and updates its label, or changes SoundManager's volume ratio, at once. It
 * also checks that the mixer survives being stopped, that a new mixer shows the stored values, and
 * that reset restores MenuActivity's defaults. The second test checks that a bass drum volume set
 * in the mixer survives two things: a sound reload that swaps the SoundManager singleton, and a
 * play pressed during playback followed by stop.
 */
package com.jallerel.dp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;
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

@RunWith(RobolectricTestRunner.class)
public class MixerActivityTest extends AppTestSupport
{
    private static ActivityController<MixerActivity> openMixer()
    {
        // Each call starts its own menu and settings, so a second openMixer builds a fresh mixer
        // that has to read what the first one stored.
        SettingsActivity settings = open(startMenu(), R.id.settingsButton, SettingsActivity.class).get();
        return open(settings, R.id.mixerSettingsChangebutton, MixerActivity.class);
    }

    @Test
    public void volumesAndTypesAreStoredAppliedAndReset()
    {
        ActivityController<MixerActivity> controller = openMixer();
        MixerActivity mixer = controller.get();
        SoundManager soundManager = SoundManager.getInstance(mixer);

        ((SeekBar) mixer.findViewById(R.id.crashVolumeSeekBar)).setProgress(60);
        // Setting the progress fires the seek bar's listener, which stores "60", sets the label to
        // "60%" and sets the crash ratio to 60 / 100.
        assertEquals("60", prefs().getString("Key_Crash_Volume", null));
        assertEquals("60%", ((TextView) mixer.findViewById(R.id.crashVolumePercentage)).getText().toString());
        assertEquals(0.6f, soundManager.getVolumeRatio("CC"), 0.001f);
        ((SeekBar) mixer.findViewById(R.id.clapVolumeSeekBar)).setProgress(4);
        // The stored value is not always the raw progress: a progress of 4 is stored as "10",
        // which then gives the 0.1 ratio.
        assertEquals("10", prefs().getString("Key_Clap_Volume", null));
        assertEquals(0.1f, soundManager.getVolumeRatio("CLAP"), 0.001f);

        // the radio buttons reach the mixer through android:onClick in the layout
        mixer.findViewById(R.id.snare_soft).performClick();
        assertEquals("SN_SOFT", prefs().getString("Key_Snare_Type", null));
        mixer.findViewById(R.id.snare_ringing).performClick();
        // Stored type names do not follow the button ids: the ringing snare stores "SN_GST".
        assertEquals("SN_GST", prefs().getString("Key_Snare_Type", null));
        mixer.findViewById(R.id.closed_hihat_soft).performClick();
        assertEquals("CHH_SOFT", prefs().getString("Key_Closed_HiHat_Type", null));
        mixer.findViewById(R.id.open_hihat_soft).performClick();
        assertEquals("OHH_SOFT", prefs().getString("Key_Open_HiHat_Type", null));

        // the screen turns off and on again: the mixer stays open
        controller.pause().stop();
        assertFalse(mixer.isFinishing());
        controller.restart().resume();

        // a new mixer shows what is stored
        MixerActivity again = openMixer().get();
        // The new mixer reads the preferences when it is created, so the last snare clicked
        // (ringing) is checked and the crash slider sits at 60.
        assertTrue(((RadioButton) again.findViewById(R.id.snare_ringing)).isChecked());
        assertEquals(60, ((SeekBar) again.findViewById(R.id.crashVolumeSeekBar)).getProgress());

        again.findViewById(R.id.resetButton).performClick();
        assertEquals(MenuActivity.defaultSnareType, prefs().getString("Key_Snare_Type", null));
        assertEquals(MenuActivity.defaultClosedHiHatType, prefs().getString("Key_Closed_HiHat_Type", null));
        assertEquals(MenuActivity.defaultCrashVolume, prefs().getString("Key_Crash_Volume", null));
        // The SoundManager fetched at the top of the test already has the default clap ratio,
        // default percentage / 100, without being fetched again.
        assertEquals(Float.parseFloat(MenuActivity.defaultClapVolume) / 100, soundManager.getVolumeRatio("CLAP"), 0.001f);
        assertTrue(((RadioButton) again.findViewById(R.id.snare_regular)).isChecked());
    }

    @Test
    public void kitKeepsTheMixAfterReloadSoundsAndASecondPlay() throws Exception
    {
        MenuActivity menu = startMenu();
        SettingsActivity settings = open(menu, R.id.settingsButton, SettingsActivity.class).get();
        MixerActivity mixer = open(settings, R.id.mixerSettingsChangebutton, MixerActivity.class).get();
        ((SeekBar) mixer.findViewById(R.id.bassDrumVolumeSeekBar)).setProgress(40);

        // getStatic reads the private static field by reflection; keeping the old instance lets
        // the wait below see when the reload has replaced it.
        Object loaded = getStatic(SoundManager.class, "instance");
        settings.findViewById(R.id.reloadSoundsButton).performClick();
        // The reload finishes asynchronously, so waitFor polls until the field holds a different
        // object.
        waitFor("the sounds to reload", () -> getStatic(SoundManager.class, "instance") != loaded);
        DrumKitActivity drumKit = open(menu, R.id.beginnerButton, DrumKitActivity.class).get();
        pad(drumKit, "B").performClick();
        // The pad plays at 0.4, the 40 set before the reload, so the new instance took over the
        // stored mix.
        assertEquals(0.4f, heard("STD_KIT_B"), 0.001f);

        // Play while the loop plays keeps SoundManager and its mix
        drumKit.findViewById(R.id.playButton).performClick();
        // Waiting for the count-in sticks makes the second Play land while the loop is already
        // running.
        waitFor("the count-in", () -> heard("STD_KIT_STICKS") > 0);
        drumKit.findViewById(R.id.playButton).performClick();
        drumKit.findViewById(R.id.stopButton).performClick();
        // Waiting for drumloopThread to end keeps the pad check from overlapping with the loop's
        // own sounds.
        waitFor("the loop to end", () -> !((Thread) getStatic(SoundManager.class, "drumloopThread")).isAlive());
        pad(drumKit, "B").performClick();
        assertEquals(0.4f, heard("STD_KIT_B"), 0.001f);
    }
}
