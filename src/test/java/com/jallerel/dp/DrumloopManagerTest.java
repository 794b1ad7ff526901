/*
 * Checks the loop data that the DrumloopManager singleton loads, built on the Robolectric
 * application. The first test walks each title together with the entry at the same index of the
 * parallel times array. For each one it checks that the parsed Drumloop's tick count and sequence
 * lengths follow the numerator of its time signature. The second test checks the group arrays by
 * count, order and first entries, and checks that the All group has as many names as the all-loops
 * array.
 */
package com.jallerel.dp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.jallerel.dp.models.Drumloop;
import com.jallerel.dp.ui.managers.DrumloopManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class DrumloopManagerTest extends AppTestSupport
{
    @Test
    public void everyLoopReadsWithItsTimeTicksAndThreeLoops()
    {
        DrumloopManager drumloopManager = DrumloopManager.getInstance(RuntimeEnvironment.getApplication());
        String[] titles = drumloopManager.populateAllDrumloopNames();
        String[] times = drumloopManager.populateAllDrumloopTimes();

        assertEquals(270, titles.length);
        // Equal sizes prove that no title appears twice, which matters because each loop is then
        // fetched by its title.
        Set<String> distinct = new HashSet<>(Arrays.asList(titles));
        assertEquals(titles.length, distinct.size());

        for (int i = 0; i < titles.length; i++)
        {
            assertFalse(titles[i].isEmpty());
            Drumloop drumloop = drumloopManager.getDrumloop(titles[i]);
            // The beat count is the numerator: "7/8" splits to "7", so the tick count, the main
            // loop and the first roll must each hold 7 entries.
            int beats = Integer.parseInt(times[i].split("/")[0]);
            assertEquals(titles[i], drumloop.getTitle());
            assertEquals(times[i], drumloop.getTime());
            assertEquals(beats, drumloop.getTicksInLoop());
            assertEquals(beats, drumloop.getMainLoop().size());
            assertEquals(beats, drumloop.getDrumRoll1().size());
            // Index beats - 1 is the last entry of the second roll, and it holds "B" with "CC" in
            // every loop.
            assertEquals(List.of("B", "CC"), drumloop.getDrumRoll2().get(beats - 1));
        }

        // Indexes are 0-based, so get(6) is the last of this 7-tick loop.
        Drumloop metronome = drumloopManager.getDrumloop("Metronome Seven Eight");
        assertEquals("7/8", metronome.getTime());
        assertEquals(7, metronome.getTicksInLoop());
        assertEquals("Metronome", metronome.getStyle());
        assertEquals(List.of("SN", "CHH"), metronome.getMainLoop().get(3));
        assertEquals(List.of("SN"), metronome.getDrumRoll1().get(6));
        assertEquals(List.of("HT"), metronome.getDrumRoll2().get(0));
        assertEquals("5/4", drumloopManager.getDrumloop("Dave Brubeck Take Five").getTime());
    }

    @Test
    public void groupNamesAreTheTitlesOfTheGroupsFilesInOrder()
    {
        DrumloopManager drumloopManager = DrumloopManager.getInstance(RuntimeEnvironment.getApplication());

        String[] beginner = drumloopManager.populateDrumloopNames(DrumloopManager.GROUP_BEGINNER);
        assertEquals(87, beginner.length);
        // The first three titles pin the group's order, not just its contents.
        assertArrayEquals(new String[]{"The White Stripes Seven Nation Army", "Country Rock", "Afro Rock"},
                Arrays.copyOf(beginner, 3));
        assertEquals(42, drumloopManager.populateDrumloopNames(DrumloopManager.GROUP_ADVANCED).length);
        assertEquals("Common I Used To Love Her", drumloopManager.populateDrumloopNames(DrumloopManager.GROUP_NEW)[0]);
        // The All group is compared with the all-loops array by length only.
        assertEquals(drumloopManager.populateAllDrumloopNames().length,
                drumloopManager.populateDrumloopNames(DrumloopManager.GROUP_ALL).length);
    }
}
