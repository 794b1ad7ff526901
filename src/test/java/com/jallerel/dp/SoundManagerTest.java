/*
 * Checks SoundManager's static helpers. Metronome ticks put the bar sound on tick 0 and the beat
 * sound on later beats, at the intervals stored in preferences. The intro counts in on each beat
 * of the loop's last bar. A sound missing from a kit falls back to another kit, and each kit index
 * maps to a prefix. The traced positions read the third argument of both tick builders as ticks
 * per beat, as the expected maps bear out.
 */
package com.jallerel.dp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jallerel.dp.ui.managers.SoundManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class SoundManagerTest extends AppTestSupport
{
    @Test
    public void metronomeTicksSoundTheBarOnTickZeroAndTheBeatOnEachBeat()
    {
        // The beat and bar indexes are stored first, because constructMetronomeTicks reads them
        // through the context it is given.
        prefs().edit().putInt("Key_Metronome_Beat_Idx", 2).putInt("Key_Metronome_Bar_Idx", 1).commit();

        TreeMap<Integer, List<String>> ticks = SoundManager.constructMetronomeTicks("Metronome Three Four", 6, 2, "3/4",
                RuntimeEnvironment.getApplication());

        // With 6 ticks at 2 per beat in 3/4, the beats fall on ticks 0, 2 and 4; tick 0 holds only
        // the bar sound, not the bar and beat sounds together.
        assertEquals(Map.of(0, List.of("METRONOME_BELL"), 2, List.of("STICKS"), 4, List.of("STICKS")), ticks);
    }

    @Test
    public void introCountsInOnEachBeatOfTheLastBar()
    {
        // two bars of 4/4 in eighths: sticks on the beats of the second bar
        assertEquals(Map.of(8, List.of("STICKS"), 10, List.of("STICKS"), 12, List.of("STICKS"), 14, List.of("STICKS")),
                SoundManager.constructIntroTicks("Rock Pattern One", 16, 2, "4/4"));
        // a loop shorter than a bar counts in from its start; a metronome loop with its click
        assertEquals(Map.of(0, List.of("METRONOME_CLICK"), 1, List.of("METRONOME_CLICK")),
                SoundManager.constructIntroTicks("Metronome Three Four", 2, 1, "3/4"));
    }

    @Test
    public void aKitWithoutTheSoundFallsBackToAnother()
    {
        SoundManager soundManager = SoundManager.getInstance(RuntimeEnvironment.getApplication());

        // "COW" is not in the Jazz kit and plays from the standard kit, while "SN_SWISH" is not in
        // the Rock kit and plays from the Jazz kit.
        soundManager.playSound("COW", SoundManager.JAZZ_KIT_PREFIX, 1);
        assertTrue(heard("STD_KIT_COW") > 0);
        soundManager.playSound("SN_SWISH", SoundManager.ROCK_KIT_PREFIX, 1);
        assertTrue(heard("JAZZ_KIT_SN_SWISH") > 0);
        soundManager.playSound("B", SoundManager.FUNK_KIT_PREFIX, 0.5f);
        assertEquals(0.5f, heard("FUNK_KIT_B"), 0.001f);
        // Funk has "B", so it plays there at the given 0.5 and the standard kit's "B" is never
        // heard.
        assertEquals(0, heard("STD_KIT_B"), 0);
    }

    @Test
    public void eachKitIndexHasItsPrefixAndAnUnknownOneTheStandardKit()
    {
        // The fifth case, index 9, matches no kit and maps to the standard prefix.
        String[] prefixes = {SoundManager.STD_KIT_PREFIX, SoundManager.JAZZ_KIT_PREFIX, SoundManager.ROCK_KIT_PREFIX,
                SoundManager.FUNK_KIT_PREFIX, SoundManager.STD_KIT_PREFIX};
        int[] indexes = {SoundManager.STD_KIT_IDX, SoundManager.JAZZ_KIT_IDX, SoundManager.ROCK_KIT_IDX,
                SoundManager.FUNK_KIT_IDX, 9};

        for (int i = 0; i < indexes.length; i++)
        {
            assertEquals(prefixes[i], SoundManager.getDrumKitPrefix(indexes[i]));
            SoundManager.setDrumKit(indexes[i]);
            // setDrumKit also sets the private static drumKitPrefix, read back by reflection.
            assertEquals(prefixes[i], getStatic(SoundManager.class, "drumKitPrefix"));
        }
    }
}
