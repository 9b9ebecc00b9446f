/*
 * Runs a camera-based face workflow: the front camera's preview frames are screened for a face,
 * and a captured frame is rotated, saved and uploaded. The returned attachment id is then sent to
 * a login, person-creation, add-face or verification request, chosen by the FACETYPE extra. Frames
 * flow from MyPreviewCallback into FaceTask, which calls detectionFaces; a hit calls takePhoto,
 * whose callback passes the latest frame to SaveCameraPhoto and then post. The isChecking flag,
 * the shared datas buffer and the camera field tie these steps together, and the Handler
 * subclasses update the UI after each server reply.
 */
package com.alnorex.project.alsrobot.moudle.more;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.media.FaceDetector;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.alnorex.project.alsrobot.R;
import com.alnorex.project.alsrobot.activity.HomeActivity;
import com.alnorex.project.alsrobot.my.MyActivity;
import com.alnorex.project.alsrobot.utils.NetDataHelper;
import com.alnorex.project.alsrobot.utils.PreferenceUtil;
import com.alnorex.project.alsrobot.utils.ToastUtils;
import com.alnorex.project.alsrobot.utils.Utils;
import com.alnorex.project.alsrobot.widget.MySurfaceViewNoCall;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人脸识别
 * type=0 为刷脸登录
 * type=1 为人物设置
 * type=3 为人脸认证
 */
public class FaceRecognitionActivity extends MyActivity implements View.OnClickListener {
    //定义控件
    private ImageView back, mImg, ainm_out, ainm_in;
    /**
     * Bound in onStart; face_notice carries the progress prompts, attestation_result_ll is the
     * outcome panel, and a tap on face_go starts a new scan.
     */
    private TextView attestation_ok, face_notice, face_go, face_info;
    private TextView attestation_result;
    private LinearLayout attestation_result_ll;
    /**
     * fac_camera_ll holds the scanning view and fac_info_ll the person-status text;
     * setLoginFaceView and CreatePersonHandler switch which of the two is visible.
     */
    private LinearLayout fac_camera_ll, fac_info_ll;
    private ViewGroup contentLayout;//修改沉浸式
    /**初始化是否创建过人物*/
    private int faceInterfaceType;//1:创建人物,2:添加面孔
    /**用户进行刷脸的标识符*/
    private int type;//0、1 或 3
    /**
     * One Handler per kind of server request, each reacting to the 274 and 275 codes; they are
     * created in onStart on the UI thread, so their handleMessage runs there and may touch views.
     */
    private Handler mHandler, faceVerifyHandler, getPersonStatueHandler, creatPersonHandler,creatPersonFaceHandler;
    /**
     * Holds the text between the brackets of the upload reply's data array; it is parsed as an int
     * before each follow-up request.
     */
    private String attach_id;
    //人脸图片保存地址
    private static final String faceSavePath = "Aduline_Face/face.jpg";

    /**
     * Loaded in onStart from animation resources; the success handlers clear them to stop the
     * scanning spin.
     */
    private Animation rotateOut, rotateIn;
    /**
     * Gate shared by the preview pipeline and the handlers: while true, FaceTask skips detection,
     * so no second photo is taken. takePhoto sets it, and restartScan or a failure reply clears
     * it.
     */
    private boolean isChecking = false;


    //宽高
    private int mScreenWidth, mScreenHeight;

    private MySurfaceViewNoCall preview;//预览
    private Camera camera;
    /**
     * Display rotation computed by setCameraDisplayOrientation; SaveCameraPhoto reads it to decide
     * how far to rotate the saved image.
     */
    private int oriention;//计算后的角度
    private Camera.AutoFocusCallback mAutoFocusCallback;//自动对焦
    private Camera.Parameters parameters;
    /**
     * Raw sensor angle of the opened camera, which detectionFaces uses to choose the detector size
     * and the canvas rotation.
     */
    private int orientionOfCamera;//摄像头传感器角度
    /**
     * Counts successful add-face replies; its value selects the next prompt in CreatePersonFace.
     */
    private int morefaceCount = 0;
    /**
     * Holds at most one result, because detectionFaces asks FaceDetector for a single face.
     */
    private FaceDetector.Face[] faces;
    private int faceNumber;
    /**
     * The latest detection task; MyPreviewCallback checks its status so that at most one runs at a
     * time.
     */
    private FaceTask mFaceTask;//检测人脸异步任务
    /**
     * Last preview frame in NV21 layout, written by each FaceTask constructor and read both by
     * that task and by MyPictureCallback.
     */
    private byte[] datas;//摄像头预览数据


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched before setContentView; its non-null check is the only use here, and it gates the
        // KitKat path below.
        contentLayout = (ViewGroup) findViewById(android.R.id.content);
        Window window = getWindow();
        // On Lollipop and later the status bar is made transparent with the layout drawn behind
        // it. On KitKat, transparencyBar sets the translucent flag instead and
        // SystemBarTintManager tints the bar.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            // 设置沉浸式标题
            if(contentLayout!=null) {
                transparencyBar(FaceRecognitionActivity.this);
            }
            SystemBarTintManager tintManager = new SystemBarTintManager(FaceRecognitionActivity.this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(0);
        }
        // FACETYPE selects the flow that runs after upload: 0 for login, 1 for person setup and 3
        // for verification. It defaults to 0 when the extra is missing.
        type = getIntent().getIntExtra("FACETYPE",0);
        setContentView(R.layout.activity_face_check);
    }
    /**
     * Static helper applying the same status-bar treatment as onCreate to any activity; below
     * KitKat it changes nothing.
     */
    @TargetApi(19)
    public static void transparencyBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = activity.getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }



    @Override
    protected void onStart() {
        super.onStart();
        // Views and handlers are looked up here rather than in onCreate, so they are rebuilt on
        // every start; onCreate must already have called setContentView.
        back = (ImageView) findViewById(R.id.back);
        face_notice = (TextView) findViewById(R.id.face_notice);
        attestation_result = (TextView) findViewById(R.id.attestation_result);
        attestation_result_ll = (LinearLayout) findViewById(R.id.attestation_result_ll);
        attestation_ok = (TextView) findViewById(R.id.attestation_ok);
        face_go = (TextView) findViewById(R.id.face_go);
        face_info = (TextView) findViewById(R.id.face_info);
        fac_camera_ll = (LinearLayout) findViewById(R.id.fac_camera_ll);
        fac_info_ll = (LinearLayout) findViewById(R.id.fac_info_ll);

        back.setOnClickListener(this);
        face_go.setOnClickListener(this);
        attestation_ok.setOnClickListener(this);

        //扫描动画部分
        ainm_out = (ImageView) findViewById(R.id.ainm_out);
        ainm_in = (ImageView) findViewById(R.id.ainm_in);
        rotateOut = AnimationUtils.loadAnimation(this, R.anim.face_out);
        rotateIn = AnimationUtils.loadAnimation(this, R.anim.face_in);

        mImg = (ImageView) findViewById(R.id.mImg);

        mHandler = new FaceLoginHandler();
        faceVerifyHandler = new FaceVerifyHandler();
        getPersonStatueHandler = new GetPersonStatue();
        creatPersonHandler = new CreatePersonHandler();
        creatPersonFaceHandler = new CreatePersonFace();
        preview = (MySurfaceViewNoCall) findViewById(R.id.preview);
        DisplayMetrics dm = new DisplayMetrics();
        dm = getResources().getDisplayMetrics();
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        // Person setup first asks the server whether a person exists and then waits for the user
        // to tap face_go; every other type starts scanning at once.
        if(type==1){
            getPersonStatue();
        }else {
            setLoginFaceView();
        }
        //自动对焦监听器
        mAutoFocusCallback = new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera camera) {
                if(success){
                    camera.setOneShotPreviewCallback(null);
                }
            }
        };
    }

    /**
     * 进行拍照
     */
    private void takePhoto() {
        // Set before the capture so that any FaceTask still running stops calling detectionFaces
        // and no second picture is requested.
        isChecking = true;
        if (null != camera) {
            try {
                // Any exception thrown by the camera here is only printed.
                camera.autoFocus(null);
                camera.takePicture(null, null, new MyPictureCallback());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 保存下图片
     *
     * @param data
     */
    private void SaveCameraPhoto(byte[] data) {
        // Decodes the JPEG from MyPictureCallback, rotates it, writes it to Aduline_Face/face.jpg
        // under getFilesDir(), shows it in mImg and then uploads it. Any failure along the way
        // shows a toast, and nothing is uploaded.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        File file = new File(getFilesDir(), faceSavePath);
        // mkdir creates a single level, which is enough because the folder sits directly under
        // getFilesDir().
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdir();
        }
        BufferedOutputStream bos = null;
        try {
            Matrix mMatrix = new Matrix();
            // The rotation undoes the display rotation: 90 becomes 270 and 270 becomes 90, while 0
            // or 180 rotate by the same amount. For example, oriention 90 turns a 640x480 frame
            // into a 480x640 image.
            switch (oriention) {
                case 90:
                    //横屏
                    mMatrix.postRotate(270f);
                    break;
                case 270:
                    //横屏
                    mMatrix.postRotate(90f);
                    break;
                default:
                    //竖屏
                    mMatrix.postRotate((float) oriention);
                    break;
            }
            //创建文件输出流
            bos = new BufferedOutputStream(new FileOutputStream(file));
            System.out.println(bmp.getWidth() + ",,_1_,," + bmp.getHeight() + "oriention" + oriention);
            Bitmap src = bmp;
            // createBitmap can return the same object when the matrix changes nothing, so the
            // source is recycled only when a new bitmap was made.
            bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), mMatrix, false);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);//将照片压缩到文件中
            //显示最后拍摄的图片
            mImg.setImageBitmap(bmp);
            if (src != bmp) {
                src.recycle();
            }
            // Closing here completes the file before post_img reads it; the finally block covers
            // only the exception path.
            bos.flush();
            bos.close();
            if (file != null) {
                post_img(file.getPath());
            }
        } catch (Exception e) {
            Toast.makeText(this, "拍照失败！" + e.toString(), Toast.LENGTH_LONG).show();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * 获得最适应的分辨率
     *
     * @param width
     * @param height
     * @return
     */
    private Camera.Size getBestPreviewSize(int width, int height) {
        // Picks the supported preview size whose long-to-short side ratio is closest to that of
        // width and height, ignoring absolute size. For 1080x1920 the ratio is 1.778, so 1280x720
        // (difference about 0) beats 640x480 (difference 0.444).
        Camera.Size result = null;
        Camera.Parameters p = camera.getParameters();
        float rate = (float) Math.max(width, height) / (float) Math.min(width, height);
        float min_diff = -1.0f;
        for (Camera.Size size : p.getSupportedPreviewSizes()) {
            System.out.println("Width = " + size.width + "  ,Height =" + size.height);
            float current_rate = (float) Math.max(size.width, size.height) / (float) Math.min(size.width, size.height);
            float tmp_diff = Math.abs(current_rate - rate);
            System.out.println("tmp_diff " + tmp_diff + "min_diff " + min_diff);
            // A negative min_diff means no size has been seen yet, so the first size seeds the
            // best match. Later sizes replace it only with a strictly smaller difference, so ties
            // keep the earlier entry.
            if (min_diff < 0.0f) {
                min_diff = tmp_diff;
                result = size;
            }
            if (tmp_diff < min_diff) {
                min_diff = tmp_diff;
                result = size;
            }
        }
        // Returns null only when the camera reports no preview sizes.
        return result;
    }

    /**
     * 人脸检测
     */
    private void detectionFaces(byte[] data) {
        // Decodes the JPEG preview frame and draws it rotated into an RGB_565 bitmap sized to the
        // upright frame. It then runs FaceDetector for one face and, if one is found, calls
        // takePhoto; both bitmaps are recycled afterward.
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap bitmap1 = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        // 获取Bitmap原始宽度
        int width = bitmap1.getWidth();
        int height = bitmap1.getHeight();
        Bitmap bitmap2 = null;
        FaceDetector detector = null;
        Matrix matrix = new Matrix();
        System.out.println();
        // For 90 and 270 degrees the width and height are swapped. For example, a 640x480 frame at
        // sensor angle 270 gives a 480x640 detector and canvas, rotated by -90 about the point
        // (240, 320).
        switch (orientionOfCamera) {
            case 0:
                detector = new FaceDetector(width, height, 1);
                matrix.postRotate(0F, width / 2, height / 2);
                // FaceDetector accepts only RGB_565 bitmaps whose size matches the size given to
                // its constructor, so each case builds the detector and the bitmap together.
                bitmap2 = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                break;
            case 90:
                detector = new FaceDetector(height, width, 1);
                matrix.postRotate(-(360-90), height / 2, width / 2);
                bitmap2 = Bitmap.createBitmap(height, width, Bitmap.Config.RGB_565);
                break;
            case 180:
                detector = new FaceDetector(width, height, 1);
                matrix.postRotate(-180F, width / 2, height / 2);
                bitmap2 = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                break;
            case 270:
                detector = new FaceDetector(height, width, 1);
                matrix.postRotate(-90F, height / 2, width / 2);
                bitmap2 = Bitmap.createBitmap(height, width, Bitmap.Config.RGB_565);
                break;
        }
        faces = new FaceDetector.Face[1];
        Paint p = new Paint();
        // 防抖动
        p.setDither(true);
        // 图像渲染
        Canvas canvas = new Canvas();
        canvas.setBitmap(bitmap2);
        canvas.setMatrix(matrix);
        canvas.drawBitmap(bitmap1, -40, 40, p);
            // findFaces returns how many faces it filled in, at most the array length of one.
            faceNumber = detector.findFaces(bitmap2, faces);
                    System.out.println(bitmap2.getWidth() + ",,_0_,," + bitmap2.getHeight() + "orientionOfCamera" + orientionOfCamera);
                    Log.e("检测到人脸数", "" + faceNumber);
                // This runs on the FaceTask background thread, so takePhoto is called off the UI
                // thread.
                if (faceNumber != 0 ) {
                   takePhoto();
                }
        bitmap2.recycle();
        bitmap1.recycle();
    }


    /**
     * 设置相机的展示角度
     */
    private int setCameraDisplayOrientation(int cameraId, Camera camera) {
        // Computes how far the preview must be rotated to appear upright. It also stores the raw
        // sensor angle in orientionOfCamera and the result in oriention.
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        int degree = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degree = 0;
                break;
            case Surface.ROTATION_90:
                degree = 90;
                break;
            case Surface.ROTATION_180:
                degree = 180;
                break;
            case Surface.ROTATION_270:
                degree = 270;
                break;
        }

        orientionOfCamera = info.orientation;
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // For a front camera the sum is mirrored: sensor angle 270 with display rotation 0
            // gives (270+0)%360 = 270, then (360-270)%360 = 90.
            result = (info.orientation + degree) % 360;
            result = (360 - result) % 360; // compensate the mirror
        } else { // back-facing
            // For a back camera, sensor angle 90 with display rotation 90 gives (90-90+360)%360 =
            // 0; adding 360 keeps the value non-negative.
            result = (info.orientation - degree + 360) % 360;
        }
        System.out.println("Camera orientation" + result);
        oriention = result;
        return result;
    }

    /**
     * 进行图片上传
     *
     * @param path
     */
    public void post_img(String path) {
        // Builds a multipart form with type set to 1 and the saved JPEG as the face part; if the
        // file is missing, only the type field is sent.
        RequestParams params = new RequestParams();
        File file = new File(path);
        params.put("type", 1);
        try {
            params.put("face", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        System.out.println("上传图片参数" + params + ",,," + path);
        // post sends asynchronously, so this method returns before the upload finishes.
        post(params);
    }

    /**
     * loopJ实现的图片上传
     *
     * @param params
     */
    public void post(RequestParams params) {
        // A new client is made for each upload; the token from Utils.getTokenString is appended to
        // the query string.
        AsyncHttpClient client = new AsyncHttpClient();
        String path = "https://www.facelogin.example/index.php?app=api&mod=Exam&act=addAttach";
        path += Utils.getTokenString(this);
        System.out.println("上传人脸图片 path" + path);
        client.post(path, params, new TextHttpResponseHandler() {
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Network or HTTP errors restart scanning so that another face can be detected.
                Toast.makeText(FaceRecognitionActivity.this, "服务器繁忙，请稍后...", Toast.LENGTH_SHORT).show();
                restartScan();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.i("info_img_id", responseString);
                try {
                    JSONObject json = new JSONObject(responseString);
                    // Only an array-valued data field counts as success; any other shape, or text
                    // that is not JSON, shows a toast and restarts scanning.
                    if (json.get("data") instanceof JSONArray) {
                        JSONArray datas = (JSONArray) json.get("data");
                        String s = datas.toString();
                        System.out.println(s);
                        // With a one-element array such as [123], dropping the first and last
                        // characters leaves 123, which is then parsed to the attachment id.
                        attach_id = s.substring(1, s.length() - 1);
                        if (type == 0) {
                            face_notice.setText("认证中......");
                            faceLogin(Integer.parseInt(attach_id));
                        } else if (type == 1) {
                            // faceInterfaceType comes from GetPersonStatue: 1 creates a new person
                            // from this face, and 2 adds the face to the existing person.
                            if (faceInterfaceType == 1) {
                                face_notice.setText("正在创建人物......");
                                createPerson(Integer.parseInt(attach_id));
                            }
                            if (faceInterfaceType == 2) {
                                // The long prompt appears only before the first added face;
                                // CreatePersonFace sets the later prompts.
                                if(morefaceCount == 0) {
                                    face_notice.setText("正在上传人脸信息,请按提示完成相应动作......");
                                }
                                createPersonFace(Integer.parseInt(attach_id));
                            }
                        } else if (type == 3) {
                            //人脸认证
                            faceVerify(Integer.parseInt(attach_id));
                        }

                    } else {
                        Toast.makeText(FaceRecognitionActivity.this, "服务器繁忙，请稍后...", Toast.LENGTH_SHORT).show();
                        restartScan();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(FaceRecognitionActivity.this, "服务器繁忙，请稍后...", Toast.LENGTH_SHORT).show();
                    restartScan();
                }
            }


        });
    }

    /**
     * Clears the gate and restarts the camera preview, which stops after takePicture, so detection
     * runs again on new frames.
     */
    private void restartScan() {
        isChecking = false;
        if (camera != null) {
            camera.startPreview();
        }
    }

    /**
     * 刷脸登录
     *
     * @param attach_id
     */
    private void faceLogin(int attach_id) {
        // Each request builder appends the token and the id to a fixed endpoint and hands the URL
        // to NetDataHelper.getJSON_1, which reports back through the matching Handler.
        String url = "https://www.facelogin.example/index.php?app=api&mod=Youtu&act=faceLogin";
        url += Utils.getTokenString(this);
        url += "&attach_id=" + attach_id;
        System.out.println("刷脸登录 验证 url: " + url);
        NetDataHelper.getJSON_1(this, mHandler, url, true);
    }

    /**
     * 刷脸认证
     *
     * @param attach_id
     */
    private void faceVerify(int attach_id) {
        String url = "https://www.facelogin.example/index.php?app=api&mod=Youtu&act=faceverify";
        url += Utils.getTokenString(this);
        url += "&attach_id=" + attach_id;
        System.out.println("人脸识别 验证 url: " + url);
        NetDataHelper.getJSON_1(this, faceVerifyHandler, url, true);
    }

    /**
     * 获取人脸数据储存状态
     */
    private void getPersonStatue() {
        // Sends no attachment; the reply goes to GetPersonStatue, which sets faceInterfaceType.
        String url = "https://www.facelogin.example/index.php?app=api&mod=Youtu&act=getFaceStatus";
        url += Utils.getTokenString(this);
        System.out.println("获取人物人脸储存状态 url: " + url);
        NetDataHelper.getJSON_1(this, getPersonStatueHandler, url, true);
    }

    /**
     * 创建人物
     */
    private void createPerson(int attach_id) {
        String url = "https://www.facelogin.example/index.php?app=api&mod=Youtu&act=newperson";
        url += Utils.getTokenString(this);
        url += "&attach_id=" + attach_id;
        System.out.println("新建人物 url: " + url);
        NetDataHelper.getJSON_1(this, creatPersonHandler, url, true);
    }

    /**
     * 创建人物人脸
     */
    private void createPersonFace(int attach_id) {
        String url = "https://www.facelogin.example/index.php?app=api&mod=Youtu&act=addFace";
        url += Utils.getTokenString(this);
        // This endpoint takes the id under attach_ids rather than attach_id.
        url += "&attach_ids=" + attach_id;
        System.out.println("添加人物人脸 url: " + url);
        NetDataHelper.getJSON_1(this, creatPersonFaceHandler, url, true);
    }

    /**
     * 人脸数据更新Handler
     */
    public class CreatePersonFace extends Handler {
        /**
         * Each success advances morefaceCount. Replies 1 to 3 restart the preview and show the
         * blink, head-shake and mouth prompts in turn. Reply 4 leaves isChecking set, so scanning
         * stops, and shows completion; any later reply only keeps isChecking set.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274://请求成功
                    morefaceCount++;
                    if (morefaceCount > 4) {
                        isChecking = true;
                        return;
                    } else {
                        isChecking = morefaceCount == 4;
                    }
                    if (!isChecking) {
                        camera.startPreview();
                    }
                    if(morefaceCount ==1){
                        face_notice.setText("眨眨眼");
                    }else  if(morefaceCount ==2){
                        face_notice.setText("左右摇头");
                    }else  if(morefaceCount ==3){
                        face_notice.setText("张张嘴");
                    }else  if(morefaceCount ==4){
                        face_notice.setVisibility(View.VISIBLE);
                        face_notice.setText("人脸信息上传成功");
                        attestation_result_ll.setVisibility(View.GONE);
                        if (rotateOut != null) {
                            ainm_out.clearAnimation();
                            ainm_in.clearAnimation();
                            ainm_in.setVisibility(View.GONE);
                            ainm_out.setBackgroundResource(R.drawable.circle_blue);
                        }
                    }
                    break;
                case 275://请求失败
                    isChecking = false;
                    break;
            }
        }
    }

    /**
     * 创建人物Handler
     */
    public class CreatePersonHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // On success the scanning view is replaced by the info panel, and the status is
            // fetched again so that the info text and faceInterfaceType reflect the new person.
            switch (msg.what) {
                case 274://请求成功
                    face_notice.setText("创建成功......");
                    fac_info_ll.setVisibility(View.VISIBLE);
                    fac_camera_ll.setVisibility(View.GONE);
                    if (rotateOut != null) {
                        ainm_out.clearAnimation();
                        ainm_in.clearAnimation();
                        ainm_in.setVisibility(View.GONE);
                        ainm_out.setBackgroundResource(R.drawable.circle_blue);
                    }
                    getPersonStatue();
                    break;
                case 275://请求失败
                    face_notice.setText("创建失败......");
                    // The reply object is shown through toString when present, otherwise an empty
                    // toast appears; the preview is then restarted.
                    ToastUtils.show(mContext, (String) msg.obj == null ? "" : msg.obj.toString());
                    camera.startPreview();
                    break;
            }
        }
    }

    /**
     * 获取人脸状态
     */
    public class GetPersonStatue extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Status 0 means no person yet and sets faceInterfaceType to 1; statuses 1 and 2 set
            // it to 2. Any other value leaves the previous type and text in place.
            switch (msg.what) {
                case 274://请求成功
                    try {
                        JSONObject jsonObject = (JSONObject) msg.obj;
                        int status = jsonObject.getInt("status");
                        if (status == 0) {
                            face_info.setText("当前账号还未创建人物信息,请创建人物人物");
                            face_go.setText("创建人物");
                            faceInterfaceType = 1;
                        } else if (status == 1) {
                            face_info.setText("已创建人物人脸信息。");
                            face_go.setVisibility(View.VISIBLE);
                            face_go.setText("上传更多人脸信息");
                            faceInterfaceType = 2;
                        } else if (status == 2) {
                            face_info.setText("当前账号已创建人物信息,请创建人物人物");
                            face_go.setText("上传更多人脸信息");
                            faceInterfaceType = 2;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 275://请求失败
                    isChecking = false;
                    face_notice.setVisibility(View.VISIBLE);
                    face_notice.setText("认证失败");
                    attestation_result_ll.setVisibility(View.GONE);
                    if (camera != null) {
                        camera.startPreview();
                    }
                    break;
            }
        }
    }

    /**
     * 人脸验证
     */
    public class FaceVerifyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Success keeps isChecking set, so no more photos are taken, and shows the result
            // panel whose attestation_ok button returns RESULT_OK. Failure clears the gate and
            // restarts the preview.
            switch (msg.what) {
                case 274://请求成功
                    isChecking = true;
                    face_notice.setVisibility(View.GONE);
                    attestation_result_ll.setVisibility(View.VISIBLE);
                    ainm_out.clearAnimation();
                    ainm_in.clearAnimation();
                    ainm_in.setVisibility(View.GONE);
                    ainm_out.setBackgroundResource(R.drawable.circle_blue);
                    break;
                case 275://请求失败
                    isChecking = false;
                    face_notice.setVisibility(View.VISIBLE);
                    face_notice.setText("认证失败");
                    attestation_result_ll.setVisibility(View.GONE);
                    camera.startPreview();
                    break;
            }
        }
    }

    /**
     * 人脸登录回调
     */
    public class FaceLoginHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // On success the token pair and uid from the reply are saved through
                // PreferenceUtil, and attestation_ok then opens HomeActivity. A missing key throws
                // JSONException after the panel is already shown, so the later saves and the
                // animation reset are skipped.
                case 274://请求成功
                    try {
                        JSONObject jsonObject = (JSONObject) msg.obj;
                        isChecking = true;
                        face_notice.setVisibility(View.GONE);
                        attestation_result_ll.setVisibility(View.VISIBLE);
                        isChecking = true;
                        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(mContext);
                        preferenceUtil.saveString("oauth_token_secret", jsonObject.getString("oauth_token_secret"));
                        preferenceUtil.saveString("oauth_token", jsonObject.getString("oauth_token"));
                        preferenceUtil.saveInt("uid", jsonObject.getInt("uid"));
                        ainm_out.clearAnimation();
                        ainm_in.clearAnimation();
                        ainm_in.setVisibility(View.GONE);
                        ainm_out.setBackgroundResource(R.drawable.circle_blue);
                    }catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 275://请求失败
                    isChecking = false;
                    face_notice.setVisibility(View.VISIBLE);
                    face_notice.setText("认证失败");
                    attestation_result_ll.setVisibility(View.GONE);
                    camera.startPreview();
                    break;
            }
        }
    }


    /**
     * The JPEG bytes from takePicture are not used. The callback re-encodes the latest preview
     * frame in datas at quality 80 with the current preview size and hands the result to
     * SaveCameraPhoto.
     */
    private final class MyPictureCallback implements Camera.PictureCallback {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {

            // Stops any focus run started in takePhoto.
            FaceRecognitionActivity.this.camera.cancelAutoFocus();

            Camera.Size size = FaceRecognitionActivity.this.camera.getParameters().getPreviewSize();
            System.out.println("doInBackground()" +size.width+size.height);
            YuvImage yuvImage = new YuvImage(datas, ImageFormat.NV21, size.width, size.height, null);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            yuvImage.compressToJpeg(new Rect(0,0,size.width,size.height), 80, baos);

            SaveCameraPhoto(baos.toByteArray());
        }
    }

    @Override
    public void onClick(View v) {
        // back finishes the activity and face_go starts a scan. attestation_ok opens HomeActivity
        // after a login or returns RESULT_OK to the caller after a verification; for type 1 it
        // does nothing.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.face_go:
                setLoginFaceView();
                break;
            case R.id.attestation_ok:
                if (type == 0) {
                    startActivity(new Intent(this, HomeActivity.class));
                    finish();
                } else if (type == 3) {
                    setResult(RESULT_OK);
                    finish();
                }
        }
    }


    /**
     * 扫描脸部操作
     */
    private void setLoginFaceView() {
        // Switches to the scanning view, starts both ring animations and registers a
        // SurfaceCallback so that the camera opens once the preview surface exists.
        fac_info_ll.setVisibility(View.GONE);
        fac_camera_ll.setVisibility(View.VISIBLE);
        if (rotateOut != null) {
            ainm_out.startAnimation(rotateOut);
            ainm_in.startAnimation(rotateIn);
        } else {
            ainm_out.setAnimation(rotateOut);
            ainm_out.startAnimation(rotateOut);
            ainm_in.setAnimation(rotateIn);
            ainm_in.startAnimation(rotateIn);
        }
        preview.getHolder().addCallback(new SurfaceCallback());
    }

    /**
     * Camera检测监听
     */
    private final class SurfaceCallback implements SurfaceHolder.Callback {

        private boolean isFirst = true;
        StringBuffer sb = new StringBuffer();

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            System.out.println("surfaceChanged()");
            if (null != camera) {
                // Builds a parameter set from the surface size: the preview width is the surface
                // width, and the height is scaled by the screen ratio. For example, width 1080 on
                // a 1080x1920 screen gives 1080*1080/1920 = 607 after integer division.
                parameters = camera.getParameters();
                parameters.setFocusMode("auto");
                parameters.setPictureFormat(ImageFormat.JPEG);//设置拍照后存储的图片格式
              Camera.Parameters parameters = camera.getParameters();
                getBestPreviewSize(width, height);
                System.out.println("width" + width + ",height" + mScreenWidth * width / mScreenHeight);
                parameters.setPreviewSize(width, mScreenWidth * width / mScreenHeight);//预览尺寸
                //设置预览帧率
                parameters.setPreviewFrameRate(5);
                parameters.setPictureSize(2448, 3264);
                parameters.setJpegQuality(100);
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            System.out.println("surfaceCreated()");
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            // Scans every camera and opens each front-facing one it finds, setting its display
            // rotation and preview callback and starting the preview. With no front camera, camera
            // stays null and no frames arrive.
            int cameraCount = Camera.getNumberOfCameras();
            for (int i = 0; i < cameraCount; i++) {
                Camera.getCameraInfo(i, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    try {
                        camera = Camera.open(i);
                        camera.setPreviewDisplay(holder);
                        // setCameraDisplayOrientation also records the angles that detectionFaces
                        // and SaveCameraPhoto use later, so it must run before frames arrive.
                        camera.setDisplayOrientation(setCameraDisplayOrientation(i, camera));


                        /**
                         * 收到预览数据回调
                         */
                        camera.setPreviewCallback(new MyPreviewCallback());
                        camera.startPreview();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // The preview callback is removed before release so that no frame arrives for a
            // released camera; nulling camera makes the null checks elsewhere skip it.
            if (camera != null) {
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        }
    }

    private class MyPreviewCallback implements Camera.PreviewCallback {// 预览相机传回的帧
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // Keeps at most one FaceTask running: a running task makes this frame be dropped, a
            // pending one is cancelled and replaced, and a finished one is simply replaced.
            if (mFaceTask != null) {
                switch (mFaceTask.getStatus()) {
                    case RUNNING:
                        return;
                    case PENDING:
                        mFaceTask.cancel(false);
                        break;
                }
            }

            // The new task's constructor overwrites datas with this frame.
            mFaceTask = new FaceTask(data);
            mFaceTask.execute((Void) null);
            System.out.println("K  K  K  K  K  K  K  K  K  K  K  K  K  K  K  K K  K  K ");

        }

    }

    /**
     * Encodes one NV21 frame to JPEG at quality 80 off the UI thread and, if no capture is in
     * progress, runs face detection on the result.
     */
    private class FaceTask extends AsyncTask<Void, Void, Void> {// 进行编码，编码成功后，再进行人脸检测

        private final Camera.Size previewSize;

        FaceTask(byte[] data) {
            datas = data;
            // The preview size is read once here, before execute, so doInBackground does not query
            // the camera.
            previewSize = camera.getParameters().getPreviewSize();
        }

        @Override
        protected Void doInBackground(Void... params) {
            Camera.Size size = previewSize;
            System.out.println("doInBackground()" +size.width+size.height);
            // Reads the shared datas; no newer task is built while this one runs, because
            // MyPreviewCallback drops frames during that time.
            YuvImage yuvImage = new YuvImage(datas, ImageFormat.NV21, size.width, size.height, null);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            yuvImage.compressToJpeg(new Rect(0,0,size.width,size.height), 80, baos);
            byte[] byteArray = baos.toByteArray();
            // isChecking is checked after encoding, so a capture that starts during the encode
            // makes this frame skip detection.
            if (isChecking == false) {
                detectionFaces(byteArray);
            }
            return null;
        }
    }

}
