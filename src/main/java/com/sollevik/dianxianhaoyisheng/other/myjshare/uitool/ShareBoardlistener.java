package com.sollevik.dianxianhaoyisheng.other.myjshare.uitool;

/** Called when a platform of the ShareBoard is chosen. */
public interface ShareBoardlistener {
    void onclick(SnsPlatform snsPlatform, String platformName);
}
