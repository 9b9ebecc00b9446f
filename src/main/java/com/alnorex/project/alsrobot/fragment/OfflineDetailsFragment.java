/*
 * Shows an offline course's introduction as HTML. The text is kept in the fragment arguments, so a
 * fragment recreated through the empty constructor still finds it.
 */
package com.alnorex.project.alsrobot.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.my.MyFragment_v4;

/**
 * 线下课详情 tab: the course introduction (HTML) of an offline course.
 */
@SuppressLint("ValidFragment")
public class OfflineDetailsFragment extends MyFragment_v4 {

    private String instro;

    /**
     * Used when the framework recreates the fragment; instro then comes from the saved arguments.
     */
    public OfflineDetailsFragment() {
    }

    /**
     * mContext is set only on this path, not when the fragment is recreated.
     */
    public OfflineDetailsFragment(Context context, String instro) {
        this.mContext = context;
        this.instro = instro;
        Bundle args = new Bundle();
        args.putString("instro", instro);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the root view's layout_ attributes are not applied.
        main = inflater.inflate(R.layout.fragment_offline_details, null);
        // Read from the arguments rather than the field, which is unset after recreation.
        instro = getArguments().getString("instro");
        TextView intro = (TextView) main.findViewById(R.id.offline_intro);
        // The text "null" from the server is treated like an empty value.
        if (TextUtils.isEmpty(instro) || "null".equals(instro)) {
            intro.setText("暂无介绍");
        } else {
            intro.setText(Html.fromHtml(instro));
        }
        return main;
    }
}
