/*
 * Shows the chapters and sections of one course in an expandable list, and on a section tap
 * requires login and a face check before giving the video path to the hosting
 * CoursesDetailsActivity. onAttach takes the Courses object from the activity's intent.
 * onCreateView builds the catalog request from its id and calls getNetData, whose callback posts
 * the JSON array to SectionHandler, which builds the EXAdapter. A child click stores
 * mGroupPosition and mChildPosition and runs faceCheck. play() then runs directly, through
 * faceHandler message 276, or through onActivityResult, while getPersonStatueHandler picks
 * operationType before FaceCheckingActivity opens.
 */
package com.alnorex.project.alsrobot.moudle.course;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.activity.LoginActivity;
import com.alnorex.project.alsrobot.bean.Courses;
import com.alnorex.project.alsrobot.db.DBVideoDownload;
import com.alnorex.project.alsrobot.face.FaceCheckingActivity;
import com.alnorex.project.alsrobot.face.FaceUtils;
import com.alnorex.project.alsrobot.global.ChuYouApp;
import com.alnorex.project.alsrobot.http.JsonDataListener;
import com.alnorex.project.alsrobot.http.NetComTools;
import com.alnorex.project.alsrobot.my.MyActivity;
import com.alnorex.project.alsrobot.my.MyFragment_v4;
import com.alnorex.project.alsrobot.utils.CacheSpUtils;
import com.alnorex.project.alsrobot.utils.IsNet;
import com.alnorex.project.alsrobot.utils.NetDataHelper;
import com.alnorex.project.alsrobot.utils.PreferenceUtil;
import com.alnorex.project.alsrobot.utils.ToastUtils;
import com.alnorex.project.alsrobot.utils.Utils;
import com.alnorex.project.alsrobot.utils.ViewUtils;
import com.alnorex.project.alsrobot.widget.AutoAdjustHeightExpendListView;

import io.vov.vitamio.ThumbnailUtils;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint suppression is needed because the class declares a constructor with arguments beside
 * the no-arg one; after the no-arg path, mContext and swipeRefreshLayout start null and are filled
 * in by onAttach and onCreateView.
 */
@SuppressLint("ValidFragment")
public class CoursesSectionFragment extends MyFragment_v4
{

    private AutoAdjustHeightExpendListView expandableListView;
    private EXAdapter adapter;
    private TextView course_name;

    private static CoursesSectionFragment self;

    private CoursesDetailsActivity coursesDetailsActivity;
    /**
     * Course id read from the Courses extra in onCreateView and appended to the catalog url; being
     * static, it is shared by all instances of the fragment.
     */
    private static int id;

    /**
     * Raw "data" extra of the host activity's intent, captured in onAttach and cast to Courses in
     * onCreateView, so the activity must be started with a Courses object under that key.
     */
    private Serializable sl;

    /**
     * Catalog request url, which also serves as the CacheSpUtils key both when reading offline and
     * when storing a fresh response.
     */
    private String url;

    private SectionHandler handler;
    private TextView kc_wu;

    /**
     * Re-read from PreferenceUtil on each child click; an empty oauth_token sends the user to
     * login, and both values are passed to getPathNoDownload when playing.
     */
    String oauth_token, oauth_token_secret;

    /**
     * Mode passed to FaceCheckingActivity as "OperationType", chosen from the face status in
     * getPersonStatueHandler: status 0 gives 3, 1 gives 2, 2 gives 4.
     */
    int operationType;

    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Receives the face status request started by faceHandler; on 274 it reads the integer
     * "status" from the JSON object in msg.obj, sets operationType and shows a yes/no dialog whose
     * positive click opens FaceCheckingActivity.
     */
    @SuppressLint("HandlerLeak")
    private Handler getPersonStatueHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 274:
                    try
                    {
                        // 根据人脸库状态决定扫脸验证还是完善人脸信息
                        int status = ((JSONObject) msg.obj).getInt("status");
                        // Statuses 0 and 2 show the same prompt text but lead to different
                        // operation types; any other status value shows no dialog, so the flow
                        // ends here.
                        if (status == 0)
                        {
                            operationType = 3;
                            FaceUtils.showYesOrNoDialog(mContext, "您还没有完善您的个人人脸信息，是否立即去完善？", new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    checkPermissions();
                                    dialog.dismiss();
                                }
                            });
                        } else if (status == 1)
                        {
                            operationType = 2;
                            FaceUtils.showYesOrNoDialog(mContext, "是否开始扫脸验证？", new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    checkPermissions();
                                    dialog.dismiss();
                                }
                            });
                        } else if (status == 2)
                        {
                            operationType = 4;
                            FaceUtils.showYesOrNoDialog(mContext, "您还没有完善您的个人人脸信息，是否立即去完善？", new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    checkPermissions();
                                    dialog.dismiss();
                                }
                            });
                        }
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }

                    break;
            }
        }
    };

    /**
     * Receives results from FaceUtils.faceCheck: 274 requests the stored face status, 275 toasts
     * msg.obj when present, and 276 plays the section stored at the last child click.
     */
    @SuppressLint("HandlerLeak")
    private Handler faceHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 274:
                    //判断人脸库中是否存在
                    String url = "https://www.school.example/index.php?app=api&mod=Youtu&act=getFaceStatus"
                            + Utils.getTokenString(mContext);
                    System.out.println("获取人物人脸储存状态");
                    // The response arrives on getPersonStatueHandler, which continues the flow by
                    // choosing the operation type.
                    NetDataHelper.getJSON_1(mContext, getPersonStatueHandler,
                            url, true);
                    break;
                case 275:
                    if (msg.obj != null)
                    {
                        ToastUtils.show(mContext, msg.obj.toString());
                    }
                    break;
                case 276:

                    play();
                    break;
            }
        }
    };
    private boolean isOne = true;


    /**
     * Group and child of the last tapped section; they are set before faceCheck because play() can
     * run later, from a handler or onActivityResult, and reads them only then.
     */
    int mGroupPosition;
    int mChildPosition;

    /**
     * Used when the fragment is created without arguments; it leaves mContext and
     * swipeRefreshLayout null for onAttach and onCreateView to fill, but still creates the
     * SectionHandler.
     */
    public CoursesSectionFragment()
    {
        this(null, null);
    }

    @SuppressLint("ValidFragment")
    public CoursesSectionFragment(Context context, SwipeRefreshLayout swipeRefreshLayout)
    {
        this.mContext = context;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.handler = new SectionHandler();
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // Replaces any context given to the constructor with the attached activity, which
        // onCreateView later casts to CoursesDetailsActivity.
        this.mContext = activity;

        sl = activity.getIntent().getSerializableExtra("data");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        main = inflater.inflate(R.layout.special_details_section, null);
        // Falls back to searching the window's view tree when no refresh layout was passed in; it
        // can still stay null, which the touch listener below checks.
        if (swipeRefreshLayout == null)
            swipeRefreshLayout = MyActivity.findSwipeRefreshLayout(getActivity().getWindow().getDecorView());

        // The host must be a CoursesDetailsActivity or this cast throws; load callbacks and
        // playback both go through it.
        coursesDetailsActivity = (CoursesDetailsActivity) mContext;


        // Throws if the intent carried no Courses object under "data".
        id = ((Courses) sl).getId();

        url = "https://www.school.example/index.php?app=api&mod=Video&act=getCatalog" + Utils.getTokenString(mContext) + "&id=" + id;
        Log.i("info", "专辑章节 id = " + id);

        // Results reach the views only through SectionHandler messages, which run after
        // onCreateView returns on the same thread, so the list and kc_wu looked up below are
        // assigned by then.
        getNetData();

        expandableListView = (AutoAdjustHeightExpendListView) main.findViewById(R.id.expandableListView);
        expandableListView.setGroupIndicator(null);

        kc_wu = (TextView) main.findViewById(R.id.kc_wu);
        // 点击章节：未登录跳转登录，否则先做人脸校验再播放
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
        {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
            {
                // Reading the tokens at click time means a login done meanwhile takes effect
                // without recreating the fragment.
                oauth_token = PreferenceUtil.getInstance(mContext).getString("oauth_token", "");
                oauth_token_secret = PreferenceUtil.getInstance(mContext).getString("oauth_token_secret", "");
                if (TextUtils.isEmpty(oauth_token))
                {
                    Intent intent = new Intent();
                    intent.putExtra("SkipToHome", false);
                    intent.setClass(mContext, LoginActivity.class);
                    startActivity(intent);
                } else
                {
                    mChildPosition = childPosition;
                    mGroupPosition = groupPosition;
                    faceCheck();

                }
                // Returning false leaves the click unconsumed, so the list's default child-click
                // handling still runs.
                return false;
            }
        });


        // Enables pull-to-refresh only while the scroll container is at its top (scrollY 0), so
        // dragging down inside scrolled content scrolls instead of refreshing; returning false
        // lets the view still handle the touch itself.
        main.findViewById(R.id.scroll).setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (null != swipeRefreshLayout && null != v)
                {
                    if (v.getScrollY() == 0)
                    {

                        swipeRefreshLayout.setEnabled(true);

                    } else
                    {

                        swipeRefreshLayout.setEnabled(false);
                    }
                }

                return false;
            }
        });

        return main;
    }

    private void faceCheck()
    {
        // When faceCheck returns true the section plays at once; otherwise playback waits for a
        // faceHandler message or for the FaceCheckingActivity result.
        if (FaceUtils.faceCheck(mContext, "video", faceHandler, ChuYouApp.isOpenFaceMoudleVideoSingleCheck))
        {
            play();
        }
    }

    private void checkPermissions()
    {
        startFaceCheck();
    }

    private void startFaceCheck()
    {
        Intent intent = new Intent(mContext, FaceCheckingActivity.class);
        intent.putExtra("OperationType", operationType);
        // onActivityResult looks only at the result code, so an OK result from this activity leads
        // to play().
        startActivityForResult(intent, 100);

    }

    private void play()
    {

        // Marks the tapped row so EXAdapter redraws it highlighted, then fetches the same child's
        // JSON to play.
        adapter.setSelectedItem(mGroupPosition, mChildPosition);
        adapter.notifyDataSetChanged();
        JSONObject jsonObject = adapter.getChild(mGroupPosition, mChildPosition);
        play(jsonObject);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK)
        {
            // Records on the app instance that the face check has passed before starting playback.
            ChuYouApp.getInstance().setIsFaceChecking(true);
            play();
        }
    }

    /**
     * Reads is_free, type, title, zy_video_section_id and video_address from the section; a
     * missing key or a null section aborts without feedback, while an unusable address shows a
     * toast.
     */
    private void play(JSONObject data)
    {
        Log.i("info", "play");
        boolean is_free = false;
        int tid = 0;
        int type = 0;
        String path = null;
        String name = null;

        try
        {
            if (data.getInt("is_free") == 1)
            {
                is_free = true;
            } else
            {
                is_free = false;
            }
            type = data.getInt("type");
            name = data.getString("title");
            tid = data.getInt("zy_video_section_id");
            path = data.getString("video_address");

            // getString turns a JSON null into the text "null", hence the literal comparison
            // beside the null and empty checks.
            if (path == null || path.isEmpty() || path.equals("null"))
            {
                ToastUtils.show(mContext, "没有播放地址哟，请稍后重试！");
                return;
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
            return;
        }catch (NullPointerException e){
            e.printStackTrace();
            return;
        }

        coursesDetailsActivity.setVideCoverGone();

        // The section id goes in as a string together with the tokens read at click time, and
        // whatever getPathNoDownload returns is what the activity plays.
        coursesDetailsActivity.play(DBVideoDownload.getInstance(mContext).getPathNoDownload(is_free, name, path, mContext, tid + "", null, oauth_token, oauth_token_secret, type));

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    private void getNetData()
    {
        try
        {
            // Offline, the cached array for url is handed to SectionHandler first; the network
            // request below is still sent in either case, so a later response can replace it.
            if (!IsNet.isNets(getActivity()))
            {
                CacheSpUtils.getCacheByJSONArray(getActivity(), handler, url);
            }

            NetComTools.getInstance(mContext).getNetJson(url, new JsonDataListener()
            {
                @Override
                public void OnReceive(JSONObject jsonObject)
                {
                    try
                    {
                        // The host activity is notified before the response code is checked, on
                        // success and error alike.
                        coursesDetailsActivity.loadDataSuccessData();

                        if (jsonObject.getInt("code") == 1)
                        {
                            Message msg = handler.obtainMessage(274);
                            msg.obj = jsonObject.get("data");

                            // Caching comes before sending so a later offline visit can show this
                            // array; if "data" is not an array, getJSONArray throws and no message
                            // is sent.
                            CacheSpUtils.setCacheByString(getActivity(), url, jsonObject.getJSONArray("data").toString());
                            handler.sendMessage(msg);
                        }
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }

                @Override
                public void OnError(String error)
                {
                    coursesDetailsActivity.loadDataSuccessData();
                    handler.sendEmptyMessage(SectionHandler.ERROR);
                }
            });

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void getCourseDetails(String url, int tid)
    {
        try
        {
            if (!IsNet.isNets(getActivity()))
            {

            }

            NetComTools.getInstance(mContext).getNetJson(url, new JsonDataListener()
            {
                @Override
                public void OnReceive(JSONObject jsonObject)
                {
                    try
                    {
                        if (jsonObject.getInt("code") != 0 || jsonObject.get("data") == JSONObject.NULL)
                        {
                            ToastUtils.show(mContext, jsonObject.getString("msg"));
                        }
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }

                @Override
                public void OnError(String error)
                {
                }
            });

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    // 页面处理
    public class SectionHandler extends Handler
    {
        public static final int ERROR = 17;
        public static final int EMPTY = 272;


        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);

            switch (msg.what)
            {
                case 274:
                    // An empty payload string shows kc_wu and leaves the current adapter
                    // untouched.
                    if (TextUtils.isEmpty(msg.obj.toString()))
                    {
                        kc_wu.setVisibility(View.VISIBLE);
                        return;
                    }

                    kc_wu.setVisibility(View.GONE);
                    adapter = new EXAdapter(mContext, (JSONArray) msg.obj);
                    expandableListView.setAdapter(adapter);
                    ViewUtils.setListViewHeightBasedOnChildren(expandableListView);
                    for (int i = 0; i < adapter.getGroupCount(); i++)
                    {
                        expandableListView.expandGroup(i);
                    }

                    // Only the first group is tested: with groups present but group 0 empty, the
                    // list is hidden even if later groups hold sections.
                    if (adapter.getGroupCount() > 0 && adapter.getChildrenCount(0) > 0)
                    {
                        if (isOne)
                        {
                        }
                    } else
                    {
                        kc_wu.setVisibility(View.VISIBLE);
                        expandableListView.setVisibility(View.GONE);
                    }

                    break;
                case 275:
                    kc_wu.setVisibility(View.VISIBLE);
                    break;
                case ERROR:
                    kc_wu.setVisibility(View.VISIBLE);
                    break;
                case EMPTY:
                    kc_wu.setVisibility(View.VISIBLE);
                    break;
            }

        }

    }


    private Bitmap createVideoThumbnail(String url, int width, int height)
    {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        int kind = MediaStore.Video.Thumbnails.MINI_KIND;
        try
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            {
                retriever.setDataSource(url, new HashMap<String, String>());
            } else
            {
                retriever.setDataSource(url);
            }
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException ex)
        {
            // Assume this is a corrupt video file
        } catch (RuntimeException ex)
        {
            // Assume this is a corrupt video file.
        } finally
        {
            try
            {
                retriever.release();
            } catch (Exception ex)
            {
                // Ignore failures while cleaning up.
            }
        }
        if (kind == MediaStore.Images.Thumbnails.MICRO_KIND && bitmap != null)
        {
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, 2);
        }
        return bitmap;
    }
}
