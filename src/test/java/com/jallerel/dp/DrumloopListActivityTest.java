/*
 * Drives the drum loop list through Robolectric by the path a user takes: a group button on the
 * menu opens the drum kit, and a tap on the kit's loop title opens the list. The helpers build
 * rows through the activity's own adapter, so the assertions read the same views a user sees. The
 * tests check each group's heading, numbering and search field, and that a search narrows the
 * adapter while a tap still stores the loop's position in the kit's full name array. They also
 * check that the favorite mark is written to shared preferences and read back into the favorites
 * group.
 */
package com.jallerel.dp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.jallerel.dp.ui.activities.DrumKitActivity;
import com.jallerel.dp.ui.activities.DrumloopListActivity;
import com.jallerel.dp.ui.managers.DrumloopManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DrumloopListActivityTest extends AppTestSupport
{
    /* The list as the app opens it: a group from the menu, then a tap on the kit's loop title. */
    private static DrumloopListActivity openList(ActivityController<DrumKitActivity> drumKit)
    {
        return open(drumKit.get(), R.id.drumloopTitleTextView, DrumloopListActivity.class).get();
    }

    private static View row(DrumloopListActivity list, int position)
    {
        // A null convertView makes the adapter build a new row instead of recycling one, so two
        // calls for one position give two separate views; a test that reads several fields of one
        // row keeps the returned view.
        return list.getListAdapter().getView(position, null, list.getListView());
    }

    private static String rowTitle(DrumloopListActivity list, int position)
    {
        // For position 0 of the Beginner list this gives "1. The White Stripes Seven Nation Army":
        // numbered groups prefix the title with its 1-based position.
        return ((TextView) row(list, position).findViewById(R.id.drumLoopTextView)).getText().toString();
    }

    private static String listTitle(DrumloopListActivity list)
    {
        return ((TextView) list.findViewById(R.id.listTextView)).getText().toString();
    }

    @Test
    public void eachGroupHasItsTitleAndOnlyAllIsUnnumberedAndSearchable()
    {
        DrumloopListActivity beginner = openList(open(startMenu(), R.id.beginnerButton, DrumKitActivity.class));
        assertEquals("Select a Beginner Drum Loop", listTitle(beginner));
        assertEquals("1. The White Stripes Seven Nation Army", rowTitle(beginner, 0));
        // Numbered groups hide the search field; the All list, checked below, shows it and lists
        // titles with no number.
        assertEquals(View.GONE, beginner.findViewById(R.id.editTextInput).getVisibility());
        View row = row(beginner, 0);
        assertEquals("Time:4/4", ((TextView) row.findViewById(R.id.timeTextView)).getText().toString());
        assertEquals("BPM:100", ((TextView) row.findViewById(R.id.bpmTextView)).getText().toString());
        assertEquals("Style: Rock", ((TextView) row.findViewById(R.id.styleTextView)).getText().toString());

        assertEquals("Select an Intermediate Drum Loop",
                listTitle(openList(open(startMenu(), R.id.intermediateButton, DrumKitActivity.class))));
        assertEquals("Select an Advanced Drum Loop",
                listTitle(openList(open(startMenu(), R.id.advancedButton, DrumKitActivity.class))));

        DrumloopListActivity all = openList(open(startMenu(), R.id.allButton, DrumKitActivity.class));
        assertEquals("Select Drum Loop", listTitle(all));
        assertEquals("Abaqua", rowTitle(all, 0));
        assertEquals(View.VISIBLE, all.findViewById(R.id.editTextInput).getVisibility());
    }

    @Test
    public void searchFiltersByTitleStyleOrTimeAndATapSelectsFromTheFullList()
    {
        ActivityController<DrumKitActivity> drumKit = open(startMenu(), R.id.allButton, DrumKitActivity.class);
        DrumloopListActivity list = openList(drumKit);
        EditText search = list.findViewById(R.id.editTextInput);
        ListAdapter loops = list.getListAdapter();

        // Each search text replaces the previous one rather than narrowing it further; the three
        // cover a time signature, a term also used as a style, and a lowercase title fragment, so
        // matching ignores case.
        search.setText("3/4");
        assertEquals(9, loops.getCount());
        search.setText("Metronome");
        assertEquals(10, loops.getCount());
        search.setText("brubeck");
        assertEquals(1, loops.getCount());
        assertEquals("Dave Brubeck Take Five", loops.getItem(0));

        // The clicked row is position 0 of the filtered list, but the kit must store the loop's
        // position in the full name array, which the next two lines compute and compare.
        row(list, 0).performClick();
        String[] all = DrumKitActivity.getDrumloopNames();
        assertEquals(Arrays.asList(all).indexOf("Dave Brubeck Take Five"), DrumKitActivity.getDrumloopNamesIdx());
        // Choosing a loop also closes the list.
        assertTrue(list.isFinishing());
        // The kit shows the chosen title only after this pause and resume, so the title is checked
        // after the cycle.
        drumKit.pause().resume();
        assertEquals("Dave Brubeck Take Five",
                ((TextView) drumKit.get().findViewById(R.id.drumloopTitleTextView)).getText().toString());

        // A new list with an empty search shows every loop, so row 5 maps straight to index 5.
        list = openList(drumKit);
        ((EditText) list.findViewById(R.id.editTextInput)).setText("");
        assertEquals(all.length, list.getListAdapter().getCount());
        row(list, 5).performClick();
        assertEquals(5, DrumKitActivity.getDrumloopNamesIdx());
    }

    @Test
    public void favoriteMarkIsStoredAndFillsTheFavoritesGroup()
    {
        DrumloopListActivity list = openList(open(startMenu(), R.id.allButton, DrumKitActivity.class));
        DrumloopManager drumloopManager = DrumloopManager.getInstance(list);

        // Row 1 of the All list is "Acdc Back In Black"; its star stores 1 under "favorite_"
        // followed by the title.
        row(list, 1).findViewById(R.id.favoriteImage).performClick();
        assertEquals(1, prefs().getInt("favorite_Acdc Back In Black", 0));
        assertArrayEquals(new String[]{"Acdc Back In Black"}, drumloopManager.populateFavoriteDrumloopNames());

        DrumloopListActivity favorites = openList(open(startMenu(), R.id.favoritesButton, DrumKitActivity.class));
        assertEquals("Select a Favorite Drum Loop", listTitle(favorites));
        assertEquals("1. Acdc Back In Black", rowTitle(favorites, 0));

        row(favorites, 0).findViewById(R.id.favoriteImage).performClick();
        // The fallback of 1 makes this pass only if the key was rewritten to 0, not merely left
        // absent.
        assertEquals(0, prefs().getInt("favorite_Acdc Back In Black", 1));
        assertEquals(0, drumloopManager.populateFavoriteDrumloopNames().length);
    }
}
