/*
 * Checks DrumTabAdapter by creating and binding its views directly, without a RecyclerView.
 * Position 0 carries the time signature image, and each tick's position shows one note image per
 * note, up to three. The item count is the number of ticks plus two, and the bar line is checked
 * at a few positions of a 2/4 loop.
 */
package com.jallerel.dp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallerel.dp.ui.managers.DrumTabAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class DrumTabAdapterTest extends AppTestSupport
{
    private static View bound(DrumTabAdapter adapter, int position)
    {
        // An empty FrameLayout stands in for the parent; the holder is created for the position's
        // own view type and then bound.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()),
                adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    private static int timeImage(String time)
    {
        // An empty tick map is enough, since only position 0, which holds the time signature, is
        // bound.
        DrumTabAdapter adapter = new DrumTabAdapter(RuntimeEnvironment.getApplication(), new TreeMap<>(), 1, time);
        ImageView image = bound(adapter, 0).findViewById(R.id.note_image);
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    private static int visible(View tick, int id)
    {
        return tick.findViewById(id).getVisibility();
    }

    @Test
    public void timeSignatureImageForEachTime()
    {
        assertEquals(R.drawable.bg_time_four_four, timeImage("4/4"));
        assertEquals(R.drawable.bg_time_seven_eight, timeImage("7/8"));
        assertEquals(R.drawable.bg_time_twelve_eight, timeImage("12/8"));
        // A time with no image of its own falls back to the no-time image.
        assertEquals(R.drawable.bg_time_notime, timeImage("11/8"));
    }

    @Test
    public void eachTickShowsItsNotesAndABarStartsWithALine()
    {
        // 2/4 in eighths: two bars of four ticks
        TreeMap<Integer, List<String>> ticks = new TreeMap<>();
        ticks.put(0, List.of("B", "CHH", "CC"));
        ticks.put(1, List.of());
        ticks.put(2, List.of("SN"));
        ticks.put(3, List.of("B", "CHH"));
        for (int i = 4; i < 8; i++)
        {
            ticks.put(i, List.of("CHH"));
        }
        DrumTabAdapter adapter = new DrumTabAdapter(RuntimeEnvironment.getApplication(), ticks, 2, "2/4");
        // Eight ticks plus the start and end items give ten positions.
        assertEquals(10, adapter.getItemCount());

        // Position 1 is tick 0, whose three notes fill the third image; position 2 is the empty
        // tick 1.
        View three = bound(adapter, 1);
        assertEquals(View.VISIBLE, visible(three, R.id.note_image3));
        View none = bound(adapter, 2);
        assertEquals(View.GONE, visible(none, R.id.note_image1));
        // Position 3 (tick 2, one note) hides the second image; position 4 (tick 3, two notes)
        // hides the third.
        View one = bound(adapter, 3);
        assertEquals(View.VISIBLE, visible(one, R.id.note_image1));
        assertEquals(View.GONE, visible(one, R.id.note_image2));
        View two = bound(adapter, 4);
        assertEquals(View.VISIBLE, visible(two, R.id.note_image2));
        assertEquals(View.GONE, visible(two, R.id.note_image3));

        // the line stands at every fourth position but the last
        assertEquals(View.VISIBLE, visible(two, R.id.bar_image));
        assertEquals(View.GONE, visible(one, R.id.bar_image));
        // Position 8 is the last tick, so it has no line although it is the next fourth position.
        assertEquals(View.GONE, visible(bound(adapter, 8), R.id.bar_image));
    }
}
