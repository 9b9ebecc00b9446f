/*
 * Lets a user fill in a group form and either create a new group or edit an existing one, chosen
 * by the GROUPAIMTYPE extra ("0" or "1") read in initView. In create mode the category comes from
 * a popup built from the GROUPCATEGORY list; in edit mode the form is prefilled from intent
 * extras. Picking a local image starts an upload at once, and its JSON reply sets groupLogo while
 * UploadPhotoHandler relays the progress. Pressing the submit view validates the fields, builds a
 * GET URL with URL-encoded parameters and hands it to NetDataHelper; the reply arrives in
 * CreatGroupHandler and, on success, finishes the activity with a result.
 */
package com.alnorex.project.alsrobot.moudle.more;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.bean.Category;
import com.alnorex.project.alsrobot.my.MyFragmentActivity;
import com.alnorex.project.alsrobot.utils.ImageLoaderUtils;
import com.alnorex.project.alsrobot.utils.NetDataHelper;
import com.alnorex.project.alsrobot.utils.Utils;
import com.alnorex.project.alsrobot.widget.ActionItem;
import com.alnorex.project.alsrobot.widget.TitlePopup;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建/编辑小组
 */
public class GroupCreatActivity extends MyFragmentActivity implements View.OnClickListener {
    private static final String TAG = "GroupCreatActivity";
    /**
     * Request code shared by selectPicFromLocal and onActivityResult; only results carrying this
     * code are treated as a picked picture.
     */
    public static final int REQUEST_CODE_LOCAL = 19;
    /**
     * The message "what" sent by the upload onProgress callback and matched in UploadPhotoHandler.
     */
    private static final int UPLOAD_PHOTO_CODE = 1;

    private EditText group_create_name_input;
    private RelativeLayout group_creat_category_lay;
    private TextView group_creat_category;
    private EditText group_creat_intro;
    private EditText group_creat_notice;
    private ImageView group_creat_get_photo;
    private ImageView group_creat_get_photo1;
    private TextView create_group;
    private LinearLayout radio_lay;
    private ImageView radio_img;
    /**
     * Tracks the radio toggle: false goes with groupType "open", true with an empty groupType.
     */
    private boolean isSelectRadio;
    private TextView isloadOK;
    private Context mContext;
    /**
     * Server reference of the uploaded logo, set only after a successful upload reply; creatGroup
     * refuses to submit while it is null or empty, and editGroup sends an empty group_logo
     * instead.
     */
    private String groupLogo;
    private ArrayList<Category> categoryList = new ArrayList<Category>();
    private TitlePopup titlePopup;
    private CreatGroupHandler creatGroupHandler;
    private String url;
    private String groupName;
    private String groupCategoryName;
    /**
     * Category id sent as cate_id; set by the popup in create mode or from the GROUPCATEGORYID
     * extra in edit mode.
     */
    private String groupCategoryId;
    private String groupType;
    private String groupIntro;
    private String groupAnnounce;
    private String groupAimType;
    /**
     * Holds the create or edit string resource, reused as toolbar title, as button text in edit
     * mode and as prefix of the success toast.
     */
    private String toastString;
    /**
     * Set only in edit mode; editGroup parses it as an int.
     */
    private String groupId;
    private ProgressBar uploadPhotoProgress;
    private UploadPhotoHandler uploadPhotoHandler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_creat);
        initView();
    }


    private void initView() {
        // These defaults match the unselected radio: not selected and type "open".
        isSelectRadio = false;
        groupType = "open";
        mContext = GroupCreatActivity.this;
        // Both handlers are created here, on the thread running onCreate, so their handleMessage
        // runs on that thread's looper and may update views.
        creatGroupHandler = new CreatGroupHandler();
        uploadPhotoHandler = new UploadPhotoHandler();
        findRessView();

        categoryList.clear();
        // The list from the extras replaces the field's list; in create mode it supplies one popup
        // entry per category, in the same order.
        categoryList = getIntent().getExtras().getParcelableArrayList("GROUPCATEGORY");

        // "0" 创建小组，"1" 编辑小组
        groupAimType = getIntent().getExtras().getString("GROUPAIMTYPE");
        if ("0".equals(groupAimType)) {
            toastString = mContext.getResources().getString(R.string.create_group);
            titlePopup = new TitlePopup(mContext, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            for (int i = 0; i < categoryList.size(); i++) {
                titlePopup.addAction(new ActionItem(categoryList.get(i).getTitle(), categoryList.get(i).getId()));
            }
            // The listener reads the clicked entry back by position; the cast needs the entry's id
            // to be a String, and the chosen name also becomes the result extra after a successful
            // submit.
            titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
                @Override
                public void onItemClick(ActionItem item, int position) {
                    groupCategoryName = titlePopup.mActionItems.get(position).mTitle + "";
                    group_creat_category.setText(groupCategoryName);
                    groupCategoryId = (String) titlePopup.mActionItems.get(position).mId;
                }
            });
            // The category row gets a listener only in create mode, so the category case in
            // onClick runs only when titlePopup has been built.
            group_creat_category_lay.setOnClickListener(this);
        } else if ("1".equals(groupAimType)) {
            toastString = mContext.getResources().getString(R.string.edit_group);
            create_group.setText(toastString);
            // Edit mode expects each group extra to be present; calling toString on a missing key
            // throws a NullPointerException.
            groupId = getIntent().getExtras().get("GROUPID").toString();
            groupCategoryName = getIntent().getExtras().getString("GROUPCATEGORY").toString();
            // getInt yields 0 for a missing key, so the id string becomes "0"; an id of 7 becomes
            // "7".
            groupCategoryId = getIntent().getExtras().getInt("GROUPCATEGORYID") + "";
            group_create_name_input.setText(getIntent().getExtras().get("GROUPNAME").toString());
            group_creat_category.setText(groupCategoryName);
            ImageLoaderUtils.displayImage(group_creat_get_photo1, getIntent().getExtras().get("GROUPLOGOURL").toString());
            group_creat_intro.setText(getIntent().getExtras().get("GROUPINSTRO").toString());
            group_creat_notice.setText(getIntent().getExtras().get("GROUPANNOUNCE").toString());

            // In edit mode, tapping any of the three text fields hides the soft keyboard for the
            // focused window.
            group_create_name_input.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // 隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            });

            group_creat_intro.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // 隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            });

            group_creat_notice.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // 隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            });
        }

        // Runs in both modes, so the toolbar shows the create or edit text; an aim type other than
        // "0" or "1" leaves toastString null here.
        initCenterTitleToolbar(this, true, toastString);
        create_group.setOnClickListener(this);

    }

    private void findRessView() {
        uploadPhotoProgress = (ProgressBar) findViewById(R.id.progress);
        isloadOK = (TextView) findViewById(R.id.isloadOK);
        radio_img = (ImageView) findViewById(R.id.radio_img);
        create_group = (TextView) findViewById(R.id.create_group);
        radio_lay = (LinearLayout) findViewById(R.id.radio_lay);
        group_creat_get_photo = (ImageView) findViewById(R.id.group_creat_get_photo);
        group_creat_get_photo1 = (ImageView) findViewById(R.id.group_creat_get_photo1);
        group_creat_category = (TextView) findViewById(R.id.group_creat_category);
        group_creat_category_lay = (RelativeLayout) findViewById(R.id.group_creat_category_lay);
        group_create_name_input = (EditText) findViewById(R.id.group_create_name_input);
        group_creat_intro = (EditText) findViewById(R.id.group_creat_intro);
        group_creat_notice = (EditText) findViewById(R.id.group_creat_notice);

        // Only the radio row and the photo picker are wired here; the category row and the submit
        // view are wired in initView according to the mode.
        radio_lay.setOnClickListener(this);
        group_creat_get_photo.setOnClickListener(this);
    }


    /**
     * Validates name, category, intro and announcement in that order, shows a toast for the first
     * empty one and stops; the logo is optional here, unlike in creatGroup.
     */
    private void editGroup() {
        groupName = group_create_name_input.getText().toString().trim();
        groupIntro = group_creat_intro.getText().toString().trim();
        groupAnnounce = group_creat_notice.getText().toString().trim();
        if ("".equals(groupName) || groupName == null) {
            Toast.makeText(mContext, "请输入小组名称", Toast.LENGTH_SHORT).show();
        } else if ("".equals(groupCategoryId) || groupCategoryId == null) {
            Toast.makeText(mContext, "请选择小组类别", Toast.LENGTH_SHORT).show();
        } else if ("".equals(groupIntro) || groupIntro == null) {
            Toast.makeText(mContext, "请输入小组简介", Toast.LENGTH_SHORT).show();
        } else if ("".equals(groupAnnounce) || groupAnnounce == null) {
            Toast.makeText(mContext, "请输入小组公告", Toast.LENGTH_SHORT).show();
        } else {

            try {
                url = "http://www.school.example/index.php?app=api&mod=Group&act=editGroup" + Utils.getTokenString(this);
                // Integer.parseInt throws NumberFormatException if the GROUPID extra is not
                // numeric; for "42" this appends &group_id=42.
                url += "&group_id=" + Integer.parseInt(groupId);
                url += "&name=" + URLEncoder.encode(groupName, "utf-8");
                // Without a newly uploaded logo the parameter is still sent, with an empty value.
                if (!"".equals(groupLogo) && groupLogo != null) {
                    url += "&group_logo=" + URLEncoder.encode(groupLogo, "utf-8");
                } else {
                    url += "&group_logo=";
                }
                url += "&cate_id=" + URLEncoder.encode(groupCategoryId, "utf-8");
                url += "&type=" + URLEncoder.encode(groupType, "utf-8");
                url += "&intro=" + URLEncoder.encode(groupIntro, "utf-8");
                url += "&announce=" + URLEncoder.encode(groupAnnounce, "utf-8");
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is a charset every Java platform must support, so this catch is not
                // reached in practice.
                e.printStackTrace();
            }

            Log.i(TAG, "编辑小组");
            // The reply goes to creatGroupHandler, which handles both create and edit results.
            NetDataHelper.getJSONObject_C1(mContext, creatGroupHandler, url);
        }
    }


    /**
     * Runs the same checks as editGroup plus a required logo, checked right after the category;
     * the first failing check shows its toast and nothing is sent.
     */
    private void creatGroup() {
        groupName = group_create_name_input.getText().toString().trim();
        groupIntro = group_creat_intro.getText().toString().trim();
        groupAnnounce = group_creat_notice.getText().toString().trim();
        if ("".equals(groupName) || groupName == null) {
            Toast.makeText(mContext, "请输入小组名称", Toast.LENGTH_SHORT).show();
        } else if ("".equals(groupCategoryId) || groupCategoryId == null) {
            Toast.makeText(mContext, "请选择小组类别", Toast.LENGTH_SHORT).show();
        } else if ("".equals(groupLogo) || groupLogo == null) {
            Toast.makeText(mContext, "请上传图片", Toast.LENGTH_SHORT).show();
        } else if ("".equals(groupIntro) || groupIntro == null) {
            Toast.makeText(mContext, "请输入小组简介", Toast.LENGTH_SHORT).show();
        } else if ("".equals(groupAnnounce) || groupAnnounce == null) {
            Toast.makeText(mContext, "请输入小组公告", Toast.LENGTH_SHORT).show();
        } else {

            try {
                url = "http://www.school.example/index.php?app=api&mod=Group&act=createGroup" + Utils.getTokenString(this);
                // Each value is URL-encoded so that spaces and non-ASCII text survive in the query
                // string; a name of "a b" is sent as a+b.
                url += "&name=" + URLEncoder.encode(groupName, "utf-8");
                url += "&group_logo=" + URLEncoder.encode(groupLogo, "utf-8");
                url += "&cate_id=" + URLEncoder.encode(groupCategoryId, "utf-8");
                url += "&type=" + URLEncoder.encode(groupType, "utf-8");
                url += "&intro=" + URLEncoder.encode(groupIntro, "utf-8");
                url += "&announce=" + URLEncoder.encode(groupAnnounce, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            Log.i(TAG, "创建小组");
            NetDataHelper.getJSONObject_C1(mContext, creatGroupHandler, url);
        }
    }


    /**
     * Below API 19 this opens a generic image GET_CONTENT chooser; from 19 on it picks from the
     * external MediaStore images.
     */
    public void selectPicFromLocal() {
        Intent intent;
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, REQUEST_CODE_LOCAL);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.radio_lay:
                // Each tap flips the state: back to "open" with the unselected icon, or to an
                // empty type with the selected icon.
                if (isSelectRadio) {
                    System.out.println("1");
                    radio_img.setImageResource(R.mipmap.radionbutton);
                    groupType = "open";
                    isSelectRadio = false;
                } else if (!isSelectRadio) {
                    radio_img.setImageResource(R.mipmap.radiobutton_sel);
                    groupType = "";
                    isSelectRadio = true;
                }
                break;
            case R.id.group_creat_category_lay:
                titlePopup.show(view);
                break;
            case R.id.group_creat_get_photo:
                selectPicFromLocal();
                break;
            case R.id.create_group:
                // Submits through creatGroup or editGroup according to the aim type; any other
                // value does nothing.
                if ("0".equals(groupAimType)) {
                    creatGroup();
                } else if ("1".equals(groupAimType)) {
                    editGroup();
                }
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the request code and a non-null intent and URI are checked, not resultCode; without
        // data the form stays unchanged.
        if (requestCode == REQUEST_CODE_LOCAL) {
            if (data != null) {
                Uri selectedImage = data.getData();
                if (selectedImage != null) {
                    showPhotoByUri(selectedImage);
                }
            }
        }
    }


    /**
     * Resolves the picked URI to a file path, through the MediaStore DATA column when the content
     * resolver returns a cursor, or else by using the URI's own path as a file. A missing path,
     * the literal text "null" or a missing file shows a centred toast and stops.
     */
    private void showPhotoByUri(Uri selectedImage) {

        Cursor cursor = this.getContentResolver().query(selectedImage, null, null, null, null);
        String cantFindPicturesMsg = getResources().getString(R.string.cant_find_pictures);
        if (cursor != null) {
            int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            String picturePath = null;
            if (cursor.moveToFirst() && columnIndex != -1) {
                picturePath = cursor.getString(columnIndex);
            }
            cursor.close();
            if (picturePath == null || picturePath.equals("null")) {
                Toast toast = Toast.makeText(this, cantFindPicturesMsg, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }

            // The upload starts before the preview; showPhoto then shows the progress bar and
            // clears the status text that the upload callbacks fill in later.
            post_img(picturePath);
            showPhoto(picturePath);
        } else {
            File file = new File(selectedImage.getPath());
            if (!file.exists()) {
                Toast toast = Toast.makeText(this, cantFindPicturesMsg, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            post_img(file.getAbsolutePath());
            showPhoto(file.getAbsolutePath());
        }

    }

    /**
     * The first pass, with inJustDecodeBounds set, only reads the dimensions; the image is then
     * decoded again, subsampled to roughly 300 pixels wide.
     */
    private void showPhoto(String picturePath) {
        if (!picturePath.equals("")) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            Bitmap bm = BitmapFactory.decodeFile(picturePath, options);

            // 计算缩放比
            int yRatio = (int) (((float) options.outWidth) / 300);

            // yRatio is outWidth/300 truncated: width 1200 gives 4, width 250 gives 0 and is
            // raised to 1 here. BitmapFactory rounds sample sizes that are not powers of two down,
            // so width 1000 gives 3 and decodes at 2.
            if (yRatio <= 0)
                yRatio = 1;
            options.inSampleSize = yRatio;
            options.inJustDecodeBounds = false;
            bm = BitmapFactory.decodeFile(picturePath, options);
            group_creat_get_photo1.setImageBitmap(bm);
            group_creat_get_photo1.setMaxHeight(350);

            uploadPhotoProgress.setVisibility(View.VISIBLE);
            isloadOK.setText("");
        }
    }


    /**
     * Shows a bitmap passed in the "data" extra if there is one; otherwise decodes the stream
     * behind the intent's URI and shows that. The view is set only in the fallback branch, and if
     * the stream cannot be opened bmp stays null.
     */
    @SuppressWarnings("deprecation")
    private void showImageFromLocal(Intent data) {
        Bitmap bmp = (Bitmap) data.getParcelableExtra("data");
        if (bmp == null) {
            try {
                InputStream is = getContentResolver().openInputStream(data.getData());
                bmp = BitmapFactory.decodeStream(is);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            group_creat_get_photo1.setImageBitmap(bmp);
        }
    }


    /**
     * Posts the multipart params to the attachment endpoint. Failure hides the progress bar and
     * marks the status red; success parses the reply and stores groupLogo only when "data" is a
     * JSON array.
     */
    public void post(RequestParams params, String path) {
        AsyncHttpClient client = new AsyncHttpClient();
        String url = "http://www.school.example/index.php?app=api&mod=Exam&act=addAttach" + Utils.getTokenString(mContext);
        System.out.println("上传图片");

        client.post(url, params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                uploadPhotoProgress.setVisibility(View.GONE);
                isloadOK.setTextColor(mContext.getResources().getColor(R.color.red));
                isloadOK.setText("上传失败");
                Toast.makeText(mContext, "服务器繁忙，请稍后...", Toast.LENGTH_SHORT).show();
            }


            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.i("info_img_id", responseString);
                JSONObject json;
                try {
                    json = new JSONObject(responseString);
                    if (json.get("data") instanceof JSONArray) {
                        isloadOK.setTextColor(mContext.getResources().getColor(R.color.green));
                        isloadOK.setText("上传成功");
                        JSONArray datas = (JSONArray) json.get("data");
                        String s = datas.toString();
                        System.out.println(s);
                        // Strips the enclosing brackets from the array text: [12] becomes 12 and
                        // [12,13] becomes 12,13; string entries keep their quotes, so ["ab"]
                        // becomes "ab" with the quotes.
                        groupLogo = s.substring(1, s.length() - 1);
                        System.out.println(groupLogo);
                    } else {
                        isloadOK.setTextColor(mContext.getResources().getColor(R.color.red));
                        isloadOK.setText("上传失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    isloadOK.setTextColor(mContext.getResources().getColor(R.color.red));
                    isloadOK.setText("上传失败");
                }
            }


            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);

                Message msg = new Message();
                msg.what = UPLOAD_PHOTO_CODE;
                // Byte counts are narrowed to int for the message; the handler reads arg1 equal to
                // arg2 as the end of the upload.
                msg.arg1 = (int) bytesWritten;
                msg.arg2 = (int) totalSize;
                uploadPhotoHandler.sendMessage(msg);

            }
        });

    }

    /**
     * Sends the file under the "face" field with type 1; if the file cannot be opened, the
     * exception is printed and the request still goes out without the file.
     */
    public void post_img(String picturePath) {
        RequestParams params = new RequestParams();
        File file = new File(picturePath);
        params.put("type", 1);
        try {
            params.put("face", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        System.out.println("上传图片参数" + params + ",,," + picturePath);
        post(params, picturePath);
    }

    /**
     * Starts one independent upload per path; each successful reply overwrites groupLogo, so the
     * last reply to arrive wins.
     */
    public void post_imgs(ArrayList<String> imgageList_s) {
        for (int i = 0; i < imgageList_s.size(); i++) {
            post_img(imgageList_s.get(i));
        }
    }


    /**
     * Receives upload progress: when the bytes written equal the total it hides the bar, otherwise
     * it sets the bar's max and position, e.g. 40960 of 102400 bytes.
     */
    public class UploadPhotoHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case UPLOAD_PHOTO_CODE:
                    if (msg.arg1 == msg.arg2) {
                        uploadPhotoProgress.setVisibility(View.GONE);
                    } else {
                        uploadPhotoProgress.setMax(msg.arg2);
                        uploadPhotoProgress.setProgress(msg.arg1);
                    }

                    break;
            }
        }
    }

    /**
     * Receives the reply for both create and edit requests. On 274 it shows a success toast,
     * returns result code 110 with the category name under "name" and finishes; 275 and 276 show
     * the string in msg.obj as a toast and keep the form open.
     */
    public class CreatGroupHandler extends android.os.Handler {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 请求成功
                case 274:
                    Toast.makeText(mContext, toastString + "成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.putExtra("name", groupCategoryName);
                    setResult(110, intent);
                    finish();
                    break;
                case 275:
                    Toast.makeText(mContext, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                case 276:
                    Toast.makeText(mContext, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

}
