/*
 * Lists the download records from DBVideoDownload with their state and opens VideoPlayer for a
 * finished one. The list is reloaded from the database in onResume, so returning to the screen
 * shows any progress saved since. The adapter and the click handler read the same list field, so
 * their positions line up.
 */
package com.alnorex.project.alsrobot.download;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.db.DBVideoDownload;
import com.alnorex.project.alsrobot.my.MyActivity;

import io.vov.vitamio.DBVideoBean;

import java.util.List;

/**
 * 我的下载: 下载记录及其状态; 点击下载完成的一项播放它
 */
public class DownloadList extends MyActivity {
    private List<DBVideoBean> list;
    private ListView listView;
    private TextView empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_list);
        initCenterTitleToolbar(this, true, "我的下载");
        listView = (ListView) findViewById(R.id.download_list);
        empty = (TextView) findViewById(R.id.download_empty);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DBVideoBean dvb = list.get(position);
                // Taps on failed or unfinished items do nothing; only STATE_DONE records are
                // passed on, as the dvb extra.
                if (dvb.getState() == DownloadManager.STATE_DONE) {
                    startActivity(new Intent(DownloadList.this, VideoPlayer.class).putExtra("dvb", dvb));
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading in onResume rather than onCreate refreshes the states each time the screen comes
        // back. A new adapter is set so the view redraws from the new list.
        list = DBVideoDownload.getInstance(this).findDBAll(this);
        empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        listView.setAdapter(new DownloadAdapter());
    }

    private class DownloadAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public DBVideoBean getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids because the rows carry no numeric key.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused, and only a missing view is inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(DownloadList.this).inflate(R.layout.download_list_item, parent, false);
            }
            DBVideoBean dvb = getItem(position);
            ((TextView) convertView.findViewById(R.id.download_name)).setText(dvb.getName());
            String state;
            if (dvb.getState() == DownloadManager.STATE_DONE) {
                state = "下载完成";
            } else if (dvb.getState() == DownloadManager.STATE_FAIL) {
                state = "下载失败";
            } else {
                // Any state other than done or failed is shown as in progress with the stored
                // percentage; for example, progress 37 reads as 正在下载 37%.
                state = "正在下载 " + dvb.getProgress() + "%";
            }
            ((TextView) convertView.findViewById(R.id.download_state)).setText(state);
            return convertView;
        }
    }
}
