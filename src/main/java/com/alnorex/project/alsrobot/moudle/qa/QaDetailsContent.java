/*
 * Shows one question, taken from the host activity's "data" extra, above a list of its answers
 * fetched from MyConfig.ASK_COMMENT_URL and drawn by a NoteCommentListAdapter. getInstance hands
 * out one static instance, which onDestroy clears. updata reloads the answers once the view
 * exists, and tapping an answer passes its JSON object to the QaDetailsActivity host.
 */
package com.alnorex.project.alsrobot.moudle.qa;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.bean.Qa;
import com.alnorex.project.alsrobot.common.MyConfig;
import com.alnorex.project.alsrobot.http.JsonDataListener;
import com.alnorex.project.alsrobot.http.NetComTools;
import com.alnorex.project.alsrobot.my.MyFragment_v4;
import com.alnorex.project.alsrobot.utils.Utils;

import org.json.JSONObject;

/**
 * 问答详情内容：问题和回答列表；点击回答进入回答详情
 */
public class QaDetailsContent extends MyFragment_v4 {
    private static QaDetailsContent instance;
    private Qa qa;
    private ListView listview;
    private TextView te_wu;
    private NoteCommentListAdapter adapter;

    /**
     * Returns the shared instance, creating it on the first call or after the previous one was
     * destroyed.
     */
    public static QaDetailsContent getInstance(int type) {
        if (instance == null) {
            instance = new QaDetailsContent();
        }
        return instance;
    }

    /**
     * main is set only in onCreateView, so before the view exists this call does nothing and just
     * returns the instance.
     */
    public QaDetailsContent updata() {
        if (main != null) {
            loadAnswers();
        }
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        main = inflater.inflate(R.layout.qa_details_content, container, false);
        qa = getActivity().getIntent().getParcelableExtra("data");
        ((TextView) main.findViewById(R.id.qa_title)).setText(qa.getWd_title());
        ((TextView) main.findViewById(R.id.qa_user)).setText(qa.getUsername() + "  " + qa.getCtime());
        TextView desc = (TextView) main.findViewById(R.id.qa_desc);
        // Appending "" turns a null description into the text "null" instead of passing null to
        // fromHtml. Images in the HTML are fetched through URLImageParser.
        desc.setText(Html.fromHtml(qa.getWd_description() + "", new URLImageParser(getActivity(), desc), null));
        te_wu = (TextView) main.findViewById(R.id.te_wu);
        listview = (ListView) main.findViewById(R.id.listview);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((QaDetailsActivity) getActivity()).startOtherActivity((JSONObject) adapter.getItem(position));
            }
        });
        // The adapter starts with no data, so the list stays empty until loadAnswers gets a reply.
        adapter = new NoteCommentListAdapter(getActivity(), null);
        listview.setAdapter(adapter);
        loadAnswers();
        return main;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static field is cleared only while it still points at this fragment, so a newer
        // instance is not dropped.
        if (instance == this) {
            instance = null;
        }
    }

    private void loadAnswers() {
        String url = MyConfig.ASK_COMMENT_URL + Utils.getTokenString(getActivity()) + "&wid=" + qa.getId();
        NetComTools.getInstance(getActivity()).getNetJson(url, new JsonDataListener() {
            @Override
            public void OnReceive(JSONObject result) {
                // The empty text shows when show returns 0, which happens for an empty data array
                // or a reply not coded 0. A network error changes nothing.
                te_wu.setVisibility(adapter.show(result) == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void OnError(String msg) {
            }
        });
    }
}
