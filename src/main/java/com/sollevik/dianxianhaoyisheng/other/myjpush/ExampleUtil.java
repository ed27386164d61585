package com.sollevik.dianxianhaoyisheng.other.myjpush;

/** Push helpers. */
public class ExampleUtil {
    /** True for null or blank text. */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
