/*
 * Builds a draw record from a JSON object, copying the scalar counters and turning two nested
 * keyed objects into lists of name and count entries. The nested types parse their own JSON, and
 * the outer constructor only walks the keys and hands each child object to them.
 */
package com.ixtetec.ixtetec.logic.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class LuckUserDraw {
    public int id;
    public int content;
    public int userId;
    public int count;
    public int dailyCount;
    /**
     * Both lists start empty and are only appended to by the constructor, so an absent or
     * malformed section leaves an empty list, never null.
     */
    public List<Fragments> fragments = new ArrayList<>();
    public List<Exchanges> exchanges = new ArrayList<>();

    public static class Fragments {
        public String name;
        public int count;
        public Fragments(JSONObject jsonObject) {
            name = jsonObject.optString("name");
            count = jsonObject.optInt("count");
        }
    }
    public static class Exchanges {
        public String name;
        public int count;
        public Exchanges(JSONObject jsonObject) {
            name = jsonObject.optString("name");
            count = jsonObject.optInt("count");
        }
    }

    public LuckUserDraw(JSONObject jsonObject) {

        id = jsonObject.optInt("id");
        content = jsonObject.optInt("content");
        userId = jsonObject.optInt("userId");
        count = jsonObject.optInt("count");
        dailyCount = jsonObject.optInt("dailyCount");

        // The fragments value is an object whose keys are ignored and whose values are the
        // entries; if it is absent or not an object, the list stays empty.
        JSONObject fragmentsObject = jsonObject.optJSONObject("fragments");
        if (fragmentsObject != null) {
            Iterator<String> iterator = fragmentsObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // A value that is not itself an object is skipped rather than added, so the list
                // can hold fewer entries than the section has keys.
                JSONObject fragmentObject = fragmentsObject.optJSONObject(key);
                if (fragmentObject != null) {
                    fragments.add(new Fragments(fragmentObject));
                }
            }
        }

        // Uses the same walk as fragments: the keys are ignored, and entries appear in whatever
        // order keys() yields them.
        JSONObject exchangesObject = jsonObject.optJSONObject("exchanges");
        if (exchangesObject != null) {
            Iterator<String> iterator = exchangesObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                JSONObject exchangeObject = exchangesObject.optJSONObject(key);
                if (exchangeObject != null) {
                    exchanges.add(new Exchanges(exchangeObject));
                }
            }
        }
    }
}
