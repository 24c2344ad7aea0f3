/*
 * Phone helpers for an Android app, all static: ending the active call through an API chosen by
 * SDK level, checking number strings against two fixed regular expressions, testing a dialing-code
 * string against a fixed int table, finding a contact's display name for a number, and serving a
 * lazily built table of region names and codes grouped under titles. The contact lookup is the one
 * method that depends on another here: it strips a stored number to digits, and when the stored
 * and given numbers share a tail it passes the leftover prefix to the code check, so the int table
 * decides which prefixes count as a code. The grouped name-to-code table in getAreaCodes is
 * separate data that the code check never reads. Its cached list in a static field is the only
 * state that changes after class loading.
 */
package com.ixtetec.ixtetec.utils;

import android.Manifest;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.provider.ContactsContract;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.android.internal.telephony.ITelephony;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class PhoneUtil {

    /**
     * Log tag passed to Log.e in endCall and to every LogUtils.d call in the lookup methods, so
     * all messages from this class can be filtered by this one string.
     */
    public static final String TAG = "====PhoneUtil";

    /**
     * Ends the active call through one of two platform paths chosen by SDK level, and returns
     * nothing either way. A missing permission, a failed reflective call or a false result from
     * the platform gives the caller no signal. Permissions are only checked, never requested, so
     * the caller must already hold CALL_PHONE (below level 28) or ANSWER_PHONE_CALLS (level 28 and
     * up), or the method silently does nothing.
     */
    public static void endCall(Context mContext) {
        // Level 28 is the split. Below it the telephony binder is reached by reflection. From 28
        // on, the public TelecomManager.endCall is used, which the platform only provides from
        // that level.
        if (android.os.Build.VERSION.SDK_INT < 28) {
            int permission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE);
            // Returning here, before the telephony service is touched, keeps the reflective path
            // from running without CALL_PHONE. The caller is not told that nothing happened.
            if (permission != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            // 低版本系统通过反射取得 ITelephony 挂断电话
            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Service.TELEPHONY_SERVICE);
            // The method lookup, both reflective invokes and the cast all sit in one try, so a
            // failure at any step skips the rest and goes to the single catch.
            try {
                // getMethod only finds public members, while getDeclaredMethod also finds the
                // non-public getITelephony declared on TelephonyManager itself.
                Method m = TelephonyManager.class.getDeclaredMethod("getITelephony");
                // Without setAccessible(true), the invoke below would throw IllegalAccessException
                // on the non-public method.
                m.setAccessible(true);
                // invoke returns Object. The cast throws ClassCastException if the returned object
                // is not an ITelephony, and the catch below absorbs that like any other failure.
                ITelephony telephonyService  = (ITelephony) m.invoke(tm);
                // endCall is resolved by name and invoked reflectively. NoSuchMethodException, or
                // InvocationTargetException wrapping an error thrown inside the call, lands in the
                // catch below.
                ITelephony.class.getMethod("endCall").invoke(telephonyService);
            } catch (Exception e) {
                // Every reflective failure ends here. It is logged with its stack trace and
                // swallowed, so the method returns normally whether or not the call was ended.
                Log.e(TAG, "Fail to answer ring call.", e);
            }
        } else {
            // TelecomManager.endCall requires ANSWER_PHONE_CALLS, a runtime permission. Returning
            // early when it is missing means the platform call is never attempted and no
            // SecurityException is raised from it.
            int permission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.ANSWER_PHONE_CALLS);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            // The service is fetched on each call, and nothing is cached between calls, so the
            // method holds no state of its own.
            TelecomManager tm = (TelecomManager)mContext.getSystemService(Context.TELECOM_SERVICE);
            // endCall reports whether a call was actually ended, but that boolean is discarded
            // here, consistent with the silent returns above.
            tm.endCall();
        }
    }

    /**
     * 不做校验，任何号码均视为合法
     */
    public static boolean isPhoneLegal(String phoneNo) throws PatternSyntaxException {
        // The body ignores its argument, so null, empty and non-digit strings all pass.
        // PatternSyntaxException is unchecked and is never raised by this body, so callers need no
        // try block around it.
        return true;
    }

    /**
     * Accepts exactly 11 digits: a three-digit prefix from a fixed set followed by eight more
     * digits. The allowed prefixes are 130-139, 145, 147, 149, 150-153, 155-159, 166, 170, 171,
     * 173, 175-178, 180-189, 198 and 199. For example, 13812345678 matches, 15412345678 fails on
     * its prefix, and +8613812345678 fails because no plus sign or leading code is stripped first.
     */
    public static boolean isChinaPhoneLegal(String chinaPhoneNo) {
        String regExp = "^((13[0-9])|(14[579])|(15([0-3]|[5-9]))|(166)|(17[0135678])|(18[0-9])|(19[89]))\\d{8}$";
        // matches() already requires the whole string to fit the pattern, so the ^ and $ anchors
        // add no further restriction. Spaces or dashes inside the number make it fail.
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(chinaPhoneNo);
        return m.matches();
    }

    /**
     * Accepts exactly eight digits whose first digit is 5, 6, 8 or 9. So 91234567 matches, while
     * 71234567 and the nine-digit 912345678 do not, and a number written with +852 in front fails
     * because nothing is stripped before matching.
     */
    public static boolean isHKPhoneLegal(String HKPhoneNo) {
        String regExp = "^([5689])\\d{7}$";
        Pattern p = Pattern.compile(regExp);
        // As in the check above, matches() tests the entire string, so leading or trailing
        // whitespace gives false.
        Matcher m = p.matcher(HKPhoneNo);
        return m.matches();
    }

    /**
     * Dialing codes accepted by isCorrectCountryCode, stored as ints so a lookup is a numeric
     * compare after parsing. Order has no effect because the scan stops at the first equal value.
     * Some codes occur more than once, such as 7 three times and 1808 three times, which only
     * lengthens the scan. Longer entries such as 35196, 619164 and 3906698 match the longer values
     * listed in getAreaCodes. Because values are ints, a prefix like 0086 parses to 86 and is
     * accepted.
     */
    private static int[] countryCode = new int[]{86, 93, 355, 213, 376, 244, 1264, 1268, 54, 374, 297, 247, 61,
            43, 994, 1242, 973, 880, 1246, 375, 32, 501, 229, 1441, 975, 591, 267, 55, 673, 359,
            226, 257, 237, 1, 34, 238, 235, 236, 56, 1345, 619164, 619162, 57, 1767,
            269, 242, 682, 506, 385, 53, 357, 420, 45, 246, 298, 299, 253, 1809, 593, 20, 503, 240, 372, 251, 291, 500,
            679, 358, 33, 594, 241, 220, 995, 49, 233, 350, 30, 1473, 1671, 502, 245, 590, 224, 592, 509, 504, 36,
            354, 353, 91, 62, 98, 964, 972, 39, 225, 1876, 81, 962, 855, 7, 254
            , 996, 686, 850, 965, 856, 371, 961, 266, 231, 218, 4175, 370, 352, 261, 265, 60,
            960, 223, 356, 1670, 692, 596, 230, 269, 222, 691, 52, 1808, 373, 377, 212, 258,
            95, 389, 976, 264, 674, 977, 31, 64, 505, 227, 234, 683, 672, 47, 968, 92, 680, 507,
            595, 51, 63, 48, 351
            , 35196, 35191, 1787, 974, 262, 40, 7, 250, 684, 685, 378, 966, 221, 248, 232,
            65, 421, 386, 677, 27, 252, 82, 34, 94, 290, 1758, 1784, 249, 597, 268, 46, 41, 963, 7, 255, 66, 228, 690,
            676, 216, 90, 993, 688, 256, 44, 380, 598, 1, 1808, 907, 998, 678, 3906698, 58, 84, 1284, 1340, 1808, 967,
            381, 243, 260, 263, 259, 969, 689, 675, 1681, 852, 853, 239, 306, 971, 689, 967, 387, 1649, 1868, 508, 64672,
            599, 687, 886, 1664, 1869
    };

    /**
     * 判断是否存在的的国家代码
     */
    public static boolean isCorrectCountryCode(String countryCode) {
        // Returns true when the string, with at most one leading plus removed, parses to an int
        // found in the table. Traces: "+86" becomes "86", which parses to 86 and gives true.
        // "0086" also gives 86 and true, since parseInt drops the leading zeros. "999" is not in
        // the table and gives false. "86a" or an empty string throws NumberFormatException, which
        // is caught and gives false. null throws at startsWith, which is caught and gives false.
        try {
            if (countryCode.startsWith("+")) {
                // A lone plus is accepted before any parsing. Without this check, substring(1)
                // would leave an empty string, which parseInt rejects.
                if (countryCode.length() == 1) {
                    return true;
                }
                // Only one plus is removed. "++86" leaves "+86", which parseInt accepts as 86, so
                // it passes. "+-86" leaves -86, which is not in the table.
                countryCode = countryCode.substring(1);
            }

            // Values wider than an int, such as a whole number like 8613800138000, throw
            // NumberFormatException here and end as false, never being compared.
            int intLen = Integer.parseInt(countryCode);
            // PhoneUtil.countryCode must be qualified because the parameter of the same name
            // shadows the static array inside this method. The loop is a linear search that
            // returns on the first equal entry.
            for (int i = 0; i < PhoneUtil.countryCode.length; i++) {
                if (intLen == PhoneUtil.countryCode[i]) {
                    return true;
                }
            }
        } catch (Exception e) {
            // Parse and null errors are logged at debug level and fall through to false. Nothing
            // is rethrown, so callers only ever see a boolean.
            LogUtils.d(TAG, e.toString());
        }

        // Reached when the parsed value is absent from the table, or after any exception was
        // caught above.
        return false;
    }


    /**
     * Scans every phone row in the contacts provider and returns the display name of the first row
     * whose number, reduced to digits, equals the given number or differs from it only by a
     * leading prefix that isCorrectCountryCode accepts. The phone argument is compared as given,
     * without stripping. It returns an empty string for a null context, when no row matches, and
     * when an exception inside the loop is caught. Reading the provider needs the READ_CONTACTS
     * permission.
     */
    public static String getContentUserName(Context ctx, String phone) {
        if (ctx == null) {
            return "";
        }

        // The resolver is taken only after the null-context check, so getContentResolver is never
        // called on null.
        ContentResolver resolver = ctx.getContentResolver();

        // The order of this array fixes the cursor indexes read below: index 0 is the display name
        // and index 1 is the number.
        String[] cols = new String[]{
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER
        };

        // No selection is passed, so every phone row of every contact is read and filtered in
        // Java, and the cost grows with the size of the address book. This call sits before the
        // try, so an exception thrown by the query itself goes to the caller rather than to the
        // catch below.
        Cursor cur = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, cols, null, null, null);

        try {
            // A null cursor skips the loop. The finally block then calls close on null, and the
            // resulting NullPointerException is caught and logged there.
            while (cur != null && cur.moveToNext()) {
                // Read by index 0 per the projection order. A row without a display name yields
                // null here, and that null would be returned as-is if the row matched.
                String userName = cur.getString(0);
                String tmp = cur.getString(1);
                // Rows without a number are skipped, so replaceAll below is never applied to null.
                if (tmp == null) {
                    continue;
                }

                // 仅保留数字后比较，允许两者之间相差一个合法的国家代码前缀
                String phoneNumber = tmp.replaceAll("[\\D]", "");
                // The exact match is tested first because an equal string also ends with itself.
                // If the endsWith branch saw it, the leftover prefix would be empty and
                // isCorrectCountryCode would reject it. A stored "+86 138-0013-8000" has already
                // become "8613800138000" at this point.
                if (phoneNumber.equals(phone)) {
                    // Returning from inside the try still runs the finally block, so the cursor is
                    // closed before the name reaches the caller.
                    return userName;
                } else if (phoneNumber.endsWith(phone)) {
                    // The prefix is whatever precedes the shared tail. With phone "13800138000"
                    // and a stored "008613800138000" the prefix is "0086", which is accepted
                    // because parseInt drops the zeros.
                    String areaCode = phoneNumber.substring(0, phoneNumber.length() - phone.length());
                    // A prefix not in the table, such as "99" in front of an otherwise matching
                    // number, leaves this row unmatched, and the scan moves on to the next row
                    // instead of returning.
                    if (isCorrectCountryCode(areaCode)) {
                        return userName;
                    }
                } else if (phone.endsWith(phoneNumber)) {
                    // The prefix is taken from phone, so it keeps any plus the caller passed.
                    // Phone "+8613800138000" leaves "+86", which isCorrectCountryCode strips and
                    // accepts.
                    String areaCode = phone.substring(0, phone.length() - phoneNumber.length());
                    if (isCorrectCountryCode(areaCode)) {
                        // With a US-style pair, phone "12025550100" against a stored "2025550100"
                        // leaves "1", which is in the table, so that contact's name is returned.
                        return userName;
                    }
                }
            }
        } catch (Exception e) {
            // Any runtime error during the scan, such as a null phone or a failed cursor read, is
            // logged here. The cursor is closed, and the method then returns the empty result.
            LogUtils.d(TAG, e.toString());
        } finally {
            // close has its own try, so a failure there, including the null-cursor case, cannot
            // escape the finally block and replace the method's return value or the name being
            // returned.
            try {
                cur.close();
            } catch (Exception ee) {
                LogUtils.d(TAG, ee.toString());
            }
        }

        // Reached when no row matched or an exception was caught. The empty string alone does not
        // tell the caller which of these happened.
        return "";
    }


    /**
     * Cache for getAreaCodes: null until the first call, then the same list for the rest of the
     * process. It is filled without locking, so two threads making the first call together may
     * each build a list. The field ends up holding one of them, and both have the same content.
     */
    private static ArrayList<Map<String, Object>> mAreaCodes;

    // 按分组返回国家/地区区号，每组含 title 与 areas（名称 -> 区号）
    public static ArrayList<Map<String, Object>> getAreaCodes() {
        // The nested literals run only while the cache is empty. Each level is an anonymous
        // subclass with an instance initializer, so every add and put below executes while its
        // enclosing object is being constructed.
        if (mAreaCodes == null) {
            // The order of the outer list is the order of the result: the recommended group at
            // index 0, then one group per letter from A at index 1 to Z at index 26, 27 groups in
            // all. Each group map holds "title" as a String and "areas" as a List of Map<String,
            // String>, so a reader must cast the areas value, for example (List<Map<String,
            // String>>) group.get("areas").
            mAreaCodes = new ArrayList<Map<String, Object>>() {
                {
                    // Every entry of this first group also appears in one of the lettered groups,
                    // so code that lists every group will show these four pairs twice.
                    add(new HashMap<String, Object>() {
                        {
                            // This is the only title that is not a single capital letter. The
                            // lettered titles that follow run from A to Z in order.
                            put("title", "推荐");
                            // Each element of areas is a one-entry map from display name to a code
                            // string with a leading plus. Because the name is the key, reading the
                            // code means iterating the entry or knowing the name in advance.
                            put("areas", new ArrayList<Map<String, String>>() {
                                {
                                    add(new HashMap<String, String>() {
                                        {
                                            // The same pair is added again in the Z group. Also,
                                            // 86 is the first element of the int table, so
                                            // isCorrectCountryCode finds it on its first
                                            // comparison.
                                            put("中国", "+86");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            // Also listed in the X group. 852 is in the int table,
                                            // so getContentUserName accepts a stored number with
                                            // this prefix against a bare local number.
                                            put("香港地区", "+852");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            // The same pair appears again in the A group further
                                            // down, as a separate map with equal content.
                                            put("澳门地区", "+853");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            // Listed again in the T group. 886 is present in the
                                            // int table, so "+886" passes isCorrectCountryCode.
                                            put("台湾地区", "+886");
                                        }
                                    });
                                }
                            });
                        }
                    });


                    // Lettered groups follow. Membership is written out by hand and not computed
                    // from the names, so a new region must be added to the group where it should
                    // appear, and also to the int table if getContentUserName should accept its
                    // code.
                    add(new HashMap<String, Object>() {
                        {
                            put("title", "A");
                            // As in every group, the areas list is a fresh ArrayList built here,
                            // so the lists of different groups share no storage.
                            put("areas", new ArrayList<Map<String, String>>() {
                                {
                                    add(new HashMap<String, String>() {
                                        {
                                            // First lettered entry. getAreaCodes().get(1) returns
                                            // this A group, and its areas list starts with this
                                            // map.
                                            put("阿富汗", "+93");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("阿尔巴尼亚", "+355");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("阿尔及利亚", "+213");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("澳大利亚", "+61");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("安哥拉", "+244");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            // Four-digit codes like this one start with 1, and
                                            // both 1 and 1264 are in the int table. So
                                            // getContentUserName accepts a stored prefix of either
                                            // "1" or "1264".
                                            put("安圭拉岛", "+1264");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("安提瓜和巴布达", "+1268");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("阿根廷", "+54");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("阿鲁巴岛", "+297");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            // Code values are stored here as strings with a plus
                                            // and are never parsed by this method. Only
                                            // isCorrectCountryCode parses codes, and it reads the
                                            // int table, not these strings.
                                            put("阿森松", "+247");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("阿塞拜疆", "+994");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("阿曼", "+968");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("爱尔兰", "+353");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            // 43 is in the int table, so a stored "4366..." style
                                            // number whose tail matches the lookup leaves "43",
                                            // which is accepted.
                                            put("奥地利", "+43");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("安道尔", "+376");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("埃及", "+20");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            // A three-digit code beginning with 9. The int table
                                            // holds 907, so this value passes isCorrectCountryCode
                                            // with or without its plus.
                                            put("阿拉斯加", "+907");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            // Same name and code as the third entry of the
                                            // recommended group. The two maps are separate objects
                                            // with equal content.
                                            put("澳门地区", "+853");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("阿拉伯联合酋长国", "+971");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("爱沙尼亚", "+372");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            // Last A entry. Entries within a group keep the order
                                            // in which they are added and are not sorted.
                                            put("埃塞俄比亚", "+251");
                                        }
                                    });
                                }
                            });
                        }
                    });


                    // B group, at index 2 of the result.
                    add(new HashMap<String, Object>() {
                        {
                            put("title", "B");
                            put("areas", new ArrayList<Map<String, String>>() {
                                {
                                    add(new HashMap<String, String>() {
                                        {
                                            // +1242 shares its leading 1 with other four-digit
                                            // codes. getContentUserName tests the whole leftover
                                            // prefix, so "1242" and "1" are each accepted on their
                                            // own terms.
                                            put("巴哈马国", "+1242");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("巴林", "+973");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("孟加拉国", "+880");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("巴巴多斯", "+1246");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("比利时", "+32");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("伯利兹", "+501");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("贝宁", "+229");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            // 1441 is in the int table, so "+1441" passes
                                            // isCorrectCountryCode, as does the bare "1441".
                                            put("百慕大群岛", "+1441");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("玻利维亚", "+591");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("博茨瓦纳", "+267");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("巴西", "+55");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("文莱", "+673");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("布基纳法索", "+226");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("布隆迪", "+257");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("冰岛", "+354");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("巴基斯坦", "+92");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("波兰", "+48");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            // Another four-digit code starting with 1 whose full
                                            // value, 1787, is also held in the int table.
                                            put("波多黎各", "+1787");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("巴布亚新几内亚", "+675");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            // The code +689 appears again under F with a different
                                            // name. Duplicate codes are allowed because the name,
                                            // not the code, is the map key.
                                            put("波利尼西亚", "+689");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("保加利亚", "+359");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("不丹", "+975");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("白俄罗斯", "+375");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("巴拿马", "+507");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            // 387 is present in the int table, so this code passes
                                            // isCorrectCountryCode.
                                            put("波斯尼亚和黑塞哥维那", "+387");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("巴拉圭", "+595");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("秘鲁", "+51");
                                        }
                                    });
                                }
                            });
                        }
                    });


                    // C group, at index 3, with two entries.
                    add(new HashMap<String, Object>() {
                        {
                            put("title", "C");
                            put("areas", new ArrayList<Map<String, String>>() {
                                {
                                    add(new HashMap<String, String>() {
                                        {
                                            put("赤道几内亚", "+240");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("朝鲜", "+850");
                                        }
                                    });
                                }
                            });
                        }
                    });


                    // D group, at index 4.
                    add(new HashMap<String, Object>() {
                        {
                            put("title", "D");
                            put("areas", new ArrayList<Map<String, String>>() {
                                {
                                    add(new HashMap<String, String>() {
                                        {
                                            put("多米尼加联邦", "+1767");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("丹麦", "+45");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("迪戈加西亚", "+246");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            // 1809 is in the int table, so getContentUserName
                                            // accepts the prefix "1809" as well as "1".
                                            put("多米尼加共和国", "+1809");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("德国", "+49");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("东萨摩亚", "+684");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("多哥", "+228");
                                        }
                                    });
                                }
                            });
                        }
                    });


                    // E group, at index 5, with three entries.
                    add(new HashMap<String, Object>() {
                        {
                            put("title", "E");
                            put("areas", new ArrayList<Map<String, String>>() {
                                {
                                    add(new HashMap<String, String>() {
                                        {
                                            put("厄瓜多尔", "+593");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("厄立特里亚", "+291");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            // +7 is shared with two more entries, under H and T.
                                            // The int table lists 7 three times, and the scan
                                            // stops at the first one, so the extra copies never
                                            // change a result.
                                            put("俄罗斯", "+7");
                                        }
                                    });
                                }
                            });
                        }
                    });


                    // F group, at index 6.
                    add(new HashMap<String, Object>() {
                        {
                            put("title", "F");
                            put("areas", new ArrayList<Map<String, String>>() {
                                {
                                    add(new HashMap<String, String>() {
                                        {
                                            put("佛得角", "+238");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("法罗群岛", "+298");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("福克兰群岛", "+500");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("斐济", "+679");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("芬兰", "+358");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("法国", "+33");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("法属圭亚那", "+594");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("菲律宾", "+63");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            // The longest code in the table, at seven digits. It
                                            // still fits an int, so
                                            // isCorrectCountryCode("+3906698") parses it and finds
                                            // 3906698 in the int table.
                                            put("梵蒂冈", "+3906698");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            // Same code as 波利尼西亚 in the B group.
                                            put("法属波里尼西亚", "+689");
                                        }
                                    });
                                }
                            });
                        }
                    });


                    // G group, at index 7.
                    add(new HashMap<String, Object>() {
                        {
                            put("title", "G");
                            put("areas", new ArrayList<Map<String, String>>() {
                                {
                                    add(new HashMap<String, String>() {
                                        {
                                            put("哥伦比亚", "+57");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("刚果", "+242");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("哥斯达黎加", "+506");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("古巴", "+53");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("格陵兰岛", "+299");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("冈比亚", "+220");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("格鲁吉亚", "+995");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            // 1473 is held in the int table, so a stored number
                                            // with this prefix matches its bare local form.
                                            put("格林纳达", "+1473");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("关岛", "+1671");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("瓜得罗普岛", "+590");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("圭亚那", "+592");
                                        }
                                    });
                                }
                            });
                        }
                    });


                    // H group, at index 8.
                    add(new HashMap<String, Object>() {
                        {
                            put("title", "H");
                            put("areas", new ArrayList<Map<String, String>>() {
                                {
                                    add(new HashMap<String, String>() {
                                        {
                                            put("海地", "+509");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("洪都拉斯", "+504");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            // Second of the three entries that use +7.
                                            put("哈萨克斯坦", "+7");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("荷兰", "+31");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("韩国", "+82");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            // 599 is in the int table, so "+599" passes
                                            // isCorrectCountryCode.
                                            put("荷属安的列斯群岛", "+599");
                                        }
                                    });
                                }
                            });
                        }
                    });


                    add(new HashMap<String, Object>() {
                        {
                            put("title", "I");
                            put("areas", new ArrayList<Map<String, String>>() {
                                {
                                }
                            });
                        }
                    });


                    // J group, at index 10.
                    add(new HashMap<String, Object>() {
                        {
                            put("title", "J");
                            put("areas", new ArrayList<Map<String, String>>() {
                                {
                                    add(new HashMap<String, String>() {
                                        {
                                            // +1 is used again for 美国 under M. As a one-digit
                                            // code, it lets getContentUserName accept any leftover
                                            // prefix of exactly "1", as in the 12025550100 example
                                            // above.
                                            put("加拿大", "+1");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            // +34 is also used for 西班牙 under X, and 34 appears
                                            // twice in the int table.
                                            put("加那利群岛", "+34");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("捷克", "+420");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("吉布提", "+253");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("加蓬", "+241");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("加纳", "+233");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("几内亚比绍", "+245");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("几内亚", "+224");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("柬埔寨", "+855");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("吉尔吉斯斯坦", "+996");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("基里巴斯", "+686");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("津巴布韦", "+263");
                                        }
                                    });

                                }
                            });
                        }
                    });

                    // K group, at index 11.
                    add(new HashMap<String, Object>() {
                        {
                            put("title", "K");
                            put("areas", new ArrayList<Map<String, String>>() {
                                {

                                    add(new HashMap<String, String>() {
                                        {
                                            put("喀麦隆", "+237");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("开曼群岛", "+1345");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            // A six-digit code. 619162, and 619164 under S, are
                                            // separate ints in the table and each matches only
                                            // exactly, while a prefix of "61" alone is accepted
                                            // through its own entry.
                                            put("科科斯岛", "+619162");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            // +269 is shared with 马约特岛 under M, and 269 appears
                                            // twice in the int table.
                                            put("科摩罗", "+269");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("科克群岛", "+682");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("克罗地亚", "+385");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("科特迪瓦", "+225");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("肯尼亚", "+254");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("卡塔尔", "+974");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("科威特", "+965");
                                        }
                                    });

                                }
                            });
                        }
                    });


                    // L group, at index 12.
                    add(new HashMap<String, Object>() {
                        {
                            put("title", "L");
                            put("areas", new ArrayList<Map<String, String>>() {
                                {

                                    add(new HashMap<String, String>() {
                                        {
                                            put("老挝", "+856");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("拉脱维亚", "+371");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("黎巴嫩", "+961");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("莱索托", "+266");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("利比里亚", "+231");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("利比亚", "+218");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            // Both 4175 and 41 are in the int table, so
                                            // getContentUserName accepts either length of prefix.
                                            put("列支敦士登", "+4175");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("立陶宛", "+370");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("留尼旺岛", "+262");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("罗马尼亚", "+40");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("卢旺达", "+250");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("卢森堡", "+352");
                                        }
                                    });

                                }
                            });
                        }
                    });


                    // M group, at index 13.
                    add(new HashMap<String, Object>() {
                        {
                            put("title", "M");
                            put("areas", new ArrayList<Map<String, String>>() {
                                {

                                    add(new HashMap<String, String>() {
                                        {
                                            put("马达加斯加", "+261");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("马拉维", "+265");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("马来西亚", "+60");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("马尔代夫", "+960");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("马耳他", "+356");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("马里亚纳群岛", "+1670");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("马绍尔群岛", "+692");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("马提尼克", "+596");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            // Shares +269 with 科摩罗 under K.
                                            put("马约特岛", "+269");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("毛里塔尼亚", "+222");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("密克罗尼西亚", "+691");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("墨西哥", "+52");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("摩尔多瓦", "+373");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("摩纳哥", "+377");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("摩洛哥", "+212");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("莫桑比克", "+258");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("马其顿共和国", "+389");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("蒙古", "+976");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            // A five-digit code that starts with 351, which is
                                            // also the code for 葡萄牙 under P. The int table holds
                                            // 35196, 35191 and 351 as separate values, so each
                                            // matches only exactly.
                                            put("马德拉群岛", "+35196");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            // Second entry with +1. The two maps carry different
                                            // names and equal codes.
                                            put("美国", "+1");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("缅甸", "+95");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("毛里求斯", "+230");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("马里", "+223");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("蒙特塞拉特岛", "+1664");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            // 306 is present in the int table, so this value
                                            // passes isCorrectCountryCode.
                                            put("马尔维纳斯群岛", "+306");
                                        }
                                    });


                                }
                            });
                        }
                    });


                    // N group, at index 14.
                    add(new HashMap<String, Object>() {
                        {
                            put("title", "N");
                            put("areas", new ArrayList<Map<String, String>>() {
                                {

                                    add(new HashMap<String, String>() {
                                        {
                                            put("纳米比亚", "+264");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("瑙鲁", "+674");
                                        }
                                    });
                                    add(new HashMap<String, String>() {
                                        {
                                            put("尼泊尔", "+977");
                                        }
                                    });
                                    add(new HashMap<String, String>() {
                                        {
                                            // A five-digit code held as 64672 in the int table.
                                            // The shorter 64 and 672 are separate entries there
                                            // and are matched on their own.
                                            put("南极", "+64672");
                                        }
                                    });
                                    add(new HashMap<String, String>() {
                                        {
                                            put("尼加拉瓜", "+505");
                                        }
                                    });
                                    add(new HashMap<String, String>() {
                                        {
                                            put("尼日尔", "+227");
                                        }
                                    });
                                    add(new HashMap<String, String>() {
                                        {
                                            put("尼日利亚", "+234");
                                        }
                                    });
                                    add(new HashMap<String, String>() {
                                        {
                                            put("南斯拉夫", "+381");
                                        }
                                    });
                                    add(new HashMap<String, String>() {
                                        {
                                            put("纽埃岛", "+683");
                                        }
                                    });
                                    add(new HashMap<String, String>() {
                                        {
                                            put("诺福克岛", "+672");
                                        }
                                    });
                                    add(new HashMap<String, String>() {
                                        {
                                            put("挪威", "+47");
                                        }
                                    });
                                    add(new HashMap<String, String>() {
                                        {
                                            put("南非", "+27");
                                        }
                                    });

                                }
                            });
                        }
                    });


                    // The O group, at index 15, has an empty areas list, like I, Q, U and V.
                    add(new HashMap<String, Object>() {
                        {
                            put("title", "O");
                            put("areas", new ArrayList<Map<String, String>>() {
                                {

                                }
                            });
                        }
                    });


                    // P group, at index 16, with two entries.
                    add(new HashMap<String, Object>() {
                        {
                            put("title", "P");
                            put("areas", new ArrayList<Map<String, String>>() {
                                {

                                    add(new HashMap<String, String>() {
                                        {
                                            put("帕劳", "+680");
                                        }
                                    });
                                    add(new HashMap<String, String>() {
                                        {
                                            // 351 here is a prefix of the longer codes under M and
                                            // Y. isCorrectCountryCode compares whole values, so
                                            // "351" and "35196" are checked independently.
                                            put("葡萄牙", "+351");
                                        }
                                    });

                                }
                            });
                        }
                    });


                    // Q group, at index 17, empty.
                    add(new HashMap<String, Object>() {
                        {
                            put("title", "Q");
                            put("areas", new ArrayList<Map<String, String>>() {
                                {
                                }
                            });
                        }
                    });


                    // R group, at index 18.
                    add(new HashMap<String, Object>() {
                        {
                            put("title", "R");
                            put("areas", new ArrayList<Map<String, String>>() {
                                {
                                    add(new HashMap<String, String>() {
                                        {
                                            put("日本", "+81");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("瑞典", "+46");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("瑞士", "+41");
                                        }
                                    });
                                }
                            });
                        }
                    });


                    // S group, at index 19.
                    add(new HashMap<String, Object>() {
                        {
                            put("title", "S");
                            put("areas", new ArrayList<Map<String, String>>() {
                                {
                                    add(new HashMap<String, String>() {
                                        {
                                            // A six-digit code, paired with 619162 under K. Both
                                            // are distinct entries in the int table.
                                            put("圣诞岛", "+619164");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("塞浦路斯", "+357");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("萨尔瓦多", "+503");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("圣马力诺", "+378");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("沙特阿拉伯", "+966");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("塞内加尔", "+221");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            // 1758 is in the int table, so the prefix "1758" is
                                            // accepted, and "1" is accepted separately.
                                            put("圣卢西亚", "+1758");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("圣文森特岛", "+1784");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("塞舌尔", "+248");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("塞拉利昂", "+232");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("斯洛伐克", "+421");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("斯洛文尼亚", "+386");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("所罗门群岛", "+677");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("索马里", "+252");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("斯里兰卡", "+94");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("圣赫勒拿", "+290");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("苏里南", "+597");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("斯威士兰", "+268");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("桑给巴尔", "+259");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("圣多美和普林西比", "+239");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("圣皮埃尔岛及密克隆岛", "+508");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("圣克里斯托弗和尼维斯", "+1869");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("苏丹", "+249");
                                        }
                                    });
                                }
                            });
                        }
                    });


                    // T group, at index 20.
                    add(new HashMap<String, Object>() {
                        {
                            put("title", "T");
                            put("areas", new ArrayList<Map<String, String>>() {
                                {
                                    add(new HashMap<String, String>() {
                                        {
                                            // Third of the three entries that use +7.
                                            put("塔吉克斯坦", "+7");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("坦桑尼亚", "+255");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("泰国", "+66");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("托克劳群岛", "+690");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            // Repeats the fourth entry of the recommended group.
                                            put("台湾地区", "+886");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("图瓦卢", "+688");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("特克斯和凯科斯群岛", "+1649");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("特立尼达和多巴哥", "+1868");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("汤加", "+676");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("突尼斯", "+216");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("土耳其", "+90");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("土库曼斯坦", "+993");
                                        }
                                    });
                                }
                            });
                        }
                    });


                    // U group, at index 21, empty.
                    add(new HashMap<String, Object>() {
                        {
                            put("title", "U");
                            put("areas", new ArrayList<Map<String, String>>() {
                                {

                                }
                            });
                        }
                    });


                    // V group, at index 22, empty.
                    add(new HashMap<String, Object>() {
                        {
                            put("title", "V");
                            put("areas", new ArrayList<Map<String, String>>() {
                                {

                                }
                            });
                        }
                    });


                    // W group, at index 23.
                    add(new HashMap<String, Object>() {
                        {
                            put("title", "W");
                            put("areas", new ArrayList<Map<String, String>>() {
                                {
                                    add(new HashMap<String, String>() {
                                        {
                                            put("危地马拉", "+502");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("乌干达", "+256");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("乌克兰", "+380");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("乌拉圭", "+598");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("乌兹别克斯坦", "+998");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("瓦努阿图", "+678");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("委内瑞拉", "+58");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("维尔京群岛", "+1284");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("瓦里斯和富士那群岛", "+1681");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("维京群岛", "+1340");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            // +1808 is used by three entries: this one, 夏威夷 under
                                            // X and 中途岛 under Z. The int table holds 1808 three
                                            // times.
                                            put("威克岛", "+1808");
                                        }
                                    });

                                }
                            });
                        }
                    });


                    // X group, at index 24.
                    add(new HashMap<String, Object>() {
                        {
                            put("title", "X");
                            put("areas", new ArrayList<Map<String, String>>() {
                                {
                                    add(new HashMap<String, String>() {
                                        {
                                            put("希腊", "+30");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("匈牙利", "+36");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("新西兰", "+64");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("西萨摩亚", "+685");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("新加坡", "+65");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            // Second +34 entry, alongside 加那利群岛 under J.
                                            put("西班牙", "+34");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("叙利亚", "+963");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("新喀里多尼亚群岛", "+687");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            // Second of the three +1808 entries.
                                            put("夏威夷", "+1808");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            // Repeats the second entry of the recommended group.
                                            put("香港地区", "+852");
                                        }
                                    });

                                }
                            });
                        }
                    });


                    // Y group, at index 25.
                    add(new HashMap<String, Object>() {
                        {
                            put("title", "Y");
                            put("areas", new ArrayList<Map<String, String>>() {
                                {
                                    add(new HashMap<String, String>() {
                                        {
                                            put("亚美尼亚", "+374");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("印度", "+91");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("印度尼西亚", "+62");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("伊朗", "+98");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("伊拉克", "+964");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("以色列", "+972");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("意大利", "+39");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("牙买加", "+1876");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("约旦", "+962");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            // A five-digit code beginning with 351, like 马德拉群岛
                                            // under M. The int table holds 35191 itself.
                                            put("亚速尔群岛", "+35191");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("原民主也门地区", "+969");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            // +967 is used again below for 也门, and the int table
                                            // lists 967 twice.
                                            put("原阿拉伯也门地区", "+967");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("英国", "+44");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            put("越南", "+84");
                                        }
                                    });

                                    add(new HashMap<String, String>() {
                                        {
                                            // Second +967 entry.
                                            put("也门", "+967");
                                        }
                                    });

                                }
                            });
                        }
                    });


                    // Z group, the last element of the result, at index 26.
                    add(new HashMap<String, Object>() {
                        {
                            put("title", "Z");
                            put("areas", new ArrayList<Map<String, String>>() {
                                {
                                    add(new HashMap<String, String>() {
                                        {
                                            // Repeats the first entry of the recommended group.
                                            put("中国", "+86");
                                        }
                                    });
                                    add(new HashMap<String, String>() {
                                        {
                                            put("乍得", "+235");
                                        }
                                    });
                                    add(new HashMap<String, String>() {
                                        {
                                            put("中非", "+236");
                                        }
                                    });
                                    add(new HashMap<String, String>() {
                                        {
                                            put("智利", "+56");
                                        }
                                    });
                                    add(new HashMap<String, String>() {
                                        {
                                            put("直布罗陀", "+350");
                                        }
                                    });
                                    add(new HashMap<String, String>() {
                                        {
                                            // Third of the three +1808 entries.
                                            put("中途岛", "+1808");
                                        }
                                    });
                                    add(new HashMap<String, String>() {
                                        {
                                            put("扎伊尔", "+243");
                                        }
                                    });
                                    add(new HashMap<String, String>() {
                                        {
                                            put("赞比亚", "+260");
                                        }
                                    });
                                }
                            });
                        }
                    });
                }
            };
        }

        // Every call after the first returns this same list object without copying. So a change a
        // caller makes to it, or to any nested list or map, is seen by every later caller.
        return mAreaCodes;
    }
}
