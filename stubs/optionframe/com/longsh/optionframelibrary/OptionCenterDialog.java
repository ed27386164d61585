// Stand-in for optionframelibrary's OptionCenterDialog (not served by any registry here): a
// dialog listing the options in a ListView; a click goes to the item click listener.
package com.longsh.optionframelibrary;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public class OptionCenterDialog {
    private Dialog dialog;
    private AdapterView.OnItemClickListener listener;

    public void show(Context context, ArrayList<String> options) {
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, options));
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                listener.onItemClick(parent, view, position, id);
            }
        });
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(list);
        dialog.show();
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
