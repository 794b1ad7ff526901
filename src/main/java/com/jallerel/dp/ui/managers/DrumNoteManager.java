/*
 * Picks the tick map that a drum loop plays next. getTicksFromDrumloop checks its cases in order:
 * intro ticks built by SoundManager while the intro flag is set and the title lacks "metronome",
 * then the two roll maps chosen by loopType, then metronome ticks for metronome titles, and
 * otherwise the main loop. It then fills every missing tick index with an empty list. The shared
 * flags are static, so they carry across calls.
 */
package com.jallerel.dp.ui.managers;

import android.content.Context;

import com.jallerel.dp.models.Drumloop;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class DrumNoteManager {

    /**
     * Codes for the loopType argument; getTicksFromDrumloop tests only the two roll codes, so
     * NO_CHANGE_IN_LOOP and MAIN_LOOP both reach the metronome-or-main branch.
     */
    public static final int NO_CHANGE_IN_LOOP = -1;
    public static final int MAIN_LOOP = 0;
    public static final int ROLL_ONE_LOOP = 1;
    public static final int ROLL_TWO_LOOP = 2;

    private static DrumNoteManager instance = null;
    private Context mContext;
    private Drumloop drumloop;
    private static boolean isDrumloopDesired;
    /**
     * Read and cleared by getTicksFromDrumloop, so one set of the flag yields a single intro.
     */
    private static boolean isIntroWanted;
    private static boolean isKeepRollOnWanted;

    private DrumNoteManager(Context context) {
        this.mContext = context;
    }

    /**
     * Provides a global instance of the DrumNoteManager
     *
     * @return an instance of DrumNoteManager
     */
    public static DrumNoteManager getInstance(Context context) {
        // Only the first call's context is kept; contexts passed to later calls are ignored.
        if (instance == null) {
            instance = new DrumNoteManager(context);
        }
        return instance;
    }

    /**
     * Extracts ticks from Drumloop object
     *
     * @param drumloop          drumloop.
     * @param loopType          the next desired loop.
     * @param keepRollOnWanted  if roll has been declared.
     * @param context           context.
     *
     * @return ticks from given Drumloop.
     */
    public static TreeMap<Integer, List<String>> getTicksFromDrumloop(Drumloop drumloop, int loopType, boolean keepRollOnWanted, Context context) {
        isDrumloopDesired = true;
        TreeMap<Integer, List<String>> ticks = null;
        int ticksInLoop = drumloop.getTicksInLoop();
        int ticksInBeat = drumloop.getTicksInBeat();
        String time = drumloop.getTime();
        String title = drumloop.getTitle();

        if(isDrumloopDesired) {
            if(isIntroWanted && !title.toLowerCase().contains("metronome")) {
                // Clearing the flag before the intro is built sends the next call to the loop
                // branches.
                isIntroWanted = false;
                ticks = SoundManager.constructIntroTicks(title, ticksInLoop, ticksInBeat, time);
            } else {
                // Roll types are tested before the title, so a roll request returns the roll map
                // even for a metronome title.
                if (loopType == ROLL_ONE_LOOP) {
                    ticks = drumloop.getDrumRoll1();
                } else if (loopType == ROLL_TWO_LOOP) {
                    ticks = drumloop.getDrumRoll2();
                } else if (title.toLowerCase().contains("metronome")) {
                    ticks = SoundManager.constructMetronomeTicks(title, ticksInLoop, ticksInBeat, time, context);
                } else {
                    ticks = drumloop.getMainLoop();
                }
            }
        }

        // Fills gaps so that every tick from 0 to ticksInLoop-1 has a list: with 4 ticks and keys
        // only at 0 and 2, empty lists are added at 1 and 3.
        for (int i = 0; i < ticksInLoop; i++) {
            if (!ticks.containsKey(i)) {
                ticks.put(i, new ArrayList<>());
            }
        }

        return ticks;
    }

}
