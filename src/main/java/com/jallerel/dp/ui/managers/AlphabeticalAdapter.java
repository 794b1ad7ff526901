/*
 * Supplies the rows of a string list with fast-scroll sections keyed by each item's first letter,
 * and shows one chosen row as checked. The constructor scans the list once to record where each
 * uppercase initial first appears, then sorts those initials into the section array.
 * getPositionForSection maps a section index back through that map. The row layout must be a
 * CheckedTextView, or the cast in getView fails.
 */
package com.jallerel.dp.ui.managers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.SectionIndexer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class AlphabeticalAdapter extends ArrayAdapter<String> implements SectionIndexer {
    /**
     * Sorted initials, where each index is a section number whose key is looked up in
     * alphaIndexer.
     */
    private String[] sections;
    /**
     * Maps each initial to the first list position where it occurs; for ["apple", "Banana",
     * "avocado"] this gives A→0 and B→1, so "avocado" adds nothing.
     */
    private HashMap<String, Integer> alphaIndexer;

    /**
     * Fixed at construction, because the shown code has no setter; the row at this position is
     * drawn checked.
     */
    private int selectedPosition = 0;

    public AlphabeticalAdapter(Context context, int resource, List<String> objects, int selectedPosition) {
        super(context, resource, objects);

        this.selectedPosition = selectedPosition;

        this.alphaIndexer = new HashMap<>();
        for(int i = 0; i < objects.size(); i++) {
            // An empty item makes substring throw, so every item needs at least one character;
            // upper-casing puts "a" and "A" in the same section.
            String key = objects.get(i).substring(0, 1).toUpperCase();
            if(!this.alphaIndexer.containsKey(key)) {
                this.alphaIndexer.put(key, i);
            }
        }

        Set<String> keysSet = this.alphaIndexer.keySet();
        List<String> keysList = new ArrayList<>(keysSet);
        // Uses natural String order, so sections read A, B, C whatever order the items came in.
        Collections.sort(keysList);
        this.sections = new String[keysList.size()];
        for(int i = 0; i < keysList.size(); i++) {
            this.sections[i] = keysList.get(i);
        }
    }

    @Override
    public int getPositionForSection(int section) {
        // An index outside 0..sections.length-1 throws ArrayIndexOutOfBoundsException.
        return this.alphaIndexer.get(this.sections[section]);
    }

    @Override
    public Object[] getSections() {
        return this.sections;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView v = (CheckedTextView) super.getView(position, convertView, parent);
        // The check state is set on every call, so a recycled row does not keep the check from its
        // previous position.
        v.setChecked(position == this.selectedPosition);
        return v;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 1;
    }

}
