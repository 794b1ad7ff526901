/*
 * Exercises the kit screen through Robolectric, opened from the menu as the app opens it, and
 * checks what SoundManager's sound pool heard. The tests cover pad sounds under kit, snare and
 * volume settings, Play, tempo and Stop, the rolls and their tab, hit marks, and the left-handed
 * layout. Loops play on a real thread in real time, so the tests raise the tempo to 300 and use
 * waitFor, which keeps idling the main looper until the awaited sound or state appears.
 */
package com.jallerel.dp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallerel.dp.models.CustomDrawableView;
import com.jallerel.dp.ui.activities.DrumKitActivity;
import com.jallerel.dp.ui.managers.SoundManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DrumKitActivityTest extends AppTestSupport
{
    /**
     * The tempo label as the screen shows it, such as "300 BPM".
     */
    private static String bpmLabel(DrumKitActivity drumKit)
    {
        return ((TextView) drumKit.findViewById(R.id.bpmTextView)).getText().toString();
    }

    // the loops play in real time: the fastest tempo keeps the tests short
    private static DrumKitActivity atFastestTempo(DrumKitActivity drumKit)
    {
        // Forty-five presses of 5 BPM reach the 300 BPM clamp from any start of 75 or more; from
        // 100 the last five presses stay at 300.
        for (int i = 0; i < 45; i++)
        {
            drumKit.findViewById(R.id.tempoUpButton).performClick();
        }
        return drumKit;
    }

    @Test
    public void padPlaysItsDrumOfTheChosenKitAtTheMixerVolume()
    {
        // The menu runs once before the preferences are written, so they are in place when
        // openDrumKit starts the menu again.
        startMenu();
        prefs().edit().putInt("Key_Drum_Kit_Idx", SoundManager.JAZZ_KIT_IDX).putString("Key_Snare_Type", "SN_SOFT")
                .putString("Key_Bass_Drum_Volume", "50").commit();
        DrumKitActivity drumKit = openDrumKit(R.id.beginnerButton);

        pad(drumKit, "SN").performClick();
        pad(drumKit, "B").performClick();

        // The snare pad plays the jazz kit's soft variant chosen in the settings, not the plain
        // snare.
        assertTrue(heard("JAZZ_KIT_SN_SOFT") > 0);
        assertEquals(0, heard("JAZZ_KIT_SN"), 0);
        // The bass drum at volume 50 is heard at exactly half the snare's level, and the standard
        // kit stays silent.
        assertEquals(heard("JAZZ_KIT_SN_SOFT") / 2, heard("JAZZ_KIT_B"), 0.001f);
        assertEquals(0, heard("STD_KIT_B"), 0);
    }

    @Test
    public void playCountsInPlaysTheLoopAtItsTempoAndStopEndsIt() throws Exception
    {
        DrumKitActivity drumKit = openDrumKit(R.id.allButton);
        assertEquals("Abaqua", ((TextView) drumKit.findViewById(R.id.drumloopTitleTextView)).getText().toString());
        assertEquals("100 BPM", bpmLabel(drumKit));
        atFastestTempo(drumKit);
        assertEquals("300 BPM", bpmLabel(drumKit));

        drumKit.findViewById(R.id.playButton).performClick();
        // The intro is on by default, so the sticks count in before any drum of the loop.
        waitFor("the count-in", () -> heard("STD_KIT_STICKS") > 0);
        waitFor("the loop", () -> heard("STD_KIT_B") > 0 && heard("STD_KIT_SN") > 0 && heard("STD_KIT_CHH") > 0);
        // A visible marker shows that the loop thread's per-pass callback reached the screen.
        assertEquals(View.VISIBLE, drumKit.findViewById(R.id.drumTabMarker).getVisibility());

        // the tempo changes while the loop plays
        drumKit.findViewById(R.id.tempoDownButton).performClick();
        assertEquals("295 BPM", bpmLabel(drumKit));
        // SoundManager's private tempo is read by reflection to show that the tempo change while
        // playing reached the running loop.
        Object soundManager = SoundManager.getInstance(drumKit);
        java.lang.reflect.Field bpm = SoundManager.class.getDeclaredField("bpm");
        bpm.setAccessible(true);
        assertEquals(295, bpm.get(soundManager));

        drumKit.findViewById(R.id.stopButton).performClick();
        // Stop must end the loop thread itself, not only silence it.
        waitFor("the loop to end", () -> !((Thread) getStatic(SoundManager.class, "drumloopThread")).isAlive());
    }

    @Test
    public void rollsPlayOnTheNextPassShowInTheTabAndTurnOffAgain() throws Exception
    {
        startMenu();
        // With the intro off the loop starts at once, which keeps the wait short.
        prefs().edit().putBoolean("Key_Is_Intro_Wanted", false).commit();
        DrumKitActivity drumKit = atFastestTempo(openDrumKit(R.id.allButton));
        RecyclerView tab = drumKit.findViewById(R.id.drumTabRecyclerView);
        // Runs the tab update that onResume posted.
        shadowOf(Looper.getMainLooper()).idle();

        // the main loop's tab: start, four ticks of two notes, end
        assertEquals(6, tab.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, noteImage(tab, 1, R.id.note_image2).getVisibility());

        drumKit.findViewById(R.id.playButton).performClick();
        waitFor("the loop", () -> heard("STD_KIT_B") > 0);
        // Play again while the loop plays: the new loop takes the rolls
        drumKit.findViewById(R.id.playButton).performClick();
        drumKit.findViewById(R.id.rollOneButton).performClick();
        assertTrue(drumKit.findViewById(R.id.rollOneButton).isSelected());
        // roll one's tab: one note a tick (laid out here: the looper holds the loop thread's calls)
        tab.measure(View.MeasureSpec.makeMeasureSpec(tab.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(tab.getHeight(), View.MeasureSpec.EXACTLY));
        tab.layout(tab.getLeft(), tab.getTop(), tab.getRight(), tab.getBottom());
        // The first tick of roll one holds a single note, so the second note image is hidden.
        assertEquals(View.GONE, noteImage(tab, 1, R.id.note_image2).getVisibility());

        // Drains the callbacks the loop thread queued before the next roll is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        drumKit.findViewById(R.id.rollTwoButton).performClick();
        // Choosing roll two deselects roll one at once.
        assertFalse(drumKit.findViewById(R.id.rollOneButton).isSelected());
        waitFor("roll two", () -> heard("STD_KIT_HT") > 0);
        assertTrue(drumKit.findViewById(R.id.rollTwoButton).isSelected());
        waitFor("the rest of roll two", () -> heard("STD_KIT_FT") > 0 && heard("STD_KIT_CC") > 0);
        // When roll two has played, its button is switched off again.
        waitFor("roll two to turn off", () -> !drumKit.findViewById(R.id.rollTwoButton).isSelected());
    }

    private static View noteImage(RecyclerView tab, int position, int id)
    {
        // The holder exists only for a position that is laid out, so the tab must be measured and
        // laid out first.
        return tab.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void hitMarkShowsOverThePadOnlyWithAnimationOn()
    {
        DrumKitActivity drumKit = openDrumKit(R.id.beginnerButton);
        ViewGroup kit = drumKit.findViewById(R.id.drumKitLayout);
        // Child count before any mark, to see one added and then removed.
        int views = kit.getChildCount();

        // a loop's snare variant marks the snare pad
        drumKit.doAnimationFromLoop("SN_SOFT", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(views + 1, kit.getChildCount());
        CustomDrawableView hitMark = (CustomDrawableView) kit.getChildAt(views);
        // a phone's landscape: the title keeps to one line and the pads have the rest
        assertEquals(1, ((TextView) drumKit.findViewById(R.id.drumloopTitleTextView)).getLineCount());
        assertTrue(pad(drumKit, "SN").getHeight() > 0);
        // The mark covers exactly the pad it was drawn over.
        assertEquals(pad(drumKit, "SN").getWidth(), hitMark.getDrawableWidth());
        assertEquals(pad(drumKit, "SN").getHeight(), hitMark.getDrawableHeight());
        // A second is well past the mark's 150 ms, so its removal has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(views, kit.getChildCount());

        prefs().edit().putBoolean("Key_Is_Drum_Kit_Animation_Wanted", false).commit();
        // The reopened screen reads the animation setting in onResume; a pad hit then adds no view
        // but still sounds.
        drumKit = openDrumKit(R.id.beginnerButton);
        kit = drumKit.findViewById(R.id.drumKitLayout);
        pad(drumKit, "B").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(views, kit.getChildCount());
        assertTrue(heard("STD_KIT_B") > 0);
    }

    @Test
    public void leftHandedKitStandsMirrored()
    {
        startMenu();
        prefs().edit().putBoolean("Key_Is_Left_Handed_Drumkit_Wanted", true).commit();
        DrumKitActivity drumKit = openDrumKit(R.id.beginnerButton);
        shadowOf(Looper.getMainLooper()).idle();

        // In the mirrored kit the snare pad stands to the right of the clap pad.
        assertTrue(pad(drumKit, "SN").getLeft() > pad(drumKit, "CLAP").getLeft());
    }
}
