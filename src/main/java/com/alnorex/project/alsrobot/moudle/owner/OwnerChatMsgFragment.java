/*
 * Displays the messages of one conversation and keeps them current by polling. onAttach builds the
 * load URL from the "LETTER" extra and starts a thread that calls getChatList every 30 seconds
 * while the volatile run flag is true. onStop clears the flag and interrupts the thread, and
 * onStart starts a new one. getChatList parses each response into ChatMsg items and replaces the
 * adapter's list. It then posts what codes to a GetJsonHandler, which gets the ListView and
 * adapter in initView. The hosting activity calls getChatList after a reply and gaibian when the
 * input field is tapped.
 */
package com.alnorex.project.alsrobot.moudle.owner;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.adapter.ChatMsgViewAdapter;
import com.alnorex.project.alsrobot.bean.ChatMsg;
import com.alnorex.project.alsrobot.bean.Letter;
import com.alnorex.project.alsrobot.handler.GetJsonHandler;
import com.alnorex.project.alsrobot.http.JsonDataListener;
import com.alnorex.project.alsrobot.http.NetComTools;
import com.alnorex.project.alsrobot.my.MyFragment_v4;
import com.alnorex.project.alsrobot.utils.IsNet;
import com.alnorex.project.alsrobot.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OwnerChatMsgFragment extends MyFragment_v4 {
    /**
     * 传递而来的 短消息内容
     */
    private Letter letter;
    /**
     * ListView
     */
    private ListView listview;
    /**
     * ChatMsgViewAdapter
     */
    private ChatMsgViewAdapter adapter;
    /**
     * GetJsonHandler
     */
    private GetJsonHandler handler;
    /**
     * 对话消息线程-循环去更新
     */
    private ChatMsgThread chatMsgThread;
    /**
     * 标志判断循环是否开启
     */
    private volatile Boolean run;

    /**
     * Static, so every instance shares one URL: the one built by the most recent onAttach.
     */
    private static String path;

    /**
     * Message count of the last response applied to the adapter. It lets an unchanged poll skip
     * the refresh.
     */
    private int preLength;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
        adapter = new ChatMsgViewAdapter(activity);
        handler = new GetJsonHandler(activity);
        handler.setListViewLast(true);
        letter = activity.getIntent().getParcelableExtra("LETTER");
        path = "https://www.app-server.example/index.php?app=api&mod=Message&act=loadMessage"
                + Utils.getTokenString(mContext)
                + "&list_id="
                + letter.getList_id();
        // Polling starts here, in onAttach, so the first request can be issued before onCreateView
        // has given the handler its ListView.
        run = true;
        preLength = 0;
        chatMsgThread = new ChatMsgThread();
        chatMsgThread.start();
    }

    /**
     * Posts what code 17 without loading anything new.
     */
    public void gaibian() {
        Message msg = handler.obtainMessage(17);
        handler.sendMessage(msg);
    }

    public void getChatList() {
        try {
            // The result of the network check does not stop the request below.
            if (!IsNet.isNets(getActivity())) {
            }
            Log.i("", "获取对话信息" + letter.getList_id());
            NetComTools.getInstance(mContext).getNetJson(path,
                    new JsonDataListener() {
                        @Override
                        public void OnReceive(JSONObject jsonObject) {
                            try {
                                if (jsonObject.getInt("code") == 0
                                        && jsonObject.get("data") != JSONObject.NULL) {
                                    // Obtained here but sent only after the adapter has the new
                                    // list.
                                    Message msg = handler.obtainMessage(17);
                                    JSONArray array = jsonObject
                                            .getJSONArray("data");
                                    // 条数未变时不刷新列表
                                    if (preLength == array.length() && array.length() != 20) {
                                        return;
                                    }
                                    // Stored before parsing. If parsing then throws, the next poll
                                    // with the same count is skipped.
                                    preLength = array.length();
                                    List<ChatMsg> chat_list = new ArrayList<ChatMsg>();
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject object = array
                                                .getJSONObject(i);
                                        int from_id = object.getInt("from_uid");
                                        String content = object
                                                .getString("content");
                                        String time = object.getString("mtime"); // 发布时间
                                        JSONObject obj = object
                                                .getJSONObject("user_info");// 用户头像,名字
                                        int uuid = object.getInt("uid");

                                        String name = ((JSONObject) object
                                                .get("user_info"))
                                                .getString("uname");

                                        ChatMsg chat = new ChatMsg(from_id,
                                                time, content, name);
                                        chat.setHead(obj.getString("avatar_small"));
                                        // The message counts as the other party's (true) when
                                        // from_uid differs from uid. Example: from_uid 12 and uid
                                        // 12 gives false.
                                        if (from_id != uuid) {
                                            // 信息为对方所发
                                            chat.setMsgType(true);
                                        } else {
                                            // 我方发送的
                                            chat.setMsgType(false);
                                        }
                                        chat_list.add(chat);
                                    }
                                    // The adapter's list is replaced whole on each accepted poll,
                                    // not appended to.
                                    adapter.setList(chat_list);

                                    handler.sendMessage(msg);
                                } else {
                                    // Non-zero code or null data sends 272 with an empty-data
                                    // text. A parse failure or OnError sends 16 with a
                                    // network-failure text.
                                    Message msg = handler.obtainMessage(272);
                                    msg.obj = "数据为空";
                                    handler.sendMessage(msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Message msg = handler.obtainMessage(16);
                                msg.obj = "网络访问失败，请检测网络设置！";
                                handler.sendMessage(msg);
                            }
                        }

                        @Override
                        public void OnError(String error) {
                            Message msg = handler.obtainMessage(16);
                            msg.obj = "网络访问失败，请检测网络设置！";
                            handler.sendMessage(msg);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        main = inflater.inflate(R.layout.owner_chat_content, null);
        initView(main);
        return main;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restarts polling only after onStop has cleared run. On the first start run is still true
        // from onAttach, so no second thread is created.
        if (!run) {
            run = true;
            chatMsgThread = new ChatMsgThread();
            chatMsgThread.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears the flag first so the loop exits on its next check. The interrupt wakes the
        // thread from its 30-second sleep, and join waits at most 500 ms for it to finish.
        run = false;
        chatMsgThread.interrupt();
        try {
            chatMsgThread.join(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取对话内容信息的线程
     *
     */
    private class ChatMsgThread extends Thread {
        @Override
        public void run() {
            // Requests first and then sleeps 30000 ms. An interruption is only logged and falls
            // through to the run check.
            while (run) {
                getChatList();
                try {
                    sleep(30000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 初始化View
     */
    private void initView(View root) {
        listview = (ListView) root.findViewById(R.id.listview);
        // A transparent selector shows no highlight when a row is pressed.
        listview.setSelector(android.R.color.transparent);

        // The handler keeps these two, and the what codes posted by getChatList act on them.
        handler.setListView(listview);
        handler.setAdapter(adapter);
    }

}
