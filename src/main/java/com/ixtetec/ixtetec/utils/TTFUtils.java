/*
 * Renders a string one character per square cell into a bitmap, then packs each cell into
 * 1-bit-per-pixel bytes plus a packed width byte per character. CreateTTFBitmap fills the width
 * list that TTFBitmapToWristStrapData needs, so the two are called in that order with the same
 * list. The second method takes the bitmap's width as the font size.
 */
package com.ixtetec.ixtetec.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.ArrayList;

/***
 * Describe: TTF工具类
 */
public class TTFUtils {

    /**
     * 将文本转成图片位图
     * @param textFont 字体库（不传则为默认字体）
     * @param content 文本（不含\n）
     * @param fontSize 文字大小（像素）
     * @param charWidthRet 每个字宽度（像素）
     * @return 图片位图
     */
    public static Bitmap CreateTTFBitmap(Typeface textFont, String content, int fontSize, ArrayList<Integer> charWidthRet)
    {
        int lineHeight = fontSize;
        Paint  textPaint = new Paint();
        textPaint.setColor(Color.RED);//字体色
        textPaint.setTextAlign(Paint.Align.CENTER);//文字对齐,决定字符串在绘制时相对于坐标点的位置,Left/Center/Right
        textPaint.setTextSize(fontSize);//字体大小
        if(null != textFont) textPaint.setTypeface(textFont);

        Paint.FontMetrics fontMatrix = textPaint.getFontMetrics();
        float topOffset = fontMatrix.top;
        float bottomOffset = fontMatrix.bottom;

        int imageWidth = 0;
        // Each character gets a fontSize by fontSize cell stacked vertically, so imageWidth is in
        // fact the bitmap height. The measured width is rounded up and capped at fontSize, e.g.
        // 9.3 px at size 16 gives 10. charWidthRet must start empty, because drawing reads it from
        // index 0.
        for(int i=0; i<content.length(); ++i){
            String sub = content.substring(i, i+1);
            float subWidth = textPaint.measureText(sub,0,1);
            int width = (int)Math.ceil(subWidth);
            if(width > fontSize) width = fontSize;
            imageWidth += fontSize;
            charWidthRet.add(width);
        }
        // Empty content gives a height of 0, which Bitmap.createBitmap rejects with
        // IllegalArgumentException.
        Bitmap textBitmap = Bitmap.createBitmap(fontSize, imageWidth , Bitmap.Config.ARGB_8888);
        Canvas textCanvas = new Canvas(textBitmap);
        int i = 0;
        for(int bottom=0; i<content.length(); i++, bottom+=fontSize){
            int width = charWidthRet.get(i);
            String sub = content.substring(i, i+1);
            // Centre alignment at x = width/2 centres the glyph in its measured width. The
            // baseline sits at cell top + (fontSize - top - bottom)/2, e.g. size 16, top -15,
            // bottom 4 gives 8 + 7.5 - 2 = 13.5, which centres the glyph vertically.
            textCanvas.drawText(sub,width/2, bottom+lineHeight/2 - topOffset/2 - bottomOffset/2, textPaint);//绘制文字
        }
        return textBitmap;
    }

    /**
     * 位图转换位条带数据
     * @param textBitmap 文本位图
     * @param charWidthArr 每个字宽度（像素）
     * @param dataWidthRet 每个字条带宽度字节数组（高4位：字宽  低4位：位图宽度）
     * @return 条带数据二维数组 data[字数][按位存储的像素]
     */
    public static byte[][] TTFBitmapToWristStrapData(Bitmap textBitmap, ArrayList<Integer> charWidthArr, byte[] dataWidthRet)
    {if(null == textBitmap || null == charWidthArr) return null;
        byte[][] textData = new byte[charWidthArr.size()][];
        int fontSize = textBitmap.getWidth();
        int offset = 0;
        int i = 0;
        for(i=0; i<charWidthArr.size(); ++i, offset+=fontSize) {
            int width = charWidthArr.get(i);
            // Each character needs fontSize*width bits rounded up to whole bytes: size 16 and
            // width 10 give 160 bits, or 20 bytes.
            textData[i] = new byte[(int) Math.ceil(fontSize * width/8.0f)];

            //逐个像素点转换成位数据
            byte[] data = textData[i];
            for (int y=offset; y<offset+fontSize; ++y) {
                for (int x=0; x<width; ++x) {
                    // Only the alpha byte is tested. The shift keeps it sign-extended, so any
                    // non-transparent pixel sets a bit whatever its colour.
                    int gray=(textBitmap.getPixel(x, y)>>24);
                    // Bits run row by row across the character's own width only, with the lowest
                    // bit first in each byte.
                    int bit = (y-offset)*width+ x;
                    int offset8 = bit % 8;
                    if(offset8 == 0) data[bit/8] = 0;
                    if(gray != 0) data[bit/8] |= (1 << offset8);
                }
            }
        }
        //附加字宽设置数组
        if(null != dataWidthRet && charWidthArr.size() == dataWidthRet.length) {
            for(i = 0; i<charWidthArr.size(); ++i) {
                // Both values are cut to 4 bits, so only 0 to 15 survive: width 9 and size 12 give
                // 0x9C, while size 16 becomes 0. The array is filled only when its length equals
                // the character count; otherwise it is left untouched.
                dataWidthRet[i] = (byte) (((charWidthArr.get(i) & 0xf) << 4) | (fontSize & 0xf));
            }
        }
        return textData;
    }

}
