package com.sollevik.dianxianhaoyisheng.interfacepackage;

import android.view.View;
import android.widget.ImageView;

/**
 * Item callbacks of the article lists: row click, voice-icon click (text to read, icon to update)
 * and long click.
 */
public interface ItemClickListenerVoice {
    void Onclick(View view, int position);

    void Onclick(View view, int position, String voicecontent, ImageView mviewicon);

    void OnLongClick(View view, int position);
}
