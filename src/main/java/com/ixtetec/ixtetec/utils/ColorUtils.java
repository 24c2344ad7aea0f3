/*
 * Color math on packed ARGB ints: linear blending between two colors, blending along a multi-stop
 * gradient, and building a ColorStateList for pressed, selected, enabled and disabled states. Both
 * blends interpolate alpha, red, green and blue separately and truncate each channel to an int.
 */
package com.ixtetec.ixtetec.utils;

import android.content.res.ColorStateList;
import android.graphics.Color;

/**
 * 描述: 颜色相关工具类
 */
public class ColorUtils {

    private static final String TAG = "=======ColorUtils";

    /**
     *  计算颜色变化
     * @param fraction  变化百分比
     * @param startValue  当前起始颜色
     * @param endValue  当前终止颜色
     * @return
     */
    public static int GetCurrentColor(float fraction, int startValue, int endValue){
        // fraction is clamped to [0, 1]; blending opaque black to opaque white at 0.5 gives red 0
        // + 255 * 0.5 = 127.5, truncated to 127.
        if(fraction < 0 ){
            fraction = 0;
        }
        if(fraction > 1){
            fraction = 1;
        }
        int startA = Color.alpha(startValue);
        int startR = Color.red(startValue);
        int startG = Color.green(startValue);
        int startB = Color.blue(startValue);

        int endA = Color.alpha(endValue);
        int endR = Color.red(endValue);
        int endG = Color.green(endValue);
        int endB = Color.blue(endValue);

        int curA = (int)(startA + (endA - startA) * fraction);
        int curR = (int)(startR + (endR - startR) * fraction);
        int curG = (int)(startG + (endG - startG) * fraction);
        int curB = (int)(startB + (endB - startB) * fraction);

        return  Color.argb(curA, curR, curG, curB);
    }

    /**
     * 生成颜色状态选择器
     *
     * @return ColorStateList
     */
    public static ColorStateList CreateColorStateList(int normal, int pressed,
                                                      int selected,   int unable)
    {
        // ColorStateList returns the color of the first matching spec, so order decides: pressed
        // wins over selected, selected also needs enabled, any other enabled view gets normal, a
        // disabled view with window focus gets unable, and the empty last spec matches the rest,
        // giving normal to disabled unfocused views.
        int[] colors = new int[] { pressed, selected, normal, unable,normal };
        int[][] states = new int[5][];
        states[0] = new int[] { android.R.attr.state_pressed };
        states[1] =
                new int[] {android.R.attr.state_selected, android.R.attr.state_enabled };
        states[2] = new int[] { android.R.attr.state_enabled };
        states[3] = new int[] { android.R.attr.state_window_focused };
        states[4] = new int[] {  };

        ColorStateList colorList = new ColorStateList(states, colors);
        return colorList;
    }

    /**
     * 获取对应进度的颜色
     * @param colors  对应多个颜色组成的渐变色的颜色数组
     * @param pro  当前进度
     * @return 当前进度对应的颜色
     */
    public static int getCurColor(int[] colors,float pro){
        if (colors==null||colors.length<1)  //未设置颜色的话返回白色
            return Color.WHITE;
        if (colors.length<2)
            return colors[0];
        // Progress is truncated to a whole percent before use, so 0.755 becomes 75.
        int progress=(int)(pro*100);
        progress=Math.max(0,Math.min(progress,100));      //确保PROGRESS的合法性
        float preProWidth=(float)100/(colors.length-1);  //计算每一段的百分比
        // The min keeps 100% in the last segment: with three colors each segment is 50 wide, so
        // progress 100 gives 100/50 = 2, capped to 1, and curProWidth 50 yields exactly colors[2];
        // progress 75 gives segment 1 at 25, halfway between colors[1] and colors[2].
        int curColor=Math.min((int)(progress/preProWidth),colors.length-2); //获取当前正处于第几段
        int nextColor=curColor+1;                        //第curColor到第nextColor段颜色渐变值
        float curProWidth=(float)progress-curColor*preProWidth;  //当前进度在这一段中的百分比

        int curA = Color.alpha(colors[curColor]);  //获取第curColor到第nextColor段颜色的RGBA参数
        int curR = Color.red(colors[curColor]);
        int curG = Color.green(colors[curColor]);
        int curB = Color.blue(colors[curColor]);

        int nextA= Color.alpha(colors[nextColor]);
        int nextR= Color.red(colors[nextColor]);
        int nextG = Color.green(colors[nextColor]);
        int nextB = Color.blue(colors[nextColor]);

        int A=(int)(curA+(nextA-curA)*curProWidth/preProWidth);  //curColor到CurColor+1当前进度对应的渐变色
        int R=(int)(curR+(nextR-curR)*curProWidth/preProWidth);  //的参数
        int G=(int)(curG+(nextG-curG)*curProWidth/preProWidth);
        int B=(int)(curB+(nextB-curB)*curProWidth/preProWidth);

        return Color.argb(A, R, G, B);
    }
}
