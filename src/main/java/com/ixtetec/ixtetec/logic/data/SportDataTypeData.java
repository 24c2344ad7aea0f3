/*
 * Maps a numeric sport data type code to one of the DataType constants and to the Android string
 * and drawable resource ids used to display that type. The constructor is the only place the code
 * is resolved. It walks an if-else chain that compares the code against each constant's value and
 * fills the public fields from the matching branch. Callers then read the fields directly.
 * isEnable is a separate flag that starts true and is not touched by the constructor.
 */
package com.ixtetec.ixtetec.logic.data;

import com.ixtetec.ixtetec.R;

public class SportDataTypeData {

    /**
     * String resource id for the label; stays 0 when the code matches no branch.
     */
    public int title;
    /**
     * Drawable id for the normal image; imgResLight is its companion drawable with the _h suffix
     * in every branch.
     */
    public int imgRes;
    public int imgResLight;
    /**
     * Drawable id for the small icon; some branches share an icon with another type.
     */
    public int icon;
    /**
     * String resource id that is the same as title in some branches and a unit string such as
     * kilometres or calories in others.
     */
    public int description;
    /**
     * Null when the constructor receives a code that no branch matches.
     */
    public DataType dataType;
    public boolean isEnable = true;

    /**
     * Only dataTypeValue affects the result; mStaType is accepted but not read here. Each branch
     * assigns all five resource fields together, so a new type needs a branch that sets every one
     * of them. Example: dataTypeValue 2 equals SPEED.value, so dataType becomes SPEED, title
     * becomes ixtetec_sport_runout_record_speed1 and the images become the ixtetec_sport_speed
     * pair. A value such as 15 or -1 matches nothing and leaves dataType null and every id at 0.
     */
    public SportDataTypeData(int mStaType, int dataTypeValue) {
        if (dataTypeValue == DataType.USE_TIME.value) {
            this.dataType = DataType.USE_TIME;
            title = R.string.ixtetec_runoutdoor_time;
            imgRes = R.drawable.ixtetec_sport_use_time;
            imgResLight = R.drawable.ixtetec_sport_use_time_h;
            icon = R.drawable.runoutdoor_time;
            description = R.string.ixtetec_runoutdoor_time;
        } else if (dataTypeValue == DataType.DISTANCE.value) {
            this.dataType = DataType.DISTANCE;
            title = R.string.ixtetec_sport_target_dis;
            imgRes = R.drawable.ixtetec_sport_distance;
            imgResLight = R.drawable.ixtetec_sport_distance_h;
            icon = R.drawable.runoutdoor_dis;
            description = R.string.ixtetec_dir_unit_km;
        } else if (dataTypeValue == DataType.SPEED.value) {
            this.dataType = DataType.SPEED;
            title = R.string.ixtetec_sport_runout_record_speed1;
            imgRes = R.drawable.ixtetec_sport_speed;
            imgResLight = R.drawable.ixtetec_sport_speed_h;
            icon = R.drawable.runoutdoor_speed;
            description = R.string.ixtetec_runoutdoor_speed1;
        } else if (dataTypeValue == DataType.BURNING.value) {
            this.dataType = DataType.BURNING;
            title = R.string.ixtetec_sport_target_burning;
            imgRes = R.drawable.ixtetec_sport_burning;
            imgResLight = R.drawable.ixtetec_sport_burning_h;
            icon = R.drawable.runoutdoor_burning;
            description = R.string.ixtetec_calorie;
        } else if (dataTypeValue == DataType.ALTITUDE.value) {
            this.dataType = DataType.ALTITUDE;
            title = R.string.ixtetec_altitude;
            imgRes = R.drawable.ixtetec_sport_altitude;
            imgResLight = R.drawable.ixtetec_sport_altitude_h;
            icon = R.drawable.runoutdoor_altitude;
            description = R.string.ixtetec_altitude_rice;
        } else if (dataTypeValue == DataType.TOTAL_RISE.value) {
            this.dataType = DataType.TOTAL_RISE;
            title = R.string.ixtetec_total_rise;
            imgRes = R.drawable.ixtetec_sport_total_rise;
            imgResLight = R.drawable.ixtetec_sport_total_rise_h;
            icon = R.drawable.runoutdoor_time;
            description = R.string.ixtetec_total_rise_rice;
        } else if (dataTypeValue == DataType.TOTAL_DROP.value) {
            this.dataType = DataType.TOTAL_DROP;
            title = R.string.ixtetec_total_drop;
            imgRes = R.drawable.ixtetec_sport_total_drop;
            imgResLight = R.drawable.ixtetec_sport_total_drop_h;
            icon = R.drawable.runoutdoor_drop;
            description = R.string.ixtetec_total_drop_rice;
        } else if (dataTypeValue == DataType.HEART_RATE.value) {
            this.dataType = DataType.HEART_RATE;
            title = R.string.ixtetec_heart;
            imgRes = R.drawable.ixtetec_sport_heart_rate;
            imgResLight = R.drawable.ixtetec_sport_heart_rate_h;
            icon = R.drawable.runoutdoor_heart_rate;
            description = R.string.ixtetec_heart;
        } else if (dataTypeValue == DataType.KEEP_SPEED.value) {
            this.dataType = DataType.KEEP_SPEED;
            title = R.string.ixtetec_keep_speed;
            imgRes = R.drawable.ixtetec_sport_keep_speed;
            imgResLight = R.drawable.ixtetec_sport_keep_speed_h;
            icon = R.drawable.runoutdoor_keep_speed;
            description = R.string.ixtetec_keep_speed;
        }else if (dataTypeValue == DataType.STEP.value) {
            this.dataType = DataType.STEP;
            title = R.string.ixtetec_step_num;
            imgRes = R.drawable.ixtetec_sport_step;
            imgResLight = R.drawable.ixtetec_sport_step_h;
            icon = R.drawable.runoutdoor_step;
            description = R.string.ixtetec_step_num;
        }else if (dataTypeValue == DataType.TOUCH_GROUND_MOMENT.value) {
            this.dataType = DataType.TOUCH_GROUND_MOMENT;
            title = R.string.ixtetec_touch_ground_moment;
            imgRes = R.drawable.ixtetec_sport_touch_ground_moment;
            imgResLight = R.drawable.ixtetec_sport_touch_ground_moment_h;
            icon = R.drawable.runoutdoor_touch_ground_moment;
            description = R.string.ixtetec_touch_ground_moment_millisecond;
        }else if (dataTypeValue == DataType.TOUCH_GROUND_STRIKE.value) {
            this.dataType = DataType.TOUCH_GROUND_STRIKE;
            title = R.string.ixtetec_touch_ground_strike;
            imgRes = R.drawable.ixtetec_sport_touch_ground_strike;
            imgResLight = R.drawable.ixtetec_sport_touch_ground_strike_h;
            icon = R.drawable.runoutdoor_touch_ground_strike;
            description = R.string.ixtetec_touch_ground_strike_g;
        }else if (dataTypeValue == DataType.FOOT_ANGLE.value) {
            this.dataType = DataType.FOOT_ANGLE;
            title = R.string.ixtetec_foot_angle_out;
            imgRes = R.drawable.ixtetec_sport_foot_angle;
            imgResLight = R.drawable.ixtetec_sport_foot_angle_h;
            icon = R.drawable.runoutdoor_foot_angle;
            description = R.string.ixtetec_foot_angle_out;
        }else if (dataTypeValue == DataType.SHAKE_ANGLE.value) {
            this.dataType = DataType.SHAKE_ANGLE;
            title = R.string.ixtetec_shake_angle;
            imgRes = R.drawable.ixtetec_sport_shake_angle;
            imgResLight = R.drawable.ixtetec_sport_shake_angle_h;
            icon = R.drawable.runoutdoor_shake_angle;
            description = R.string.ixtetec_shake_angle;
        }else if (dataTypeValue == DataType.DIS_SPEED.value) {
            this.dataType = DataType.DIS_SPEED;
            title = R.string.ixtetec_sport_runout_record_speed2;
            imgRes = R.drawable.ixtetec_sport_speed;
            imgResLight = R.drawable.ixtetec_sport_speed_h;
            icon = R.drawable.runoutdoor_speed;
            description = R.string.ixtetec_keep_speed;
        }
    }

    /**
     * Each constant carries the numeric code that the constructor compares against, running 0 to
     * 14 in declaration order. Changing a code changes which branch a stored value selects.
     */
    public enum DataType {
        USE_TIME(0),
        DISTANCE(1),
        SPEED(2),
        BURNING(3),
        ALTITUDE(4),
        TOTAL_RISE(5),
        TOTAL_DROP(6),
        HEART_RATE(7),
        KEEP_SPEED(8),
        STEP(9),
        TOUCH_GROUND_MOMENT(10),
        TOUCH_GROUND_STRIKE(11),
        FOOT_ANGLE(12),
        SHAKE_ANGLE(13),
        DIS_SPEED(14);

        /**
         * Compared with ==, so if two constants shared a value, the later branch in the
         * constructor could never be reached.
         */
        public int value;

        DataType(int value) {
            this.value = value;
        }
    }
}
