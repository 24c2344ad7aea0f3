/*
 * Holds aggregated sport totals for one type, with seven best values and the ids of the records
 * that set them. Set and ToMap convert to and from a flat JSON object that uses the field names as
 * keys. The remaining methods turn the stored numbers into display values. These are kilometre
 * strings, a share-card background and caption chosen from the calorie total, the day of the month
 * taken from time, and the figure to chart for a given type.
 */
package com.ixtetec.ixtetec.logic.data;

import com.alnevex.me.util.UtilString;
import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.utils.LogUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class SportDataStatistic extends BaseData
{
    public static final int TYPE_COURSE = 0;
    public static final int TYPE_RUN = 1;
    public static final int TYPE_WALK = 2;
    public static final int TYPE_BIKE = 3;
    public static final int TYPE_YOGA = 4;
    public static final int TYPE_ALL = 9999;
    /**
     * getDate multiplies this by 1000 to get milliseconds.
     */
    public long time = 0;                    //秒
    public int timeLen = 0;                 //秒
    public int distance = 0;              //米
    public int burning = 0;                 //消耗卡路里
    public int days = 0;
    public int type = -1;
    public int times = 0;
    public int level = 0;
    public int steps = 0;
    /**
     * best1 to best7 pair with bestId1 to bestId7 by number, and Set and ToMap handle each pair
     * together.
     */
    public int best1;
    public int best2;
    public int best3;
    public int best4;
    public int best5;
    public int best6;
    public int best7;
    public long bestId1;
    public long bestId2;
    public long bestId3;
    public long bestId4;
    public long bestId5;
    public long bestId6;
    public long bestId7;

    public SportDataStatistic()
    {

    }

    public SportDataStatistic(JSONObject object)
    {
        Set(object);
    }

    /**
     * Public, so an existing instance can be refreshed; keys absent from the object keep the
     * previous values. Without a "type" key it logs the object and changes nothing.
     */
    public void Set(JSONObject object)
    {
        if (object == null) return;
        if (!object.has("type"))
        {
            LogUtils.d(TAG, String.format("Parse %s error:%s", getClass().getSimpleName(), object.toString()));
            return;
        }
        timeLen = object.optInt("timeLen", timeLen);
        distance = object.optInt("distance", distance);
        burning = object.optInt("burning", burning);
        days = object.optInt("days", days);
        times = object.optInt("times", times);
        level = object.optInt("level", level);
        type = object.optInt("type", type);
        steps = object.optInt("steps", steps);
        time = object.optLong("time", time);
        best1 = object.optInt("best1", best1);
        bestId1 = object.optLong("bestId1", bestId1);
        best2 = object.optInt("best2", best2);
        bestId2 = object.optLong("bestId2", bestId2);
        best3 = object.optInt("best3", best3);
        bestId3 = object.optLong("bestId3", bestId3);
        best4 = object.optInt("best4", best4);
        bestId4 = object.optLong("bestId4", bestId4);
        best5 = object.optInt("best5", best5);
        bestId5 = object.optLong("bestId5", bestId5);
        best6 = object.optInt("best6", best6);
        bestId6 = object.optLong("bestId6", bestId6);
        best7 = object.optInt("best7", best7);
        bestId7 = object.optLong("bestId7", bestId7);
    }

    @Override
    public String ToJsonString()
    {
        JSONObject object = new JSONObject(ToMap());
        return object.toString();
    }

    @Override
    public Map<String, Object> ToMap()
    {
        Map<String, Object> map = new HashMap<>();
        map.put("timeLen", timeLen);
        map.put("distance", distance);
        map.put("burning", burning);
        map.put("days", days);
        map.put("type", type);
        map.put("times", times);
        map.put("level", level);
        map.put("steps", steps);
        map.put("time", time);
        map.put("best1", best1);
        map.put("bestId1", bestId1);
        map.put("best2", best2);
        map.put("bestId2", bestId2);
        map.put("best3", best3);
        map.put("bestId3", bestId3);
        map.put("best4", best4);
        map.put("bestId4", bestId4);
        map.put("best5", best5);
        map.put("bestId5", bestId5);
        map.put("best6", best6);
        map.put("bestId6", bestId6);
        map.put("best7", best7);
        map.put("bestId7", bestId7);
        return map;
    }

    /**
     * distance is in metres; with formatFloat true it is shown with two decimals in the default
     * locale, e.g. 1234 gives "1.23公里" where the locale uses a dot.
     */
    public String getDistanceString(boolean formatFloat)
    {
        if (formatFloat)
            return String.format(Locale.getDefault(), "%.2f", distance / 1000.0f) + "公里";
        else
            return UtilString.formatFloat(distance / 1000.0f) + "公里";
    }

    /**
     * Same conversion as getDistanceString, but for any metre value passed in instead of the
     * distance field.
     */
    public String getValueString(int value, boolean formatFloat)
    {
        return formatFloat ? String.format(Locale.getDefault(), "%.2f", value / 1000.0f) + "公里" : UtilString.formatFloat(value / 1000.0f) + "公里";
    }

    /**
     * The checks run from the smallest limit up, so the first band that matches wins. Below 150
     * both bands use the same drawable, and 1000 or more gets the last one.
     */
    public int getShareBurningBgResId()
    {
        if (burning < 100)//相当0个曲奇
            return R.drawable.bg_share_burning0;
        if (burning < 150)//相当1个曲奇
            return R.drawable.bg_share_burning0;
        if (burning < 200)//相当1个吐司
            return R.drawable.bg_share_burning1;
        if (burning < 250)//相当1个烤鸡腿
            return R.drawable.bg_share_burning2;
        if (burning < 300)//相当1个奶油蛋糕
            return R.drawable.bg_share_burning3;
        if (burning < 350)//相当1个甜甜圈
            return R.drawable.bg_share_burning4;
        if (burning < 400)//相当1份炸薯条
            return R.drawable.bg_share_burning5;
        if (burning < 450)//相当1桶爆米花
            return R.drawable.bg_share_burning6;
        if (burning < 500)//相当1个牛肉汉堡
            return R.drawable.bg_share_burning7;
        if (burning < 1000)//相当1碗骨汤拉面
            return R.drawable.bg_share_burning8;
        return R.drawable.bg_share_burning9;//相当2份猪肉咖喱饭
    }

    /**
     * Uses the same bands as getShareBurningBgResId, so the caption and the background always
     * agree.
     */
    public String getShareBurningString()
    {
        if (burning < 100)//相当0个曲奇
            return "相当0个曲奇";
        if (burning < 150)//相当1个曲奇
            return "相当1个曲奇";
        if (burning < 200)//相当1个吐司
            return "相当1个吐司";
        if (burning < 250)//相当1个烤鸡腿
            return "相当1个烤鸡腿";
        if (burning < 300)//相当1个奶油蛋糕
            return "相当1个奶油蛋糕";
        if (burning < 350)//相当1个甜甜圈
            return "相当1个甜甜圈";
        if (burning < 400)//相当1份炸薯条
            return "相当1份炸薯条";
        if (burning < 450)//相当1桶爆米花
            return "相当1桶爆米花";
        if (burning < 500)//相当1个牛肉汉堡
            return "相当1个牛肉汉堡";
        if (burning < 1000)//相当1碗骨汤拉面
            return "相当1碗骨汤拉面";
        // At 1000 or more the count is burning / 500 in integer division, e.g. 1000 and 1499 both
        // give 2, while 1500 gives 3.
        return String.format(Locale.getDefault(), "相当%d份猪肉咖喱饭", burning / 500);//相当2份猪肉咖喱饭
    }

    public int getDate()
    {
        // Calendar.getInstance uses the default time zone, so the same time can give a different
        // day on devices set to different zones.
        Calendar calendar = Calendar.getInstance();
        // time is a long, so time * 1000 is done in long arithmetic.
        calendar.setTimeInMillis(time * 1000);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * The parameter hides the type field, so the result depends only on the argument. Run, walk
     * and bike give distance in metres, and any other value, TYPE_COURSE, TYPE_YOGA and TYPE_ALL
     * included, gives timeLen in seconds.
     */
    public int getValue(int type)
    {
        return type == SportDataStatistic.TYPE_RUN || type == SportDataStatistic.TYPE_BIKE || type == SportDataStatistic.TYPE_WALK ?
                distance : timeLen;
    }

    /**
     * Wraps a list of statistics and has no logic of its own.
     */
    public static class Entity
    {
        public List<SportDataStatistic> statistics;
    }
}
