/*
 * Maps a sport type and a level index to a drawable resource id, and holds one level record whose
 * fields are turned into display text and a progress ratio. The two static maps, one for badges
 * and one for the share badges, use the same keys 0 to 4 and the same list lengths, so one (type,
 * index) pair is valid in both or in neither. getLevelResId and getLevelSmallResId read only these
 * maps and their own arguments, never the record's fields. getProgress, getCountString and
 * getTimeString derive their results from num, nextNumber, userCount and time, and set copies all
 * of these fields from another record.
 */
package com.ixtetec.ixtetec.logic.data;

import com.alnevex.me.util.UtilDate;
import com.ixtetec.ixtetec.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SportLevel {
    // Level badge drawables, keyed by sport type and indexed by level
    public static Map<Integer, ArrayList<Integer>> levelResIdArray = new HashMap<Integer, ArrayList<Integer>>()
    {
        {
            // Keys 1, 3 and 2 each get 11 drawables (indexes 0 to 10), while keys 0 and 4 below
            // get 21 (indexes 0 to 20), so the valid index range depends on the key; the list
            // position is the level index passed to getLevelResId.
            put(1, new ArrayList<Integer>()
                    {
                        {
                            add(R.drawable.ixtetec_level_run_0);
                            add(R.drawable.ixtetec_level_run_1);
                            add(R.drawable.ixtetec_level_run_2);
                            add(R.drawable.ixtetec_level_run_3);
                            add(R.drawable.ixtetec_level_run_4);
                            add(R.drawable.ixtetec_level_run_5);
                            add(R.drawable.ixtetec_level_run_6);
                            add(R.drawable.ixtetec_level_run_7);
                            add(R.drawable.ixtetec_level_run_8);
                            add(R.drawable.ixtetec_level_run_9);
                            add(R.drawable.ixtetec_level_run_10);
                        }
                    });
            put(3, new ArrayList<Integer>()
            {
                {
                    add(R.drawable.ixtetec_level_bike_0);
                    add(R.drawable.ixtetec_level_bike_1);
                    add(R.drawable.ixtetec_level_bike_2);
                    add(R.drawable.ixtetec_level_bike_3);
                    add(R.drawable.ixtetec_level_bike_4);
                    add(R.drawable.ixtetec_level_bike_5);
                    add(R.drawable.ixtetec_level_bike_6);
                    add(R.drawable.ixtetec_level_bike_7);
                    add(R.drawable.ixtetec_level_bike_8);
                    add(R.drawable.ixtetec_level_bike_9);
                    add(R.drawable.ixtetec_level_bike_10);
                }
            });
            put(2, new ArrayList<Integer>()
            {
                {
                    add(R.drawable.ixtetec_level_walk_0);
                    add(R.drawable.ixtetec_level_walk_1);
                    add(R.drawable.ixtetec_level_walk_2);
                    add(R.drawable.ixtetec_level_walk_3);
                    add(R.drawable.ixtetec_level_walk_4);
                    add(R.drawable.ixtetec_level_walk_5);
                    add(R.drawable.ixtetec_level_walk_6);
                    add(R.drawable.ixtetec_level_walk_7);
                    add(R.drawable.ixtetec_level_walk_8);
                    add(R.drawable.ixtetec_level_walk_9);
                    add(R.drawable.ixtetec_level_walk_10);
                }
            });
            put(0, new ArrayList<Integer>()
            {
                {
                    add(R.drawable.ixtetec_level_course_0);
                    add(R.drawable.ixtetec_level_course_1);
                    add(R.drawable.ixtetec_level_course_2);
                    add(R.drawable.ixtetec_level_course_3);
                    add(R.drawable.ixtetec_level_course_4);
                    add(R.drawable.ixtetec_level_course_5);
                    add(R.drawable.ixtetec_level_course_6);
                    add(R.drawable.ixtetec_level_course_7);
                    add(R.drawable.ixtetec_level_course_8);
                    add(R.drawable.ixtetec_level_course_9);
                    add(R.drawable.ixtetec_level_course_10);
                    add(R.drawable.ixtetec_level_course_11);
                    add(R.drawable.ixtetec_level_course_12);
                    add(R.drawable.ixtetec_level_course_13);
                    add(R.drawable.ixtetec_level_course_14);
                    add(R.drawable.ixtetec_level_course_15);
                    add(R.drawable.ixtetec_level_course_16);
                    add(R.drawable.ixtetec_level_course_17);
                    add(R.drawable.ixtetec_level_course_18);
                    add(R.drawable.ixtetec_level_course_19);
                    add(R.drawable.ixtetec_level_course_20);
                }
            });
            put(4, new ArrayList<Integer>()
            {
                {
                    add(R.drawable.ixtetec_level_yoga_0);
                    add(R.drawable.ixtetec_level_yoga_1);
                    add(R.drawable.ixtetec_level_yoga_2);
                    add(R.drawable.ixtetec_level_yoga_3);
                    add(R.drawable.ixtetec_level_yoga_4);
                    add(R.drawable.ixtetec_level_yoga_5);
                    add(R.drawable.ixtetec_level_yoga_6);
                    add(R.drawable.ixtetec_level_yoga_7);
                    add(R.drawable.ixtetec_level_yoga_8);
                    add(R.drawable.ixtetec_level_yoga_9);
                    add(R.drawable.ixtetec_level_yoga_10);
                    add(R.drawable.ixtetec_level_yoga_11);
                    add(R.drawable.ixtetec_level_yoga_12);
                    add(R.drawable.ixtetec_level_yoga_13);
                    add(R.drawable.ixtetec_level_yoga_14);
                    add(R.drawable.ixtetec_level_yoga_15);
                    add(R.drawable.ixtetec_level_yoga_16);
                    add(R.drawable.ixtetec_level_yoga_17);
                    add(R.drawable.ixtetec_level_yoga_18);
                    add(R.drawable.ixtetec_level_yoga_19);
                    add(R.drawable.ixtetec_level_yoga_20);
                }
            });
        }
    };
    /**
     * Keyed and sized exactly like levelResIdArray, with the share_level drawables in the same
     * order, so index n in one list lines up with index n in the matching list here.
     */
    public static Map<Integer, ArrayList<Integer>> levelSmallResIdArray = new HashMap<Integer, ArrayList<Integer>>()
    {
        {
            put(1, new ArrayList<Integer>()
            {
                {
                    add(R.drawable.ixtetec_share_level_run_0);
                    add(R.drawable.ixtetec_share_level_run_1);
                    add(R.drawable.ixtetec_share_level_run_2);
                    add(R.drawable.ixtetec_share_level_run_3);
                    add(R.drawable.ixtetec_share_level_run_4);
                    add(R.drawable.ixtetec_share_level_run_5);
                    add(R.drawable.ixtetec_share_level_run_6);
                    add(R.drawable.ixtetec_share_level_run_7);
                    add(R.drawable.ixtetec_share_level_run_8);
                    add(R.drawable.ixtetec_share_level_run_9);
                    add(R.drawable.ixtetec_share_level_run_10);
                }
            });
            put(3, new ArrayList<Integer>()
            {
                {
                    add(R.drawable.ixtetec_share_level_bike_0);
                    add(R.drawable.ixtetec_share_level_bike_1);
                    add(R.drawable.ixtetec_share_level_bike_2);
                    add(R.drawable.ixtetec_share_level_bike_3);
                    add(R.drawable.ixtetec_share_level_bike_4);
                    add(R.drawable.ixtetec_share_level_bike_5);
                    add(R.drawable.ixtetec_share_level_bike_6);
                    add(R.drawable.ixtetec_share_level_bike_7);
                    add(R.drawable.ixtetec_share_level_bike_8);
                    add(R.drawable.ixtetec_share_level_bike_9);
                    add(R.drawable.ixtetec_share_level_bike_10);
                }
            });
            put(2, new ArrayList<Integer>()
            {
                {
                    add(R.drawable.ixtetec_share_level_walk_0);
                    add(R.drawable.ixtetec_share_level_walk_1);
                    add(R.drawable.ixtetec_share_level_walk_2);
                    add(R.drawable.ixtetec_share_level_walk_3);
                    add(R.drawable.ixtetec_share_level_walk_4);
                    add(R.drawable.ixtetec_share_level_walk_5);
                    add(R.drawable.ixtetec_share_level_walk_6);
                    add(R.drawable.ixtetec_share_level_walk_7);
                    add(R.drawable.ixtetec_share_level_walk_8);
                    add(R.drawable.ixtetec_share_level_walk_9);
                    add(R.drawable.ixtetec_share_level_walk_10);
                }
            });
            put(0, new ArrayList<Integer>()
            {
                {
                    add(R.drawable.ixtetec_share_level_course_0);
                    add(R.drawable.ixtetec_share_level_course_1);
                    add(R.drawable.ixtetec_share_level_course_2);
                    add(R.drawable.ixtetec_share_level_course_3);
                    add(R.drawable.ixtetec_share_level_course_4);
                    add(R.drawable.ixtetec_share_level_course_5);
                    add(R.drawable.ixtetec_share_level_course_6);
                    add(R.drawable.ixtetec_share_level_course_7);
                    add(R.drawable.ixtetec_share_level_course_8);
                    add(R.drawable.ixtetec_share_level_course_9);
                    add(R.drawable.ixtetec_share_level_course_10);
                    add(R.drawable.ixtetec_share_level_course_11);
                    add(R.drawable.ixtetec_share_level_course_12);
                    add(R.drawable.ixtetec_share_level_course_13);
                    add(R.drawable.ixtetec_share_level_course_14);
                    add(R.drawable.ixtetec_share_level_course_15);
                    add(R.drawable.ixtetec_share_level_course_16);
                    add(R.drawable.ixtetec_share_level_course_17);
                    add(R.drawable.ixtetec_share_level_course_18);
                    add(R.drawable.ixtetec_share_level_course_19);
                    add(R.drawable.ixtetec_share_level_course_20);
                }
            });
            put(4, new ArrayList<Integer>()
            {
                {
                    add(R.drawable.ixtetec_share_level_yoga_0);
                    add(R.drawable.ixtetec_share_level_yoga_1);
                    add(R.drawable.ixtetec_share_level_yoga_2);
                    add(R.drawable.ixtetec_share_level_yoga_3);
                    add(R.drawable.ixtetec_share_level_yoga_4);
                    add(R.drawable.ixtetec_share_level_yoga_5);
                    add(R.drawable.ixtetec_share_level_yoga_6);
                    add(R.drawable.ixtetec_share_level_yoga_7);
                    add(R.drawable.ixtetec_share_level_yoga_8);
                    add(R.drawable.ixtetec_share_level_yoga_9);
                    add(R.drawable.ixtetec_share_level_yoga_10);
                    add(R.drawable.ixtetec_share_level_yoga_11);
                    add(R.drawable.ixtetec_share_level_yoga_12);
                    add(R.drawable.ixtetec_share_level_yoga_13);
                    add(R.drawable.ixtetec_share_level_yoga_14);
                    add(R.drawable.ixtetec_share_level_yoga_15);
                    add(R.drawable.ixtetec_share_level_yoga_16);
                    add(R.drawable.ixtetec_share_level_yoga_17);
                    add(R.drawable.ixtetec_share_level_yoga_18);
                    add(R.drawable.ixtetec_share_level_yoga_19);
                    add(R.drawable.ixtetec_share_level_yoga_20);
                }
            });
        }
    };

    /**
     * The level index used as the list position; getLevelResId and getLevelSmallResId take their
     * own type and id arguments and do not read this field or type.
     */
    public int id;
    public int type;
    /**
     * Starts as "R0" and time starts at 0, so a record that set has not filled gives null from
     * getTimeString.
     */
    public String name = "R0";
    /**
     * num and nextNumber are the bounds of this level's range in getProgress: num maps to 0.0 and
     * nextNumber maps to 1.0.
     */
    public int num;
    public int userCount;
    public int nextNumber;
    public int levelId;
    /**
     * Multiplied by 1000 in getTimeString before formatting; a value of 0 or less means no time is
     * shown.
     */
    public long time = 0;

    /**
     * Copies every field from other, so the two records then hold equal values; name is shared by
     * reference, which is harmless since String cannot change. A null argument leaves this record
     * as it was.
     */
    public void set(SportLevel other)
    {
        if(other == null)
        {
            return;
        }

        this.id = other.id;
        this.type = other.type;
        this.name = other.name;
        this.num = other.num;
        this.userCount = other.userCount;
        this.nextNumber = other.nextNumber;
        this.levelId = other.levelId;
        this.time = other.time;
    }

    /**
     * The parameters type and id hide the fields of the same names, so the lookup uses only the
     * arguments. An unknown type (any key other than 0 to 4) gives -1; a known type with an index
     * outside its list, for example type 1 with id 11, makes ArrayList.get throw
     * IndexOutOfBoundsException.
     */
    public int getLevelResId(int type, int id)
    {
        ArrayList<Integer> resIds = SportLevel.levelResIdArray.get(type);
        if(resIds != null)
        {
            return resIds.get(id);
        }
        return -1;
    }

    /**
     * Same lookup rules as getLevelResId, applied to levelSmallResIdArray: -1 for an unknown type,
     * and an exception for an index past the end of that type's list.
     */
    public int getLevelSmallResId(int type, int id)
    {
        ArrayList<Integer> smallResIds = SportLevel.levelSmallResIdArray.get(type);
        if(smallResIds != null)
        {
            return smallResIds.get(id);
        }
        return -1;
    }

    public String getCountString()
    {
        // Puts userCount between two fixed Chinese phrases, for example 12 gives "已有12人获得"; a
        // count of zero is written as is.
        return "已有" + this.userCount + "人获得";
    }

    public float getProgress(int curNum)
    {
        // When nextNumber is 0 or equals num there is no span to divide by, so the level counts as
        // full and returns 1.0; this test also keeps the division below from dividing by zero.
        if(this.nextNumber == 0 || this.nextNumber == this.num)
        {
            return 1.0f;
        }
        // Linear position of curNum between num and nextNumber, for example num=100,
        // nextNumber=300, curNum=200 gives 100/200 = 0.5. The result is not clamped, so curNum
        // below num gives a negative value and curNum past nextNumber gives more than 1.
        return (curNum - this.num) / ((float)(this.nextNumber - this.num));
    }
    public String getTimeString()
    {
        if(this.time > 0)
        {
            // time is multiplied by 1000 before it is formatted with the pattern yyyy.MM.dd, so a
            // stored value of 1 reaches UtilDate.timeToString as 1000.
            return UtilDate.timeToString(this.time*1000, "yyyy.MM.dd");
        }
        return null;
    }

    /**
     * Non-static inner class, so creating one directly needs an enclosing SportLevel instance; it
     * only holds the userLevels list.
     */
    public class Entity1
    {
        public List<SportLevel> userLevels;
    }

    /**
     * Also non-static and shaped like Entity1, but it holds its list under the field name levels
     * instead of userLevels.
     */
    public class Entity
    {
        public List<SportLevel> levels;
    }

    }
