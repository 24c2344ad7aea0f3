/*
 * Holds the chosen distance and weight units as int codes, starting at kilometres and kilograms.
 */
package com.ixtetec.ixtetec.logic.data;

// 单位设置
public class UnitSettingData extends BaseData {
    // 距离
    public static final int DisUnitKM   = 0;
    public static final int DisUnitMile = 1;
    // 公里转换成英里
    public static final float KmToMile = 0.6213712f;

    public int disUnit = DisUnitKM;

    // 重量
    public static final int WeightUnitKG = 0;
    public static final int WeightUnitPound = 1;
    public static final int WeightUnitCatty = 2;

    public int weightUnit = WeightUnitKG;
}
