/*
 * Lets the user write a new topic for a group, with a title, body text and up to nine pictures,
 * and submit it to the server. Pictures come back from ActivitySelectPhoto into wowList and are
 * shown in a grid, where the string "camera_default" marks an add-picture tile rather than a file.
 * Publishing first validates the text; with no pictures it calls themePublish at once, otherwise
 * post_imgs uploads each file separately and the last successful upload triggers themePublish with
 * the joined attachment ids. attach and uploadPhotoCount are the state shared across those
 * asynchronous uploads, and themePublishHandler receives the server's answer.
 */
package com.alnorex.project.alsrobot.moudle.more;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.activity.ActivitySelectPhoto;
import com.alnorex.project.alsrobot.activity.ActivityShowWowImage;
import com.alnorex.project.alsrobot.adapter.ThemePublishGridViewAdapter;
import com.alnorex.project.alsrobot.my.MyActivity;
import com.alnorex.project.alsrobot.utils.NetDataHelper;
import com.alnorex.project.alsrobot.utils.Utils;
import com.alnorex.project.alsrobot.widget.GridViewNoScroll;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemePublishActivity extends MyActivity implements View.OnClickListener {
    private static final String TAG = "ThemePublishActivity";

    private Context mContext;
    private TextView publish_title_back;
    private GridViewNoScroll gridView;
    private ImageView select_photo_btn;
    /**
     * Maximum picture count, passed to the picker as maxSel and used to decide whether the
     * add-picture placeholder still fits.
     */
    private int WOW_MAX = 9;
    private ArrayList<String> wowList = new ArrayList<String>();
    /**
     * Backs the grid adapter; after the first picker result it becomes the same list object as
     * wowList, so changes to either show in the grid.
     */
    private ArrayList<String> wowLists = new ArrayList<String>();
    public static final int REQUEST_CODE_LOCAL = 19;
    private ThemePublishGridViewAdapter gridImageAdapter;
    private static final int GET_WOW_CODE = 145;
    private static final int CHECK_WOW_CODE = 147;
    private Handler themePublishHandler;
    private String groupId="";
    private TextView theme_publish_btn;
    private EditText theme_publish_title, theme_publish_edit_txt;
    private String  themeTitle="", themeContent="";
    private String url= "";
    private static final int UPLOAD_PHOTO_CODE = 1;
    private UploadPhotoHandler uploadPhotoHandler;
    /**
     * Comma-joined attachment ids collected from the upload responses and sent as the attach
     * parameter.
     */
    private String attach = "";
    /**
     * Successful uploads in the current publish attempt, compared with the number of real pictures
     * to know when all are done.
     */
    private int uploadPhotoCount = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_publish_layout);
        initView();
    }

    @Override
    public void onClick(View view) {
        switch ( view.getId()){
            case R.id.publish_title_back: // 返回
                finish();
                break;

            case R.id.theme_publish_bt: // 发布
                // Reset on every publish tap so ids from an earlier attempt are not sent again.
                uploadPhotoCount = 0;

                attach = "";
                themeTitle = theme_publish_title.getText().toString().trim();
                // Only the title is trimmed, so spaces in the body count toward the length check;
                // e.g. three letters plus seven spaces give length 10 and pass.
                themeContent = theme_publish_edit_txt.getText().toString();
                if ("".equals(themeTitle)) {
                    Toast.makeText(mContext, "主题标题不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }
                if ("".equals(themeContent)) {
                    Toast.makeText(mContext, "内容不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }

                if (themeContent.length() < 10) {
                    Toast.makeText(mContext, "内容不能少于10个字符", Toast.LENGTH_SHORT).show();
                    break;
                }
                // With no pictures the topic is sent at once with an empty attach; otherwise
                // publishing waits for the uploads to finish.
                if(wowLists.size()==0){//没有选择图片
                    System.out.println("没有选择图片");
                    themePublish(groupId, themeTitle, themeContent, attach);//直接发布主题
                }else{//有照片
                    System.out.println("选择了"+ wowLists.size()+"张图片");
                    post_imgs(wowLists); // 上传图片
                }

                break;
            case R.id.select_photo_btn://选择图片
                getWowPhoto();
                break;
            default:

                break;
        }
    }




    private void initView() {
        mContext = this;
        themePublishHandler = new ThemePublishHandler();
        uploadPhotoHandler = new UploadPhotoHandler();

        // The starting intent must carry an extras bundle with GROUPID; without extras this call
        // throws.
        groupId = this.getIntent().getExtras().getString("GROUPID");
        //贴图gridView
        gridView = (GridViewNoScroll) findViewById(R.id.theme_publish_grid_wow);
        //选择照片按钮
        select_photo_btn = (ImageView) findViewById(R.id.select_photo_btn);
        publish_title_back= (TextView) findViewById(R.id.publish_title_back);
        theme_publish_btn = (TextView) findViewById(R.id.theme_publish_bt);

        theme_publish_title = (EditText) findViewById(R.id.theme_publish_title);
        theme_publish_edit_txt = (EditText) findViewById(R.id.theme_publish_edit_txt);

        gridImageAdapter = new ThemePublishGridViewAdapter(this, wowLists);

        publish_title_back.setOnClickListener(this);
        theme_publish_btn.setOnClickListener(this);
        select_photo_btn.setOnClickListener(this);

        gridView.setAdapter(gridImageAdapter);

        /**
         * 点击相片查看
         */
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The placeholder tile reopens the picker; any other tile opens the viewer with
                // placeholders filtered out. The same index is passed, which lines up with
                // photoLists when the placeholder is only the last entry, as the CHECK_WOW_CODE
                // branch appends it.
                if (wowLists.get(position).equals("camera_default")) {
                    getWowPhoto();
                } else {
                    ArrayList<String> photoLists = new ArrayList<String>();
                    for (int i = 0; i < wowLists.size(); i++) {
                        if (!"camera_default".equals(wowLists.get(i))) {
                            photoLists.add(wowLists.get(i));
                        }
                    }
                    // 查看所有的图片
                    Intent intent = new Intent(mContext, ActivityShowWowImage.class);
                    intent.putExtra("image_index", position);
                    intent.putStringArrayListExtra("PHOTOLIST", photoLists);
                    mContext.startActivity(intent);
                }
            }
        });


    }



    //发表主题
    private void themePublish(String group_id, String title, String content, String attach) {
        // Every field travels in the query string, UTF-8 URL-encoded, after the token parameters
        // from Utils; attach is the comma list of uploaded ids, empty when no pictures were
        // chosen.
        url = "https://www.edu-portal.example/index.php?app=api&mod=Group&act=addTopic" + Utils.getTokenString(this);

        try {
            url += "&group_id=" +  URLEncoder.encode(group_id,"utf-8");
            url += "&title=" +  URLEncoder.encode(title,"utf-8");
            url += "&content=" +  URLEncoder.encode(content,"utf-8");
            url += "&attach=" +  URLEncoder.encode(attach,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "主题发布");
        // themePublishHandler handles 274 with a JSON object and 275 with error text.
        NetDataHelper.getJSONObject_C2(mContext, themePublishHandler, url);
    }


    /**
     * 检查所选图片是否存在，找不到时提示
     * @param uri
     */
    private void sendPicByUri(Uri uri) {

        String st8 = "不能找到图片";
        // Resolves a content URI to a file path through the media DATA column; a URI the resolver
        // cannot query is treated as a plain file path instead. Either way it only warns when the
        // picture is missing and adds nothing to the list.
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            String fileSrc = cursor.getString(idx);
            cursor.close();
            if (fileSrc == null || fileSrc.equals("null")) {
                Toast toast = Toast.makeText(this, st8, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        } else {
            // 若非本地图像
            File file = new File(uri.getPath());
            if (!file.exists()) {
                Toast toast = Toast.makeText(this, st8, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_LOCAL) {//选择图片
            if (data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    sendPicByUri(uri);
                }
            }
        }

        // The picker returns the full selection under dataList, which replaces the current list
        // rather than adding to it.
        if (requestCode == GET_WOW_CODE && resultCode == Activity.RESULT_OK) {
            ArrayList<String> tDataList = (ArrayList<String>) data.getExtras().getSerializable("dataList");
            System.out.println("选择的图片数量"+tDataList.size());
            if (tDataList != null) {
                wowList.clear();
                wowLists.clear();
                wowList.addAll(tDataList);
            // From here wowList and wowLists are one object, so later removals through wowList
            // change what the grid shows.
            wowLists = wowList;
            String imageListStr="";
                // Builds a semicolon-joined string only for the log; e.g. paths a and b give
                // "a;b;".
                for (int i = 0; i < wowLists.size(); i++) {
                    if(i==0){
                        imageListStr=wowLists.get(i)+";";
                    }else {
                        imageListStr=imageListStr+wowLists.get(i)+";";
                    }

                }

            System.out.println("选择的图片地址"+imageListStr);


                // A new adapter is needed because the list object bound to the old one was
                // replaced above.
                gridImageAdapter = new ThemePublishGridViewAdapter(this, wowLists);
                gridView.setAdapter(gridImageAdapter);

                // More than one entry shows the grid and hides the separate select button; one
                // entry or none shows the button and hides the grid.
                if (tDataList.size() > 1) {
                    select_photo_btn.setVisibility(View.GONE);
                    gridView.setVisibility(View.VISIBLE);
                } else {
                    select_photo_btn.setVisibility(View.VISIBLE);
                    gridView.setVisibility(View.GONE);
                }


            }
        } else if (requestCode == CHECK_WOW_CODE && resultCode == Activity.RESULT_OK) {
            // On a delete result the path is removed, then the placeholder is moved to the end and
            // kept only while fewer than WOW_MAX entries remain; e.g. nine pictures minus one give
            // eight plus the placeholder.
            if (data.getBooleanExtra("del", false)) {
                wowList.remove(data.getStringExtra("path"));
                if (wowList.contains("camera_default")) {
                    wowList.remove("camera_default");
                }
                if (wowList.size() < WOW_MAX) {
                    wowList.add("camera_default");
                }
                gridImageAdapter.notifyDataSetChanged();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    //选择图片
    private void getWowPhoto() {
        Intent intent = new Intent(getApplicationContext(), ActivitySelectPhoto.class);
        // The current list, placeholder included, goes to the picker with the WOW_MAX limit; its
        // answer arrives in onActivityResult under GET_WOW_CODE.
        intent.putExtra("dataList", wowList);
        intent.putExtra("maxSel", WOW_MAX);
        startActivityForResult(intent, GET_WOW_CODE);
    }
    public void post(RequestParams params, String path) {
        // A new client per upload, so each picture is its own concurrent request and replies may
        // finish in any order.
        AsyncHttpClient client = new AsyncHttpClient();
        String url = "https://www.edu-portal.example/index.php?app=api&mod=Exam&act=addAttach" + Utils.getTokenString(mContext);

        System.out.println("发布帖子 上传图片url =="+url.replace(Utils.getTokenString(mContext), ""));
        client.post(url, params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Toast.makeText(mContext, "服务器繁忙，请稍后...", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,String responseString) {
                Log.i("info_img_id", responseString);

                try {
                    // The data array text has its brackets stripped before joining; e.g. a first
                    // reply with data [12] gives attach "12", and a second with [15] makes it
                    // "12,15". Ids follow the order replies arrive, not the selection order.
                    JSONArray datas = new JSONObject(responseString).getJSONArray("data");
                    String s =datas.toString();
                    System.out.println(s);

                    if(!"".equals(attach) && attach != null){//已有上传的图片，追加
                        attach =   attach + "," +  s.substring(1,s.length()-1) ;
                    }else{//第一张图片
                        attach = "";
                        attach =  attach + s.substring(1,s.length()-1) ;
                    }
                    uploadPhotoCount++;

                    System.out.println("上传的图片数"+uploadPhotoCount+"attach = "+attach);
                    // Done when successes equal the list size minus the placeholder, if any; e.g.
                    // three pictures plus the placeholder need three successes. A failed upload
                    // never counts, so that attempt never publishes.
                    if(uploadPhotoCount == wowLists.size() - (wowLists.contains("camera_default") ? 1 : 0)){
                      //上传完毕
                        themePublish(groupId, themeTitle,themeContent, attach );
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, "服务器繁忙，请稍后...", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
            }
        });}

    /**
     * 上传单张图片
     * @param imagePath
     */
    public void post_img(String imagePath) {
        RequestParams params = new RequestParams();
        File file = new File(imagePath);
        // Each file is sent as the multipart field face with type 1; if the file cannot be opened
        // the request still goes out without it.
        params.put("type",1);
        try {
            params.put("face",file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        System.out.println("上传图片参数"+params+",,,"+imagePath);
        post(params,imagePath);
    }
    /**
     * 上传多张图片
     * @param imgageList_s
     */
    public void post_imgs(ArrayList<String> imgageList_s) {
        System.out.println(""+imgageList_s.size());
        for (int i = 0; i < imgageList_s.size(); i++) {
            // Placeholder entries are skipped; the index is checked against wowLists, which is the
            // list onClick passes in.
            if(!wowLists.get(i).equals("camera_default")){
                post_img(imgageList_s.get(i));
            }

        }
    }

    public class ThemePublishHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274: // 有缓存和有网状态这里状态码相同都为274

                    // A 274 message carries the server's JSON object; its msg text is shown and
                    // the screen closes, whatever that text says.
                    JSONObject object= (JSONObject) msg.obj;
                    String jj=null;

                    try {
                        jj=  object.get("msg").toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    Toast.makeText(mContext, jj, Toast.LENGTH_SHORT).show();
                    finish();

                    break;

                case 275: // 网络请求失败
                    // A 275 message carries plain error text.
                    String  objectd=   (String) msg.obj;
                    Toast.makeText(mContext, ""+objectd, Toast.LENGTH_SHORT).show();

                    break;



                default:
                    break;
            }
        }

    }


    public class UploadPhotoHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPLOAD_PHOTO_CODE:
                    if(msg.arg1 == msg.arg2){
                    }
                    break;
            }
        }
    }
}
