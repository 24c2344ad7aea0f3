/*
 * Parses a station listing. Set reads the counters and names, the image path list and, through
 * addItemWithJson, the items inside the nested Music object. addItemWithJson appends without
 * clearing, so Set empties Items first, and later calls can add further pages to the same list.
 * The nested AmeImagePath, AmeItem and AmeAlbum classes are static and build themselves from JSON
 * objects; each item builds its own album in turn.
 */
package com.ixtetec.ixtetec.logic.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AmeStation extends BaseData {
    public int Total;
	public String CategoryCode;
	public String CategoryID;
	public String Name;

	public ArrayList<AmeImagePath> ImagePathMap = new ArrayList<>();
    public ArrayList<AmeItem> Items = new ArrayList<>();  //可能有多条数据 默认有本电台数据

    //***************************仅辅助* **********************************
    public boolean isPlay = false;//是否播放中
    /**
     * Set never touches isPlay or curPlayItemIdx, so reparsing a station keeps its playback state.
     */
    public int curPlayItemIdx = 0;//播放中Idx

    public AmeStation() {}
    public AmeStation(JSONObject jsonData) {
        Set(jsonData);
    }

    public void Set(JSONObject jsonData) {
        if (jsonData == null) return;

		// Total is read here, then overwritten by the Music object's Total in addItemWithJson when
		// that key is present.
		Total = jsonData.optInt("Total", Total);
        CategoryCode = jsonData.optString("CategoryCode", CategoryCode);
        CategoryID = jsonData.optString("CategoryID", CategoryID);
        Name = jsonData.optString("Name", Name);
		// Every occurrence of the prefix text is removed, so "素材_Jazz" becomes "Jazz".
		if(Name.contains("素材_")){
			Name = Name.replace("素材_", "");
		}

        JSONArray jsonArray = jsonData.optJSONArray("ImagePathMap");
        int count = jsonArray.length();
		ImagePathMap.clear();
        // Null and non-object entries are skipped, so ImagePathMap can be shorter than the source
        // array.
        for (int i = 0; i < count; i++) {
            JSONObject tempJsonObj = jsonArray.optJSONObject(i);
            if (tempJsonObj == null || tempJsonObj.equals(JSONObject.NULL)) {
                continue;
            }
            ImagePathMap.add(new AmeImagePath(tempJsonObj));
        }

        Items.clear();
        addItemWithJson(jsonData.optJSONObject("Music"));
    }

	// 返回实际添加的条目数
	public int addItemWithJson(JSONObject jsonData) {
    	// Appends each object entry of Items and returns how many were added, which can be fewer
    	// than the array length. A missing Items array adds nothing and returns 0. Total is
    	// replaced by this object's Total when present.
    	Total = jsonData.optInt("Total", Total);
		JSONArray jsonArray = jsonData.optJSONArray("Items");
		int count = jsonArray == null?0:jsonArray.length();
		int added = 0;
		for (int i = 0; i < count; i++) {
			JSONObject tempJsonObj = jsonArray.optJSONObject(i);
			if (tempJsonObj == null || tempJsonObj.equals(JSONObject.NULL)) {
				continue;
			}
			added++;
            AmeItem audioMusic = new AmeItem(tempJsonObj);
			Items.add(audioMusic);
		}
		return added;
	}

    public static class AmeImagePath {
        public String Key = "";
        public String Value = "";

        public AmeImagePath(JSONObject jsonData) {
            Set(jsonData);
        }

        public void Set(JSONObject jsonData) {
            Key = jsonData.optString("Key", Key);
            Value = jsonData.optString("Value", Value);
        }
    }

    public static class AmeItem {
        public String ItemID;
        public String Name;
        public ArrayList<String> Artists = new ArrayList<>();
        public AmeAlbum Album;
        public String Version;               //版本
        public String Duration;              //时间
        public int AuditionBegin;           //开始时间
        public int AuditionEnd;             //结束时间

        public AmeItem(JSONObject jsonData) {
            Set(jsonData);
        }

        /**
         * Scalar keys fall back to their current values. Artists is rebuilt from scratch and skips
         * empty entries, so ["A", "", "B"] gives [A, B]. Album is replaced by a new object built
         * from the nested Album.
         */
        public void Set(JSONObject jsonData) {
            ItemID = jsonData.optString("ItemID", ItemID);
            Name = jsonData.optString("Name", Name);
            Version = jsonData.optString("Version", Version);
            Duration = jsonData.optString("Duration", Duration);
            AuditionBegin = jsonData.optInt("AuditionBegin", AuditionBegin);
            AuditionEnd = jsonData.optInt("AuditionEnd", AuditionEnd);

            JSONArray audioArray = jsonData.optJSONArray("Artists");
            int count = audioArray.length();
            Artists.clear();
            for (int j = 0; j < count; j++) {
                String item = audioArray.optString(j, "");
                if (item == null || item.equals("")) {
                    continue;
                } else {
                    Artists.add(item);
                }
            }
            Album = new AmeAlbum(jsonData.optJSONObject("Album"));
        }
    }

    public static class AmeAlbum {
        public String AlbumName = "";
        public ArrayList<AmeImagePath> ImagePathMap = new ArrayList<>();

        public AmeAlbum(JSONObject jsonData) {
            Set(jsonData);
        }

        /**
         * AlbumName keeps its earlier value when the key is missing, and the image paths are
         * rebuilt with null entries skipped.
         */
        public void Set(JSONObject jsonData) {
            AlbumName = jsonData.optString("AlbumName", AlbumName);
            JSONArray audioArray = jsonData.optJSONArray("ImagePathMap");
            int count = audioArray.length();
            ImagePathMap.clear();
            for (int j = 0; j < count; j++) {
                JSONObject tempObj = audioArray.optJSONObject(j);
                if (tempObj == null || tempObj.equals(JSONObject.NULL)) {
                    continue;
                } else {
                    ImagePathMap.add(new AmeImagePath(tempObj));
                }
            }
        }
    }
}
