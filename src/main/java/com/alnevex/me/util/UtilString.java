package com.alnevex.me.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.util.Map;

public class UtilString {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * At most two decimals, without trailing zeros: 1.5f gives "1.5", 2f gives "2".
     */
    public static String formatFloat(float value) {
        return formatFloat(value, 2);
    }

    /**
     * Rounds half up to at most `digits` decimals and drops trailing zeros.
     */
    public static String formatFloat(float value, int digits) {
        BigDecimal decimal = new BigDecimal(Float.toString(value)).setScale(digits, RoundingMode.HALF_UP);
        decimal = decimal.stripTrailingZeros();
        if (decimal.signum() == 0) {
            return "0";
        }
        return decimal.toPlainString();
    }

    /**
     * The query part for a GET/DELETE url: "?name=value&..." from the fields of send (or the
     * entries of a Map), values URL-encoded; "" when send is null or has no values.
     */
    public static String getParamUrl(Object send) {
        if (send == null) {
            return "";
        }
        JsonElement tree = new Gson().toJsonTree(send);
        if (!tree.isJsonObject()) {
            return "";
        }
        JsonObject object = tree.getAsJsonObject();
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            JsonElement value = entry.getValue();
            if (value == null || value.isJsonNull()) {
                continue;
            }
            String text = value.isJsonPrimitive() ? value.getAsString() : value.toString();
            builder.append(builder.length() == 0 ? "?" : "&");
            try {
                builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(text, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                builder.append(entry.getKey()).append('=').append(text);
            }
        }
        return builder.toString();
    }
}
