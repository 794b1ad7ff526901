/*
 * Checks DrumNoteManager.getTicksFromDrumloop on a small hand-built loop: it returns the loop's
 * own main or roll map, fills every tick of the loop with at least an empty list, and turns a
 * metronome loop's notes into the metronome's bell and click.
 */
package com.jallerel.dp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.jallerel.dp.models.Drumloop;
import com.jallerel.dp.ui.managers.DrumNoteManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class DrumNoteManagerTest extends AppTestSupport
{
    private static Drumloop loop(String title)
    {
        // Main notes on ticks 0 and 2 and one note in each roll; ticks 1 and 3 of the main loop
        // start empty.
        return new Drumloop(title, "Rock", "Standard", 100, "2/4", 4, 2,
                new TreeMap<>(Map.of(0, List.of("B"), 2, List.of("SN"))),
                new TreeMap<>(Map.of(1, List.of("SN"))), new TreeMap<>(Map.of(3, List.of("CC"))));
    }

    @Test
    public void ticksOfTheChosenLoopWithEveryTickPresent()
    {
        Drumloop rock = loop("Rock Pattern One");

        TreeMap<Integer, List<String>> main = DrumNoteManager.getTicksFromDrumloop(rock, DrumNoteManager.MAIN_LOOP, false,
                RuntimeEnvironment.getApplication());
        // The same map object comes back, filled in place with empty lists on the missing ticks.
        assertSame(rock.getMainLoop(), main);
        assertEquals(Map.of(0, List.of("B"), 1, List.of(), 2, List.of("SN"), 3, List.of()), main);

        assertSame(rock.getDrumRoll1(), DrumNoteManager.getTicksFromDrumloop(rock, DrumNoteManager.ROLL_ONE_LOOP, false,
                RuntimeEnvironment.getApplication()));
        assertEquals(List.of("CC"), DrumNoteManager.getTicksFromDrumloop(rock, DrumNoteManager.ROLL_TWO_LOOP, true,
                RuntimeEnvironment.getApplication()).get(3));
        // Roll two, returned by the previous call, now holds all four ticks.
        assertEquals(4, rock.getDrumRoll2().size());

        // a metronome loop plays the metronome's sounds, whatever its main loop holds
        startMenu();
        TreeMap<Integer, List<String>> metronome = DrumNoteManager.getTicksFromDrumloop(loop("Metronome Two Four"),
                DrumNoteManager.MAIN_LOOP, false, RuntimeEnvironment.getApplication());
        assertEquals(Map.of(0, List.of("METRONOME_BELL"), 1, List.of(), 2, List.of("METRONOME_CLICK"), 3, List.of()),
                metronome);
    }
}
