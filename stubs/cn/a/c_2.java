// Stand-in for the SMS verification SDK's country table (MobTech SMSSDK, obfuscated as cn.a.c_2).
// Each row is {name, dialling code, id, mobile country code}; b() groups the rows by the first
// letter of the name, in alphabetical order.
package cn.a;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class c_2 {
    static final String[][] COUNTRIES = {
            {"Australia", "61", "3", "505"},
            {"Brazil", "55", "10", "724"},
            {"Canada", "1", "14", "302"},
            {"China", "86", "42", "460"},
            {"France", "33", "59", "208"},
            {"Germany", "49", "63", "262"},
            {"Hong Kong", "852", "73", "454"},
            {"India", "91", "76", "404"},
            {"Japan", "81", "86", "440"},
            {"Korea", "82", "90", "450"},
            {"Singapore", "65", "172", "525"},
            {"Thailand", "66", "191", "520"},
            {"United Kingdom", "44", "204", "234"},
            {"United States", "1", "205", "310"},
    };

    public static HashMap<Character, ArrayList<String[]>> b() {
        LinkedHashMap<Character, ArrayList<String[]>> groups = new LinkedHashMap<Character, ArrayList<String[]>>();
        for (String[] row : COUNTRIES) {
            Character letter = Character.toUpperCase(row[0].charAt(0));
            ArrayList<String[]> rows = groups.get(letter);
            if (rows == null) {
                rows = new ArrayList<String[]>();
                groups.put(letter, rows);
            }
            rows.add(row);
        }
        return groups;
    }

    /** The row with the given id or, when byMcc is set, the given mobile country code. */
    public static String[] find(String key, boolean byMcc) {
        for (String[] row : COUNTRIES) {
            if (row[byMcc ? 3 : 2].equals(key)) {
                return row;
            }
        }
        return null;
    }
}
