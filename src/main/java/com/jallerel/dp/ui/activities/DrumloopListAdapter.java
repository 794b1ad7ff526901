/*
 * Supplies the drum loop list rows and the letter index used for fast scroll. The constructor
 * takes title, style and time arrays from DrumKitActivity and copies the titles into a modifiable
 * list read by getCount, getItem and getView. It also maps each upper-cased first letter to the
 * first title carrying it. filter narrows the visible list by a search string. Each row reads its
 * rating and favorite flag from default SharedPreferences and its details from DrumloopManager.
 * Tapping the heart writes the flag back; tapping the row stores the loop's index in
 * DrumKitActivity and closes the list.
 */
package com.jallerel.dp.ui.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jallerel.dp.R;
import com.jallerel.dp.models.Drumloop;
import com.jallerel.dp.ui.managers.DrumloopManager;
import com.jallerel.dp.ui.managers.SoundManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

public class DrumloopListAdapter extends BaseAdapter implements Filterable, SectionIndexer
{

    private LayoutInflater mInflater;
    /**
     * These are static, so every adapter instance shares them; the constructor replaces each with
     * the array returned by DrumKitActivity.
     */
    private static String[] drumloopTitles = new String[700];
    private static String[] drumloopStyles = new String[700];
    private static String[] drumloopTimes = new String[700];
    /**
     * The titles currently shown, in display order; filter rebuilds it, and the positions used in
     * getView and the click handlers index into it.
     */
    private static ArrayList<String> drumloopTitlesAL = new ArrayList<>();
    private DrumloopManager drumloopManager;
    private Context context;
    private String chosenGroup;
    private static Drawable favoriteOn;
    private static Drawable favoriteOff;

    /**
     * Static scratch holder for the title of the row being bound in getView.
     */
    private static String title = "";
    /**
     * TextView.setTextSize(float) treats these as scaled pixels.
     */
    private static float dipBigTextSize = 24.0f;
    private static float dipSmallTextSize = 18.0f;
    private static SharedPreferences sharedPrefs = null;

    /**
     * Sorted upper-case first letters, and a map from each to the index of the first title in the
     * full array that starts with it.
     */
    private String[] sections;
    private HashMap<String, Integer> alphaIndexer;

    public ListView listview;

    public DrumloopListAdapter(Context context, String chosenGroup)
    {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        this.chosenGroup = chosenGroup;

        drumloopStyles = DrumKitActivity.getDrumloopStyles();
        drumloopTimes = DrumKitActivity.getDrumloopTimes();

        drumloopTitles = DrumKitActivity.getDrumloopNames();

        // Without usable titles, the list activity is asked to close and construction stops early,
        // before the letter index, DrumloopManager and preferences are set up.
        if (drumloopTitles == null || drumloopTitles.length == 0)
        {
            ((DrumloopListActivity) context).goBack();
            return;
        }

        for (String drumloopTitle: drumloopTitles)
        {
            if (drumloopTitle == null)
            {
                ((DrumloopListActivity) context).goBack();
                return;
            }
        }

        // A fresh ArrayList is needed because filter clears and adds to this list, which the
        // fixed-size Arrays.asList view would reject with an exception.
        drumloopTitlesAL = new ArrayList<>(Arrays.asList(drumloopTitles));
        drumloopManager = DrumloopManager.getInstance(context);

        alphaIndexer = new HashMap<>();
        for (int i = 0; i < drumloopTitles.length; i++)
        {
            String drumloopName = drumloopTitles[i];
            // Titles must be non-empty here, since substring(0, 1) throws on an empty string.
            String firstLetter = drumloopName.substring(0, 1);
            firstLetter = firstLetter.toUpperCase();

            // Only the first title per letter is recorded. Titles Rock, rap, Blues give R to 0 and
            // B to 2, since rap upper-cases to an R already present.
            if (!alphaIndexer.containsKey(firstLetter))
            {
                alphaIndexer.put(firstLetter, i);
            }
        }

        Set<String> sectionLetters = alphaIndexer.keySet();
        ArrayList<String> sectionList = new ArrayList<>(sectionLetters);
        // String order sorts the sections alphabetically, so the Rock, rap, Blues example gives
        // sections B then R.
        Collections.sort(sectionList);
        sections = new String[sectionList.size()];

        for (int i = 0; i < sectionList.size(); i++)
        {
            sections[i] = sectionList.get(i);
        }

        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);

        favoriteOn = ContextCompat.getDrawable(context, R.drawable.favorite);
        favoriteOff = ContextCompat.getDrawable(context, R.drawable.favorite_dark);
    }

    static class ViewHolder
    {
        TextView drumloopTextView;
        TextView timeTextView;
        TextView bpmTextView;
        TextView styleTextView;
        RelativeLayout relativeLayout;
        ImageView lockedImage;
        ImageView favoriteImage;
        ImageView starGoldImage;
        ImageView starSilverImage;
        ImageView starBronzeImage;
    }

    public int getCount()
    {
        return drumloopTitlesAL.size();
    }

    public Object getItem(int position)
    {
        return drumloopTitlesAL.get(position);
    }

    public long getItemId(int position)
    {
        return 0;
    }

    public int getPositionForSection(int section)
    {
        // An out-of-range section falls back to the first one: with sections B and R, section 5
        // maps to B and returns position 2.
        if (section >= sections.length)
        {
            section = 0;
        }
        return alphaIndexer.get(sections[section]);
    }

    public int getSectionForPosition(int position)
    {
        return 1;
    }

    public Object[] getSections()
    {
        return sections;
    }

    public View getView(final int position, View convertView, ViewGroup parent)
    {
        final ViewHolder holder;

        // Only a freshly inflated row looks up its child views; recycled rows get them back from
        // the tag, so every visible property below must be set on each bind.
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.adapter_all_content, parent, false);

            holder.drumloopTextView = convertView.findViewById(R.id.drumLoopTextView);
            holder.timeTextView = convertView.findViewById(R.id.timeTextView);
            holder.bpmTextView = convertView.findViewById(R.id.bpmTextView);
            holder.styleTextView = convertView.findViewById(R.id.styleTextView);

            holder.relativeLayout = convertView.findViewById(R.id.lineItem);
            holder.lockedImage = convertView.findViewById(R.id.lockedImage);
            holder.favoriteImage = convertView.findViewById(R.id.favoriteImage);
            holder.starGoldImage = convertView.findViewById(R.id.goldStarImage);
            holder.starSilverImage = convertView.findViewById(R.id.silverStarImage);
            holder.starBronzeImage = convertView.findViewById(R.id.bronzeStarImage);

            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        title = drumloopTitlesAL.get(position);

        // Titles of 30 characters or more use the 18 size, while a 29-character title keeps 24.
        if (title.length() >= 30)
        {
            holder.drumloopTextView.setTextSize(dipSmallTextSize);
        }
        else
        {
            holder.drumloopTextView.setTextSize(dipBigTextSize);
        }

        // number the drum loops unless the whole list is shown
        if ("All".equals(chosenGroup))
        {
            holder.drumloopTextView.setText(title);
        }
        else
        {
            // Numbering follows the position in the visible list, starting at 1.
            holder.drumloopTextView.setText((position + 1) + ". " + title);
        }

        // The rating defaults to 1, which leaves all three stars dark. A rating of 2 lights
        // bronze, 3 lights silver and bronze, and 4 lights all three; other values set no star
        // image.
        int goldStars = sharedPrefs.getInt("drumloop_" + title, 1);

        // Every listed title must be known to DrumloopManager, since the result is used without a
        // null check.
        Drumloop drumloopChoice = drumloopManager.getDrumloop(title);

        holder.timeTextView.setText("Time:" + drumloopChoice.getTime());
        holder.bpmTextView.setText("BPM:" + drumloopChoice.getRecommendedRPM());
        holder.styleTextView.setText("Style: " + drumloopChoice.getStyle());

        // Colours and visibility are reset on every bind because a recycled row may arrive with
        // another row's state.
        holder.relativeLayout.setBackgroundResource(R.drawable.bg_black_status);
        holder.drumloopTextView.setTextColor(Color.parseColor("#FFFFFF"));
        holder.timeTextView.setTextColor(Color.parseColor("#FBB117"));
        holder.bpmTextView.setTextColor(Color.parseColor("#FBB117"));
        holder.styleTextView.setTextColor(Color.parseColor("#FBB117"));

        holder.lockedImage.setVisibility(View.INVISIBLE);
        holder.favoriteImage.setVisibility(View.VISIBLE);
        holder.starGoldImage.setVisibility(View.VISIBLE);
        holder.starSilverImage.setVisibility(View.VISIBLE);
        holder.starBronzeImage.setVisibility(View.VISIBLE);

        if (goldStars == 1)
        {
            holder.starGoldImage.setImageResource(R.drawable.star_dark);
            holder.starSilverImage.setImageResource(R.drawable.star_dark);
            holder.starBronzeImage.setImageResource(R.drawable.star_dark);
        }
        else if (goldStars == 2)
        {
            holder.starGoldImage.setImageResource(R.drawable.star_dark);
            holder.starSilverImage.setImageResource(R.drawable.star_dark);
            holder.starBronzeImage.setImageResource(R.drawable.star); // Bronze
        }
        else if (goldStars == 3)
        {
            holder.starGoldImage.setImageResource(R.drawable.star_dark);
            holder.starSilverImage.setImageResource(R.drawable.star); // Silver
            holder.starBronzeImage.setImageResource(R.drawable.star); // Bronze
        }
        else if (goldStars == 4)
        {
            holder.starGoldImage.setImageResource(R.drawable.star); // Gold
            holder.starSilverImage.setImageResource(R.drawable.star); // Silver
            holder.starBronzeImage.setImageResource(R.drawable.star); // Bronze
        }

        // A stored 1 marks a favorite; a missing key reads as 0.
        int isFavorite = sharedPrefs.getInt("favorite_" + title, 0);

        if (isFavorite == 1)
        {
            holder.favoriteImage.setImageDrawable(favoriteOn);
        }
        else
        {
            holder.favoriteImage.setImageDrawable(favoriteOff);
        }

        // A new listener per bind captures this row's position and holder, so a recycled view
        // never toggles the title it showed before.
        holder.favoriteImage.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                String key = "favorite_" + drumloopTitlesAL.get(position);

                SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();

                // The drawable on screen, not the stored preference, decides the toggle: if it
                // matches the off image by constant state, it switches to on and writes 1;
                // anything else writes 0. apply saves in memory at once and to disk in the
                // background.
                if (holder.favoriteImage.getDrawable().getConstantState().equals(favoriteOff.getConstantState()))
                {
                    holder.favoriteImage.setImageDrawable(favoriteOn);
                    prefsEditor.putInt(key, 1);
                }
                else
                {
                    holder.favoriteImage.setImageDrawable(favoriteOff);
                    prefsEditor.putInt(key, 0);
                }

                prefsEditor.apply();
            }
        });

        convertView.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                SoundManager soundManager = SoundManager.getInstance(context);

                if (soundManager != null)
                {
                    soundManager.stopDrumloop();
                }

                // When the visible list is as long as the full array, position already is the
                // index. Otherwise the clicked title is searched case-insensitively in the full
                // array. With filter rock showing only Hard Rock at position 0, a Hard Rock at
                // index 5 stores 5. With duplicate titles the last match wins.
                if (drumloopTitles.length == drumloopTitlesAL.size())
                {
                    DrumKitActivity.setDrumloopNamesIdx(position);
                }
                else
                {
                    String clickedTitle = drumloopTitlesAL.get(position);

                    for (int i = 0; i < drumloopTitles.length; i++)
                    {
                        if (clickedTitle.equalsIgnoreCase(drumloopTitles[i]))
                        {
                            DrumKitActivity.setDrumloopNamesIdx(i);
                        }
                    }
                }

                ((DrumloopListActivity) context).goBack();
            }

        });

        return convertView;
    }

    public Filter getFilter()
    {
        return null;
    }

    public void filter(String charText)
    {
        // Lower-cased again here, so callers may pass mixed case.
        charText = charText.toLowerCase(Locale.getDefault());

        drumloopTitlesAL.clear();

        // An empty query restores every title as a new modifiable copy of the full array.
        if (charText.length() == 0)
        {
            drumloopTitlesAL = new ArrayList<>(Arrays.asList(drumloopTitles));
        }
        else
        {
            // A loop matches when the query appears in its title, style or time. The style and
            // time arrays must be index-aligned with the titles and hold no nulls at those
            // positions.
            for (int i = 0; i < drumloopTitles.length; i++)
            {
                String lowerTitle = drumloopTitles[i].toLowerCase(Locale.getDefault());
                String lowerStyle = drumloopStyles[i].toLowerCase(Locale.getDefault());
                String lowerTime = drumloopTimes[i].toLowerCase(Locale.getDefault());

                if (lowerTime.contains(charText) || lowerStyle.contains(charText) || lowerTitle.contains(charText))
                {
                    drumloopTitlesAL.add(drumloopTitles[i]);
                }
            }
        }

        // Notifying makes the ListView re-read getCount and rebind its rows from the new list.
        this.notifyDataSetChanged();
    }
}
