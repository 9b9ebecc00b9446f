package com.alnorex.project.alsrobot.moudle.owner.binding_manage;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * One row per bank name; getItem gives the name.
 */
public class BankAdapter extends ArrayAdapter<String> {

    public BankAdapter(Context context, List<String> list) {
        super(context, android.R.layout.simple_list_item_1, list);
    }
}
