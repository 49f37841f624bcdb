/*
 * Stores the list of selectable measurement scenarios and two selected list positions in one
 * SharedPreferences file. The scenarios are kept as a single string per language, with entries
 * joined by a fixed separator token; a device whose language is Chinese reads and writes one key,
 * and every other locale uses the English key. seedDefaults fills both keys with built-in lists
 * and must run first, because it is the only place the shared singleton's context is set and the
 * locale check reads that context. addScenario appends unique entries, and getScenarios splits the
 * string back into a list with the newest entries first.
 */
package com.ralverix.externInterfaces.startimp;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ScenarioPreferences {


    private static final String prefsName = "com.ralverix.externInterfaces.startimp.c";

    /**
     * Set only by seedDefaults; isChineseLocale dereferences it, so addScenario and getScenarios
     * need seedDefaults to have run beforehand.
     */
    private Context context;

    private static ScenarioPreferences instance = new ScenarioPreferences();

    public static ScenarioPreferences getInstance() {
        return instance;
    }

    /**
     * Matches when the language code ends with zh; getLanguage returns a bare code, so in practice
     * this only checks for zh.
     */
    private boolean isChineseLocale() {
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        if (language.endsWith("zh"))
            return true;
        else
            return false;
    }

    public void seedDefaults(Context context) {
        this.context = context;
        SharedPreferences prefs = context.getSharedPreferences(prefsName, 0);

        String scenariosString = prefs.getString("scenarioArrayString", "");

        // An empty or missing Chinese list falls through to seeding; a non-empty list is kept only
        // if it already contains the marker entry from the default list, and otherwise it is
        // overwritten.
        if (scenariosString == null || scenariosString.equals("")) {
        } else {
            if (scenariosString.contains("办公楼（室内）")) {
                // Returning here also skips the English seeding below, so the English key is
                // checked only after the Chinese list has just been written.
                return;
            }
        }

        Editor editor = prefs.edit();
        // Every default entry is followed by the separator, so the stored string ends with one,
        // and split drops the trailing empty element that this leaves.
        editor.putString("scenarioArrayString", "郊区（室外）##RobinLovesShanghaiButDontLikeTheFoodHere##郊区（室内）##RobinLovesShanghaiButDontLikeTheFoodHere##风景区（室外）##RobinLovesShanghaiButDontLikeTheFoodHere##风景区（室内）##RobinLovesShanghaiButDontLikeTheFoodHere##行驶火车（普客）##RobinLovesShanghaiButDontLikeTheFoodHere##行驶火车（动车D）##RobinLovesShanghaiButDontLikeTheFoodHere##行驶火车（高铁G）##RobinLovesShanghaiButDontLikeTheFoodHere##行驶汽车（国道）##RobinLovesShanghaiButDontLikeTheFoodHere##行驶汽车（高速）##RobinLovesShanghaiButDontLikeTheFoodHere##行驶汽车（市区）##RobinLovesShanghaiButDontLikeTheFoodHere##大专院校（室外）##RobinLovesShanghaiButDontLikeTheFoodHere##大专院校（室内）##RobinLovesShanghaiButDontLikeTheFoodHere##交通枢纽（室外）##RobinLovesShanghaiButDontLikeTheFoodHere##交通枢纽（室内）##RobinLovesShanghaiButDontLikeTheFoodHere##行驶地铁##RobinLovesShanghaiButDontLikeTheFoodHere##居民区（室外）##RobinLovesShanghaiButDontLikeTheFoodHere##居民区（室内）##RobinLovesShanghaiButDontLikeTheFoodHere##商业区（室外）##RobinLovesShanghaiButDontLikeTheFoodHere##商业区（室内）##RobinLovesShanghaiButDontLikeTheFoodHere##办公楼（室外）##RobinLovesShanghaiButDontLikeTheFoodHere##办公楼（室内）##RobinLovesShanghaiButDontLikeTheFoodHere##");

        // commit writes synchronously, so the Chinese list is stored before the English key is
        // examined.
        editor.commit();

        String scenariosString_en = prefs.getString("scenarioArrayStringen", "");
        if (scenariosString_en == null || scenariosString_en.equals("")) {
        } else {
            // The same rule applies to the English list, keyed on its first default entry.
            if (scenariosString_en.contains("Suburb(Outdoor)")) {
                return;
            }
        }
        Editor editor_en = prefs.edit();
        editor_en.putString("scenarioArrayStringen", "Suburb(Outdoor)##RobinLovesShanghaiButDontLikeTheFoodHere##Suburb(Indoor)##RobinLovesShanghaiButDontLikeTheFoodHere##Scenic Spot(Outdoor)##RobinLovesShanghaiButDontLikeTheFoodHere##Scenic Spot(Indoor)##RobinLovesShanghaiButDontLikeTheFoodHere##Running Train(Traditional)##RobinLovesShanghaiButDontLikeTheFoodHere##Running Train(High-Speed-D)##RobinLovesShanghaiButDontLikeTheFoodHere##Running Train(High-Speed-G)##RobinLovesShanghaiButDontLikeTheFoodHere##Running Car(The National Road)##RobinLovesShanghaiButDontLikeTheFoodHere##Running Car(High Speed)##RobinLovesShanghaiButDontLikeTheFoodHere##Running Car(Downtown)##RobinLovesShanghaiButDontLikeTheFoodHere##Universities and Colleges(Outdoor)##RobinLovesShanghaiButDontLikeTheFoodHere##Universities and Colleges(Indoor)##RobinLovesShanghaiButDontLikeTheFoodHere##Transportation Junction(Outdoor)##RobinLovesShanghaiButDontLikeTheFoodHere##Transportation Junction(Indoor)##RobinLovesShanghaiButDontLikeTheFoodHere##Running Subway##RobinLovesShanghaiButDontLikeTheFoodHere##Residential Area(Outdoor)##RobinLovesShanghaiButDontLikeTheFoodHere##Residential Area(Indoor)##RobinLovesShanghaiButDontLikeTheFoodHere##Business District(Outdoor)##RobinLovesShanghaiButDontLikeTheFoodHere##Business District(Indoor)##RobinLovesShanghaiButDontLikeTheFoodHere##Office Building(Outdoor)##RobinLovesShanghaiButDontLikeTheFoodHere##Office Building(Indoor)##RobinLovesShanghaiButDontLikeTheFoodHere##");
        editor_en.commit();
    }

    public void savePositions(Context context, int firstClassPosition, int secondClassPosition) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, 0);
        // Negative positions are ignored, so a caller can pass -1 to update only one of the two
        // values.
        if (firstClassPosition >= 0)
            prefs.edit().putInt("firstClassPositionForCUCC", firstClassPosition).apply();

        if (secondClassPosition >= 0)
            prefs.edit().putInt("secondClassPositionForCUCC", secondClassPosition).apply();
    }

    public void addScenario(Context context, String newScenario) {
        // Null or empty names are ignored and leave the list unchanged.
        if (newScenario == null || newScenario.equals(""))
            return;

        SharedPreferences prefs = context.getSharedPreferences(prefsName, 0);

        String lang_sensitive_key;

        if (isChineseLocale())
            lang_sensitive_key = "scenarioArrayString";
        else
            lang_sensitive_key = "scenarioArrayStringen";

        String scenariosString = prefs.getString(lang_sensitive_key, "");

        String[] scenariosArray = scenariosString.split("##RobinLovesShanghaiButDontLikeTheFoodHere##");

        // An exact, case-sensitive match against an existing entry returns early, so duplicates
        // are never stored.
        for (int i = 0; i < scenariosArray.length; i++) {
            String eachScenario = scenariosArray[i];

            if (eachScenario == null || eachScenario.equals(""))
                continue;

            if (eachScenario.equals(newScenario))
                return;
        }

        // The separator goes before the new entry. A seeded string already ends with one, so two
        // separators end up in a row, and split yields an empty element between them that both
        // readers skip. Example: A+sep becomes A+sep+sep+B, which splits to A, an empty string,
        // then B.
        scenariosString += "##" + "RobinLovesShanghaiButDontLikeTheFoodHere" + "##";

        scenariosString += newScenario;
        Editor editor = prefs.edit();
        // apply saves asynchronously but updates the in-memory value at once, so an immediate
        // getScenarios already sees the new entry.
        editor.putString(lang_sensitive_key, scenariosString).apply();

    }

    public List<String> getScenarios(Context context) {
        List<String> mScenarioList = new ArrayList<String>();

        String lang_sensitive_key;

        if (isChineseLocale())
            lang_sensitive_key = "scenarioArrayString";
        else
            lang_sensitive_key = "scenarioArrayStringen";

        SharedPreferences prefs = context.getSharedPreferences(prefsName, 0);
        String scenariosString = prefs.getString(lang_sensitive_key, "");
        String[] scenariosArray = scenariosString.split("##RobinLovesShanghaiButDontLikeTheFoodHere##");

        // Iterating backwards puts added scenarios first, followed by the default list in reverse
        // order.
        for (int i = scenariosArray.length - 1; i >= 0; i--) {
            String scenario = scenariosArray[i];

            if (scenario == null || scenario.equals(""))
                continue;

            mScenarioList.add(scenario);

        }

        return mScenarioList;
    }

    /**
     * A missing value reads as -1; the method then stores 0 and returns 0, so the first call seeds
     * a default selection.
     */
    public int getFirstClassPosition(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, 0);
        int firstClassPosition = prefs.getInt("firstClassPositionForCUCC", -1);

        if (firstClassPosition != -1) {
            return firstClassPosition;
        } else {
            prefs.edit().putInt("firstClassPositionForCUCC", 0).apply();
            return 0;
        }
    }

    /**
     * Uses the same defaulting rule as getFirstClassPosition, applied to the second list.
     */
    public int getSecondClassPosition(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, 0);
        int secondPosition = prefs.getInt("secondClassPositionForCUCC", -1);

        if (secondPosition != -1) {
            return secondPosition;
        } else {
            prefs.edit().putInt("secondClassPositionForCUCC", 0).apply();
            return 0;
        }
    }
}
