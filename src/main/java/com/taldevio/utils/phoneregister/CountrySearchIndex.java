package com.taldevio.utils.phoneregister;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Finds the country names that contain the typed text, ignoring case.
 */
class CountrySearchIndex {
    private ArrayList<String> entries = new ArrayList<String>();

    void setEntries(ArrayList<String> entries) {
        this.entries = entries == null ? new ArrayList<String>() : entries;
    }

    /** Null or empty text means no filter and gives null. */
    ArrayList<String> search(String text) {
        if (text == null || text.trim().length() == 0) {
            return null;
        }
        String needle = text.trim().toLowerCase(Locale.ROOT);
        ArrayList<String> found = new ArrayList<String>();
        for (String entry : entries) {
            if (entry != null && entry.toLowerCase(Locale.ROOT).contains(needle)) {
                found.add(entry);
            }
        }
        return found;
    }
}
