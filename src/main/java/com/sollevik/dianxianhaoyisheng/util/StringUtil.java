/*
 * Small string helpers: blank checks, lenient integer parsing and width-limited truncation.
 */
package com.sollevik.dianxianhaoyisheng.util;

public class StringUtil {
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    // 转整数，无效时为 0
    public static int toInt(String s) {
        try {
            // Null input also ends in the catch and yields 0; for example " 12 " gives 12 and
            // "1.5" gives 0.
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    // 截取到 len 个字节宽度（汉字等算 2），截断时加 suffix
    public static String getConvert3gpString(String s, int len, String suffix) {
        if (s == null) {
            return "";
        }
        int width = 0;
        for (int i = 0; i < s.length(); i++) {
            // Example: "ab汉字" with len 4 reaches width 6 at the fourth character and returns "ab汉"
            // plus suffix.
            width += s.charAt(i) > 0xFF ? 2 : 1;
            if (width > len) {
                return s.substring(0, i) + suffix;
            }
        }
        return s;
    }
}
