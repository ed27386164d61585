/*
 * Collects SnsPlatform entries and shows them as an AlertDialog list. The dialog's item index is
 * the index into platforms, so the labels keep the order in which platforms were added. A click
 * closes the dialog first, then hands the chosen platform and its mKeyword to the listener if one
 * is set.
 */
package com.sollevik.dianxianhaoyisheng.other.myjshare.uitool;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.sollevik.dianxianhaoyisheng.R;

import java.util.ArrayList;
import java.util.List;

/** A dialog listing the added share platforms; a click calls the listener and closes the dialog. */
public class ShareBoard {
    private final Activity activity;
    private final List<SnsPlatform> platforms = new ArrayList<>();
    private ShareBoardlistener listener;

    public ShareBoard(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only the show word and the keyword are kept; the icons and the index are ignored.
     */
    public static SnsPlatform createSnsPlatform(String showWord, String keyword, String icon, String grayIcon, int index) {
        SnsPlatform p = new SnsPlatform();
        p.mShowWord = showWord;
        p.mKeyword = keyword;
        return p;
    }

    public void addPlatform(SnsPlatform platform) {
        platforms.add(platform);
    }

    public void setShareboardclickCallback(ShareBoardlistener listener) {
        this.listener = listener;
    }

    public void show() {
        String[] labels = new String[platforms.size()];
        for (int i = 0; i < labels.length; i++) {
            // mShowWord names a string resource; getIdentifier returns 0 when no such resource
            // exists, and the keyword is shown instead.
            int id = activity.getResources().getIdentifier(platforms.get(i).mShowWord, "string", activity.getPackageName());
            labels[i] = id != 0 ? activity.getString(id) : platforms.get(i).mKeyword;
        }
        new AlertDialog.Builder(activity).setTitle(R.string.share_board_title)
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null) {
                            SnsPlatform p = platforms.get(which);
                            listener.onclick(p, p.mKeyword);
                        }
                    }
                }).show();
    }
}
