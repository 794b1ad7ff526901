/*
 * Feeds a RecyclerView that draws a drum groove as a strip of items: a time-signature item, one
 * item per tick of the pattern, then an end item. The tick map, ticks per beat and time text come
 * from the constructor or from update(), which rebinds every item. Binding a tick item works out
 * which instruments sound on it and whether a bar line belongs there. For each instrument it picks
 * a note image whose length depends on how far ahead a matching hit lies, and getNoteDrawable
 * turns that into a drawable id. Binding the start item also writes the static lengthOfTabDp,
 * which getLengthOfTabDp returns.
 */
package com.jallerel.dp.ui.managers;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jallerel.dp.R;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Items are placed by position: 0 is the start, 1 to mTicks.size() are ticks in the map's key
 * order, and mTicks.size() + 1 is the end. The list therefore always has two more items than there
 * are ticks.
 */
public class DrumTabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder; any code
     * other than start or end gets the note layout.
     */
    private static int VIEW_TYPE_START = 0;
    private static int VIEW_TYPE_NOTE = 1;
    private static int VIEW_TYPE_END = 2;

    /**
     * Beat units as parsed from the bottom of mTime; only the quaver value is compared, so that a
     * one-beat gap in an x/8 signature is drawn as a quaver.
     */
    private static int LENGTH_BEATS_QUAVER = 8;
    private static int LENGTH_BEATS_CROCHET = 4;

    /**
     * Length codes passed to getNoteDrawable; for most instruments a code it does not list falls
     * back to that instrument's plain image.
     */
    private static int LENGTH_TYPE_NORMAL = 0;
    private static int LENGTH_TYPE_QUAVER = 1;
    private static int LENGTH_TYPE_SEMIQUAVER = 2;
    private static int LENGTH_TYPE_DEMISEMIQUAVER = 3;
    private static int LENGTH_TYPE_QUAVER_DOTTED = 4;

    /**
     * Static, so one value is shared by every instance of this adapter in the process, not kept
     * per list.
     */
    private static int lengthOfTabDp = 200;

    /**
     * Source of the resources for every drawable set during binding.
     */
    private Context mContext;
    /**
     * Tick index to the instrument names hit on that tick; an empty list means nothing is drawn
     * for the tick. The length scan fetches ticks by key 0, 1, 2 and so on, so keys are expected
     * to run from 0 without gaps, in step with the iteration order.
     */
    private TreeMap<Integer, List<String>> mTicks;
    /**
     * mTicks with its first beat appended after the last tick, so a hit near the end can measure
     * its length against the start of the pattern, as if it looped.
     */
    private TreeMap<Integer, List<String>> mTicksAndABeat;
    /**
     * Ticks per beat; every note length is judged as a fraction of this value, and the bar length
     * is this times the beats per bar.
     */
    private int mTicksInBeat;
    /**
     * Time signature text such as "6/8"; it picks the start image and, split on "/", gives beats
     * per bar and the beat unit.
     */
    private String mTime;

    /**
     * Keeps the caller's map itself, not a copy, so changes the caller later makes to it show up
     * on the next binding.
     */
    public DrumTabAdapter(final Context context, TreeMap<Integer, List<String>> ticks, int ticksInBeat, String time) {
        mContext = context;
        mTicks = ticks;
        mTicksInBeat = ticksInBeat;
        mTime = time;

    }

    /**
     * Inflates one of three layouts by view type and wraps it in the holder that onBindViewHolder
     * later casts to for the same position.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == VIEW_TYPE_START) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_drum_notation_start, parent, false);
            return new GrooveStartHolder(view);

        } else if (viewType == VIEW_TYPE_END) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_drum_notation_end, parent, false);
            return new GrooveEndHolder(view);

        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_drum_notation_item, parent, false);
            return new NoteHolder(view);
        }
    }

    /**
     * With an empty map the end item sits at position 1, so the list shows only the start and the
     * end.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPE_START;
        } else if (position == mTicks.size() + 1) {
            return VIEW_TYPE_END;
        } else {
            return VIEW_TYPE_NOTE;
        }
    }

    /**
     * The branch is chosen by position again rather than by holder type, so each cast relies on
     * getItemViewType answering the same way for the same position.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        Log.v("DrumTabAdapter", "");

        if (position == 0) {

            // Each binding of the start item overwrites the shared static value; the two steps
            // leave it at 55 whatever it held before.
            lengthOfTabDp = 0;
            lengthOfTabDp = lengthOfTabDp + 55;

            GrooveStartHolder grooveHolder = (GrooveStartHolder) holder;

            // Chooses the image by exact string match; a null mTime or any text not listed here,
            // such as "4/4 " with a trailing space, gets the no-time image.
            if (mTime != null && mTime.equals("4/4")) {
                grooveHolder.timeImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bg_time_four_four));

            } else if (mTime != null && mTime.equals("12/8")) {
                grooveHolder.timeImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bg_time_twelve_eight));

            } else if (mTime != null && mTime.equals("6/8")) {
                grooveHolder.timeImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bg_time_six_eight));

            } else if (mTime != null && mTime.equals("2/2")) {
                grooveHolder.timeImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bg_time_two_two));

            } else if (mTime != null && mTime.equals("2/4")) {
                grooveHolder.timeImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bg_time_two_four));

            } else if (mTime != null && mTime.equals("3/4")) {
                grooveHolder.timeImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bg_time_three_four));

            } else if (mTime != null && mTime.equals("5/4")) {
                grooveHolder.timeImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bg_time_five_four));

            } else if (mTime != null && mTime.equals("3/8")) {
                grooveHolder.timeImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bg_time_three_eight));

            } else if (mTime != null && mTime.equals("5/8")) {
                grooveHolder.timeImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bg_time_five_eight));

            } else if (mTime != null && mTime.equals("7/8")) {
                grooveHolder.timeImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bg_time_seven_eight));

            } else if (mTime != null && mTime.equals("9/8")) {
                grooveHolder.timeImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bg_time_nine_eight));

            } else {
                grooveHolder.timeImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bg_time_notime));
            }

            return;

        } else if (position == mTicks.size() + 1) {

            // The end item has no views to fill.
            return;

        } else {

            NoteHolder noteHolder = (NoteHolder) holder;

            // List of ticks and a beat
            mTicksAndABeat = new TreeMap<>(mTicks);
            // Rebuilt on every tick binding, so it follows the current mTicks and mTicksInBeat
            // after update(). Ticks 0 to mTicksInBeat - 1 are copied to keys from mTicks.size()
            // on: with 16 ticks and 4 per beat, keys 16 to 19 repeat ticks 0 to 3. This expects at
            // least mTicksInBeat ticks keyed from 0; a tick count of 0 per beat adds nothing.
            for (int counter = 0; counter < mTicksInBeat; counter++) {
                mTicksAndABeat.put(mTicks.size() + counter, mTicks.get(counter));
            }

            // Notes
            if (mTicks != null) {
                // Index of the entry being visited in key order; it is compared with position - 1
                // and also serves as the tick key the length scan starts from.
                int counter = 0;
                // Walks the entries in key order and acts only on the one whose index equals
                // position - 1, so position 1 binds the first tick. The walk carries on through
                // the remaining entries, which only advance counter.
                for (Map.Entry<Integer, List<String>> beatNotes : mTicks.entrySet()) {

                    if (counter == (position - 1)) {

                        List<String> instruments = beatNotes.getValue();

                        // Defaults to four crotchet beats when mTime is null or has no "/";
                        // otherwise "6/8" gives 6 beats and a beat unit of 8. A part that is not a
                        // whole number makes parseInt throw NumberFormatException.
                        int beats = 4;
                        int lengthOfBeats = LENGTH_BEATS_CROCHET;
                        if (mTime != null && mTime.contains("/")) {
                            String[] desc = mTime.split("/");
                            beats = Integer.parseInt(desc[0]);
                            lengthOfBeats = Integer.parseInt(desc[1]);
                        }

                        // Position is the 1-based tick number, so with 4 ticks per beat in 4/4 the
                        // bar image shows on items 16, 32 and so on, the last tick of each full
                        // bar. It stays hidden on the final tick, which the end item follows. If
                        // mTicksInBeat or the beat count is 0, the modulus throws
                        // ArithmeticException.
                        if (position % (mTicksInBeat * beats) == 0 &&
                                position != mTicks.size()) {

                            noteHolder.barImage.setVisibility(View.VISIBLE);
                        } else {
                            noteHolder.barImage.setVisibility(View.GONE);
                        }

                        // Shows one image slot per instrument, up to three; a list of more than
                        // three fits none of these branches, so visibility is not changed here.
                        if (instruments.size() == 1) {

                            noteHolder.noteImage1.setVisibility(View.VISIBLE);
                            noteHolder.noteImage2.setVisibility(View.GONE);
                            noteHolder.noteImage3.setVisibility(View.GONE);

                        } else if (instruments.size() == 2) {

                            noteHolder.noteImage1.setVisibility(View.VISIBLE);
                            noteHolder.noteImage2.setVisibility(View.VISIBLE);
                            noteHolder.noteImage3.setVisibility(View.GONE);

                        } else if (instruments.size() == 3) {

                            noteHolder.noteImage1.setVisibility(View.VISIBLE);
                            noteHolder.noteImage2.setVisibility(View.VISIBLE);
                            noteHolder.noteImage3.setVisibility(View.VISIBLE);

                        } else if (instruments.size() == 0) {

                            // A silent tick has nothing to size, so binding stops here.
                            noteHolder.noteImage1.setVisibility(View.GONE);
                            noteHolder.noteImage2.setVisibility(View.GONE);
                            noteHolder.noteImage3.setVisibility(View.GONE);
                            return;
                        }

                        // Slot index: the first instrument draws into noteImage1, the second into
                        // noteImage2, and every later one into noteImage3, so with four
                        // instruments the fourth replaces the third's image.
                        int counterInstrument = 0;
                        // Each instrument on the tick is sized by its own scan of the extended
                        // map, independent of the others on the same tick.
                        for (String instrument : instruments) {

                            // The distance to the next hit of a matching instrument decides the note length
                            boolean done = false;
                            // Starts at the current tick itself; the hit being drawn matches there
                            // at a width of 0, which fits no branch, so the scan moves on. With
                            // keys from 0 it ends at the last appended tick, mTicks.size() +
                            // mTicksInBeat - 1. A match at a width that fits no length leaves done
                            // false and the scan keeps going: with 12 ticks per beat and hits at
                            // 0, 1 and 3, the first hit is sized from the gap of 3.
                            for (int tickCounter = counter; tickCounter < mTicksAndABeat.size(); tickCounter++) {

                                // Every name on the scanned tick is tried, so the sizing can come
                                // from a different but related instrument hit on the same tick.
                                for (String tickInstruments : mTicksAndABeat.get(tickCounter)) {

                                    // Treats related names as one voice: any two names containing
                                    // "HH", any two containing "SN", and CC paired with a name
                                    // containing HH or R. These are substring tests, so SNARE and
                                    // SN_GST match each other, and SNARE or MARACAS count as an R
                                    // name when paired with CC.
                                    if (tickInstruments.equals(instrument) ||
                                            tickInstruments.contains("HH") && instrument.contains("HH") ||
                                            tickInstruments.contains("SN") && instrument.contains("SN") ||
                                            tickInstruments.contains("CC") && instrument.contains("HH") ||
                                            tickInstruments.contains("HH") && instrument.contains("CC") ||
                                            tickInstruments.contains("CC") && instrument.contains("R") ||
                                            tickInstruments.contains("R") && instrument.contains("CC")) {

                                        // Distance in ticks from the hit being drawn to the
                                        // matching hit. It is an int compared with float fractions
                                        // of mTicksInBeat, so a fraction that is not whole, such
                                        // as 4 / 3f, can never match.
                                        int tickWidth = tickCounter - counter;
                                        // In a signature whose beat unit is 8, a gap of exactly
                                        // one beat draws a quaver. In any other signature the same
                                        // gap sets nothing, so the scan continues to wider gaps.
                                        // Every later branch is a fraction of a beat, so once the
                                        // gap passes one beat, nothing further can fit.
                                        if (tickWidth == mTicksInBeat &&
                                                lengthOfBeats == LENGTH_BEATS_QUAVER) {
                                            if (counterInstrument == 0) {
                                                noteHolder.noteImage1.setImageDrawable(
                                                        mContext.getResources().getDrawable(
                                                                getNoteDrawable(instrument, LENGTH_TYPE_QUAVER)));

                                            } else if (counterInstrument == 1) {
                                                noteHolder.noteImage2.setImageDrawable(
                                                        mContext.getResources().getDrawable(
                                                                getNoteDrawable(instrument, LENGTH_TYPE_QUAVER)));

                                            } else {
                                                noteHolder.noteImage3.setImageDrawable(
                                                        mContext.getResources().getDrawable(
                                                                getNoteDrawable(instrument, LENGTH_TYPE_QUAVER)));
                                            }
                                            done = true;

                                        } else if (tickWidth == mTicksInBeat) {
                                            // next note or rest
                                            done = false;

                                        } else if (tickWidth == mTicksInBeat / 2f) {
                                            // Half a beat apart, such as 2 ticks with 4 per beat
                                            // or 6 with 12, draws a quaver.
                                            if (counterInstrument == 0) {
                                                noteHolder.noteImage1.setImageDrawable(
                                                        mContext.getResources().getDrawable(
                                                                getNoteDrawable(instrument, LENGTH_TYPE_QUAVER)));

                                            } else if (counterInstrument == 1) {
                                                noteHolder.noteImage2.setImageDrawable(
                                                        mContext.getResources().getDrawable(
                                                                getNoteDrawable(instrument, LENGTH_TYPE_QUAVER)));

                                            } else {
                                                noteHolder.noteImage3.setImageDrawable(
                                                        mContext.getResources().getDrawable(
                                                                getNoteDrawable(instrument, LENGTH_TYPE_QUAVER)));
                                            }
                                            done = true;

                                        } else if (tickWidth == mTicksInBeat / 4f) {
                                            // A quarter beat apart, such as 1 tick with 4 per beat
                                            // or 3 with 12, draws a semiquaver.
                                            if (counterInstrument == 0) {
                                                noteHolder.noteImage1.setImageDrawable(
                                                        mContext.getResources().getDrawable(
                                                                getNoteDrawable(instrument, LENGTH_TYPE_SEMIQUAVER)));

                                            } else if (counterInstrument == 1) {
                                                noteHolder.noteImage2.setImageDrawable(
                                                        mContext.getResources().getDrawable(
                                                                getNoteDrawable(instrument, LENGTH_TYPE_SEMIQUAVER)));

                                            } else {
                                                noteHolder.noteImage3.setImageDrawable(
                                                        mContext.getResources().getDrawable(
                                                                getNoteDrawable(instrument, LENGTH_TYPE_SEMIQUAVER)));
                                            }
                                            done = true;

                                        } else if (tickWidth == mTicksInBeat / 3f ||
                                                tickWidth == mTicksInBeat / 6f) {
                                            // A third or a sixth of a beat also draws a
                                            // semiquaver; with 12 per beat that is a gap of 4 or
                                            // 2, and with 6 per beat a gap of 2 or 1.
                                            if (counterInstrument == 0) {
                                                noteHolder.noteImage1.setImageDrawable(
                                                        mContext.getResources().getDrawable(
                                                                getNoteDrawable(instrument, LENGTH_TYPE_SEMIQUAVER)));

                                            } else if (counterInstrument == 1) {
                                                noteHolder.noteImage2.setImageDrawable(
                                                        mContext.getResources().getDrawable(
                                                                getNoteDrawable(instrument, LENGTH_TYPE_SEMIQUAVER)));

                                            } else {
                                                noteHolder.noteImage3.setImageDrawable(
                                                        mContext.getResources().getDrawable(
                                                                getNoteDrawable(instrument, LENGTH_TYPE_SEMIQUAVER)));
                                            }
                                            done = true;

                                        } else if (tickWidth == mTicksInBeat * 2f / 3f ||
                                                tickWidth == mTicksInBeat * 4f / 6f) {
                                            // Two thirds of a beat, tested both as 2/3 and as 4/6
                                            // of it, draws a dotted quaver; with 12 per beat that
                                            // is a gap of 8, with 6 per beat a gap of 4.
                                            if (counterInstrument == 0) {
                                                noteHolder.noteImage1.setImageDrawable(
                                                        mContext.getResources().getDrawable(
                                                                getNoteDrawable(instrument, LENGTH_TYPE_QUAVER_DOTTED)));

                                            } else if (counterInstrument == 1) {
                                                noteHolder.noteImage2.setImageDrawable(
                                                        mContext.getResources().getDrawable(
                                                                getNoteDrawable(instrument, LENGTH_TYPE_QUAVER_DOTTED)));

                                            } else {
                                                noteHolder.noteImage3.setImageDrawable(
                                                        mContext.getResources().getDrawable(
                                                                getNoteDrawable(instrument, LENGTH_TYPE_QUAVER_DOTTED)));
                                            }
                                            done = true;

                                        } else if (tickWidth == mTicksInBeat / 8f) {
                                            // An eighth of a beat, such as 1 tick with 8 per beat,
                                            // draws a demisemiquaver; with 4 per beat this gap
                                            // would be 0.5 and never matches.
                                            if (counterInstrument == 0) {
                                                noteHolder.noteImage1.setImageDrawable(
                                                        mContext.getResources().getDrawable(
                                                                getNoteDrawable(instrument, LENGTH_TYPE_DEMISEMIQUAVER)));

                                            } else if (counterInstrument == 1) {
                                                noteHolder.noteImage2.setImageDrawable(
                                                        mContext.getResources().getDrawable(
                                                                getNoteDrawable(instrument, LENGTH_TYPE_DEMISEMIQUAVER)));

                                            } else {
                                                noteHolder.noteImage3.setImageDrawable(
                                                        mContext.getResources().getDrawable(
                                                                getNoteDrawable(instrument, LENGTH_TYPE_DEMISEMIQUAVER)));
                                            }
                                            done = true;

                                        } else if (tickWidth == mTicksInBeat * 3f / 4f) {
                                            // Three quarters of a beat, such as 3 ticks with 4 per
                                            // beat or 9 with 12, also draws a dotted quaver.
                                            if (counterInstrument == 0) {
                                                noteHolder.noteImage1.setImageDrawable(
                                                        mContext.getResources().getDrawable(
                                                                getNoteDrawable(instrument, LENGTH_TYPE_QUAVER_DOTTED)));

                                            } else if (counterInstrument == 1) {
                                                noteHolder.noteImage2.setImageDrawable(
                                                        mContext.getResources().getDrawable(
                                                                getNoteDrawable(instrument, LENGTH_TYPE_QUAVER_DOTTED)));

                                            } else {
                                                noteHolder.noteImage3.setImageDrawable(
                                                        mContext.getResources().getDrawable(
                                                                getNoteDrawable(instrument, LENGTH_TYPE_QUAVER_DOTTED)));
                                            }
                                            done = true;
                                        }
                                    }

                                    // Stops trying names on this tick once a length is set; the
                                    // next check then ends the tick scan, so only the first
                                    // fitting match counts.
                                    if (done) {
                                        break;
                                    }
                                }

                                if (done) {
                                    break;
                                }
                            }

                            // No fitting later hit found: plain note
                            if (!done) {
                                // Reached when no match at a fitting gap occurs before the end of
                                // the extended map. Examples are an instrument hit once per bar,
                                // or hit only on every beat outside an x/8 signature.
                                if (counterInstrument == 0) {
                                    noteHolder.noteImage1.setImageDrawable(
                                            mContext.getResources().getDrawable(
                                                    getNoteDrawable(instrument, LENGTH_TYPE_NORMAL)));

                                } else if (counterInstrument == 1) {
                                    noteHolder.noteImage2.setImageDrawable(
                                            mContext.getResources().getDrawable(
                                                    getNoteDrawable(instrument, LENGTH_TYPE_NORMAL)));

                                } else {
                                    noteHolder.noteImage3.setImageDrawable(
                                            mContext.getResources().getDrawable(
                                                    getNoteDrawable(instrument, LENGTH_TYPE_NORMAL)));
                                }
                            }
                            // Advances the slot after either path, so slots keep following the
                            // order of the instrument list.
                            counterInstrument++;
                        }
                    }
                    counter++;
                }
            }
        }
    }

    /**
     * Maps an instrument name and a length code to a drawable id. The string switch matches names
     * exactly and case-sensitively, and several names share artwork. A name not listed returns
     * R.drawable.bg whatever the length code.
     */
    private int getNoteDrawable(final String instrument, int lengthType) {

        switch (instrument) {

            // The closed hi-hat and its soft form share images; an unlisted length code gets the
            // plain closed hi-hat image.
            case "CHH":
            case "CHH_SOFT":
                if (lengthType == LENGTH_TYPE_NORMAL) {
                    return R.drawable.note_chh;

                } else if (lengthType == LENGTH_TYPE_QUAVER) {
                    return R.drawable.note_chh_quaver;

                } else if (lengthType == LENGTH_TYPE_SEMIQUAVER) {
                    return R.drawable.note_chh_semi_quaver;

                } else if (lengthType == LENGTH_TYPE_DEMISEMIQUAVER) {
                    return R.drawable.note_chh_demi_semi_quaver;

                } else if (lengthType == LENGTH_TYPE_QUAVER_DOTTED) {
                    return R.drawable.note_chh_quaver_dotted;

                } else {
                    return R.drawable.note_chh;
                }

            // The open hi-hat and its soft form share images in the same way.
            case "OHH":
            case "OHH_SOFT":
                if (lengthType == LENGTH_TYPE_NORMAL) {
                    return R.drawable.note_ohh;

                } else if (lengthType == LENGTH_TYPE_QUAVER) {
                    return R.drawable.note_ohh_quaver;

                } else if (lengthType == LENGTH_TYPE_SEMIQUAVER) {
                    return R.drawable.note_ohh_semi_quaver;

                } else if (lengthType == LENGTH_TYPE_DEMISEMIQUAVER) {
                    return R.drawable.note_ohh_demi_semi_quaver;

                } else if (lengthType == LENGTH_TYPE_QUAVER_DOTTED) {
                    return R.drawable.note_ohh_quaver_dotted;

                } else {
                    return R.drawable.note_ohh;
                }

            case "FT":
                if (lengthType == LENGTH_TYPE_NORMAL) {
                    return R.drawable.note_ft;

                } else if (lengthType == LENGTH_TYPE_QUAVER) {
                    return R.drawable.note_ft_quaver;

                } else if (lengthType == LENGTH_TYPE_SEMIQUAVER) {
                    return R.drawable.note_ft_semi_quaver;

                } else if (lengthType == LENGTH_TYPE_DEMISEMIQUAVER) {
                    return R.drawable.note_ft_demi_semi_quaver;

                } else if (lengthType == LENGTH_TYPE_QUAVER_DOTTED) {
                    return R.drawable.note_ft_quaver_dotted;

                } else {
                    return R.drawable.note_ft;
                }

            case "MT":
                if (lengthType == LENGTH_TYPE_NORMAL) {
                    return R.drawable.note_mt;

                } else if (lengthType == LENGTH_TYPE_QUAVER) {
                    return R.drawable.note_mt_quaver;

                } else if (lengthType == LENGTH_TYPE_SEMIQUAVER) {
                    return R.drawable.note_mt_semi_quaver;

                } else if (lengthType == LENGTH_TYPE_DEMISEMIQUAVER) {
                    return R.drawable.note_mt_demi_semi_quaver;

                } else if (lengthType == LENGTH_TYPE_QUAVER_DOTTED) {
                    return R.drawable.note_mt_quaver_dotted;

                } else {
                    return R.drawable.note_mt;
                }

            case "HT":
                if (lengthType == LENGTH_TYPE_NORMAL) {
                    return R.drawable.note_ht;

                } else if (lengthType == LENGTH_TYPE_QUAVER) {
                    return R.drawable.note_ht_quaver;

                } else if (lengthType == LENGTH_TYPE_SEMIQUAVER) {
                    return R.drawable.note_ht_semi_quaver;

                } else if (lengthType == LENGTH_TYPE_DEMISEMIQUAVER) {
                    return R.drawable.note_ht_demi_semi_quaver;

                } else if (lengthType == LENGTH_TYPE_QUAVER_DOTTED) {
                    return R.drawable.note_ht_quaver_dotted;

                } else {
                    return R.drawable.note_mt;
                }

            case "R":
                if (lengthType == LENGTH_TYPE_NORMAL) {
                    return R.drawable.note_r;

                } else if (lengthType == LENGTH_TYPE_QUAVER) {
                    return R.drawable.note_r_quaver;

                } else if (lengthType == LENGTH_TYPE_SEMIQUAVER) {
                    return R.drawable.note_r_semi_quaver;

                } else if (lengthType == LENGTH_TYPE_DEMISEMIQUAVER) {
                    return R.drawable.note_r_demi_semi_quaver;

                } else if (lengthType == LENGTH_TYPE_QUAVER_DOTTED) {
                    return R.drawable.note_r_quaver_dotted;

                } else {
                    return R.drawable.note_r;
                }

            case "SN":
                if (lengthType == LENGTH_TYPE_NORMAL) {
                    return R.drawable.note_sn;

                } else if (lengthType == LENGTH_TYPE_QUAVER) {
                    return R.drawable.note_sn_quaver;

                } else if (lengthType == LENGTH_TYPE_SEMIQUAVER) {
                    return R.drawable.note_sn_semi_quaver;

                } else if (lengthType == LENGTH_TYPE_DEMISEMIQUAVER) {
                    return R.drawable.note_sn_demi_semi_quaver;

                } else if (lengthType == LENGTH_TYPE_QUAVER_DOTTED) {
                    return R.drawable.note_sn_quaver_dotted;

                } else {
                    return R.drawable.note_sn;
                }

            // Rim shots draw with the SNARE images rather than images of their own.
            case "SNARE_RIM":
            case "SNARE":
                if (lengthType == LENGTH_TYPE_NORMAL) {
                    return R.drawable.note_snare;

                } else if (lengthType == LENGTH_TYPE_QUAVER) {
                    return R.drawable.note_snare_quaver;

                } else if (lengthType == LENGTH_TYPE_SEMIQUAVER) {
                    return R.drawable.note_snare_semi_quaver;

                } else if (lengthType == LENGTH_TYPE_DEMISEMIQUAVER) {
                    return R.drawable.note_snare_demi_semi_quaver;

                } else if (lengthType == LENGTH_TYPE_QUAVER_DOTTED) {
                    return R.drawable.note_snare_quaver_dotted;

                } else {
                    return R.drawable.note_snare;
                }

            case "CC":
                if (lengthType == LENGTH_TYPE_NORMAL) {
                    return R.drawable.note_cc;

                } else if (lengthType == LENGTH_TYPE_QUAVER) {
                    return R.drawable.note_cc_quaver;

                } else if (lengthType == LENGTH_TYPE_SEMIQUAVER) {
                    return R.drawable.note_cc_semi_quaver;

                } else if (lengthType == LENGTH_TYPE_DEMISEMIQUAVER) {
                    return R.drawable.note_cc_demi_semi_quaver;

                } else if (lengthType == LENGTH_TYPE_QUAVER_DOTTED) {
                    return R.drawable.note_cc_quaver_dotted;

                } else {
                    return R.drawable.note_cc;
                }

            case "CHOKE":
                if (lengthType == LENGTH_TYPE_NORMAL) {
                    return R.drawable.note_choke;

                } else if (lengthType == LENGTH_TYPE_QUAVER) {
                    return R.drawable.note_choke_quaver;

                } else if (lengthType == LENGTH_TYPE_SEMIQUAVER) {
                    return R.drawable.note_choke_semi_quaver;

                } else if (lengthType == LENGTH_TYPE_DEMISEMIQUAVER) {
                    return R.drawable.note_choke_demi_semi_quaver;

                } else if (lengthType == LENGTH_TYPE_QUAVER_DOTTED) {
                    return R.drawable.note_choke_quaver_dotted;

                } else {
                    return R.drawable.note_choke;
                }

            case "B":
                if (lengthType == LENGTH_TYPE_NORMAL) {
                    return R.drawable.note_b;

                } else if (lengthType == LENGTH_TYPE_QUAVER) {
                    return R.drawable.note_b_quaver;

                } else if (lengthType == LENGTH_TYPE_SEMIQUAVER) {
                    return R.drawable.note_b_semi_quaver;

                } else if (lengthType == LENGTH_TYPE_DEMISEMIQUAVER) {
                    return R.drawable.note_b_demi_semi_quaver;

                } else if (lengthType == LENGTH_TYPE_QUAVER_DOTTED) {
                    return R.drawable.note_b_quaver_dotted;

                } else {
                    return R.drawable.note_b;
                }

            // Cowbell, clap, maracas and claves all draw with the cowbell images, so these four
            // cannot be told apart in the strip.
            case "COW":
            case "CLAP":
                if (lengthType == LENGTH_TYPE_NORMAL) {
                    return R.drawable.note_cow;

                } else if (lengthType == LENGTH_TYPE_QUAVER) {
                    return R.drawable.note_cow_quaver;

                } else if (lengthType == LENGTH_TYPE_SEMIQUAVER) {
                    return R.drawable.note_cow_semi_quaver;

                } else if (lengthType == LENGTH_TYPE_DEMISEMIQUAVER) {
                    return R.drawable.note_cow_demi_semi_quaver;

                } else if (lengthType == LENGTH_TYPE_QUAVER_DOTTED) {
                    return R.drawable.note_cow_quaver_dotted;

                } else {
                    return R.drawable.note_cow;
                }

            case "MARACAS":
                if (lengthType == LENGTH_TYPE_NORMAL) {
                    return R.drawable.note_cow;

                } else if (lengthType == LENGTH_TYPE_QUAVER) {
                    return R.drawable.note_cow_quaver;

                } else if (lengthType == LENGTH_TYPE_SEMIQUAVER) {
                    return R.drawable.note_cow_semi_quaver;

                } else if (lengthType == LENGTH_TYPE_DEMISEMIQUAVER) {
                    return R.drawable.note_cow_demi_semi_quaver;

                } else if (lengthType == LENGTH_TYPE_QUAVER_DOTTED) {
                    return R.drawable.note_cow_quaver_dotted;

                } else {
                    return R.drawable.note_cow;
                }

            case "CLAVES":
                if (lengthType == LENGTH_TYPE_NORMAL) {
                    return R.drawable.note_cow;

                } else if (lengthType == LENGTH_TYPE_QUAVER) {
                    return R.drawable.note_cow_quaver;

                } else if (lengthType == LENGTH_TYPE_SEMIQUAVER) {
                    return R.drawable.note_cow_semi_quaver;

                } else if (lengthType == LENGTH_TYPE_DEMISEMIQUAVER) {
                    return R.drawable.note_cow_demi_semi_quaver;

                } else if (lengthType == LENGTH_TYPE_QUAVER_DOTTED) {
                    return R.drawable.note_cow_quaver_dotted;

                } else {
                    return R.drawable.note_cow;
                }

            // The swish and ghost snare names both reuse the plain SN images, unlike SN_SOFT,
            // which has its own set.
            case "SN_SWISH":
                if (lengthType == LENGTH_TYPE_NORMAL) {
                    return R.drawable.note_sn;

                } else if (lengthType == LENGTH_TYPE_QUAVER) {
                    return R.drawable.note_sn_quaver;

                } else if (lengthType == LENGTH_TYPE_SEMIQUAVER) {
                    return R.drawable.note_sn_semi_quaver;

                } else if (lengthType == LENGTH_TYPE_DEMISEMIQUAVER) {
                    return R.drawable.note_sn_demi_semi_quaver;

                } else if (lengthType == LENGTH_TYPE_QUAVER_DOTTED) {
                    return R.drawable.note_sn_quaver_dotted;

                } else {
                    return R.drawable.note_sn;
                }

            case "WOOD_BLOCK_HIGH":
                if (lengthType == LENGTH_TYPE_NORMAL) {
                    return R.drawable.note_wood_block_high;

                } else if (lengthType == LENGTH_TYPE_QUAVER) {
                    return R.drawable.note_wood_block_high_quaver;

                } else if (lengthType == LENGTH_TYPE_SEMIQUAVER) {
                    return R.drawable.note_wood_block_high_semi_quaver;

                } else if (lengthType == LENGTH_TYPE_DEMISEMIQUAVER) {
                    return R.drawable.note_wood_block_high_demi_semi_quaver;

                } else if (lengthType == LENGTH_TYPE_QUAVER_DOTTED) {
                    return R.drawable.note_wood_block_high_quaver_dotted;

                } else {
                    return R.drawable.note_wood_block_high;
                }

            case "WOOD_BLOCK_LOW":
                if (lengthType == LENGTH_TYPE_NORMAL) {
                    return R.drawable.note_wood_block_low;

                } else if (lengthType == LENGTH_TYPE_QUAVER) {
                    return R.drawable.note_wood_block_low_quaver;

                } else if (lengthType == LENGTH_TYPE_SEMIQUAVER) {
                    return R.drawable.note_wood_block_low_semi_quaver;

                } else if (lengthType == LENGTH_TYPE_DEMISEMIQUAVER) {
                    return R.drawable.note_wood_block_low_demi_semi_quaver;

                } else if (lengthType == LENGTH_TYPE_QUAVER_DOTTED) {
                    return R.drawable.note_wood_block_low_quaver_dotted;

                } else {
                    return R.drawable.note_wood_block_low;
                }

            case "R_BELL":
                if (lengthType == LENGTH_TYPE_NORMAL) {
                    return R.drawable.note_r_bell;

                } else if (lengthType == LENGTH_TYPE_QUAVER) {
                    return R.drawable.note_r_bell_quaver;

                } else if (lengthType == LENGTH_TYPE_SEMIQUAVER) {
                    return R.drawable.note_r_bell_semi_quaver;

                } else if (lengthType == LENGTH_TYPE_DEMISEMIQUAVER) {
                    return R.drawable.note_r_bell_demi_semi_quaver;

                } else if (lengthType == LENGTH_TYPE_QUAVER_DOTTED) {
                    return R.drawable.note_r_bell_quaver_dotted;

                } else {
                    return R.drawable.note_r_bell;
                }

            // Metronome sounds get a single image whatever length code is passed.
            case "METRONOME_CLICK":
            case "METRONOME_BELL":
                return R.drawable.note_metronome_bell;

            case "SN_GST":
                if (lengthType == LENGTH_TYPE_NORMAL) {
                    return R.drawable.note_sn;

                } else if (lengthType == LENGTH_TYPE_QUAVER) {
                    return R.drawable.note_sn_quaver;

                } else if (lengthType == LENGTH_TYPE_SEMIQUAVER) {
                    return R.drawable.note_sn_semi_quaver;

                } else if (lengthType == LENGTH_TYPE_DEMISEMIQUAVER) {
                    return R.drawable.note_sn_demi_semi_quaver;

                } else if (lengthType == LENGTH_TYPE_QUAVER_DOTTED) {
                    return R.drawable.note_sn_quaver_dotted;

                } else {
                    return R.drawable.note_sn;
                }

            case "SN_SOFT":
                if (lengthType == LENGTH_TYPE_NORMAL) {
                    return R.drawable.note_sn_soft;

                } else if (lengthType == LENGTH_TYPE_QUAVER) {
                    return R.drawable.note_sn_soft_quaver;

                } else if (lengthType == LENGTH_TYPE_SEMIQUAVER) {
                    return R.drawable.note_sn_soft_semi_quaver;

                } else if (lengthType == LENGTH_TYPE_DEMISEMIQUAVER) {
                    return R.drawable.note_sn_soft_demi_semi_quaver;

                } else if (lengthType == LENGTH_TYPE_QUAVER_DOTTED) {
                    return R.drawable.note_sn_soft_quaver_dotted;

                } else {
                    return R.drawable.note_sn_soft;
                }

            // Reached for any name not listed above, for example a name differing only in case.
            default:
                return R.drawable.bg;
        }
    }

    /**
     * One item per tick plus the start and end items; an empty map gives 2.
     */
    @Override
    public int getItemCount() {
        return mTicks.size() + 2;
    }

    /**
     * Swaps in the new data by reference and calls notifyDataSetChanged, so every item is rebound;
     * this includes the start item, which resets the shared static width.
     */
    public void update(TreeMap<Integer, List<String>> ticks, int ticksInBeat, String time) {
        mTicks = new TreeMap<>();
        mTicks = ticks;
        mTicksInBeat = ticksInBeat;
        mTime = time;
        notifyDataSetChanged();
    }

    /**
     * Reads the static field, so it gives the initial 200 until a start item has been bound by any
     * adapter, and 55 after that.
     */
    public int getLengthOfTabDp() {
        return lengthOfTabDp;
    }

    /**
     * Start item holder; its one image, found under the id note_image, receives the time-signature
     * drawable.
     */
    private static class GrooveStartHolder extends RecyclerView.ViewHolder {

        ImageView timeImage;

        GrooveStartHolder(View itemView) {
            super(itemView);
            timeImage = itemView.findViewById(R.id.note_image);
        }
    }

    /**
     * End item holder; the layout is shown as inflated and onBindViewHolder never changes it.
     */
    private static class GrooveEndHolder extends RecyclerView.ViewHolder {

        GrooveEndHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Tick item holder with a bar image and three note slots, which onBindViewHolder fills in the
     * order the instruments are listed.
     */
    private static class NoteHolder extends RecyclerView.ViewHolder {

        RelativeLayout noteParent;
        ImageView barImage;
        ImageView noteImage1;
        ImageView noteImage2;
        ImageView noteImage3;

        NoteHolder(View itemView) {
            super(itemView);
            noteParent = itemView.findViewById(R.id.note_parent);
            barImage = itemView.findViewById(R.id.bar_image);
            noteImage1 = itemView.findViewById(R.id.note_image1);
            noteImage2 = itemView.findViewById(R.id.note_image2);
            noteImage3 = itemView.findViewById(R.id.note_image3);
        }
    }

    private static class MarkerHolder extends RecyclerView.ViewHolder {

        MarkerHolder(View itemView) {
            super(itemView);
        }
    }
}
