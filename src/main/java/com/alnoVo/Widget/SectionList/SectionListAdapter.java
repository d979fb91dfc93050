/*
 * Maps flat row positions onto sections by walking counts in order and subtracting each section's
 * count.
 */
package com.alnoVo.Widget.SectionList;

/**
 * The sections of a list: their titles and how many rows each holds. The arrays are shared with
 * the caller, which may change the counts.
 */
public class SectionListAdapter {
    private final String[] titles;
    private final int[] counts;

    public SectionListAdapter(String[] titles, int[] counts) {
        this.titles = titles;
        this.counts = counts;
    }

    /** The section of a row, or -1 past the last one. */
    public int getSection(int position) {
        // E.g. counts {2, 3}: row 3 becomes 1, which is below 3, so it is in section 1; row 5
        // falls through to -1.
        for (int i = 0; i < counts.length; i++) {
            if (position < counts[i]) {
                return i;
            }
            position -= counts[i];
        }
        return -1;
    }

    public String getTitle(int section) {
        // Throws for -1, so getSection's result must be checked before it is passed here.
        return titles[section];
    }

    /** Whether the row is the first of its section. */
    public boolean isSectionStart(int position) {
        // E.g. counts {2, 3}: row 2 reaches 0 at the second section and is a start; row 3 is not.
        for (int count : counts) {
            if (position == 0) {
                return true;
            }
            if (position < count) {
                return false;
            }
            position -= count;
        }
        return false;
    }
}
