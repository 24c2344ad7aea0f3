/*
 * Parses one FAQ entry from a JSON object: id, title and typeId are read directly, and the
 * "content" field is a string holding a JSON array whose object entries become ContentData
 * description and image pairs. Entries order by id.
 */
package com.ixtetec.ixtetec.logic.data;

import android.support.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ixtetec.ixtetec.utils.LogUtils;

public class FAQData extends BaseData implements Serializable, Comparable<FAQData> {

    public int id = 0;
    public String title = "";

    public List<ContentData> contentDataList = new ArrayList<>();

    public int typeId = 0;

    public FAQData(JSONObject json){
        Set(json);
    }

    /**
     * Appends to contentDataList without clearing it, so a second call adds the new content after
     * the old.
     */
    public void Set(JSONObject json) {
        try {
            id = json.optInt("id", 0);
            title = json.optString("title", "");
            typeId = json.optInt("typeId", 0);
            // Defaults to "[]", so a missing content field yields an empty list.
            String content = json.optString("content", "[]");

            JSONArray array = new JSONArray(content);

            if(array.length() > 0) {
                for(int i = 0; i < array.length(); ++i) {
                    JSONObject obj = array.optJSONObject(i);
                    // Entries that are not objects are skipped.
                    if(obj != null) {
                        contentDataList.add(new ContentData(obj.optString("desc"),obj.optString("img")));
                    }
                }
            }

        } catch (JSONException e) {
            LogUtils.e(TAG, String.format("Parse %s error:%s\n%s",
                    getClass().getSimpleName(), json.toString(), e.getLocalizedMessage()), e);
        }
    }

    @Override
    public int compareTo(@NonNull FAQData FAQData) {
        // Integer.compare cannot overflow the way subtracting the ids could.
        return Integer.compare(this.id, FAQData.id);
    }

    public class ContentData implements Serializable{
        public String desc;
        public String img;
        public ContentData(String desc, String img) {
            this.desc = desc;
            this.img = img;
        }
    }
}
