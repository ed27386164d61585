package com.sollevik.dianxianhaoyisheng.other.myjshare.uitool;

/** One share target of the ShareBoard. */
public class SnsPlatform {
    public String mShowWord;  // string resource name of the label
    public String mKeyword;   // platform name passed to the listener
}
