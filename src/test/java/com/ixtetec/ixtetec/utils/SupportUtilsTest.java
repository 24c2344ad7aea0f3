/*
 * Checks the string, file and date helpers in isolation, under Robolectric so that FileUtils gets
 * a real application Context. The tests cover hashing, packing weekday flags into a byte,
 * saved-state and cache files, and describing post times relative to the server clock.
 */
package com.ixtetec.ixtetec.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SupportUtilsTest {

    @Test
    public void md5GivesTheLowerHexDigestOfTheUtf8Bytes() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", StringUtil.MD5("abc"));
        // Chinese text is hashed as UTF-8, whatever the platform charset.
        assertEquals("37b6debeb44d4442fcc8b32bf04a4baf", StringUtil.MD5("运动"));
    }

    @Test
    public void weekdayFlagsPackMondayIntoTheLowestBit() {
        // Monday and Wednesday, as the alarm and sedentary screens store them.
        byte flag = StringUtil.getByte(new boolean[]{true, false, true, false, false, false, false});
        // Bit i stands for weekday i, with Monday at bit 0: Monday (1) plus Wednesday (4) gives 5.
        assertEquals(5, flag);
        // decimalToBinary writes no leading zeros: 5 gives 101, not 0000101.
        assertEquals("101", StringUtil.decimalToBinary(flag));
        // Sunday alone is bit 6, the value 64, written as 1000000.
        assertEquals("1000000", StringUtil.decimalToBinary(StringUtil.getByte(new boolean[]{false, false, false, false, false, false, true})));
        // An all-zero string of seven flags decodes to 0.
        assertEquals(0, StringUtil.binaryToDecimal("0000000"));
    }

    @Test
    public void savedStateAndCacheFilesRoundTrip() {
        Context c = RuntimeEnvironment.getApplication();
        // The file name is the MD5 of this class's name plus a suffix, so the first read finds no
        // file.
        String name = StringUtil.MD5(getClass().getName() + ".mState");
        // A missing file reads as null, not as an empty string.
        assertNull(FileUtils.ReadFileToString(c, "userData", name));
        FileUtils.WriteToFile(c, "userData", name, "{\"a\":1}");
        assertEquals("{\"a\":1}", FileUtils.ReadFileToString(c, "userData", name));
        FileUtils.RemoveFile(c, "userData", name);
        assertNull(FileUtils.ReadFileToString(c, "userData", name));

        String url = "https://cdn.example/img/1.png";
        assertNull(FileUtils.GetCacheData(c, url));
        FileUtils.CacheData(c, url, new byte[]{1, 2, 3});
        assertArrayEquals(new byte[]{1, 2, 3}, FileUtils.GetCacheData(c, url));
        // ClearCacheData empties the whole cache, so the entry for this URL is gone too.
        FileUtils.ClearCacheData(c);
        assertNull(FileUtils.GetCacheData(c, url));
    }

    @Test
    public void postTimesAreDescribedRelativeToNowWithinAWeek() {
        // Ages are measured from GetCurServerDate, not from the device clock.
        long now = DateUtils.GetCurServerDate();
        assertEquals("5分钟前", DateUtils.time2Describe(now - 5 * 60 * 1000L));
        // Ten seconds ago still reads as one minute ago.
        assertEquals("1分钟前", DateUtils.time2Describe(now - 10 * 1000L));
        assertEquals("3小时前", DateUtils.time2Describe(now - 3 * 60 * 60 * 1000L));
        long old = now - 30L * 24 * 60 * 60 * 1000;
        // Thirty days ago is past the week window, so the full formatted date is expected instead
        // of a relative phrase.
        assertEquals(DateUtils.TimeToDate("yyyy-MM-dd HH:mm", old), DateUtils.time2Describe(old));
    }
}
