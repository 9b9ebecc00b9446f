/*
 * Runs one client's side of a live interactive classroom as a lazily built singleton. login()
 * enters the room over HTTP through RoomApi, then two channels run side by side: a signalling
 * socket (ChatSocketClient) for chat, room settings, user lists, roll calls and votes, and a
 * WebRTC conference client that publishes the local camera stream and subscribes to remote ones.
 * Conference calls are queued as Messages to RoomHandler on a background thread, while whiteboard
 * data is posted to DrawHandler on the main thread, which draws into the IDocView. Remote streams
 * are tracked in five copy-on-write lists and announced to the stream listener only after a
 * lianmai stream is matched by stream id to an online user, while screen streams are announced at
 * once. The expected order is login(), joinRoom(), initCameraStream(), publish(); most getters
 * throw InitializeException until login succeeds, and leaveRoom() or releaseAll() tears the
 * channels down.
 */
package com.bokecc.sskt;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bokecc.sskt.RoomApi.ResultCallback;
import com.bokecc.sskt.bean.Announcement;
import com.bokecc.sskt.bean.CCInteractBean;
import com.bokecc.sskt.bean.ChatMsg;
import com.bokecc.sskt.bean.ChatPublic;
import com.bokecc.sskt.bean.Count;
import com.bokecc.sskt.bean.NamedInfo;
import com.bokecc.sskt.bean.NamedResult;
import com.bokecc.sskt.bean.PicToken;
import com.bokecc.sskt.bean.Room;
import com.bokecc.sskt.bean.RoomContext;
import com.bokecc.sskt.bean.UserSettingResult;
import com.bokecc.sskt.bean.Vote;
import com.bokecc.sskt.bean.VoteResult;
import com.bokecc.sskt.doc.DocInfo;
import com.bokecc.sskt.doc.PageInfo;
import com.bokecc.sskt.doc.RoomDocs;
import com.bokecc.sskt.exception.ChatMsgIllegalException;
import com.bokecc.sskt.exception.InitializeException;
import com.bokecc.sskt.exception.StreamException;
import com.bokecc.sskt.net.NetStatusReceive;
import com.bokecc.sskt.net.Observer;
import com.bokecc.sskt.renderer.CCSurfaceRenderer;
import com.bokecc.sskt.util.JsonUtil;
import com.bokecc.sskt.util.LogUtil;
import com.intel.webrtc.base.ActionCallback;
import com.intel.webrtc.base.ClientContext;
import com.intel.webrtc.base.LocalCameraStream;
import com.intel.webrtc.base.LocalCameraStreamParameters;
import com.intel.webrtc.base.RemoteScreenStream;
import com.intel.webrtc.base.RemoteStream;
import com.intel.webrtc.base.Stream;
import com.intel.webrtc.base.WoogeenException;
import com.intel.webrtc.base.WoogeenIllegalArgumentException;
import com.intel.webrtc.base.WoogeenStreamException;
import com.intel.webrtc.conference.ConferenceClient;
import com.intel.webrtc.conference.ConferenceClientConfiguration;
import com.intel.webrtc.conference.ExternalOutputAck;
import com.intel.webrtc.conference.PublishOptions;
import com.intel.webrtc.conference.RemoteMixedStream;
import com.intel.webrtc.conference.SubscribeOptions;
import com.intel.webrtc.conference.User;

import io.socket.emitter.Emitter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.EglBase;
import org.webrtc.PeerConnection;
import org.webrtc.RendererCommon;

/**
 * 互动类
 */
public class CCInteractSession {

    private static final String TAG = CCInteractSession.class.getSimpleName();

    /**
     * Built on first use by getInstance() and set back to null by releaseAll(), so the next
     * getInstance() after a release builds a fresh session with a new room thread, socket
     * listeners and stream lists.
     */
    private static CCInteractSession instance;

    // 平台类型
    /** 网页 */
    public static final int PLATFORM_NETWORK = 1;
    /** 手机app atlas */
    public static final int PLATFORM_ATLAS = 2;
    /** 手机app pusher */
    public static final int PLATFORM_PUSHER = 3;

    // 终端类型
    /** PC端 */
    public static final int PC = 0;
    /** 移动端 */
    public static final int MOBILE = 1;

    /**
     * Source-retention IntDef: it only lets lint check that callers pass PC or MOBILE, and nothing
     * about it exists at runtime.
     */
    @IntDef({PC, MOBILE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PlatForm{
    }

    // 模板类型
    /** 演讲模板 */
    public static final int TEMPLATE_SPEAK = 1;
    /** 单视频模板 */
    public static final int TEMPLATE_SINGLE = 2;
    /** 平铺模板 */
    public static final int TEMPLATE_TILE = 4;

    /**
     * Values are not consecutive (1, 2, 4); changeMainStreamInSigleTemplate compares against
     * TEMPLATE_SINGLE to decide whether a non-presenter may change the main stream.
     */
    @IntDef({TEMPLATE_SPEAK, TEMPLATE_SINGLE, TEMPLATE_TILE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Template{}

    // 媒体类型
    /** 音频 */
    public static final int MEDIA_MODE_AUDIO = 0;
    /** 音视频 */
    public static final int MEDIA_MODE_BOTH = 1;

    /**
     * toggleVideo refuses to change anyone's video while the room's media mode equals
     * MEDIA_MODE_AUDIO.
     */
    @IntDef({MEDIA_MODE_AUDIO, MEDIA_MODE_BOTH})
    @Retention(RetentionPolicy.SOURCE)
    public @interface MediaMode{}

    // 连麦类型
    /** 自由连麦 */
    public static final int LIANMAI_MODE_FREE = 0;
    /** 点名连麦 */
    public static final int LIANMAI_MODE_NAMED = 1;

    /**
     * In LIANMAI_MODE_FREE the invite, cancel-invite, approve-hand-up, accept and refuse
     * operations all fail before any request is sent.
     */
    @IntDef({LIANMAI_MODE_FREE, LIANMAI_MODE_NAMED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LianmaiMode{}

    // 连麦状态
    /** 在麦状态 */
    public static final int LIANMAI_STATUS_IN_MAI = 1;
    /** 排队状态 */
    public static final int LIANMAI_STATUS_UP_MAI = 2;
    /** 连麦ING状态 */
    public static final int LIANMAI_STATUS_MAI_ING = 3;
    /** 邀请连麦状态 */
    public static final int LIANMAI_STATUS_INVITE_MAI = 4;
    /** 连麦空闲状态 */
    public static final int LIANMAI_STATUS_IDLE = 0;

    /**
     * User list handlers compare each user's previous and current status against these values to
     * detect invitations, queueing, going on the mic and being taken off it.
     */
    @IntDef({LIANMAI_STATUS_IDLE, LIANMAI_STATUS_IN_MAI, LIANMAI_STATUS_UP_MAI, LIANMAI_STATUS_MAI_ING,
            LIANMAI_STATUS_INVITE_MAI})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LianmaiStatus{}

    // 角色
    /** 讲师 */
    public static final int PRESENTER = 0;
    /** 学生 */
    public static final int TALKER = 1;
    /** 观众 */
    public static final int AUDITOR = 2;

    /**
     * Role decides most permission checks below; note that many checks test only for PRESENTER or
     * only for TALKER, so AUDITOR passes some of them.
     */
    @IntDef({PRESENTER, TALKER, AUDITOR})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Role{}

    // 码率等级
    /** 码率等级 */
    public static final int Bitrate_Level1 = 100; //Kbps
    public static final int Bitrate_Level2 = 200; //Kbps
    public static final int Bitrate_Level3 = 300; //Kbps
    public static final int Bitrate_Level4 = 500; //Kbps
    public static final int Bitrate_Level5 = 1000; //Kbps

    /**
     * These Kbps values are sent unchanged to RoomApi as talker or presenter bitrate and, once
     * cached in interactBean, used as the maximum video bandwidth when publishing.
     */
    @IntDef({Bitrate_Level1, Bitrate_Level2, Bitrate_Level3, Bitrate_Level4, Bitrate_Level5})
    @Retention(RetentionPolicy.SOURCE)
    public @interface BitrateLevel{}

    // 与服务器断开连接的源头：1 网络变化，2 互动服务断开，3 聊天服务断开
    @IntDef({1, 2, 3})
    @Retention(RetentionPolicy.SOURCE)
    public @interface DisconnectSrc{}

    /** 共享屏幕固定流id */
    public static final String SHARE_SCREEN_STREAM_ID = "isScreen";

    /** 共享屏幕固定名称 */
    public static final String SHARE_SCREEN_STREAM_NAME = "共享桌面";

    /**
     * What-codes for RoomHandler; each maps to one conference-client call made on the room thread.
     * They only need to be distinct from one another, and DrawHandler uses its own codes 0 and 1
     * on a different handler.
     */
    private static final int MESSAGE_JOIN_ROOM = 0x1000;
    private static final int MESSAGE_UNPUBLISH_ROOM = 0x1002;
    private static final int MESSAGE_SUBSCRIBE = 0x1003;
    private static final int MESSAGE_UNSUBSCRIBE = 0x1004;
    private static final int MESSAGE_PUBLISH_ROOM = 0x1001;
    private static final int MESSAGE_ADD_EXTERNALOUTPUT = 0x1005;
    private static final int MESSAGE_REMOVE_EXTERNALOUTPUT = 0x1006;
    private static final int MESSAGE_LEAVE_ROOM = 0x1007;

    /**
     * The SDK's context, used for every RoomApi request and for registering and unregistering the
     * network receiver.
     */
    private Context mContext;

    /**
     * One EGL context shared by the hardware video options set in the constructor and by every
     * CCSurfaceRenderer initialised through initSurfaceContext.
     */
    private EglBase eglBase;

    // 回调引用
    private IDocView docView;

    /**
     * Receives a DisconnectSrc code: 1 from netStatusObserver, 2 from the conference client
     * (server disconnect, or the own stream removed without unpublish), 3 from the chat socket's
     * disconnect listener.
     */
    private OnServerDisconnectListener serverDisconnectListener;

    // 通道通信回调引用
    private OnChatListener chatListener;
    private OnAnnouncementListener announcementListener;
    private OnUserCountUpdateListener userCountUpdateListener;
    private OnUserListUpdateListener userListUpdateListener;
    private OnGagOneListener gagOneListener;
    private OnAudioListener audioListener;
    private OnVideoListener videoListener;
    private OnGagAllListener gagAllListener;
    private OnMediaModeUpdateListener mediaModeUpdateListener;
    private OnLianmaiModeUpdateListener lianmaiModeUpdateListener;
    private OnFollowUpdateListener followUpdateListener;
    private OnTemplateTypeUpdateListener templateTypeUpdateListener;
    private OnKickOutListener kickOutListener;
    private OnQueueMaiUpdateListener queueMaiUpdateListener;
    private OnNotifyMaiStatusLisnter notifyMaiStatusListener;
    // 流通知回调引用
    private OnNotifyStreamListener notifyStreamListener;
    // 课堂状态通知回调引用
    private OnClassStatusListener classStatusListener;

    /**
     * The listeners below are plain fields: they are read each time their event arrives, so
     * setting one to null simply drops those events.
     */
    private OnNotifyInviteListener notifyInviteListener;
    private OnStartNamedListener  startNamedListener;
    private OnReceiveNamedListener receiveNamedListener;
    private OnAnswerNamedListener answerNamedListener;
    private OnTeacherDownListener teacherDownListener;
    private OnRoomTimerListener roomTimerListener;
    //投票
    private OnRollCallListener rollCallListener;

    // 老师推流状态：0 初始，1 推流成功，2 主动停止推流，3 停止推流失败
    private int publishState = 0;

    /**
     * Timestamp of the last speak-context update handled by onlineUsersListener; userListListener
     * ignores any full room context whose timestamp is not newer, so an older full list cannot
     * overwrite a fresher mic queue.
     */
    private long lastUserListTimestamp;

    /**
     * Set when a local publish succeeds; docPageChange sends the milliseconds elapsed since then.
     * While still 0, the value sent is simply the current time in milliseconds.
     */
    private long docPageStartTime;

    /**
     * Armed by enableAudio and disableAudio; the next allow_audio or reset setting for the own
     * user that arrives over the socket is then consumed once by applyAudioSetting, without
     * touching the stream or the audio listener.
     */
    private boolean skipAudioCallback = false;

    /**
     * Video counterpart of skipAudioCallback, armed by enableVideo and disableVideo and consumed
     * once by applyVideoSetting.
     */
    private boolean skipVideoCallback = false;

    /**
     * True only while changeActionListener applies a room-wide allow_audio change;
     * updateLocalMediaSetting then reports isReset as false to both the audio and the video
     * listener.
     */
    private boolean batchAudioChange = false;

    /**
     * Built in the constructor with ICE servers; joinRoom and a failed join replace it with a
     * client built from a null configuration, and releaseAll sets it to null.
     */
    private ConferenceClient conferenceClient;
    /**
     * Created by initCameraStream and set to null by closeLocalCameraStream; many methods treat
     * null as no local media and do nothing.
     */
    private LocalCameraStream localCameraStream;
    /**
     * Front by default; switchCamera keeps it in step with the camera actually in use, and
     * attachLocalCameraStram mirrors the renderer only for FRONT.
     */
    private LocalCameraStreamParameters.CameraType cameraType = LocalCameraStreamParameters.CameraType.FRONT;

    // 信令交互引用
    private ChatSocketClient socketClient;

    // 房间信息
    private String roomId;
    /**
     * The id passed to login, used for HTTP calls such as settings and announcements; the socket,
     * lianmai and publish reports use interactBean.getUserId() instead.
     */
    private String userId;
    /**
     * Stored by login before the enter request is sent, so role checks see the new value even if
     * login later fails.
     */
    private int role;
    /**
     * 1 while the class is live (see isRoomLive), 0 otherwise; taken from the login reply and
     * changed by start and stop socket events and by the startClass and stopClass replies.
     */
    private int liveStatus;
    /**
     * Login reply holding room settings and this user's own settings; null before login and after
     * leaveRoom or releaseAll, which is what the InitializeException guards test.
     */
    private CCInteractBean interactBean;
    /**
     * Online user list from the socket; null until the first room context arrives, and every
     * stream-matching step returns early while it is null.
     */
    private RoomContext roomContext;
    /**
     * Latest roll call received; studentNamed needs it non-null, and classStopListener clears it.
     */
    private NamedInfo namedInfo;
    // 是否离开房间
    private boolean leftRoom = false;
    // 是否已经发布本地流
    private boolean publishSucceeded;
    // 是否可以上麦
    private boolean upMaiAllowed;
    // 是否已主动取消发布本地流
    private boolean unpublished = false;
    // 是否已经注册了网络连接变化广播接收器
    private boolean netReceiverRegistered = false;
    /**
     * Ids that already answered the current roll call, in answer order; cleared when a roll-call
     * result arrives, and getStudentNamedList returns this same list, not a copy.
     */
    private ArrayList<String> studentNamedIds = new ArrayList<>();
    /**
     * Filled only by this client's gagOne calls and read by isAuditorGag; leaveRoom clears it.
     */
    private ArrayList<String> auditorGagList;

    // 流列表
    /** 所有的已经订阅流列表 */
    private CopyOnWriteArrayList<RemoteStream> subscribedStreams;
    /** 所有的添加流列表 */
    private CopyOnWriteArrayList<RemoteStream> addedStreams;
    /** 所有的移除流列表 */
    private CopyOnWriteArrayList<RemoteStream> removedStreams;
    /** 过滤完成的通知用的流 */
    private CopyOnWriteArrayList<SubscribeRemoteStream> notifyStreams;
    /** 所有的远端订阅流，用户订阅时使用 */
    private CopyOnWriteArrayList<SubscribeRemoteStream> subscribeRemoteStreams;

    /**
     * Non-null only while netReceiverRegistered is true.
     */
    private NetStatusReceive netStatusReceiver;

    /**
     * Handles conference calls on the "Room Thread" looper; releaseAll quits that looper, so this
     * handler cannot run anything afterwards.
     */
    private RoomHandler roomHandler;
    /**
     * Bound to the main looper because drawing into docView touches views.
     */
    private DrawHandler drawHandler;

    /**
     * Builds the singleton: checks SDK init, starts the room thread, takes the shared socket
     * client, then builds the conference client with one STUN and four TURN entries and registers
     * conferenceObserver. If building the client throws, the exception is dropped and
     * conferenceClient stays null until joinRoom creates one. The EGL context and the WebRTC
     * client context are set up afterwards, and all five stream lists start empty.
     */
    private CCInteractSession() {
        checkInitialized();
        mContext = CCInteractSDK.getInstance().getContext();
        auditorGagList = new ArrayList<>();
        // 初始化主线程
        HandlerThread handlerThread = new HandlerThread("Room Thread");
        // The thread must be started before getLooper(), which returns null for a thread that is
        // not alive.
        handlerThread.start();
        roomHandler = new RoomHandler(handlerThread.getLooper());
        // Drawing callbacks must run on the UI thread, so this handler uses the main looper rather
        // than the room thread.
        drawHandler = new DrawHandler(Looper.getMainLooper());
        // chat
        socketClient = ChatSocketClient.getInstance();
        // atlas
        try {
            ConferenceClientConfiguration conferenceClientConfiguration = new ConferenceClientConfiguration();

            ArrayList<PeerConnection.IceServer> iceServers = new ArrayList<>();
            iceServers.add(new PeerConnection.IceServer("stun:turn.example:80"));
            iceServers.add(new PeerConnection.IceServer("turn:turn.example:443?transport=udp", "YOUR_TURN_USERNAME", "YOUR_TURN_PASSWORD"));
            iceServers.add(new PeerConnection.IceServer("turn:turn.example:80?transport=tcp", "YOUR_TURN_USERNAME", "YOUR_TURN_PASSWORD"));
            iceServers.add(new PeerConnection.IceServer("turn:turn.example:443?transport=tcp", "YOUR_TURN_USERNAME", "YOUR_TURN_PASSWORD"));
            iceServers.add(new PeerConnection.IceServer("turn:turn.example:80?transport=udp", "YOUR_TURN_USERNAME", "YOUR_TURN_PASSWORD"));

            conferenceClientConfiguration.setIceServers(iceServers);

            // The configuration with the ICE list above is used only for this first client; later
            // replacements pass null.
            conferenceClient = new ConferenceClient(conferenceClientConfiguration);
            // Registered before any join, so stream and disconnect events from the first join
            // reach conferenceObserver.
            conferenceClient.addObserver(conferenceObserver);
        } catch (Exception e) {

        }
        eglBase = EglBase.create();
        ClientContext.setApplicationContext(mContext);
        // The same EGL context is given for both the encoder and the decoder option.
        ClientContext.setVideoHardwareAccelerationOptions(eglBase.getEglBaseContext(), eglBase.getEglBaseContext());

        // 初始化流列表
        subscribedStreams = new CopyOnWriteArrayList<RemoteStream>();
        addedStreams = new CopyOnWriteArrayList<RemoteStream>();
        removedStreams = new CopyOnWriteArrayList<RemoteStream>();
        notifyStreams = new CopyOnWriteArrayList<>();
        // 初始化给用户订阅流列表
        subscribeRemoteStreams = new CopyOnWriteArrayList<>();
    }

    /**
     * 获取CCInteractSession实例
     * 
     * @return CCInteractSession
     */
    public static CCInteractSession getInstance() {
        // Double-checked locking: the unsynchronised test skips the lock once the instance exists,
        // and the test inside the lock stops two threads that both saw null from building two
        // sessions.
        if (instance == null) {
            synchronized (CCInteractSession.class) {
                if (instance == null) {
                    instance = new CCInteractSession();
                }
            }
        }
        return instance;
    }

    private void checkInitialized() {
        // Only checks that CCInteractSDK.getInstance() returns non-null, i.e. that
        // CCInteractSDK.init() was called; login, subscribe, publish and the getters all go
        // through this.
        if (CCInteractSDK.getInstance() == null) {
            throw new InitializeException("请调用CCInteractSDK.init()进行初始化操作");
        }
    }

    /**
     * 初始化视图
     * 
     * @param surfaceRenderer
     */
    public void initSurfaceContext(CCSurfaceRenderer surfaceRenderer) {
        // A null renderer is ignored; otherwise it is bound to the shared EGL context with no
        // RendererEvents.
        if (surfaceRenderer != null) {
            surfaceRenderer.init(eglBase.getEglBaseContext(), null);
        }
    }

    /**
     * Same as the one-argument form, but forwards rendererEvents so the caller can hear
     * first-frame and frame-size events from the renderer.
     */
    public void initSurfaceContext(CCSurfaceRenderer surfaceRenderer, RendererCommon.RendererEvents rendererEvents) {
    	if (surfaceRenderer != null) {
    		surfaceRenderer.init(eglBase.getEglBaseContext(), rendererEvents);
    	}
    }


    /**
     * 设置文档视图
     *
     * @param view
     */
    public void setDocView(IDocView view) {
        // The view is stored before the request, so live page and draw events reaching the socket
        // listeners during the request already draw into it. Needs login, since interactBean
        // supplies the session id.
        this.docView = view;
        RoomApi.getViewInfo(mContext, userId, roomId, interactBean.getUserSessionId(), new ResultCallback<JSONObject>() {

            @Override
            public void onSuccess(JSONObject response) {
                // History is applied only while the class is live; otherwise the view keeps what
                // it shows. If the draw array is missing, the background from pageChange is still
                // applied, because the JSONException comes after it.
                if (isRoomLive()){
                    try {
                        applyPageChange(response.getJSONArray("pageChange"));
                        sendDrawHistory(response.getJSONArray("draw"));
                    } catch (JSONException e) {
                    }
                }

            }

            @Override
            public void onFailed(String des) {

            }

        });
    }

    /**
     * Only the last element counts: with page changes [p1, p2, p3] only p3 becomes the background.
     * An empty array leaves the background as it was.
     */
    private void applyPageChange(JSONArray jsonArray) throws JSONException {
        if (jsonArray.length() > 0){
            JSONObject value = (JSONObject) jsonArray.get(jsonArray.length()-1);
            PageInfo pageInfo = new PageInfo();
            pageInfo.setHistoryPageInfo(value);
            docView.setDocBackground(pageInfo);
        }
    }

    /**
     * Posts the whole array to DrawHandler, which picks drawContent(JSONArray) by the object's
     * type; the what value 0 is never read there.
     */
    private void sendDrawHistory(JSONArray message) throws JSONException {
        Message msg = new Message();
        msg.obj = message;
        msg.what = 0;
        drawHandler.sendMessage(msg);
    }

    /**
     * 获取房间文档
     * 
     * @param roomid 非必须
     * @param docid 必须
     * @param callBack
     */
    public void getRoomDoc(@Nullable String roomid, @NonNull String docid, final AtlasCallBack<DocInfo> callBack) {
        // A null or empty roomid falls back to the logged-in room; the document server address
        // comes from interactBean, so login must have succeeded.
        RoomApi.fetchDocInfo(mContext, interactBean.getDocServer(), TextUtils.isEmpty(roomid) ? roomId : roomid, docid,
                new ResultCallback<DocInfo>() {
                    @Override
                    public void onFailed(String des) {
                        if (callBack != null) {
                            callBack.onFailure(des);
                        }
                    }

                    @Override
                    public void onSuccess(DocInfo docInfo) {
                        if (callBack != null) {
                            callBack.onSuccess(docInfo);
                        }
                    }
                });

    }

    /**
     * 获取房间所有文档
     * 
     * @param roomid
     * @param callBack
     */
    public void getRoomDocs(@Nullable String roomid, final AtlasCallBack<RoomDocs> callBack) {
        // Only a presenter may list documents; any other role gets onFailure at once and no
        // request is sent.
        if (role == PRESENTER) {
            RoomApi.fetchRoomDocs(mContext, interactBean.getDocServer(), TextUtils.isEmpty(roomid) ? roomId : roomid,
                    new ResultCallback<RoomDocs>() {
                        @Override
                        public void onFailed(String des) {
                            if (callBack != null) {
                                callBack.onFailure(des);
                            }
                        }

                        @Override
                        public void onSuccess(RoomDocs roomDocs) {
                            if (callBack != null) {
                                callBack.onSuccess(roomDocs);
                            }
                        }
                    });
        } else {
            if (callBack != null) {
                callBack.onFailure("没有权限");
            }
        }
    }

    /**
     * 删除房间文档
     * 
     * @param roomid 非必须
     * @param docid 必须
     * @param callBack
     */
    public void delDoc(String roomid, String docid, final AtlasCallBack<Void> callBack) {
        // Deletion is presenter-only in the same way; the roomid fallback is the same as in
        // getRoomDoc.
        if (role == PRESENTER) {
            RoomApi.deleteDoc(mContext, interactBean.getDocServer(), TextUtils.isEmpty(roomid) ? roomId : roomid, docid,
                    new ResultCallback<Void>() {
                        @Override
                        public void onFailed(String des) {
                            if (callBack != null) {
                                callBack.onFailure(des);
                            }
                        }

                        @Override
                        public void onSuccess(Void aVoid) {
                            if (callBack != null) {
                                callBack.onSuccess(aVoid);
                            }
                        }
                    });
        } else {
            if (callBack != null) {
                callBack.onFailure("没有权限");
            }
        }
    }

    /**
     * 房间信息
     *
     * @param roomId
     * @param callBack
     */
    public void getRoomMsg(String roomId, final AtlasCallBack<String> callBack) {
        // Uses the roomId parameter, which shadows the field, and reads nothing from interactBean,
        // so it works for any room and without login.
        RoomApi.fetchRoomMessage(mContext, roomId, new RoomApi.ResultCallback<String>() {
            @Override
            public void onFailed(String des) {
                if (callBack != null){
                    callBack.onFailure(des);
                }
            }

            @Override
            public void onSuccess(String des) {
                if (callBack != null){
                    callBack.onSuccess(des);
                }
            }
        });
    }

    /**
     * 登录交互房间
     * 
     * @param roomId 房间号
     * @param userId 用户id
     * @param role 登录角色
     * @param username 登录用户名
     * @param password 后台密码
     * @param loginListener 登录结果回调
     */
    public void login(String roomId, String userId, final int role, String username, String password,
                      final OnLoginStatusListener loginListener) {
        // All three of roomId, userId and username must be non-empty; otherwise onFailed is called
        // and nothing is stored.
        checkInitialized();
        if (!TextUtils.isEmpty(roomId) && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(username)) {
            // A presenter must also supply a password; talkers and auditors may leave it empty.
            if (role == PRESENTER && TextUtils.isEmpty(password)) {
                if (loginListener != null) {
                    loginListener.onFailed("Available parameters");
                }
                return;
            }
            // Ids and role are stored before the request, so getters that gate on role see the new
            // role even if the request fails.
            this.roomId = roomId;
            this.userId = userId;
            this.role = role;

            // Clears the previous bean, every stream list, the local camera and the socket before
            // entering, so a second login never mixes two rooms' state. It must run before
            // enterRoom, since the reply writes interactBean, which this reset clears.
            resetRoomState();

            RoomApi.enterRoom(mContext, roomId, userId, role, username, password, new ResultCallback<CCInteractBean>() {
                @Override
                public void onFailed(String des) {
                    if (loginListener != null) {
                        loginListener.onFailed(des);
                    }
                }

                @Override
                public void onSuccess(CCInteractBean interactBean) {
                    // The reply becomes the session's source of room and own-user settings;
                    // liveStatus is copied from it so isRoomLive is right before any socket event
                    // arrives.
                    CCInteractSession.this.interactBean = interactBean;
                    CCInteractSession.this.liveStatus = CCInteractSession.this.interactBean.getLiveStatus();
                    conferenceClient.onRoomDisconnected();

                    // Socket listeners are registered and connect is called before loginListener
                    // hears success; no socket event is awaited, so success means the room was
                    // entered, not that the socket is connected.
                    connectSocket(buildChatUrl());

                    // Only the first login registers the receiver; later logins find the flag set
                    // and keep the existing one.
                    registerNetReceiver();

                    if (loginListener != null) {
                        loginListener.onSuccess();
                    }
                }
            });
        } else {
            if (loginListener != null) {
                loginListener.onFailed("Available parameters");
            }
        }
    }

    /**
     * Resets everything a previous login may have left: bean, room context, all five stream lists,
     * the local camera stream and the socket. The conference client itself is not touched here.
     */
    private void resetRoomState() {
        roomContext = null;
        interactBean = null;

        notifyStreams.clear();
        subscribedStreams.clear();
        removedStreams.clear();
        subscribeRemoteStreams.clear();
        addedStreams.clear();

        closeLocalCameraStream();
        releaseSocket();
    }

    // 注册网络监听器
    private void registerNetReceiver() {
        // The flag makes registration idempotent, so a second login while registered keeps one
        // receiver and network changes are not reported twice.
        if (!netReceiverRegistered) {
            IntentFilter netFilter = new IntentFilter();
            netFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            netFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            netFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            netStatusReceiver = new NetStatusReceive();
            netStatusReceiver.registerNetStatusReceiver(netStatusObserver);
            // Registered on the SDK context, so unregisterNetReceiver must use the same context.
            mContext.registerReceiver(netStatusReceiver, netFilter);
            netReceiverRegistered = true;
        }
    }

    // 取消注册网络监听器
    private void unregisterNetReceiver() {
        // Guarded by the same flag, so leaveRoom followed by releaseAll unregisters only once;
        // Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered.
        if(netReceiverRegistered) {
            mContext.unregisterReceiver(netStatusReceiver);
            netStatusReceiver.unregisterNetStatusReceiver(netStatusObserver);
            netStatusReceiver = null;
            netReceiverRegistered = false;
        }
    }

    // 网络观察者
    private Observer netStatusObserver = new Observer() {
        // Any network change is reported as source 1; the session does not reconnect anything
        // itself.
        @Override
        public void update() {
            if (serverDisconnectListener != null) {
                serverDisconnectListener.onDisconnect(1);
            }
        }
    };

    /**
     * 释放交互SDK资源
     */
    public void releaseAll() {
        // Leaves the conference when not already left or while a login is still active, with a
        // null callback, so the result of the leave is not observed.
        if (!leftRoom || interactBean != null) {
            if (conferenceClient != null) {
                conferenceClient.leave(null);
                leftRoom = true;
                conferenceClient = null;
            }
        }
        // Socket, camera and network receiver are released whether or not a conference leave
        // happened above.
        releaseSocket();
        closeLocalCameraStream();
        unregisterNetReceiver();
        // Quitting the looper ends the room thread; together with clearing the instance this
        // object must not be used again, and getInstance() builds a new one.
        roomHandler.getLooper().quitSafely();
        instance = null;
        roomContext = null;
        interactBean = null;
        docView = null;
    }

    /**
     * 加入房间
     * 
     * @param callBack
     */
    public void joinRoom(AtlasCallBack callBack) {
        // Reuses the existing client when there is one; otherwise a client is built with a null
        // configuration, so it lacks the ICE list set in the constructor.
        if (conferenceClient != null) {
            sendJoinRoom(callBack);
        } else {
            conferenceClient = new ConferenceClient(null);
            conferenceClient.addObserver(conferenceObserver);
            sendJoinRoom(callBack);
        }
        // Reset right away, before the queued join runs, so a server disconnect during the join is
        // reported to the listener.
        leftRoom = false;
    }

    /**
     * 离开房间并释放资源
     * 
     * @param callBack
     */
    public void leaveRoom(AtlasCallBack callBack) {
        // Set first, so the server disconnect that the leave may cause is not reported to
        // serverDisconnectListener.
        leftRoom = true;
        // 移除本地流
        closeLocalCameraStream();
        // 注销socket
        releaseSocket();
        // 退出连接
        sendLeaveRoom(callBack);
        // 停止网络检测
        unregisterNetReceiver();
        // 释放资源
        auditorGagList.clear();
        // Lists are emptied now, not when the leave completes, so stream callbacks arriving in
        // between find no entries to match.
        subscribeRemoteStreams.clear();
        subscribedStreams.clear();
        removedStreams.clear();
        notifyStreams.clear();
        addedStreams.clear();
        roomContext = null;
        interactBean = null;
        docView = null;
    }

    /**
     * 发送加入房间
     * 
     * @param callBack
     */
    private void sendJoinRoom(AtlasCallBack callBack) {
        // Only queues the join; the callback travels in msg.obj and RoomHandler casts it back.
        Message msg = new Message();
        msg.what = MESSAGE_JOIN_ROOM;
        msg.obj = callBack;
        roomHandler.sendMessage(msg);
    }

    /**
     * 发送离开房间
     * 
     * @param callBack
     */
    private void sendLeaveRoom(AtlasCallBack callBack) {
        // Queues the leave the same way; RoomHandler calls conferenceClient.leave and reports to
        // the callback.
        Message msg = new Message();
        msg.what = MESSAGE_LEAVE_ROOM;
        msg.obj = callBack;
        roomHandler.sendMessage(msg);
    }

    /**
     * Conference events; the stream lists they touch are copy-on-write and the two handle methods
     * are synchronized, so these callbacks can run alongside the socket listeners.
     */
    private ConferenceClient.ConferenceClientObserver conferenceObserver = new ConferenceClient.ConferenceClientObserver() {
        @Override
        public void onServerDisconnected() {
            // The chat socket is released on every server disconnect, but only an unexpected one
            // (leftRoom false) is reported, as source 2.
            releaseSocket();

            if (!leftRoom) {
                if (serverDisconnectListener != null) {
                    serverDisconnectListener.onDisconnect(2);
                }
            }
        }

        // Mixed streams from the server are dropped: not stored in addedStreams and never
        // announced. The own stream coming back means the publish took effect and is reported;
        // every other stream is recorded and then announced.
        @Override
        public void onStreamAdded(RemoteStream remoteStream) {
            //服务器转码流不处理
            if(remoteStream instanceof RemoteMixedStream) {
                LogUtil.i(TAG, "current RemoteStream is RemoteMixedStream");
                return;
            }

            // The own stream arriving is the point at which publish counts as done: result 1 with
            // the stream id goes to the server, and publishCallBack hears success only after that
            // report (and, for a presenter of a class not yet live, after the class start).
            if(localCameraStream != null && remoteStream.getId().equals(localCameraStream.getId())) {
                LogUtil.i(TAG, "current RemoteStream is local stream");
                reportPublishResult("1", localCameraStream.getId(), publishCallBack);
            } else {
                // Recorded before any matching, so a user list that arrives later can still find
                // this stream by id in handleStreamAdded source 1.
                addedStreams.add(remoteStream);
                if(remoteStream instanceof RemoteScreenStream){
                    LogUtil.i(TAG, "current RemoteStream is screen stream [ " + remoteStream.getId() + " ]");
                    // A screen share has no owner in the user list, so it is wrapped at once with
                    // the fixed screen id and name, role 1 and both media allowed, and announced
                    // without any user match.
                    SubscribeRemoteStream subscribeRemoteStream = new SubscribeRemoteStream();
                    subscribeRemoteStream.setRemoteStream(remoteStream);
                    subscribeRemoteStream.setUserRole(1);
                    subscribeRemoteStream.setUserId(SHARE_SCREEN_STREAM_ID);
                    subscribeRemoteStream.setUserName(SHARE_SCREEN_STREAM_NAME);
                    subscribeRemoteStream.setAllowVideo(true);
                    subscribeRemoteStream.setAllowAudio(true);
                    notifyStreams.add(subscribeRemoteStream);
                    subscribeRemoteStreams.add(subscribeRemoteStream);
                    if (notifyStreamListener != null) {
                        LogUtil.i(TAG, "notify from atlas");
                        notifyStreamListener.onStreamAdded(subscribeRemoteStream);
                    }
                } else {
                    LogUtil.i(TAG, "current RemoteStream is lianmai stream [ " + remoteStream.getId() + " ]");
                    // Lianmai streams go through source 0, which announces them only if an online
                    // user already carries this stream id.
                    handleStreamAdded(0, remoteStream, null);
                }
            }
        }

        // Every removed stream is remembered in removedStreams so subscribe refuses it later. The
        // own stream vanishing without unpublish is handled as a server loss and ends here; any
        // other stream first triggers owner cleanup, then leaves every list.
        @Override
        public void onStreamRemoved(RemoteStream remoteStream) {
            LogUtil.i(TAG, "onStreamRemoved [ streamid - " + remoteStream.getId() + " | userid " +
                    remoteStream.getRemoteUserId() + " ]");
            // 添加到已经删除流列表，防止订阅已经删除的流
            removedStreams.add(remoteStream);
            // 如果当前是本地流，且不为主动停止
            if(localCameraStream != null && remoteStream.getId().equals(localCameraStream.getId())
                    && !unpublished) {
                // Own stream removed while unpublished is false: the own lianmai is closed, the
                // socket dropped and source 2 reported, skipping the remote-stream cleanup below.
                LogUtil.i(TAG, "current RemoteStream is local stream");
                stopLianMai(null);
                releaseSocket();
                if (serverDisconnectListener != null) {
                    serverDisconnectListener.onDisconnect(2);
                }
                return;
            }
            // The first wrapper in subscribeRemoteStreams with this stream id identifies the
            // owner; wrappers already removed by a successful subscribe are not found here.
            for (SubscribeRemoteStream subRemoteStream:subscribeRemoteStreams) {
                if (subRemoteStream.getRemoteStream().getId().
                        equals(remoteStream.getId())) {
                    // For the presenter's stream, publishState 2 (PLATFORM_ATLAS) is what
                    // unpublish sets for a deliberate stop; with any other value the socket warns
                    // that the teacher went down and publishState returns to 0.
                    if (subRemoteStream.getUserRole() == PRESENTER) {
                        try {
                            // 老师主动停止推流时不需要告知
                            if (publishState != PLATFORM_ATLAS) {
                                socketClient.warnTeacherSelfDown(subRemoteStream.getUserId());
                                publishState = 0;
                            }
                        } catch (JSONException e) {
                        }

                    }
                    // Closes the owner's lianmai; kickUserFromLianmai only acts when this client
                    // is the presenter, and with a null callback nothing is reported either way.
                    kickUserFromLianmai(subRemoteStream.getUserId(), null);
                    break;
                }
            }
            // Whether or not an owner was found, the stream is removed from addedStreams,
            // subscribeRemoteStreams and notifyStreams, with onStreamRemoved fired if it had been
            // announced.
            handleStreamRemoved(0, remoteStream, null);
        }

        // Only errors on the local camera stream reach the listener; errors on remote streams
        // produce no callback.
        @Override
        public void onStreamError(Stream stream, WoogeenException e) {
            // 本地流出错时通知
            if(localCameraStream != null && localCameraStream.getId().equals(stream.getId())) {
                if (notifyStreamListener != null) {
                    notifyStreamListener.onStreamError();
                }
            }
        }

        // Conference-level joins and leaves are only logged; user state comes from the socket user
        // lists.
        @Override
        public void onUserJoined(User user) {
            LogUtil.i(TAG, "user join - " + user.getId() + " - " + user.getName());
        }

        @Override
        public void onUserLeft(User user) {
            LogUtil.i(TAG, "user left - " + user.getId() + " - " + user.getName());
        }

        @Override
        public void onMessageReceived(String from, String message, boolean isPublic) {
            // Conference text messages are only logged; chat runs over the socket listeners.
            LogUtil.e(TAG, message);
        }
    };

    /**
     * Diffs the previous online list against the current one with List.contains, so it relies on
     * User.equals. A user missing from the new list who was MAI_ING loses the first notifyStreams
     * entry with their id, and the listener hears onStreamRemoved; addedStreams and
     * subscribeRemoteStreams keep their entries. Returns early without a current list or with an
     * empty or null old list.
     */
    private void removeOfflineStreams(ArrayList<com.bokecc.sskt.bean.User> oldUserList) {
        if(roomContext == null || roomContext.getOnLineUsers() == null ||
                oldUserList == null || oldUserList.size() <=0) {
            return ;
        }

        for (com.bokecc.sskt.bean.User user:oldUserList) {
            // 老用户列表在新用户列表中不存在,且在连麦状态
            if (!roomContext.getOnLineUsers().contains(user)) {
                // Status is read from the old list's entry, i.e. the state the user had before
                // leaving.
                if (user.getLianmaiStatus() == LIANMAI_STATUS_MAI_ING) {
                    for (SubscribeRemoteStream subRemoteStream:notifyStreams) {
                        if (subRemoteStream.getUserId().equals(user.getUserId())) {
                            // Removing inside this for-each is allowed because a
                            // CopyOnWriteArrayList iterator walks a snapshot and never throws
                            // ConcurrentModificationException.
                            notifyStreams.remove(subRemoteStream);
                            if (notifyStreamListener != null) {
                                notifyStreamListener.onStreamRemoved(subRemoteStream);
                            }
                            // 理论上应该只找到一个
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Needs interactBean. For the own user, an armed skipAudioCallback consumes this update
     * completely, listener included: enableAudio(true) arms it, the server echoes allow_audio for
     * us, and this call returns without touching anything. Otherwise the own local track follows
     * the new setting; for other users only the listener is told.
     */
    private void applyAudioSetting(UserSettingResult result, boolean isReset) {
        if (interactBean.getUserId().equals(result.getUserId())) {
            if (skipAudioCallback) {
                skipAudioCallback = false;
                return ;
            }

            // With no local stream the own setting is only reported to the listener, and the next
            // initCameraStream does not read it back.
            if (localCameraStream != null) {
                if (result.getUserSetting().isAllowAudio()) {
                    localCameraStream.enableAudio();
                } else {
                    localCameraStream.disableAudio();
                }
            }
        }

        if (audioListener != null) {
            audioListener.onAudio(result.getUserId(), result.getUserSetting().isAllowAudio(), isReset);
        }
    }

    /**
     * Video counterpart of applyAudioSetting: an armed skipVideoCallback consumes one own update,
     * otherwise the local video track follows the setting and the listener hears every change.
     */
    private void applyVideoSetting(UserSettingResult result, boolean isReset) {
        if (interactBean.getUserId().equals(result.getUserId())) {
            if (skipVideoCallback) {
                skipVideoCallback = false;
                return ;
            }
            if (localCameraStream != null) {
                if (result.getUserSetting().isAllowVideo()) {
                    localCameraStream.enableVideo();
                } else {
                    localCameraStream.disableVideo();
                }
            }
        }

        if (videoListener != null) {
            videoListener.onVideo(result.getUserId(), result.getUserSetting().isAllowVideo(), isReset);
        }
    }

    /**
     * 从list中删除流，src为0时按远端流删除，否则按用户删除
     */
    private synchronized void handleStreamRemoved(int src, RemoteStream remoteStream,
                                                  com.bokecc.sskt.bean.User user) {
        // Source 0 is a stream event: the stream id is matched in each list and at most the first
        // entry in each is removed. In notifyStreams the listener hears onStreamRemoved before the
        // entry goes, so it still sees the wrapper's data.
        if (src == 0) {
            // 首先从添加流列表中删除
            for (int i = 0;i < addedStreams.size(); i++) {
                if (addedStreams.get(i).getId().equals(remoteStream.getId())) {
                    addedStreams.remove(i);
                    break;
                }
            }

            // 从被订阅列表中删除
            for (int i = 0;i < subscribeRemoteStreams.size(); i++) {
                if (remoteStream.getId().equals(subscribeRemoteStreams.get(i).
                        getRemoteStream().getId())) {
                    subscribeRemoteStreams.remove(i);
                    break;
                }
            }

            // 从通知列表中删除并通知回调
            for (int i = 0;i < notifyStreams.size(); i++) {
                SubscribeRemoteStream subRemoteStream = notifyStreams.get(i);
                if (subRemoteStream.getRemoteStream().getId().equals(remoteStream.getId())) {
                    if (notifyStreamListener != null) {
                        notifyStreamListener.onStreamRemoved(subRemoteStream);
                    }
                    notifyStreams.remove(i);
                    break;
                }
            }
        } else {
            // Source 1 is a user-list event: the user's announced wrapper supplies the stream id.
            // Only if such a wrapper existed are addedStreams and subscribeRemoteStreams cleaned;
            // for a user never announced both lists keep their entries.
            String streamId = null;
            // 从notify列表中删除
            for (SubscribeRemoteStream subRemoteStream:notifyStreams) {
                if (subRemoteStream.getUserId().equals(user.getUserId())) {
                    if (notifyStreamListener != null) {
                        notifyStreamListener.onStreamRemoved(subRemoteStream);
                    }
                    // The id is captured before the wrapper is removed from notifyStreams, since
                    // it is the only link to the other two lists.
                    streamId = subRemoteStream.getRemoteStream().getId();
                    notifyStreams.remove(subRemoteStream);
                    break;
                }
            }

            // 从添加流列表中删除
            if (!TextUtils.isEmpty(streamId))
                for (int i = 0;i < addedStreams.size(); i++) {
                    if (addedStreams.get(i).getId().equals(streamId)) {
                        addedStreams.remove(i);
                        break;
                    }
                }

            // 从被订阅列表中删除
            if (!TextUtils.isEmpty(streamId)) {
                for (int i = 0;i < subscribeRemoteStreams.size(); i++) {
                    if (streamId.equals(subscribeRemoteStreams.get(i).
                            getRemoteStream().getId())) {
                        subscribeRemoteStreams.remove(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 加入通知流，src为0时按远端流匹配用户，否则按用户匹配已添加的流
     */
    private synchronized void handleStreamAdded(int src, RemoteStream remoteStream,
                                                com.bokecc.sskt.bean.User user) {
        // Nothing can be matched before the first user list, so both sources return early; a
        // stream that arrived meanwhile stays in addedStreams for a later source-1 pass.
        if (roomContext == null || roomContext.getOnLineUsers() == null) {
            return;
        }

        // Source 0 starts from a new stream: if it was already announced, nothing happens, which
        // makes repeated events harmless.
        if (src == 0) {
            // 检测是否已经通知过
            for (SubscribeRemoteStream subRemoteStream:notifyStreams) {
                if (subRemoteStream.getRemoteStream().getId().equals(remoteStream.getId())) {
                    return;
                }
            }

            // Every online user whose stream id equals this stream is wrapped and announced with
            // that user's role, name and current audio and video permissions; the loop does not
            // stop at the first match.
            for (com.bokecc.sskt.bean.User savedUser:roomContext.getOnLineUsers()) {
                if (!TextUtils.isEmpty(savedUser.getStreamId())
                        && remoteStream.getId().equals(savedUser.getStreamId())) {
                    // 新用户放入到列表，并通知回调
                    SubscribeRemoteStream newRemoteStream = new SubscribeRemoteStream();
                    newRemoteStream.setRemoteStream(remoteStream);
                    newRemoteStream.setUserRole(savedUser.getUserRole());
                    newRemoteStream.setUserId(savedUser.getUserId());
                    newRemoteStream.setUserName(savedUser.getUserName());
                    newRemoteStream.setAllowVideo(savedUser.getUserSetting().isAllowVideo());
                    newRemoteStream.setAllowAudio(savedUser.getUserSetting().isAllowAudio());
                    notifyStreams.add(newRemoteStream);
                    subscribeRemoteStreams.add(newRemoteStream);
                    if (notifyStreamListener != null) {
                        LogUtil.i(TAG, "notify from atlas");
                        notifyStreamListener.onStreamAdded(newRemoteStream);
                    }
                }
            }
        } else {
            // 已经连麦上麦，但是没有流的用户不去订阅
            if (TextUtils.isEmpty(user.getStreamId())) {
                // A user marked as on the mic but without a stream id yet is skipped; the next
                // user list retries.
                return;
            }

            // 列表中对应的流已经被通知
            for (SubscribeRemoteStream subRemoteStream:notifyStreams) {
                // Source 1 starts from a user: a stream already announced for this user's stream
                // id ends the call.
                if (subRemoteStream.getRemoteStream().getId().equals(user.getStreamId())) {
                    return;
                }
            }

            // 添加列表中对应的用户
            for (RemoteStream addedStream:addedStreams) {
                // The stream must already have arrived through onStreamAdded. Example: the list
                // says A is MAI_ING with stream s1 before s1 arrives, so this loop finds nothing;
                // when s1 arrives, the source-0 branch finds A and announces it.
                if (user.getStreamId().equals(addedStream.getId())) {
                    // 新用户放入到列表，并通知回调
                    SubscribeRemoteStream newRemoteStream = new SubscribeRemoteStream();
                    newRemoteStream.setRemoteStream(addedStream);
                    newRemoteStream.setUserRole(user.getUserRole());
                    newRemoteStream.setUserId(user.getUserId());
                    newRemoteStream.setUserName(user.getUserName());
                    newRemoteStream.setAllowVideo(user.getUserSetting().isAllowVideo());
                    newRemoteStream.setAllowAudio(user.getUserSetting().isAllowAudio());
                    notifyStreams.add(newRemoteStream);
                    subscribeRemoteStreams.add(newRemoteStream);
                    if (notifyStreamListener != null) {
                        LogUtil.i(TAG, "notify from pusher");
                        notifyStreamListener.onStreamAdded(newRemoteStream);
                    }
                }
            }
        }
    }

    /**
     * Binds every socket event to its Emitter.Listener field. connectSocket calls it before each
     * connect, so a new connection always starts with this session's handlers; the disconnect
     * handler is a new object each time and reports source 3.
     */
    private void registerSocketListeners() {
        socketClient.setChatMessageListener(chatMsgListener);
        socketClient.setChatImageListener(chatImageListener);
        socketClient.setStartLiveListener(classStartListener);
        socketClient.setStopLiveListener(classStopListener);
        socketClient.setRoomCountListener(userCountListener);
        socketClient.setAnnouncementListener(announcementEventListener);
        socketClient.setRoomSettingListener(changeActionListener);
        socketClient.setRoomContextListener(userListListener);
        socketClient.setKickOutListener(kickOutEventListener);
        socketClient.setSpeakContextListener(onlineUsersListener);
        socketClient.setStartRollCallListener(namedInfoListener);
        socketClient.setRollCallListListener(namedResultListener);
        socketClient.setAnswerRollCallListener(namedAnswerListener);
        socketClient.setPageChangeListener(pageChangeListener);
        socketClient.setDrawListener(docDrawListener);
        socketClient.setUserSettingListener(userSettingListener);
        socketClient.setTeacherDownListener(teacherDownEventListener);
        socketClient.setRoomTimerListener(roomTimerEventListener);
        socketClient.setStartAnswerListener(rollCallStartListener);
        socketClient.setStopAnswerListener(rollCallStopListener);
        socketClient.setAnswerResultListener(rollCallResultListener);
        socketClient.setDisconnectListener(new ChatSocketClient.DisconnectListener() {
            @Override
            public void onDisconnect() {
                if (serverDisconnectListener != null) {
                    serverDisconnectListener.onDisconnect(3);
                }
            }
        });
    }

    /*
    拼接聊天服务器url
     */
    private String buildChatUrl(){
        // Example: chat base cb, room r1 and session s give
        // cb/r1?sessionid=s&platform=2&terminal=1; platform 2 and terminal 1 equal PLATFORM_ATLAS
        // and MOBILE.
        String chatUrl = interactBean.getChatURL()+ "/" + roomId + "?sessionid=" + interactBean.getUserSessionId() + "&platform=2&terminal=1";
        return chatUrl;
    }

    /**
     * Listeners are registered before connect so no early event is missed. A URISyntaxException
     * ends the attempt without notice, and login still reports success.
     */
    private void connectSocket(String chatUrl){
        try {
            LogUtil.e(TAG, chatUrl);
            registerSocketListeners();
            socketClient.connect(chatUrl, role);
        } catch (URISyntaxException e) {

        }
    }

    /**
     * Shared by login reset, leaveRoom, releaseAll, server disconnects, own-stream loss and a
     * failed join.
     */
    private void releaseSocket() {
        socketClient.release();
    }

    /**
     * 老师关闭推流，学生关闭视频
     * 
     * @param isDoBroadcast
     */
    public void disableVideo(boolean isDoBroadcast) {
        // Without a local stream nothing happens. skipVideoCallback is armed in every case, so the
        // next video setting echoed for this user is ignored once; only with isDoBroadcast is the
        // cached setting updated (firing the video listener) and the change sent over the socket.
        if(localCameraStream != null) {
            skipVideoCallback = true;
            localCameraStream.disableVideo();
            if(isDoBroadcast) {
                updateLocalMediaSetting(false, 1);
                try {
                    socketClient.setAllowVideo(false, interactBean.getUserId());
                } catch (JSONException e) {

                }
            }
        }
    }

    /**
     * 老师关闭推流，学生关闭音频
     * 
     * @param isDoBroadcast
     */
    public void disableAudio(boolean isDoBroadcast) {
        // Audio counterpart of disableVideo: arms skipAudioCallback, mutes the local track and,
        // when broadcasting, updates the setting as type 0 and sends allow_audio false.
        if(localCameraStream != null) {
            skipAudioCallback = true;
            localCameraStream.disableAudio();
            if(isDoBroadcast) {
                updateLocalMediaSetting(false, 0);
                try {
                    socketClient.setAllowAudio(false, interactBean.getUserId());
                } catch (JSONException e) {

                }
            }
        }

    }

    /**
     * 老师重新恢复推流，学生重新开启视频
     * 
     * @param isDoBroadcast
     */
    public void enableVideo(boolean isDoBroadcast) {
        // Re-enables the local video track; with isDoBroadcast the cached setting, the video
        // listener and the server all receive allow_video true.
        if(localCameraStream != null) {
            skipVideoCallback = true;
            localCameraStream.enableVideo();
            if(isDoBroadcast) {
                updateLocalMediaSetting(true, 1);
                try {
                    socketClient.setAllowVideo(true, interactBean.getUserId());
                } catch (JSONException e) {

                }
            }
        }
    }

    /**
     * 老师重新恢复推流，学生重新开启音频
     * 
     * @param isDoBroadcast
     */
    public void enableAudio(boolean isDoBroadcast) {
        // Re-enables the local audio track; changeActionListener calls this with true when a
        // room-wide audio allow arrives for a non-presenter.
        if(localCameraStream != null) {
            skipAudioCallback = true;
            localCameraStream.enableAudio();
            if(isDoBroadcast) {
                updateLocalMediaSetting(true, 0);
                try {
                    socketClient.setAllowAudio(true, interactBean.getUserId());
                } catch (JSONException e) {

                }
            }
        }
    }

    /**
     * 停止播放远端音频
     * 
     * @param subRemoteStream
     * @param callBack
     */
    public void pauseAudio(SubscribeRemoteStream subRemoteStream, final AtlasCallBack<Void> callBack) {
        // A null wrapper is ignored. A wrapper without a remote stream stands for the local
        // camera, so the local stream's audio is paused instead; failures carry the library's
        // message.
        if (subRemoteStream != null) {
            ActionCallback<Void> actionCallback = new ActionCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    if (callBack != null) {
                        callBack.onSuccess(aVoid);
                    }
                }

                @Override
                public void onFailure(WoogeenException e) {
                    if(callBack != null) {
                        callBack.onFailure(e.getMessage());
                    }
                }
            };
            if (subRemoteStream.getRemoteStream() == null) {
                conferenceClient.pauseAudio(localCameraStream, actionCallback);
            } else {
                conferenceClient.pauseAudio(subRemoteStream.getRemoteStream(), actionCallback);
            }
        }
    }

    /**
     * 播放远端音频
     * 
     * @param subRemoteStream
     * @param callBack
     */
    public void playAudio(SubscribeRemoteStream subRemoteStream, final AtlasCallBack<Void> callBack) {
        // Same dispatch as pauseAudio: a wrapper without a remote stream resumes audio on the
        // local camera stream.
        if (subRemoteStream != null) {
            ActionCallback<Void> actionCallback = new ActionCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    if (callBack != null) {
                        callBack.onSuccess(aVoid);
                    }
                }

                @Override
                public void onFailure(WoogeenException e) {
                    if(callBack != null) {
                        callBack.onFailure(e.getMessage());
                    }
                }
            };
            if (subRemoteStream.getRemoteStream() == null) {
                conferenceClient.playAudio(localCameraStream, actionCallback);
            } else {
                conferenceClient.playAudio(subRemoteStream.getRemoteStream(), actionCallback);
            }
        }
    }

    /**
     * Type 0 is audio, anything else video. Updates the cached own setting, tells the listener
     * with isReset true unless batchAudioChange is set, then mirrors the change into the own entry
     * of the online list if one exists. Example: changeActionListener sets the batch flag and
     * calls disableAudio(true), so the listener gets (ownId, false, false).
     */
    private void updateLocalMediaSetting(boolean isAllow, int type) {
        // 对回调做修改避免重复回调
        if (type == 0) {
            interactBean.getUserSetting().setAllowAudio(isAllow);
            if (audioListener != null) {
                audioListener.onAudio(interactBean.getUserId(), isAllow,
                        batchAudioChange ? false : true);
            }
        } else {
            interactBean.getUserSetting().setAllowVideo(isAllow);
            if (videoListener != null) {
                videoListener.onVideo(interactBean.getUserId(), isAllow,
                        batchAudioChange ? false : true);
            }
        }
        // Without a user list only the bean and the listener are updated; the next user list
        // brings the server's value.
        if (roomContext == null || roomContext.getOnLineUsers() == null) {
            return;
        }

        for (com.bokecc.sskt.bean.User user:roomContext.getOnLineUsers()) {
            if(user.getUserId().equals(interactBean.getUserId())) {
                if (type == 0) {
                    user.getUserSetting().setAllowAudio(isAllow);
                } else {
                    user.getUserSetting().setAllowVideo(isAllow);
                }
                break;
            }
        }
    }

    /**
     * 设置相机类型
     * 
     * @param cameraType
     */
    public void setCameraType(LocalCameraStreamParameters.CameraType cameraType) {
        // Only affects streams built later by initCameraStream; an existing local stream keeps its
        // camera.
        this.cameraType = cameraType;
    }

    /**
     * 反转摄像头
     * 
     * @param cameraSurfaceRenderer
     * @param listener
     */
    public void switchCamera(@Nullable final CCSurfaceRenderer cameraSurfaceRenderer, final AtlasCallBack<Void> listener) {
        // Requires initCameraStream first; without a local stream the listener gets onFailure and
        // no switch is attempted.
        if(localCameraStream == null) {
            if (listener != null) {
                listener.onFailure("please call initCameraStream");
            }
            return;
        }
        localCameraStream.switchCamera(new ActionCallback<Boolean>(){
            @Override
            public void onSuccess(Boolean aBoolean) {
                // The Boolean result is treated as now using the front camera: it turns mirroring
                // on for the optional renderer and stores FRONT, while false turns mirroring off
                // and stores BACK.
                if(cameraSurfaceRenderer != null) {
                    cameraSurfaceRenderer.setMirror(aBoolean);
                }
                cameraType = aBoolean ? LocalCameraStreamParameters.CameraType.FRONT :
                        LocalCameraStreamParameters.CameraType.BACK;
                if (listener != null) {
                    listener.onSuccess(null);
                }
            }

            @Override
            public void onFailure(WoogeenException e) {
                if(listener != null) {
                    listener.onFailure(e.getMessage());
                }
            }
        });
    }

    /**
     * Builds a 1280x720, 15 fps stream with audio and video on the chosen camera and stores it as
     * localCameraStream. For talkers, enableVideo 0 turns video off and a room that disallows
     * audio turns audio off; each change is cached, reported to the listener and sent to the
     * server. Other roles keep both tracks on. Needs login, since interactBean is read for
     * talkers.
     */
    public void initCameraStream(int enableVideo) throws StreamException {
        try {
            LocalCameraStreamParameters localCameraStreamParameters = new LocalCameraStreamParameters(true, true);
            localCameraStreamParameters.setResolution(1280, 720);
            localCameraStreamParameters.setFps(15);
            localCameraStreamParameters.setCamera(cameraType);
            localCameraStream = new LocalCameraStream(localCameraStreamParameters);
            // For example a talker calling initCameraStream(0) in a room with all audio allowed
            // starts with video off and audio on, and the video listener hears (ownId, false,
            // true).
            if (role == TALKER && enableVideo == 0) {
                localCameraStream.disableVideo();
                updateLocalMediaSetting(false, 1);
                try {
                    socketClient.setAllowVideo(false, interactBean.getUserId());
                } catch (JSONException e) {

                }
            }
            if (role == TALKER && !interactBean.isAllAllowAudio()) {
                localCameraStream.disableAudio();
                updateLocalMediaSetting(false, 0);
                try {
                    socketClient.setAllowAudio(false, interactBean.getUserId());
                } catch (JSONException e) {

                }
            }
        } catch (WoogeenStreamException e) {
            // Library stream errors are rethrown as the SDK's StreamException with the same
            // message.
            throw new StreamException(e.getMessage());
        }
    }

    /**
     * Only one subscribe callback is held: a second subscribe before the first completes replaces
     * it, and both results then reach the newer callback.
     */
    private AtlasCallBack<SubscribeRemoteStream> subscribeCallBack;
    /**
     * 订阅远端流，与开放桌面配合使用
     * 
     * @param remoteStream
     * @param callBack
     */
    public synchronized void subscribe(final SubscribeRemoteStream remoteStream, AtlasCallBack<SubscribeRemoteStream> callBack) throws StreamException{
        // Checks run synchronously on the caller's thread and may throw; the subscribe itself runs
        // later on the room thread.
        checkInitialized();
        if(interactBean == null) {
            throw new InitializeException("please call CCInteractSession.login() to login");
        }

        // Both lists are compared by RemoteStream equality; a stream still being subscribed is not
        // yet in subscribedStreams, so subscribing it twice passes this check.
        if (subscribedStreams.contains(remoteStream.getRemoteStream())) {
            throw new StreamException("Can not subscribe to a stream that has " +
                    "been subscribed");
        }

        // Streams the server removed stay in removedStreams for the rest of the session, so they
        // can never be subscribed again.
        if (removedStreams.contains(remoteStream.getRemoteStream())) {
            throw new StreamException("Can not subscribe to a stream that has been removed");
        }
        this.subscribeCallBack = callBack;
        Message msg = new Message();
        msg.what = MESSAGE_SUBSCRIBE;
        msg.obj = remoteStream;
        roomHandler.sendMessage(msg);
    }

    /**
     * Shared by all unsubscribe calls; RoomHandler's rejection path calls unsubscribe with null,
     * which replaces any callback waiting here.
     */
    private AtlasCallBack<Void> unsubscribeCallBack;
    /**
     * 取消订阅远端流，与开放桌面配合使用
     * 
     * @param remoteStream
     * @param callBack
     */
    public synchronized void unsubscribe(final SubscribeRemoteStream remoteStream, AtlasCallBack<Void> callBack) throws StreamException {
        checkInitialized();
        if(interactBean == null) {
            throw new InitializeException("please call CCInteractSession.login() to login");
        }

        // Only streams whose subscribe completed are in subscribedStreams, so unsubscribing one
        // still in flight throws StreamException.
        if (!subscribedStreams.contains(remoteStream.getRemoteStream())) {
            throw new StreamException("Did not find the stream to unsubscribe");
        }
        this.unsubscribeCallBack = callBack;
        Message msg = new Message();
        msg.what = MESSAGE_UNSUBSCRIBE;
        msg.obj = remoteStream;
        roomHandler.sendMessage(msg);
    }

    /**
     * Reaches the caller through reportPublishResult after the own stream appears in
     * onStreamAdded, or directly when the publish call fails.
     */
    private AtlasCallBack<Void> publishCallBack;
    /**
     * 发布流
     * 
     * @param callBack
     */
    public synchronized void publish(AtlasCallBack<Void> callBack) {
        // Queues the publish; the bandwidth cap is picked by role when RoomHandler runs it, from
        // the bitrates cached in interactBean.
        checkInitialized();
        if(interactBean == null) {
            throw new InitializeException("please call CCInteractSession.login() to login");
        }
        this.publishCallBack = callBack;
        Message msg = new Message();
        msg.what = MESSAGE_PUBLISH_ROOM;
        roomHandler.sendMessage(msg);
    }

    private AtlasCallBack<String> externalOutputCallBack;
    /**
     * 开始推流
     * 
     * @param serverUrl
     * @param callBack
     */
    public void addExternalOutput(String serverUrl, final AtlasCallBack<String> callBack ) {
        checkInitialized();
        if(interactBean == null) {
            throw new InitializeException("please call CCInteractSession.login() to login");
        }

        // The URL must be non-empty, start with rtmp and equal the push URL from login exactly;
        // the room id is then appended, so push URL P in room r1 becomes P/r1.
        if(TextUtils.isEmpty(serverUrl) || !serverUrl.startsWith("rtmp") ||
                !serverUrl.equals(interactBean.getPushUrl())) {
            if (callBack != null) {
                callBack.onFailure("serverUrl is wrong");
            }
            return;
        }

        // Stored before the message is queued; a second call before the first completes redirects
        // both results to the newer callback.
        externalOutputCallBack = callBack;
        Message msg = new Message();
        msg.obj = serverUrl + "/" + roomId;
        msg.what = MESSAGE_ADD_EXTERNALOUTPUT;
        roomHandler.sendMessage(msg);
    }

    private AtlasCallBack<Void> removeExternalOutputCallBack;
    /**
     * 停止推流
     * 
     * @param serverUrl
     * @param callBack
     */
    public void removeExternalOutput(String serverUrl, final AtlasCallBack<Void> callBack) {
        checkInitialized();
        if(interactBean == null) {
            throw new InitializeException("please call CCInteractSession.login() to login");
        }

        // Removal checks only the rtmp prefix, not equality with the push URL, and appends the
        // same /roomId suffix as addExternalOutput.
        if(TextUtils.isEmpty(serverUrl) || !serverUrl.startsWith("rtmp")) {
            if (callBack != null) {
                callBack.onFailure("serverUrl is wrong");
            }
            return;
        }

        removeExternalOutputCallBack = callBack;
        Message msg = new Message();
        msg.obj = serverUrl + "/" + roomId;
        msg.what = MESSAGE_REMOVE_EXTERNALOUTPUT;
        roomHandler.sendMessage(msg);
    }

    // 修改直播状态
    public void sendStopCommand(final AtlasCallBack<Void> callBack) {
        // Tells the server the class ended; success sets liveStatus to 0 locally without waiting
        // for the socket stop event.
        RoomApi.stopClass(mContext, roomId, userId, interactBean.getUserId(), new ResultCallback<Void>() {
            @Override
            public void onFailed(String des) {
                if (callBack != null) {
                    callBack.onFailure(des);
                }
            }

            @Override
            public void onSuccess(Void aVoid) {
                liveStatus = 0;
                if (callBack != null) {
                    callBack.onSuccess(aVoid);
                }
            }
        });
    }

    /**
     * 停止推流并释放资源
     * 
     * @param callBack
     */
    public void unpublish(final AtlasCallBack callBack ) {
        // For a presenter, publishState becomes 2 (PLATFORM_ATLAS) first, which onStreamRemoved
        // reads to skip the teacher-down warning. If the class is live, the presenter stops it
        // through sendStopCommand and queues the unpublish only on success; a failed stop reports
        // the error and keeps publishing. Other roles unpublish at once.
        checkInitialized();
        if(interactBean == null) {
            throw new InitializeException("please call CCInteractSession.login() to login");
        }
        if (role == PRESENTER) {
            publishState = PLATFORM_ATLAS;
            if(liveStatus == 0) {
                Message msg = new Message();
                msg.what = MESSAGE_UNPUBLISH_ROOM;
                msg.obj = callBack;
                roomHandler.sendMessage(msg);
            } else {
                sendStopCommand(new AtlasCallBack<Void>() {

                    @Override
                    public void onFailure(String err_msg) {
                        if (callBack != null) {
                            callBack.onFailure(err_msg);
                        }
                    }

                    @Override
                    public void onSuccess(Void t) {
                        Message msg = new Message();
                        msg.what = MESSAGE_UNPUBLISH_ROOM;
                        msg.obj = callBack;
                        roomHandler.sendMessage(msg);
                    }
                });
            }
        }else{
            Message msg = new Message();
            msg.what = MESSAGE_UNPUBLISH_ROOM;
            msg.obj = callBack;
            roomHandler.sendMessage(msg);
        }
    }

    /**
     * On success, a presenter whose class is not live starts it through sendLiveStart before the
     * callback hears success; otherwise the callback succeeds directly. On failure the callback is
     * told and, for result 1, the stream is unpublished again with no callback.
     */
    void reportPublishResult(final String result, final String streamId, final AtlasCallBack<Void> callBack) {
        RoomApi.reportPublish(mContext, roomId, interactBean.getUserId(),
                result, streamId, new ResultCallback<Void>() {
            @Override
            public void onFailed(String des) {
                if (callBack != null) {
                    callBack.onFailure(des);
                }
                // Only a failed success-report triggers the unpublish; a failed report of result 0
                // just reaches the callback, which RoomHandler passes as null.
                if ("1".equals(result)) {
                    Message msg = new Message();
                    msg.what = MESSAGE_UNPUBLISH_ROOM;
                    roomHandler.sendMessage(msg);
                }
            }

            @Override
            public void onSuccess(Void aVoid) {
                if (role == PRESENTER) {
                    if(liveStatus == 0) {
                        // 发送start命令
                        sendLiveStart(callBack);
                    } else {
                        if (callBack != null) {
                            callBack.onSuccess(aVoid);
                        }
                    }
                } else {
                    if (callBack != null) {
                        callBack.onSuccess(aVoid);
                    }
                }
            }
        });
    }

    /**
     * Returns an empty string, not null, when no local stream exists.
     */
    public String getLocalStreamId() {
        return localCameraStream == null ? "" : localCameraStream.getId();
    }

    /**
     * Success sets liveStatus to 1 before the callback. Failure reports to the callback and queues
     * an unpublish with no callback, so the publish that led here is taken back.
     */
    private void sendLiveStart(final AtlasCallBack<Void> callBack) {
        RoomApi.startClass(mContext, roomId, userId, new ResultCallback<Void>() {
            @Override
            public void onFailed(String des) {
                if (callBack != null) {
                    callBack.onFailure(des);
                }
                Message msg = new Message();
                msg.what = MESSAGE_UNPUBLISH_ROOM;
                roomHandler.sendMessage(msg);
            }

            @Override
            public void onSuccess(Void aVoid) {
                liveStatus = 1;
                if (callBack != null) {
                    callBack.onSuccess(aVoid);
                }
            }
        });
    }

    /**
     * 邀请学生连麦
     * @param userid
     */
    public void inviteUserLianMai(final String userid, final AtlasCallBack<Void> callBack) {
        // Checks run in a fixed order: free mode, then talker role, then live status; the first
        // failure is reported and the server is not contacted. Only TALKER is refused, so an
        // auditor passes the role check.
        if(interactBean.getLianmaiMode() == LIANMAI_MODE_FREE){
            if (callBack != null) {
                callBack.onFailure("当前模式不支持该操作");
            }
            return;
        }

        if (role == TALKER) {
            if (callBack != null) {
                callBack.onFailure("没有权限");
            }
            return;
        }

        if (!isRoomLive()) {
            if (callBack != null) {
                callBack.onFailure("直播未开始");
            }
            return;
        }
        // 修改用户状态
        RoomApi.inviteTalker(mContext, roomId, interactBean.getUserId(), userid,
                new ResultCallback<Void>() {
                    @Override
                    public void onFailed(String des) {
                        if (callBack != null) {
                            callBack.onFailure(des);
                        }
                    }

                    @Override
                    public void onSuccess(Void aVoid) {
                        if (callBack != null) {
                            callBack.onSuccess(aVoid);
                        }
                    }
                });
    }

    /**
     * Same three checks as inviting, then withdraws the invitation by cancelling that user's
     * lianmai.
     */
    public void cancleInviteUserLianMai(final String userid, final AtlasCallBack<Void> callBack) {
        if(interactBean.getLianmaiMode() == LIANMAI_MODE_FREE){
            if (callBack != null) {
                callBack.onFailure("当前模式不支持该操作");
            }
            return;
        }

        if (role == TALKER) {
            if (callBack != null) {
                callBack.onFailure("没有权限");
            }
            return;
        }

        if (!isRoomLive()) {
            if (callBack != null) {
                callBack.onFailure("直播未开始");
            }
            return;
        }
        // 修改状态
        cancelLianmaiFor(userid, callBack);
    }

    /**
     * 同意学生举手连麦
     * @param userid
     */
    public void certainHandup(final String userid, final AtlasCallBack<Void> callBack) {
        // Approves a raised hand through changeTalkerStatus after the same mode, role and live
        // checks as inviting.
        if(interactBean.getLianmaiMode() == LIANMAI_MODE_FREE){
            if (callBack != null) {
                callBack.onFailure("当前模式不支持该操作");
            }
            return;
        }

        if (role == TALKER) {
            if (callBack != null) {
                callBack.onFailure("没有权限");
            }
            return;
        }

        if (!isRoomLive()) {
            if (callBack != null) {
                callBack.onFailure("直播未开始");
            }
            return;
        }
        // 修改用户状态
        RoomApi.changeTalkerStatus(mContext, roomId, interactBean.getUserId(), userid,
                new ResultCallback<Void>() {
                    @Override
                    public void onFailed(String des) {
                        if (callBack != null) {
                            callBack.onFailure(des);
                        }
                    }

                    @Override
                    public void onSuccess(Void aVoid) {
                        if (callBack != null) {
                            callBack.onSuccess(aVoid);
                        }
                    }
                });
    }

    /**
     * 拒绝老师连麦邀请
     * @param callBack
     */
    public void refuseTeacherInvite(final AtlasCallBack<Void> callBack) {
        // Here only the presenter is refused; the student refuses by cancelling its own lianmai
        // through the same request the presenter uses to withdraw an invite.
        if (interactBean.getLianmaiMode() == LIANMAI_MODE_FREE){
            if (callBack != null) {
                callBack.onFailure("当前模式不支持该操作");
            }
            return;
        }

        if (role == PRESENTER) {
            if (callBack != null) {
                callBack.onFailure("没有权限");
            }
            return;
        }

        if(!isRoomLive()) {
            if (callBack != null) {
                callBack.onFailure("直播未开始");
            }
            return;
        }
        cancelLianmaiFor(interactBean.getUserId(), callBack);
    }

    /**
     * 接受老师连麦邀请
     * @param callBack
     */
    public void acceptTeacherInvite(final AtlasCallBack<Void> callBack) {
        // Same mode, role and live checks as refusing, then acceptLianmai for the own id.
        if(interactBean.getLianmaiMode() == LIANMAI_MODE_FREE){
            if (callBack != null) {
                callBack.onFailure("当前模式不支持该操作");
            }
            return;
        }

        if (role == PRESENTER) {
            if (callBack != null) {
                callBack.onFailure("没有权限");
            }
            return;
        }

        if(!isRoomLive()) {
            if (callBack != null) {
                callBack.onFailure("直播未开始");
            }
            return;
        }
        RoomApi.acceptLianmai(mContext, roomId, interactBean.getUserId(),
                new ResultCallback<Void>() {
            @Override
            public void onFailed(String des) {
                if (callBack != null) {
                    callBack.onFailure(des);
                }
            }

            @Override
            public void onSuccess(Void aVoid) {
                if (callBack != null) {
                    callBack.onSuccess(aVoid);
                }
            }
        });
    }

    /**
     * Only talkers, only while live, and only when the room allows more than one mic: a maximum of
     * 1 means lianmai is closed, while 2 lets the request through.
     */
    public void requestLianMai(final AtlasCallBack<Void> callBack) {
        if (role != TALKER) {
            if (callBack != null) {
                callBack.onFailure("没有权限");
            }
            return;
        }

        if (!isRoomLive()) {
            if (callBack != null) {
                callBack.onFailure("直播未开始");
            }
            return;
        }

        if (interactBean.getRoomMaxMaiCount()<=1) {
            if (callBack != null) {
                callBack.onFailure("老师已关闭连麦功能");
            }
            return;
        }

        RoomApi.requestLianmai(mContext, roomId, interactBean.getUserId(), new ResultCallback<Void>() {
            @Override
            public void onFailed(String des) {
                if (callBack != null) {
                    callBack.onFailure(des);
                }
                // After a failed request a cancel for the own id is sent with no callback, so the
                // caller hears only the request's failure.
                RoomApi.cancelLianmai(mContext, roomId, interactBean.getUserId(), null);
            }

            @Override
            public void onSuccess(Void aVoid) {
                if (callBack != null) {
                    callBack.onSuccess(aVoid);
                }
            }
        });
    }

    /**
     * Refuses while the own user is queued (UP_MAI) or already on the mic (MAI_ING), otherwise
     * cancels. With no user list nothing happens and callBack is never called.
     */
    public void cancleLianMai(final AtlasCallBack<Void> callBack) {

        if(roomContext != null && roomContext.getOnLineUsers() != null) {
            for(com.bokecc.sskt.bean.User user: roomContext.getOnLineUsers()) {
                // getUserIdInPusher throws InitializeException when not logged in, so this loop
                // needs a completed login.
                if(user.getUserId().equals(getUserIdInPusher())) {
                    if(user.getLianmaiStatus() == LIANMAI_STATUS_UP_MAI) {
                        if (callBack != null) {
                            callBack.onFailure("正在上麦");
                        }
                        return;
                    }

                    if(user.getLianmaiStatus() == LIANMAI_STATUS_MAI_ING) {
                        if (callBack != null) {
                            callBack.onFailure("已经上麦成功");
                        }
                        return;
                    }
                }
            }
            cancelLianmaiFor(interactBean.getUserId(), callBack);
        }
    }

    /**
     * Shared by cancel, refuse and invite withdrawal; forwards the server result unchanged.
     */
    private void cancelLianmaiFor(String userid, final AtlasCallBack<Void> callBack ) {
        RoomApi.cancelLianmai(mContext, roomId, userid,
                new ResultCallback<Void>() {
            @Override
            public void onFailed(String des) {
                if (callBack != null) {
                    callBack.onFailure(des);
                }
            }

            @Override
            public void onSuccess(Void aVoid) {
                if (callBack != null) {
                    callBack.onSuccess(aVoid);
                }
            }
        });
    }

    /**
     * 踢掉上麦学生
     * @param userid
     */
    public void kickUserFromLianmai(@NonNull String userid, final AtlasCallBack<Void> callBack) {

        // Presenter-only wrapper around stopLianmaiFor; onStreamRemoved calls it with a null
        // callback, so on non-presenter clients nothing happens.
        if (role != PRESENTER) {
            if (callBack != null) {
                callBack.onFailure("没有权限");
            }
            return;
        }

        stopLianmaiFor(userid, callBack);
    }

    /**
     * 停止连麦
     *
     * @param callBack
     */
    public void stopLianMai(final AtlasCallBack<Void> callBack) {
        // Closes the own lianmai with no role check; onStreamRemoved calls this with null when the
        // own stream disappears.
        stopLianmaiFor(interactBean.getUserId(), callBack);
    }

    /**
     * Shared by kicking another user and stopping the own lianmai; the server reply is forwarded
     * unchanged.
     */
    private void stopLianmaiFor(String userid, final AtlasCallBack<Void> callBack) {
        RoomApi.closeLianmai(mContext, roomId, userid, new ResultCallback<Void>() {
            @Override
            public void onFailed(String des) {
                if (callBack != null) {
                    callBack.onFailure(des);
                }
            }

            @Override
            public void onSuccess(Void aVoid) {
                if (callBack != null) {
                    callBack.onSuccess(aVoid);
                }
            }
        });
    }

    /**
     * 发布公告
     * @param notice
     */
    public void releaseAnnouncement(@NonNull String notice, final AtlasCallBack<Void> callBack) {

        // Presenter-only; the text is sent with the login userId, and the new announcement reaches
        // clients through announcementEventListener.
        if (role != PRESENTER) {
            if (callBack != null) {
                callBack.onFailure("没有权限");
            }
            return;
        }

        RoomApi.updateAnnouncement(mContext, roomId, userId, notice, new ResultCallback<Void>() {
            @Override
            public void onFailed(String des) {
                if (callBack != null) {
                    callBack.onFailure(des);
                }
            }

            @Override
            public void onSuccess(Void aVoid) {
                if (callBack != null) {
                    callBack.onSuccess(aVoid);
                }
            }
        });
    }

    /**
     * 删除公告
     */
    public void removeAnnouncement(final AtlasCallBack<Void> callBack) {

        // Presenter-only; the request goes through RoomApi.fetchAnnouncement with the login userId
        // and its result is forwarded.
        if (role != PRESENTER) {
            if (callBack != null) {
                callBack.onFailure("没有权限");
            }
            return;
        }

        RoomApi.fetchAnnouncement(mContext, roomId, userId, new ResultCallback<Void>() {
            @Override
            public void onFailed(String des) {
                if (callBack != null) {
                    callBack.onFailure(des);
                }
            }

            @Override
            public void onSuccess(Void aVoid) {
                if (callBack != null) {
                    callBack.onSuccess(aVoid);
                }
            }
        });
    }

    /**
     * 设置聊天监听器
     * 
     * @param chatListener
     */
    public void setOnChatListener(OnChatListener chatListener) {
        // The setters below only store a reference; each listener is read when its event fires, so
        // a listener set late misses earlier events.
        this.chatListener = chatListener;
    }

    /**
     * 公告回调
     * @param announcementListener
     */
    public void setOnAnnouncementListener(OnAnnouncementListener announcementListener) {
        this.announcementListener = announcementListener;
    }

    /**
     * 设置人数回调
     * @param userCountUpdateListener
     */
    public void setOnUserCountUpdateListener(OnUserCountUpdateListener userCountUpdateListener) {
        this.userCountUpdateListener = userCountUpdateListener;
    }

    /**
     * 设置房间用户列表更新回调
     * @param userListUpdateListener
     */
    public void setOnUserListUpdateListener(OnUserListUpdateListener userListUpdateListener) {
        this.userListUpdateListener = userListUpdateListener;
    }

    /**
     * 设置单个用户禁言回调
     * @param gagOneListener
     */
    public void setOnGagOneListener(OnGagOneListener gagOneListener) {
        this.gagOneListener = gagOneListener;
    }

    /**
     * 学生端设置音频开关状态回调
     * @param audioListener
     */
    public void setOnAudioListener(OnAudioListener audioListener) {
        this.audioListener = audioListener;
    }

    /**
     * 学生端设置视频开关状态回调
     * @param videoListener
     */
    public void setOnVideoListener(OnVideoListener videoListener) {
        this.videoListener = videoListener;
    }

    /**
     * 全体禁言回调
     * @param gagAllListener
     */
    public void setOnGagAllListener(OnGagAllListener gagAllListener) {
        this.gagAllListener = gagAllListener;
    }

    /**
     * 被踢回调
     * @param kickOutListener
     */
    public void setOnKickOutListener(OnKickOutListener kickOutListener) {
        this.kickOutListener = kickOutListener;
    }

    /**
     * 更新排麦列表回调
     * @param queueMaiUpdateListener
     */
    public void setOnQueueMaiUpdateListener(OnQueueMaiUpdateListener queueMaiUpdateListener) {
        this.queueMaiUpdateListener = queueMaiUpdateListener;
    }

    /**
     * 更新连麦状态回调
     * @param onNotifyMaiStatusLisnter
     */
    public void setOnNotifyMaiStatusLisnter(OnNotifyMaiStatusLisnter onNotifyMaiStatusLisnter) {
        this.notifyMaiStatusListener = onNotifyMaiStatusLisnter;
    }

    /**
     * 流状态回调
     * 
     * @param notifyStreamListener
     */
    public void setOnNotifyStreamListener(OnNotifyStreamListener notifyStreamListener) {
        this.notifyStreamListener = notifyStreamListener;
    }

    /**
     * 课堂状态回调
     * 
     * @param classStatusListener
     */
    public void setOnClassStatusListener(OnClassStatusListener classStatusListener) {
        this.classStatusListener = classStatusListener;
    }

    /**
     * 连麦邀请回调
     *
     * @param notifyInviteListener
     */
    public void setOnNotifyInviteListener(OnNotifyInviteListener notifyInviteListener) {
        this.notifyInviteListener = notifyInviteListener;
    }

    /**
     * 媒体模式改变回调
     * @param mediaModeUpdateListener
     */
    public void setOnMediaModeUpdateListener(OnMediaModeUpdateListener mediaModeUpdateListener) {
        this.mediaModeUpdateListener = mediaModeUpdateListener;
    }

    /**
     * 连麦模式改变回调
     * @param lianmaiModeUpdateListener
     */
    public void setOnLianmaiModeUpdateListener(OnLianmaiModeUpdateListener lianmaiModeUpdateListener) {
        this.lianmaiModeUpdateListener = lianmaiModeUpdateListener;
    }

    /**
     * 跟随用户变化回调
     * @param followUpdateListener
     */
    public void setOnFollowUpdateListener(OnFollowUpdateListener followUpdateListener) {
        this.followUpdateListener = followUpdateListener;
    }

    /**
     * 模板改变回调
     * @param templateTypeUpdateListener
     */
    public void setOnTemplateTypeUpdateListener(OnTemplateTypeUpdateListener templateTypeUpdateListener) {
        this.templateTypeUpdateListener = templateTypeUpdateListener;
    }

    public void setOnAnswerNamedListener(OnAnswerNamedListener onAnswerNamedListener) {
        this.answerNamedListener = onAnswerNamedListener;
    }

    public void setOnTeacherDownListener(OnTeacherDownListener onTeacherDownListener) {
        this.teacherDownListener = onTeacherDownListener;
    }

    public void setOnRoomTimerListener(OnRoomTimerListener onRoomTimerListener) {
        this.roomTimerListener = onRoomTimerListener;
    }

    public void setOnRollCallListener(OnRollCallListener onRollCallListener) {
        this.rollCallListener = onRollCallListener;
    }

    /**
     * 抢答回调，只有学生可以监听到
     * @param receiveNamedListener
     */
    public void setOnReceiveNamedListener(OnReceiveNamedListener receiveNamedListener) {
        this.receiveNamedListener = receiveNamedListener;
    }

    /**
     * 点名答复回调，只有讲师可以监听到
     * @param startNamedListener
     */
    public void setOnStartNamedListener(OnStartNamedListener startNamedListener) {
        this.startNamedListener = startNamedListener;
    }

    /**
     * Also receives the loss of the own published stream, reported as source 2 like a server
     * disconnect.
     */
    public void setOnServerDisconnectListener(OnServerDisconnectListener listener) {
        this.serverDisconnectListener = listener;
    }

    /**
     * 获取房间信息
     *
     * @return Room
     */
    public Room getRoom() {
        // The getters from here on share one guard: SDK initialised and login completed, otherwise
        // InitializeException. Values come from the cached login bean, which socket events and
        // setter replies update.
        checkInitialized();
        if(interactBean == null) {
            throw new InitializeException("please call CCInteractSession.login() to login");
        }
        return interactBean.getRoom();
    }

    public String getPushUrl() {
        checkInitialized();
        if(interactBean == null) {
            throw new InitializeException("please call CCInteractSession.login() to login");
        }
        return interactBean.getPushUrl();
    }

    public String getUserName() {
        checkInitialized();
        if(interactBean == null) {
            throw new InitializeException("please call CCInteractSession.login() to login");
        }
        return interactBean.getUserName();
    }

    /**
     * 获取用户id
     *
     * @return String
     */
    public String getUserIdInPusher() {
        // Returns the id held in interactBean, which the socket, lianmai and publish reports use,
        // not the userId given to login.
        checkInitialized();
        if(interactBean == null) {
            throw new InitializeException("please call CCInteractSession.login() to login");
        }
        return interactBean.getUserId();
    }

    /**
     * 获取初始化开始时间
     * 
     * @return long
     */
    public long getInitStartTime() {
        checkInitialized();
        if(interactBean == null) {
            throw new InitializeException("please call CCInteractSession.login() to login");
        }
        // Both init times are read from the login reply as stored; nothing here measures time.
        return interactBean.getStartTime();
    }

    /**
     * 获取初始化完成时间
     * 
     * @return long
     */
    public long getInitLastTime() {
        checkInitialized();
        if(interactBean == null) {
            throw new InitializeException("please call CCInteractSession.login() to login");
        }
        return interactBean.getLastTime();
    }

    /**
     * 当前用户是否音频被允许
     * 
     * @return boolean
     */
    public boolean isAllowAudio() {
        checkInitialized();
        if(interactBean == null) {
            throw new InitializeException("please call CCInteractSession.login() to login");
        }
        return interactBean.getUserSetting().isAllowAudio();
    }

    /**
     * 当前用户视频是否被允许
     * 
     * @return boolean
     */
    public boolean isAllowVideo() {
        checkInitialized();
        if(interactBean == null) {
            throw new InitializeException("please call CCInteractSession.login() to login");
        }
        return interactBean.getUserSetting().isAllowVideo();
    }

    /**
     * 获取房间是否禁言
     * 
     * @return boolean
     */
    public boolean isRoomGag() {
        checkInitialized();
        if(interactBean == null) {
            throw new InitializeException("please call CCInteractSession.login() to login");
        }
        // The bean stores whether chat is allowed, so a gagged room is its negation.
        return !interactBean.isAollowChat();
    }

    /**
     * 所有人是否都被允许打开音频
     * 
     * @return boolean
     */
    public boolean isAllAllowAudio() {
        checkInitialized();
        if(interactBean == null) {
            throw new InitializeException("please call CCInteractSession.login() to login");
        }
        return interactBean.isAllAllowAudio();
    }

    /**
     * 当前用户是否被禁言，角色为讲师时总是返回false
     * 
     * @return boolean
     */
    public boolean isGag() {
        checkInitialized();
        if(interactBean == null) {
            throw new InitializeException("please call CCInteractSession.login() to login");
        }

        // A presenter is never gagged; other roles read allow-chat from the own setting, which
        // userSettingListener keeps current.
        if(role == PRESENTER) {
            return false;
        }

        return !interactBean.getUserSetting().isAllowChat();
    }

    /**
     * 获取学生是否被禁言
     * @param userid
     * @return
     */
    public boolean isAuditorGag(String userid) {
        // Reflects only gagOne calls made by this client, not gags set by anyone else.
        return auditorGagList.contains(userid) ? true : false;
    }

    /**
     * 课堂是否开始
     * 
     * @return boolean
     */
    public boolean isRoomLive() {
        // 1 means live; any other value, including the initial 0, counts as not live.
        return liveStatus == 1;
    }

    /**
     * 停止本地视频
     * 
     * @param surfaceRenderer
     */
    public void detachLocalCameraStram(CCSurfaceRenderer surfaceRenderer) throws StreamException{
        // With no local stream nothing happens; library argument errors come back as
        // StreamException.
        try {
            if(localCameraStream != null) {
                localCameraStream.detach(surfaceRenderer);
            }
        } catch (WoogeenIllegalArgumentException e) {
            throw new StreamException(e.getMessage());
        }

    }

    /**
     * 开启本地视频
     * 
     * @param surfaceRenderer
     */
    public void attachLocalCameraStram(CCSurfaceRenderer surfaceRenderer) throws StreamException{
        try {
            if(localCameraStream != null) {
                // Mirroring is set from the stored camera type before attaching: front is
                // mirrored, back is not.
                surfaceRenderer.setMirror(cameraType == LocalCameraStreamParameters.CameraType.FRONT);
                localCameraStream.attach(surfaceRenderer);
            }
        } catch (WoogeenIllegalArgumentException e) {
            throw new StreamException(e.getMessage());
        }

    }

    /**
     * 关闭本地视频
     */
    public void closeLocalCameraStream() {
        // Closes and forgets the stream; calling it again finds null and does nothing.
        if(localCameraStream != null) {
            localCameraStream.close();
            localCameraStream = null;
        }
    }

    /**
     * 获取模板类型
     * @return
     */
    public @Template int getTemplate() {
        checkInitialized();
        if(interactBean == null) {
            throw new InitializeException("please call CCInteractSession.login() to login");
        }
        return interactBean.getTemplate();
    }

    /**
     * 获取房间最大上麦数
     * @return
     */
    public int getRoomMaxStreams(){
        checkInitialized();
        if(interactBean == null) {
            throw new InitializeException("please call CCInteractSession.login() to login");
        }

        // The same count requestLianMai checks: a value of 1 or less means students cannot request
        // the mic.
        return interactBean.getRoomMaxMaiCount();
    }

    /**
     * 获取房间最大用户数
     * @return
     */
    public int getRoomMaxMemberCount(){
        checkInitialized();
        if(interactBean == null) {
            throw new InitializeException("please call CCInteractSession.login() to login");
        }
        return interactBean.getVunionCount();
    }

    /**
     * 获取学生码率
     * @return
     */
    public int getTalkerBitrate(){
        checkInitialized();
        if(interactBean == null) {
            throw new InitializeException("please call CCInteractSession.login() to login");
        }
        return interactBean.getTalkerBitrate();
    }

    /**
     * 获取老师码率
     * @return
     */
    public int getPresenterBitrate(){
        checkInitialized();
        if(interactBean == null) {
            throw new InitializeException("please call CCInteractSession.login() to login");
        }
        return interactBean.getPresenterBitrate();
    }

    /**
     * 获取媒体模式
     * @return
     */
    public @MediaMode int getMediaMode() {
        checkInitialized();
        if(interactBean == null) {
            throw new InitializeException("please call CCInteractSession.login() to login");
        }
        return interactBean.getMediaMode();
    }

    /**
     * 获取连麦模式
     * @return
     */
    public @LianmaiMode int getLianmaiMode() {
        checkInitialized();
        if(interactBean == null) {
            throw new InitializeException("please call CCInteractSession.login() to login");
        }
        return interactBean.getLianmaiMode();
    }

    // 当前用户是否可以发送消息
    private void checkChatAllowed() throws ChatMsgIllegalException{
        // Only talkers are checked; presenters and auditors always pass. A room-wide gag or a
        // personal gag throws, and both checks need a completed login.
        if(role == TALKER){
            if (isRoomGag() || isGag()) {
                throw new ChatMsgIllegalException("当前用户被禁言或者直播间处于禁言状态");
            }
        }
    }

    /**
     * 请求在线人数
     */
    public void getUserCount() {
        checkInitialized();
        if(interactBean == null) {
            throw new InitializeException("please call CCInteractSession.login() to login");
        }
        // The count arrives later through userCountListener, not as a return value.
        socketClient.requestUserCount();
    }

    /**
     * 获取房间用户列表
     * 
     * @return ArrayList<User>
     */
    @Nullable
    public ArrayList<com.bokecc.sskt.bean.User> getUserList() {
        checkInitialized();
        if(interactBean == null) {
            throw new InitializeException("please call CCInteractSession.login() to login");
        }
        // Returns the list held in roomContext, which later socket updates replace; null before
        // the first user list.
        return roomContext == null ? null : roomContext.getOnLineUsers();
    }

    /**
     * 获取订阅的远端流列表，用于与开放桌面配合
     * 
     * @return CopyOnWriteArrayList<SubscribeRemoteStream>
     */
    public CopyOnWriteArrayList<SubscribeRemoteStream> getSubscribeRemoteStreams() {
        checkInitialized();
        if(interactBean == null) {
            throw new InitializeException("please call CCInteractSession.login() to login");
        }
        // Returns the list itself: a successful subscribe removes its wrapper from it, so it holds
        // announced streams not yet subscribed.
        return subscribeRemoteStreams;
    }

    /**
     * 翻页
     * 
     * @param fileid
     * @param filename
     * @param total
     * @param pptUrl
     * @param current
     * @return 是否发送成功
     */
    public boolean docPageChange(String fileid, String filename, int total, String pptUrl, int current) {
        // Returns false for non-presenters and when the JSON message cannot be built. The time
        // sent is milliseconds since the last publish success, e.g. publish at 1000 ms and a page
        // turn at 6000 ms send 5000.
        boolean result = false;
        try {
            if (role != PRESENTER) {
                result = false;
            } else {
                socketClient.sendPageChange(fileid, filename, total, pptUrl, current, System.currentTimeMillis() - docPageStartTime);
                result = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public String teacherFollowUserID() {
        checkInitialized();
        if(interactBean == null) {
            throw new InitializeException("please call CCInteractSession.login() to login");
        }
        return interactBean.getFollowId();
    }

    /**
     * 单视频模式下改变主流
     *
     * @param followId
     * @param callBack
     */
    public void changeMainStreamInSigleTemplate(String followId, final AtlasCallBack<Void> callBack) {
        // Allowed for a presenter, or for any role when the template is single-video; otherwise it
        // returns without calling callBack. A null or empty followId is sent as an empty string.
        if (role == PRESENTER || interactBean.getTemplate() == TEMPLATE_SINGLE) {
            RoomApi.setFollowState(mContext, userId, roomId, TextUtils.isEmpty(followId) ? "" : followId, new ResultCallback<Void>() {
                @Override
                public void onFailed(String des) {
                    if (callBack != null) {
                        callBack.onFailure(des);
                    }
                }

                @Override
                public void onSuccess(Void aVoid) {
                    if (callBack != null) {
                        callBack.onSuccess(aVoid);
                    }
                }
            });
        }
    }

    /**
     * 设置流的显示区域，学生无法调用
     * @param streamId
     */
    public void setRegion(String streamId) {
        // Talkers are ignored; the first subscribable wrapper with this stream id gets region "1"
        // with no callback, and wrappers already removed by a successful subscribe are not found.
        if (role == TALKER) {
            return ;
        }

        for (SubscribeRemoteStream subStream:subscribeRemoteStreams) {
            if (subStream.getRemoteStream().getId().equals(streamId)){
                conferenceClient.setRegion(subStream.getRemoteStream(), "1", null);
                break;
            }
        }
    }

    /**
     * 获取图片上传信息
     */
    public void getPicUploadToken(@Nullable final AtlasCallBack<PicToken> callBack) {
        // Needs login, since the own id comes from interactBean.
        RoomApi.fetchPicToken(mContext, interactBean.getUserId(), roomId, new ResultCallback<PicToken>() {
            @Override
            public void onFailed(String des) {
                if (callBack != null) {
                    callBack.onFailure(des);
                }
            }

            @Override
            public void onSuccess(PicToken picToken) {
                if (callBack != null) {
                    callBack.onSuccess(picToken);
                }
            }
        });
    }

    /**
     * Gag and JSON errors go to chatListener.onError rather than being thrown to the caller.
     */
    public void sendPic(String url) {
        try {
            checkChatAllowed();
            socketClient.sendPic(url);
        } catch (ChatMsgIllegalException | JSONException e) {
            if (chatListener != null) {
                chatListener.onError(e.getMessage());
            }
        }
    }

    /**
     * 发送聊天消息
     *
     */
    public void sendMsg(String msg){
        // Only the gag check can fail here; its message reaches chatListener.onError.
        try {
            checkChatAllowed();
            socketClient.sendMsg(msg);
        } catch (ChatMsgIllegalException e) {
            if (chatListener != null) {
                chatListener.onError(e.getMessage());
            }
        }
    }

    public void sendVoteSelected(String voteId, String publisherId, boolean isSingle,
                           ArrayList<Integer> voteOption) {
        // Argument errors are thrown, not reported: an empty id or an empty or null option list
        // gives NullPointerException.
        if (TextUtils.isEmpty(voteId) || TextUtils.isEmpty(publisherId) || voteOption == null ||
                voteOption.size() == 0) {
            throw new NullPointerException("请检查参数");
        }

        // A single-choice vote must carry exactly one option, so two options throw
        // IllegalArgumentException.
        if (isSingle && voteOption.size() != 1) {
            throw new IllegalArgumentException("单选不允许提交多个答案");
        }

        try {
            // The voter name is the login user name from interactBean.
            socketClient.sendVoteReply(voteId, publisherId, interactBean.getUserName(), isSingle, voteOption);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 更新媒体模式
    private void setMediaModeRemote(final @MediaMode int videoMode, final AtlasCallBack<Void> callBack) {

        // Unlike the bitrate setters, success does not write the new mode into interactBean.
        RoomApi.setVideoMode(mContext, userId, roomId, videoMode, new ResultCallback<Void>() {
            @Override
            public void onFailed(String des) {
                if (callBack != null) {
                    callBack.onFailure(des);
                }
            }

            @Override
            public void onSuccess(Void aVoid) {
                if (callBack != null) {
                    callBack.onSuccess(null);
                }
            }
        });
    }

    private void setLianmaiModeRemote(final @LianmaiMode int classType, final AtlasCallBack<Void> callBack) {
        // Like the media mode, the class type is not written into interactBean here.
        RoomApi.setClassType(mContext, userId, roomId, classType, new ResultCallback<Void>() {
            @Override
            public void onFailed(String des) {
                if (callBack != null) {
                    callBack.onFailure(des);
                }
            }

            @Override
            public void onSuccess(Void aVoid) {
                if (callBack != null) {
                    callBack.onSuccess(null);
                }
            }
        });
    }

    // 更新学生码率
    private void setTalkerBitrateRemote(final @BitrateLevel int talkerBitrate, final AtlasCallBack<Void> callBack) {

        RoomApi.setTalkerBitrate(mContext, userId, roomId, talkerBitrate, new ResultCallback<Void>() {
            @Override
            public void onFailed(String des) {
                if (callBack != null) {
                    callBack.onFailure(des);
                }
            }

            @Override
            public void onSuccess(Void aVoid) {
                // Cached on success, so the next talker publish uses it as its bandwidth cap.
                interactBean.setTalkerBitrate(talkerBitrate);
                if (callBack != null) {
                    callBack.onSuccess(aVoid);
                }
            }
        });
    }

    // 更新老师码率
    private void setPresenterBitrateRemote(final @BitrateLevel int presenterBitrate, final AtlasCallBack<Void> callBack) {
        RoomApi.setPublisherBitrate(mContext, userId, roomId, presenterBitrate, new ResultCallback<Void>() {
            @Override
            public void onFailed(String des) {
                if (callBack != null) {
                    callBack.onFailure(des);
                }
            }

            @Override
            public void onSuccess(Void aVoid) {
                // Cached on success and used as the presenter's bandwidth cap in the next publish.
                interactBean.setPresenterBitrate(presenterBitrate);
                if (callBack != null) {
                    callBack.onSuccess(aVoid);
                }
            }
        });
    }

    // 更新房间模板类型
    private void setTemplateRemote(final @Template int templateType, final AtlasCallBack<Void> callBack) {
        // The template is not cached on success.
        RoomApi.setTemplateType(mContext, userId, roomId, templateType, new ResultCallback<Void>() {
            @Override
            public void onFailed(String des) {
                if (callBack != null) {
                    callBack.onFailure(des);
                }
            }

            @Override
            public void onSuccess(Void aVoid) {
                if (callBack != null) {
                    callBack.onSuccess(aVoid);
                }
            }
        });
    }

    /**
     * 更改媒体模式
     * @param mediaMode
     * @param callBack
     */
    public boolean setMediaMode(@MediaMode int mediaMode, AtlasCallBack<Void> callBack) {
        // Returns true when the request was sent (presenter), false otherwise; the server result
        // reaches callBack only.
        boolean result;
        if (role == PRESENTER) {
            result = true;
            setMediaModeRemote(mediaMode, callBack);
        } else {
            result = false;
            if (callBack != null) {
                callBack.onFailure("没有权限");
            }
        }
        return result;
    }

    /**
     * 设置连麦模式
     * @param classType
     * @param callBack
     */
    public boolean setLianmaiMode(@LianmaiMode int classType, AtlasCallBack<Void> callBack) {
        boolean result;
        // Refused while live, even for a presenter, and then refused for non-presenters; false is
        // returned in both cases.
        if (isRoomLive()) {
            result = false;
            if (callBack != null) {
                callBack.onFailure("直播中不支持该操作");
            }
            return result;
        }

        if (role == PRESENTER) {
            result = true;
            setLianmaiModeRemote(classType, callBack);
        } else {
            result = false;
            if (callBack != null) {
                callBack.onFailure("没有权限");
            }
        }
        return result;
    }

    /**
     * 设置学生码率
     * @param talkerBitrate
     * @param callBack
     */
    public void changeRoomStudentBitrate(@BitrateLevel int talkerBitrate, AtlasCallBack<Void> callBack) {
        // Same rules as setLianmaiMode without a return value: not while live, and presenter only.
        if (isRoomLive()) {
            if (callBack != null) {
                callBack.onFailure("直播中不支持该操作");
            }
            return;
        }

        if (role == PRESENTER) {
            setTalkerBitrateRemote(talkerBitrate, callBack);
        } else {
            if (callBack != null) {
                callBack.onFailure("没有权限");
            }
        }
    }

    /**
     * 设置老师码率
     * @param presenterBitrate
     * @param callBack
     */
    public void changeRoomTeacherBitrate(@BitrateLevel int presenterBitrate, AtlasCallBack<Void> callBack) {
        if (isRoomLive()) {
            if (callBack != null) {
                callBack.onFailure("直播中不支持该操作");
            }
            return;
        }

        if (role == PRESENTER) {
            setPresenterBitrateRemote(presenterBitrate, callBack);
        } else {
            if (callBack != null) {
                callBack.onFailure("没有权限");
            }
        }
    }

    /**
     * 设置房间模板类型
     * @param templateType
     * @param callBack
     */
    public void changeRoomTemplateMode(@Template int templateType, AtlasCallBack<Void> callBack) {
        // Unlike the bitrate and lianmai mode changes, the template may be changed while the class
        // is live.
        if (role == PRESENTER) {
            setTemplateRemote(templateType, callBack);
        } else {
            if (callBack != null) {
                callBack.onFailure("没有权限");
            }
        }
    }

    /**
     * 修改房间名称
     * @param roomName
     * @param callBack
     */
    public void setRoomName(@NonNull final String roomName, final AtlasCallBack<Void> callBack) {
        // No role check here; on success the cached room name is updated so getRoom shows it.
        RoomApi.renameClass(mContext, userId, roomId, roomName, new ResultCallback<Void>() {
            @Override
            public void onFailed(String des) {
                if (callBack != null) {
                    callBack.onFailure(des);
                }
            }

            @Override
            public void onSuccess(Void aVoid) {
                interactBean.getRoom().setRoomName(roomName);
                if (callBack != null) {
                    callBack.onSuccess(aVoid);
                }
            }
        });
    }

    /**
     * 修改房间介绍
     * @param roomDesc
     * @param callBack
     */
    public void setRoomDesc(@NonNull final String roomDesc, final AtlasCallBack<Void> callBack) {
        // Same as setRoomName but for the description.
        RoomApi.updateClassIntro(mContext, userId, roomId, roomDesc, new ResultCallback<Void>() {
            @Override
            public void onFailed(String des) {
                if (callBack != null) {
                    callBack.onFailure(des);
                }
            }

            @Override
            public void onSuccess(Void aVoid) {
                interactBean.getRoom().setRoomDesc(roomDesc);
                if (callBack != null) {
                    callBack.onSuccess(aVoid);
                }
            }
        });
    }


    /**
     * 全体禁言
     * @param callBack
     */
    public void gagAll(final AtlasCallBack<Void> callBack) {
        // setAllGag takes allow-chat, so gagging everyone passes false and lifting it passes true.
        setAllGag(false, callBack);
    }

    /**
     * 取消全体禁言
     * @param callBack
     */
    public void cancelGagAll(final AtlasCallBack<Void> callBack) {
        setAllGag(true, callBack);
    }

    /**
     * 聊天总开关控制
     * @param isAllow
     */
    private void setAllGag(boolean isAllow, final AtlasCallBack<Void> callBack) {
        // Presenter-only; the new room-wide state reaches clients through changeActionListener's
        // allow_chat case.
        if (role == PRESENTER) {
            RoomApi.setChatAllowed(mContext, userId, roomId, isAllow, new ResultCallback<Void>() {
                @Override
                public void onFailed(String des) {
                    if (callBack != null) {
                        callBack.onFailure(des);
                    }
                }

                @Override
                public void onSuccess(Void aVoid) {
                    if (callBack != null) {
                        callBack.onSuccess(aVoid);
                    }
                }
            });
        } else {
            if (callBack != null) {
                callBack.onFailure("没有权限");
            }
        }
    }

    /**
     * 用户聊天权限设置
     * @param flag 是否禁言
     * @return
     */
    public boolean gagOne(boolean flag, @NonNull String userid) {
        // flag true gags. Needs a presenter and a user list; without the list nothing is sent and
        // false is returned.
        boolean result = false;
        try {
            if (role == PRESENTER) {
                // The role sent is talker when the id is in the online list, otherwise audience.
                String tmpRole = "audience";
                if (roomContext != null && roomContext.getOnLineUsers() != null) {
                    for (com.bokecc.sskt.bean.User user:roomContext.getOnLineUsers()) {
                        if (user.getUserId().equals(userid)) {
                            tmpRole = "talker";
                        }
                    }
                    socketClient.setAllowChat(!flag, userid, tmpRole);
                    if (flag) {
                        // The local gag list changes only after the socket call returned without a
                        // JSONException.
                        auditorGagList.add(userid);
                    } else {
                        auditorGagList.remove(userid);
                    }
                    result = true;
                }
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, e.getMessage());
        }
        return result;
    }

    /**
     * 踢人
     * @param userid
     * @return
     */
    public boolean kickUserFromRoom(@NonNull String userid) {
        boolean result = false;
        // true means the request was handed to the socket, not that the user has left.
        if (role == PRESENTER) {
            try {
                socketClient.kickOut(userid);
                result = true;
            } catch (JSONException e) {
                LogUtil.e(TAG, e.getMessage());
            }
        }
        return result;
    }

    /**
     * 用户音频控制
     * @param allowAudio
     * @param userid
     * @return
     */
    public boolean toggleAudio(boolean allowAudio, @NonNull String userid) {
        boolean result = false;
        // Presenter-only; the target's client applies the change when the allow_audio setting
        // reaches its userSettingListener.
        if (role == PRESENTER) {
            try {
                socketClient.setAllowAudio(allowAudio, userid);
                result = true;
            } catch (JSONException e) {
                LogUtil.e(TAG, e.getMessage());
            }
        }
        return result;
    }

    /**
     * 用户视频控制
     * @param allowVideo
     * @param userid
     * @return
     */
    public boolean toggleVideo(boolean allowVideo, @NonNull String userid) {
        boolean result = false;
        // Also refused in audio-only mode; getMediaMode throws when not logged in.
        if (role == PRESENTER && getMediaMode() != MEDIA_MODE_AUDIO) {
            try {
                socketClient.setAllowVideo(allowVideo, userid);
                result = true;
            } catch (JSONException e) {
                LogUtil.e(TAG, e.getMessage());
            }
        }
        return result;
    }

    /**
     * 发起抢答
     * @param duration
     * @return
     */
    public boolean startNamed(long duration) {
        // Presenter-only; the duration is passed through unchanged.
        boolean result = false;
        if (role == PRESENTER) {
            try {
                socketClient.startRollCall(interactBean.getUserId(), duration);
                result = true;
            } catch (JSONException e) {
                LogUtil.e(TAG, e.getMessage());
            }
        }
        return result;
    }

    /**
     * 学生抢答
     * @return
     */
    public boolean studentNamed() {
        // Talker-only and needs a roll call from namedInfoListener; answers with its publisher and
        // roll-call ids plus the own id and name.
        boolean result = false;
        if (role == TALKER) {
            if (namedInfo != null) {
                try {
                    socketClient.answerRollCall(namedInfo.getPublisherId(), namedInfo.getRollcallId(),
                            interactBean.getUserId(), interactBean.getUserName());
                    result = true;
                } catch (JSONException e) {
                    LogUtil.e(TAG, e.getMessage());
                }
            }
        }
        return result;
    }

    /**
     * The same list the answer listener fills, not a copy.
     */
    public ArrayList<String> getStudentNamedList() {
        return studentNamedIds;
    }

    /**
     * 老师全部下麦
     * @param callBack
     */
    public void allKickDownMai(final AtlasCallBack<Void> callBack) {
        // No role check; the request uses the login userId.
        RoomApi.muteAll(mContext, userId, roomId, new ResultCallback<Void>() {
            @Override
            public void onFailed(String des) {
                if (callBack != null) {
                    callBack.onFailure(des);
                }
            }

            @Override
            public void onSuccess(Void aVoid) {
                if (callBack != null) {
                    callBack.onSuccess(aVoid);
                }
            }
        });
    }

    /**
     * 修改房间全体禁麦模式
     * @param isAllow
     * @param callback
     */
    public void changeRoomAudioState(final boolean isAllow, final AtlasCallBack<Void> callback) {
        // The caller is told before the bean's all-allow-audio flag is updated, so a callback
        // reading isAllAllowAudio still sees the old value.
        RoomApi.setAudioAllowed(mContext, userId, roomId, isAllow, new ResultCallback() {
            @Override
            public void onFailed(String des) {
                if (callback != null) {
                    callback.onFailure(des);
                }
            }

            @Override
            public void onSuccess(Object result) {
                if (callback != null) {
                    callback.onSuccess(null);
                }
                interactBean.setAllAllowAudio(isAllow);
            }
        });
    }

    // 消息通知回调
    private Emitter.Listener chatMsgListener = new Emitter.Listener() {

        @Override
        public void call(Object... arg0) {
            // The first socket argument is a JSON string; self is true when the sender's id equals
            // the own id from the login bean. Parse errors go to onError.
            String chatMsg = (String) arg0[0];
            try {
                ChatPublic chatPublic = JsonUtil.parseChatMsg(chatMsg);
                if (chatListener != null) {
                    chatListener.onReceived(chatPublic.getFrom(), chatPublic.getMsg(),
                            chatPublic.getFrom().getUserId().equals(interactBean.getUserId()));
                }
            } catch (JSONException e) {
                if (chatListener != null) {
                    chatListener.onError(e.getMessage());
                }
            }
        }
    };

    private Emitter.Listener chatImageListener = new Emitter.Listener() {
        @Override
        public void call(Object... objects) {
            // Images reach the same chatListener.onReceived as text, parsed by a separate JSON
            // method.
            String imageMsg = (String) objects[0];
            try {
                ChatPublic chatPublic = JsonUtil.parseChatImageMessage(imageMsg);
                if (chatListener != null) {
                    chatListener.onReceived(chatPublic.getFrom(), chatPublic.getMsg(),
                            chatPublic.getFrom().getUserId().equals(interactBean.getUserId()));
                }
            } catch (JSONException e) {
                if (chatListener != null) {
                    chatListener.onError(e.getMessage());
                }
            }
        }
    };

    private Emitter.Listener classStartListener = new Emitter.Listener() {

        @Override
        public void call(Object... arg0) {
            // liveStatus is set before the listener runs, so isRoomLive is already true inside
            // onStart.
            liveStatus = 1;
            if (classStatusListener != null) {
                classStatusListener.onStart();
            }
        }
    };

    private Emitter.Listener classStopListener = new Emitter.Listener() {

        @Override
        public void call(Object... arg0) {
            // 清空点名信息
            namedInfo = null;
            // Stopping the class clears the roll call and marks it not live, then ends the timer
            // and restores audio and video permissions in the own bean.
            liveStatus = 0;
            if (classStatusListener != null) {
                classStatusListener.onStop();
            }
            // 取消计时回调
            if (roomTimerListener != null) {
                roomTimerListener.onStop();
            }
            // 恢复所有用户的音视频权限
            interactBean.getUserSetting().setAllowAudio(true);
            interactBean.getUserSetting().setAllowVideo(true);
            // Without a user list only the bean is reset, and the local tracks and media listeners
            // are left alone.
            if (roomContext == null || roomContext.getOnLineUsers() == null) {
                return;
            }

            // Every online user gets both media back; for the own entry the local tracks are
            // re-enabled and both listeners hear isReset true.
            for (com.bokecc.sskt.bean.User user:roomContext.getOnLineUsers()) {
                user.getUserSetting().setAllowAudio(true);
                user.getUserSetting().setAllowVideo(true);
                if(user.getUserId().equals(interactBean.getUserId())) {
                    if(localCameraStream != null) {
                        localCameraStream.enableVideo();
                        localCameraStream.enableAudio();
                    }
                    if (audioListener != null) {
                        audioListener.onAudio(user.getUserId(), true, true);
                    }
                    if (videoListener != null) {
                        videoListener.onVideo(user.getUserId(), true, true);
                    }
                }
            }
        }

    };

    private Emitter.Listener userCountListener = new Emitter.Listener() {

        @Override
        public void call(Object... arg0) {
            String userCountJson = (String) arg0[0];
            try {
                // Parse errors are only printed; the listener hears nothing.
                Count count = JsonUtil.parseUserCount(userCountJson);
                if (userCountUpdateListener != null) {
                    userCountUpdateListener.onUpdate(count.getClassCount(), count.getAudienceCount());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    private Emitter.Listener announcementEventListener = new Emitter.Listener() {

        @Override
        public void call(Object... arg0) {
            String  announcementJsonStr = (String)arg0[0];
            Announcement announcement;
            try {
                // Parse errors reach the announcement listener's onError.
                announcement = JsonUtil.parseAnnouncement(announcementJsonStr);
                if (announcementListener != null) {
                    announcementListener.onAnnouncement(announcement);
                }
            } catch (JSONException e) {
                if (announcementListener != null) {
                    announcementListener.onError(e.getMessage());
                }
            }
        }
    };

    private Emitter.Listener changeActionListener = new Emitter.Listener() {

        @Override
        public void call(Object... arg0) {
            // The message lists which room settings changed. parseSetting copies the new values
            // into interactBean before the loop, so each listener below receives the fresh value.
            String actionJson = (String) arg0[0];
            try {
                ArrayList<String> setActions = JsonUtil.parseChangeAction(actionJson);
                JsonUtil.parseSetting(actionJson, interactBean);
                for(String setAciton : setActions) {
                    switch (setAciton) {
                        case "allow_audio":
                            // For a presenter an allow_audio change returns from the whole
                            // handler, so keys listed after it are not handled.
                            if(role == PRESENTER) {
                                return ;
                            }

                            // The flag makes the enable or disable calls report isReset false;
                            // those calls also send the own setting over the socket and arm
                            // skipAudioCallback, and do nothing without a local stream.
                            batchAudioChange = true;
                            if (interactBean.isAllAllowAudio()) {
                                enableAudio(true);
                            } else {
                                disableAudio(true);
                            }
                            batchAudioChange = false;
                            break;
                        case "allow_chat":
                            if (gagAllListener != null) {
                                gagAllListener.onGag(interactBean.isAollowChat());
                            }
                            break;
                        case "video_mode":
                            if (mediaModeUpdateListener != null) {
                                mediaModeUpdateListener.onUpdate(interactBean.getMediaMode());
                            }
                            break;
                        case "classtype":
                            if (lianmaiModeUpdateListener != null) {
                                lianmaiModeUpdateListener.onUpdate(interactBean.getLianmaiMode());
                            }
                            break;
                        case "templatetype":
                            if (templateTypeUpdateListener != null) {
                                templateTypeUpdateListener.onTemplateUpdate(interactBean.getTemplate());
                            }
                            break;
                        case "is_follow":
                            if (followUpdateListener != null) {
                                followUpdateListener.onFollow(interactBean.getFollowId());
                            }
                            break;
                        case "allow_speak":
                            // Returns from the handler when no user list exists; otherwise
                            // onDownMai fires if the own user is on the mic.
                            if(roomContext == null || roomContext.getOnLineUsers() == null){
                                return ;
                            }
                            for (com.bokecc.sskt.bean.User savedUser:roomContext.getOnLineUsers()) {
                                if (interactBean.getUserId().equals(savedUser.getUserId()) &&
                                        savedUser.getLianmaiStatus() == LIANMAI_STATUS_MAI_ING) {
                                    if (notifyMaiStatusListener != null) {
                                        notifyMaiStatusListener.onDownMai();
                                    }
                                }
                            }
                            break;
                        // Bitrate changes trigger no callback; the cached values are whatever
                        // parseSetting stored.
                        case "talker_bitrate":
                            break;
                        case "publisher_bitrate":
                            break;
                    }
                }
            } catch (JSONException e) {
                 e.printStackTrace();
            }
        }
    };

    // 收到房间用户列表后更新
    private Emitter.Listener userListListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // The previous list is captured before parsing so removeOfflineStreams can diff old
            // against new.
            ArrayList<com.bokecc.sskt.bean.User> oldUsers = null;
            if (roomContext != null) {
                oldUsers = roomContext.getOnLineUsers();
            }
            // Only a context newer than the last speak-context update is applied: after one
            // stamped 200, a context stamped 150 is dropped and one stamped 250 is used.
            try {
                // 只处理比最近一次连麦列表更新的用户列表，防止重复接收处理旧的结果
                if (JsonUtil.parseTimestamp((String)args[0]) > lastUserListTimestamp) {
                    roomContext = JsonUtil.parseRoomContext((String)args[0], roomContext,
                            interactBean);
                } else {
                    return ;
                }

                // 从列表中移除已经退出房间的用户
                removeOfflineStreams(oldUsers);

                // The own non-presenter entry is checked for queueing and for being taken off the
                // mic; every MAI_ING user, presenter included, is matched to a stream.
                for (com.bokecc.sskt.bean.User savedUser:roomContext.getOnLineUsers()) {
                    if(savedUser.getUserRole() != PRESENTER &&
                            savedUser.getUserId().equals(interactBean.getUserId())) {
                        // 已连麦排队，但未建立连接, 未连麦且最后的状态是可以连麦的
                        if(savedUser.getLianmaiStatus() == LIANMAI_STATUS_UP_MAI &&
                                (savedUser.getLianmaiStatusPre() == LIANMAI_STATUS_IDLE
                                        || savedUser.getLianmaiStatusPre() == LIANMAI_STATUS_IN_MAI
                                        || savedUser.getLianmaiStatusPre() == LIANMAI_STATUS_INVITE_MAI)) {
                            if (notifyMaiStatusListener != null) {
                                // onUpMai fires only while the user's upmai flag is not set, and
                                // upMaiAllowed turns false; a successful unpublish sets it back to
                                // true.
                                if (!savedUser.isUpmai()) {
                                    upMaiAllowed = false;
                                    // 只通知是否可以上麦
                                    notifyMaiStatusListener.onUpMai(savedUser.getLianmaiStatusPre());
                                }
                            }
                        }
                    }

                    // 通知下麦，连麦中变为空闲状态
                    if (savedUser.getUserRole() != PRESENTER &&
                            savedUser.getUserId().equals(interactBean.getUserId())) {
                        if (savedUser.getLianmaiStatus() == LIANMAI_STATUS_IDLE
                                && savedUser.getLianmaiStatusPre() == LIANMAI_STATUS_MAI_ING) {
                            // 本地流发布成功情况下再通知
                            if (publishSucceeded && notifyMaiStatusListener != null) {
                                // Cleared before the callback, so a repeated list with the same
                                // transition does not report the same down twice.
                                publishSucceeded = false;
                                notifyMaiStatusListener.onDownMai();
                            }
                        }
                    }

                    // 连麦ing，订阅该学生流
                    if (savedUser.getLianmaiStatus() == LIANMAI_STATUS_MAI_ING) {
                        // Source 1 announces this user's stream if it is already in addedStreams
                        // and not yet announced.
                        handleStreamAdded(1, null, savedUser);
                    }
                }
                // The listener gets the whole list after stream matching is done.
                if (userListUpdateListener != null) {
                    userListUpdateListener.onUpdate(roomContext.getOnLineUsers());
                }
            } catch (JSONException e) {
                 e.printStackTrace();
            }
        }
    };

    private Emitter.Listener kickOutEventListener = new Emitter.Listener() {

        @Override
        public void call(Object... arg0) {
            try {
                // Any non-empty id in the message triggers a full leaveRoom; onKickOut fires only
                // after the conference leave succeeds.
                String kickoutUserId = JsonUtil.parseUserId((String) arg0[0]);
                if (!TextUtils.isEmpty(kickoutUserId)) {
                    leaveRoom(new AtlasCallBack() {

                        @Override
                        public void onFailure(String err_msg) {
                        }

                        @Override
                        public void onSuccess(Object t) {
                            if (kickOutListener != null) {
                                kickOutListener.onKickOut();
                            }
                        }
                    });
                }
            } catch (JSONException e) {
                 e.printStackTrace();
            }
        }
    };

    private Emitter.Listener onlineUsersListener = new Emitter.Listener() {

        @Override
        public void call(Object... arg0) {
            try {
                // Needs a prior full room context; this event replaces only the online list and
                // records its timestamp for userListListener.
                if (roomContext == null || roomContext.getOnLineUsers() == null) {
                    return;
                }

                // 从列表中移除已经退出的用户
                ArrayList<com.bokecc.sskt.bean.User> oldUsers = roomContext.getOnLineUsers();
                // Recorded before the users are parsed, so a malformed user array still blocks
                // older full contexts.
                lastUserListTimestamp = JsonUtil.parseTimestamp((String) arg0[0]);
                ArrayList<com.bokecc.sskt.bean.User> users = JsonUtil.parseOnLineUsers((String) arg0[0],
                        roomContext.getOnLineUsers());
                roomContext.setOnLineUsers(users);
                removeOfflineStreams(oldUsers);

                for (com.bokecc.sskt.bean.User user: roomContext.getOnLineUsers()) {
                    // 连麦ing，订阅该学生流
                    if (user.getLianmaiStatus() == LIANMAI_STATUS_MAI_ING) {
                        // Every user on the mic is offered to source 1, which skips streams
                        // already announced.
                        handleStreamAdded(1, null, user);
                    }
                    // 老师邀请连麦
                    if (user.getLianmaiStatusPre() == LIANMAI_STATUS_IDLE &&
                            user.getLianmaiStatus() == LIANMAI_STATUS_INVITE_MAI &&
                            user.getUserId().equals(interactBean.getUserId()) &&
                            notifyInviteListener != null) {
                        // IDLE to INVITE_MAI for the own id is an invitation; INVITE_MAI back to
                        // IDLE below is a withdrawn one.
                        notifyInviteListener.onInvite();
                    }
                    // 老师取消连麦邀请
                    if (user.getLianmaiStatusPre() == LIANMAI_STATUS_INVITE_MAI &&
                            user.getLianmaiStatus() == LIANMAI_STATUS_IDLE &&
                            user.getUserId().equals(interactBean.getUserId()) &&
                            notifyInviteListener != null) {
                        notifyInviteListener.onCancel();
                    }
                    // 老师踢下连麦
                    if(user.getLianmaiStatusPre() == LIANMAI_STATUS_MAI_ING &&
                            user.getLianmaiStatus() == LIANMAI_STATUS_IDLE) {
                        // Any user, not only self, going from MAI_ING to IDLE loses its announced
                        // stream through source 1.
                        handleStreamRemoved(1, null, user);
                    }

                    // 已连麦排队，但未建立连接, 未连麦且最后的状态是可以连麦的
                    if(user.getUserRole() != PRESENTER &&
                            user.getUserId().equals(interactBean.getUserId()) &&
                            user.getLianmaiStatus() == LIANMAI_STATUS_UP_MAI &&
                            (user.getLianmaiStatusPre() == LIANMAI_STATUS_IDLE ||
                                    user.getLianmaiStatusPre() == LIANMAI_STATUS_IN_MAI ||
                                    user.getLianmaiStatusPre() == LIANMAI_STATUS_INVITE_MAI)){
                        // Same queue check as in userListListener, fired from the speak context.
                        if (notifyMaiStatusListener != null) {
                            if (!user.isUpmai()) {
                                upMaiAllowed = false;
                                notifyMaiStatusListener.onUpMai(user.getLianmaiStatusPre());
                            }
                        }
                    }

                    // 通知下麦，连麦中变为空闲状态，本地流发布成功情况下再通知
                    if(user.getUserRole() != PRESENTER &&
                            user.getUserId().equals(interactBean.getUserId()) &&
                            user.getLianmaiStatus() == LIANMAI_STATUS_IDLE &&
                            user.getLianmaiStatusPre() == LIANMAI_STATUS_MAI_ING &&
                            publishSucceeded && notifyMaiStatusListener != null) {
                        // Same rule as the full list: down is reported only after a successful
                        // publish, and the flag is cleared first.
                        publishSucceeded = false;
                        notifyMaiStatusListener.onDownMai();
                    }
                }
                // The queue listener gets the newly parsed list on every event, even if no status
                // changed.
                if (queueMaiUpdateListener != null) {
                    queueMaiUpdateListener.onUpdate(users);
                }
            } catch (JSONException e) {
                 e.printStackTrace();
            }
        }
    };

    private Emitter.Listener namedInfoListener = new Emitter.Listener() {

        @Override
        public void call(Object... arg0) {
            try {
                // Stored for every role so studentNamed can answer, but only talkers hear the
                // duration.
                namedInfo = JsonUtil.parseNamedInfo((String) arg0[0]);
                if (role == TALKER && receiveNamedListener != null) {
                    receiveNamedListener.onReceived(namedInfo.getDuration());
                }
            } catch (JSONException e) {
                 e.printStackTrace();
            }
        }
    };

    private Emitter.Listener namedResultListener = new Emitter.Listener() {

        @Override
        public void call(Object... arg0) {
            try {
                // Cleared before parsing, so even a malformed result starts a new answer list.
                studentNamedIds.clear();
                // Only a presenter hears the result.
                NamedResult namedResult = JsonUtil.parseNamedResult((String) arg0[0]);
                if (role == PRESENTER && startNamedListener != null) {
                    startNamedListener.onStartNamedResult(namedResult.isAllow(), namedResult.getNamedids());
                }
            } catch (JSONException e) {
                 e.printStackTrace();
            }
        }
    };

    private Emitter.Listener namedAnswerListener = new Emitter.Listener() {

        @Override
        public void call(Object... arg0) {
            try {
                // Each id is reported once per roll call, and the listener receives the list
                // before this id is added: if A answers twice, one callback fires with an empty
                // list.
                String userid = JsonUtil.parseUserId((String) arg0[0]);
                // 每个用户的抢答只通知一次
                if (!studentNamedIds.contains(userid)) {
                    if (answerNamedListener != null) {
                        answerNamedListener.onAnswered(userid, studentNamedIds);
                    }
                    studentNamedIds.add(userid);
                }
            } catch (JSONException e) {
                 e.printStackTrace();
            }
        }
    };

    // 文档翻页回调
    private Emitter.Listener pageChangeListener = new Emitter.Listener() {

        @Override
        public void call(Object... arg0) {
            try {
                // Ignored without a doc view; the value object becomes the background directly in
                // this listener, unlike strokes, which go through drawHandler.
                if (docView != null) {
                    LogUtil.e(TAG, (String) arg0[0]);
                    JSONObject jsonObject = new JSONObject((String) arg0[0]);
                    PageInfo pageInfo = new PageInfo(jsonObject.getJSONObject("value"));
                    docView.setDocBackground(pageInfo);
                }
            } catch (JSONException e) {
                 e.printStackTrace();
            }
        }
    };

    // 绘图回调
    private Emitter.Listener docDrawListener = new Emitter.Listener() {

        @Override
        public void call(Object... arg0) {
            try {
                LogUtil.e(TAG, (String) arg0[0]);
                // Only value.data of each draw event is posted, as a JSONObject, so DrawHandler
                // draws a single stroke rather than a history array.
                if (docView != null) {
                    Message msg = new Message();
                    msg.obj = new JSONObject((String) arg0[0]).getJSONObject("value").getJSONObject("data");
                    msg.what = 1;
                    drawHandler.sendMessage(msg);
                }
            } catch (JSONException e) {
                 e.printStackTrace();
            }
        }
    };

    private Emitter.Listener userSettingListener = new Emitter.Listener() {

        @Override
        public void call(Object... arg0) {
            try {
                // Updates the matching online user and, for the own id, the login bean.
                UserSettingResult userSettingResult = JsonUtil.parseUserSetting((String) arg0[0]);
                if (roomContext != null && roomContext.getOnLineUsers() != null) {
                    for (com.bokecc.sskt.bean.User user:roomContext.getOnLineUsers()) {
                        if (user.getUserId().equals(userSettingResult.getUserId())) {
                            // reset时保留原有的聊天权限
                            boolean orignalGagValue = user.getUserSetting().isAllowChat();
                            // On reset the previous allow-chat value is put back, so a reset never
                            // changes a gag.
                            user.setUserSetting(userSettingResult.getUserSetting());
                            if (userSettingResult.getChanged().equals("reset")) {
                                user.getUserSetting().setAllowChat(orignalGagValue);
                            }
                            break;
                        }
                    }
                }
                // reset时保留原有的聊天权限
                if (interactBean.getUserId().equals(userSettingResult.getUserId())) {
                    boolean orignalGagValue = interactBean.getUserSetting().isAllowChat();
                    interactBean.setUserSetting(userSettingResult.getUserSetting());
                    if (userSettingResult.getChanged().equals("reset")) {
                        interactBean.getUserSetting().setAllowChat(orignalGagValue);
                    }
                }

                // The changed key picks the callback; a reset applies both audio and video with
                // isReset true, and other keys only update the stored settings.
                switch (userSettingResult.getChanged()) {
                    case "allow_chat":
                        if (gagOneListener != null) {
                            gagOneListener.onGagOne(userSettingResult.getUserId(),
                                    userSettingResult.getUserSetting().isAllowChat());
                        }
                        break;
                    case "allow_audio":
                        applyAudioSetting(userSettingResult, false);
                        break;
                    case "allow_video":
                        applyVideoSetting(userSettingResult, false);
                        break;
                    case "reset":
                        applyAudioSetting(userSettingResult, true);
                        applyVideoSetting(userSettingResult, true);
                        break;
                }
            } catch (JSONException e) {
                 e.printStackTrace();
            }
        }
    };

    private Emitter.Listener teacherDownEventListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // Only relayed to the listener; no session state changes.
            if (teacherDownListener != null) {
                teacherDownListener.onTeacherDown();
            }
        }
    };

    private Emitter.Listener roomTimerEventListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {
                // times[0] is passed as duration and times[1] as time left; a negative remaining
                // value ends the timer, so [300, 120] gives onTimer(300, 120) and [300, -1] gives
                // onStop().
                long[] times = JsonUtil.parseRoomTimer((String) args[0]);
                if (roomTimerListener != null) {
                    if (times[1] < 0) {
                        roomTimerListener.onStop();
                    } else {
                        roomTimerListener.onTimer(times[0], times[1]);
                    }
                }

            } catch (JSONException e) {
                 e.printStackTrace();
            }
        }
    };

    private Emitter.Listener rollCallStartListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {
                // Votes reuse the roll-call listener: start with the vote, stop with its id, and
                // the result.
                Vote vote = JsonUtil.parseVote((String) args[0]);
                if (rollCallListener != null) {
                    rollCallListener.onStart(vote);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    private Emitter.Listener rollCallStopListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {
                // Only the vote id is parsed from a stop message.
                String voteId = JsonUtil.parseVoteId((String) args[0]);
                if (rollCallListener != null) {
                    rollCallListener.onStop(voteId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    private Emitter.Listener rollCallResultListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {
                // Parse errors are only printed; the listener hears nothing.
                VoteResult voteResult = JsonUtil.parseVoteResult((String) args[0]);
                if (rollCallListener != null) {
                    rollCallListener.onResult(voteResult);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * atlas服务器回调
     */
    public interface AtlasCallBack<Result> {
        /**
         * Used by most public operations; the message is either the library's or server's error
         * text or a fixed local string from a failed check.
         */
        void onFailure(final String err_msg);
        void onSuccess(Result t);
    }

    /**
     * Codes: 1 network change, 2 conference server or own stream lost, 3 chat socket disconnect.
     */
    public interface OnServerDisconnectListener {
        /**
         * 服务器断开
         *
         * @param src {@link DisconnectSrc}
         */
        void onDisconnect(@DisconnectSrc int src);
    }

    /**
     * onSuccess means the room was entered and the socket connect was issued, not that the socket
     * is connected.
     */
    public interface OnLoginStatusListener {
        /**
         * 登陆成功
         */
        void onSuccess();

        /**
         * 登录失败
         *
         * @param err_msg
         */
        void onFailed(String err_msg);
    }

    /**
     * Base for listeners that can receive parse or gag errors as text.
     */
    public interface ErrorListener {

        /**
         * 异常
         *
         * @param msg
         */
        void onError(String msg);
    }

    /**
     * self compares the sender's id with the own id from the login reply.
     */
    public interface OnChatListener extends ErrorListener{

        /**
         * 接收到消息
         *
         * @param from 发送方
         * @param msg 消息体
         * @param self 是否是自己
         */
        void onReceived(com.bokecc.sskt.bean.User from, ChatMsg msg, boolean self);
    }

    public interface OnAnnouncementListener extends ErrorListener{

        /**
         * 公告更新
         *
         * @param announcement 公告信息
         */
        void onAnnouncement(Announcement announcement);
    }

    public interface OnUserCountUpdateListener {
        /**
         * 在线人数
         *
         * @param classCount 课堂人数
         * @param audienceCount 观众人数
         */
        void onUpdate(int classCount, int audienceCount);
    }

    public interface OnUserListUpdateListener {

        /**
         * 在线用户列表
         *
         * @param users 在线用户列表
         */
        void onUpdate(ArrayList<com.bokecc.sskt.bean.User> users);
    }

    public interface OnGagOneListener {

        /**
         * 学生禁言更改
         *
         * @param userId 禁言用户的id
         * @param allowSpeak 是否可以说话
         */
        void onGagOne(String userId, boolean allowSpeak);
    }

    /**
     * isReset is true for reset settings, class stop and local changes outside a batch; false for
     * single allow_audio settings and batch changes.
     */
    public interface OnAudioListener {

        /**
         * 音频更改
         *
         * @param userId 改变用户id
         * @param allowAudio 是否允许音频
         * @param isReset 是否是全体设置后广播
         */
        void onAudio(String userId, boolean allowAudio, boolean isReset);
    }

    /**
     * isReset follows the same rules as for audio, and batchAudioChange also makes it false here.
     */
    public interface OnVideoListener {

        /**
         * 视频更改
         *
         * @param userId 改变用户id
         * @param allowVideo 是否允许视频
         * @param isReset 是否是全体设置后广播
         */
        void onVideo(String userId, boolean allowVideo, boolean isReset);
    }

    public interface OnGagAllListener {
        /**
         * 全体禁言控制
         *
         * @param allowChat 是否允许聊天
         */
        void onGag(boolean allowChat);
    }

    /**
     * Receives the parsed speak-context list on every such event.
     */
    public interface OnQueueMaiUpdateListener {
        /**
         * 排麦更改
         *
         * @param users 当前连麦列表情况
         */
        void onUpdate(ArrayList<com.bokecc.sskt.bean.User> users);
    }

    public interface OnKickOutListener {
        /**
         * 被踢回调
         */
        void onKickOut();
    }


    /**
     * onStart and onStop come from the socket start and stop events; liveStatus is already updated
     * when they run.
     */
    public interface OnClassStatusListener {
        /**
         * 直播开始
         */
        void onStart();

        /**
         * 直播停止
         */
        void onStop();
    }

    /**
     * Added and removed calls carry the wrapper as kept in notifyStreams; onStreamError fires only
     * for the local stream.
     */
    public interface OnNotifyStreamListener {

        /**
         * 流加入
         */
        void onStreamAdded(SubscribeRemoteStream subscribeRemoteStream);

        /**
         * 流移除
         */
        void onStreamRemoved(SubscribeRemoteStream subscribeRemoteStream);

        /**
         * 本地流错误
         */
        void onStreamError();
    }

    public interface OnNotifyInviteListener {

        /**
         * 老师邀请连麦
         */
        void onInvite();

        /**
         * 老师取消连麦邀请
         */
        void onCancel();
    }

    /**
     * preStatus is one of LIANMAI_STATUS_IDLE, LIANMAI_STATUS_IN_MAI or LIANMAI_STATUS_INVITE_MAI,
     * the states from which queueing is reported.
     */
    public interface OnNotifyMaiStatusLisnter {
        /**
         * 上麦回调
         *
         * @param preStatus 之前的连麦状态 {@link LianmaiStatus}
         */
        void onUpMai(int preStatus);

        /**
         * 下麦回调
         */
        void onDownMai();
    }

    public interface OnMediaModeUpdateListener {
        /**
         * 媒体类型
         *
         * @param mediaMode
         * {@link CCInteractSession#MEDIA_MODE_AUDIO}
         * {@link CCInteractSession#MEDIA_MODE_BOTH}
         */
        void onUpdate(@MediaMode int mediaMode);
    }

    public interface OnLianmaiModeUpdateListener {
        /**
         * 连麦模式修改回调
         *
         * @param lianmaiMode
         * {@link #LIANMAI_MODE_FREE}自由连麦
         * {@link #LIANMAI_MODE_NAMED}点名连麦
         */
        void onUpdate(@LianmaiMode int lianmaiMode);
    }

    public interface OnFollowUpdateListener {
        /**
         * 老师跟随学生回调
         *
         * @param followId 跟随的用户id
         */
        void onFollow(String followId);
    }

    public interface OnTemplateTypeUpdateListener {
        /**
         * 房间模板更改
         *
         * @param templateType
         */
        void onTemplateUpdate(@Template int templateType);
    }

    // 抢答回调
    public interface OnReceiveNamedListener {

        /**
         * 接收到抢答
         *
         * @param duration 抢答时间
         */
        void onReceived(int duration);
    }

    // 点名回调
    public interface OnStartNamedListener {

        /**
         * 开始得到点名结果，只有当设置角色为老师时才可以监听到
         *
         * @param allowSpeak 是否允许用户发言
         */
        void onStartNamedResult(boolean allowSpeak, ArrayList<String> namedIds);
    }

    /**
     * namedIds is the shared answer list as it was before this user was added.
     */
    public interface OnAnswerNamedListener {

        /**
         * 学生答复
         *
         * @param userid 用户id
         * @param namedIds 抢答列表
         */
        void onAnswered(String userid, ArrayList<String> namedIds);
    }

    public interface OnTeacherDownListener {
        void onTeacherDown();
    }

    /**
     * left is the remaining time; a negative value is turned into onStop instead.
     */
    public interface OnRoomTimerListener {
        /**
         * 定时器开始回调
         * @param duration
         * @param left
         */
        void onTimer(long duration, long left);

        /**
         * 定时器结束回调
         */
        void onStop();
    }

    /**
     * Also used for votes, despite the roll-call name.
     */
    public interface OnRollCallListener {

        void onStart(Vote vote);

        void onStop(String voteId);

        void onResult(VoteResult voteResult);
    }

    /**
     * Runs every conference call in message order on the room thread, so a publish queued after a
     * join is started only after join() was called, though not necessarily after it finished.
     */
    private final class RoomHandler extends Handler {
        RoomHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_JOIN_ROOM:
                    final AtlasCallBack joinCallBack = (AtlasCallBack)msg.obj;
                    // Joins with the live token from login; success passes null to the callback.
                    conferenceClient.join(interactBean.getLiveToken(),
                            new ActionCallback<User>() {
                        @Override
                        public void onSuccess(User user) {
                            if (joinCallBack != null) {
                                joinCallBack.onSuccess(null);
                            }
                        }

                        @Override
                        public void onFailure(WoogeenException e) {
                            // On failure the socket is released and a client built with a null
                            // configuration replaces the old one.
                            releaseSocket();
                            conferenceClient = null;
                            conferenceClient = new ConferenceClient(null);
                            conferenceClient.addObserver(conferenceObserver);
                            // The join is queued again with the same callback, which also hears
                            // this failure, so one joinRoom can produce several onFailure calls.
                            sendJoinRoom(joinCallBack);
                            if (joinCallBack != null) {
                                joinCallBack.onFailure(e.getMessage());
                            }
                        }
                    });
                    break;
                case MESSAGE_PUBLISH_ROOM:
                    // Bandwidth cap by role: a presenter with presenter bitrate 500 publishes with
                    // a cap of 500, a talker with talker bitrate 200 with 200.
                    PublishOptions pOption = new PublishOptions();
                    // 按角色设置最大视频带宽
                    pOption.setMaximumVideoBandwidth(role == PRESENTER ? interactBean.getPresenterBitrate() : interactBean.getTalkerBitrate());
                    conferenceClient.publish(localCameraStream, pOption, new ActionCallback<Void>(){
                        @Override
                        public void onSuccess(Void aVoid) {
                            // A presenter's publishState becomes 1 (PLATFORM_NETWORK);
                            // publishCallBack is not told here, since success is reported once the
                            // own stream appears in onStreamAdded.
                            if (role == PRESENTER) {
                                publishState = PLATFORM_NETWORK;
                            }
                            unpublished = false;
                            publishSucceeded = true;
                            // The document page clock starts at publish success.
                            docPageStartTime = System.currentTimeMillis();
                            LogUtil.i(TAG, "publish local stream success [ " + localCameraStream.getId() + " ]");

                        }

                        @Override
                        public void onFailure(WoogeenException e) {
                            LogUtil.e(TAG, e.getMessage());
                            // A failed talker publish is reported to the server as result 0 with
                            // an empty stream id and no callback.
                            if (role == TALKER && interactBean != null) {
                                reportPublishResult("0", "", null);
                            }
                            if (publishCallBack != null) {
                                publishCallBack.onFailure(e.getMessage());
                            }
                        }
                    });
                    break;
                case MESSAGE_UNPUBLISH_ROOM:
                    // The callback is whatever unpublish or a failed report passed; internal
                    // unpublishes pass none.
                    final AtlasCallBack<Void> unpublishCallBack = (AtlasCallBack)msg.obj;

                    conferenceClient.unpublish(localCameraStream, new ActionCallback<Void>(){
                        @Override
                        public void onSuccess(Void aVoid) {
                            // unpublished true keeps onStreamRemoved from treating the own
                            // stream's removal as a server loss; upMaiAllowed becomes true again.
                            unpublished = true;
                            upMaiAllowed = true;

                            if (unpublishCallBack != null) {
                                unpublishCallBack.onSuccess(aVoid);
                            }
                        }

                        @Override
                        public void onFailure(WoogeenException e) {
                            LogUtil.e(TAG, "onFailure [ " + e.getMessage() + " ]");
                            // A failed unpublish leaves a presenter's publishState at 3
                            // (PLATFORM_PUSHER).
                            if (role == PRESENTER) {
                                publishState = PLATFORM_PUSHER;
                            }
                            if (unpublishCallBack != null) {
                                unpublishCallBack.onFailure(e.getMessage());
                            }
                        }
                    });
                    break;
                case MESSAGE_SUBSCRIBE:
                    final SubscribeRemoteStream subStream = (SubscribeRemoteStream)msg.obj;
                    final RemoteStream subscribeStream = subStream.getRemoteStream();
                    SubscribeOptions sOption = new SubscribeOptions();
                    // Subscriptions ask the library for its BEST_SPEED video quality level.
                    sOption.setVideoQualityLevel(SubscribeOptions.VideoQualityLevel.BEST_SPEED);
                    conferenceClient.subscribe(subscribeStream, sOption, new ActionCallback<RemoteStream>() {
                        @Override
                        public void onSuccess(RemoteStream remoteStream) {
                            LogUtil.i(TAG, "subscribe remotestream success - " +
                                    remoteStream.getRemoteUserId() + " | " + remoteStream.getId());
                            // Recorded before any check, so a rejected subscription stays in
                            // subscribedStreams until the unsubscribe queued below completes.
                            subscribedStreams.add(remoteStream);
                            // 获取当前执行的数据对象
                            SubscribeRemoteStream curSubRemoteStream = null;
                            // The wrapper is looked up before the checks so a rejected stream can
                            // be unsubscribed through it.
                            for (SubscribeRemoteStream subRemoteStream:subscribeRemoteStreams) {
                                if (subRemoteStream.getRemoteStream().getId().equals(remoteStream.getId())) {
                                    curSubRemoteStream = subRemoteStream;
                                    break;
                                }
                            }

                            // 开放桌面通知
                            if (remoteStream instanceof RemoteScreenStream) {
                                // 如果没有删除成功说明已经有人取消过订阅，这里不需要通知
                                for (int i = 0;i < subscribeRemoteStreams.size(); i++) {
                                    // Screen streams skip the user checks: the wrapper is removed
                                    // from subscribeRemoteStreams and handed to the callback, and
                                    // if no entry is found no callback fires.
                                    if (remoteStream.getId().equals(subscribeRemoteStreams.get(i)
                                            .getRemoteStream().getId())) {
                                        if (subscribeCallBack != null) {
                                            subscribeCallBack.onSuccess(subscribeRemoteStreams.remove(i));
                                        }
                                        break;
                                    }
                                }
                                return;
                            }

                            // 房间用户列表为空直接返回
                            if(roomContext == null || roomContext.getOnLineUsers() == null) {
                                // Without a user list the callback is never called.
                                return ;
                            }

                            // 判断是否该用户是否在列表中存在，如果不存在直接返回
                            com.bokecc.sskt.bean.User user = null;
                            // The owner is found by stream id, then three rejections follow in
                            // order: unknown owner, owner not on the mic, stream already removed.
                            // Each reports failure and unsubscribes the wrapper with a null
                            // callback.
                            for (com.bokecc.sskt.bean.User tmpUser:roomContext.getOnLineUsers()) {
                                if (remoteStream.getId().equals(tmpUser.getStreamId())) {
                                    user = tmpUser;
                                    break;
                                }
                            }

                            try {
                                if (user == null) {
                                    if (subscribeCallBack != null) {
                                        subscribeCallBack.onFailure("没有找到该用户");
                                    }
                                    if (curSubRemoteStream != null) {
                                        unsubscribe(curSubRemoteStream, null);
                                    }
                                    return;
                                } else if (user.getLianmaiStatus() != LIANMAI_STATUS_MAI_ING) {
                                    if (subscribeCallBack != null) {
                                        subscribeCallBack.onFailure("该用户没有连麦");
                                    }
                                    if (curSubRemoteStream != null) {
                                        unsubscribe(curSubRemoteStream, null);
                                    }
                                    return;
                                } else if (removedStreams.contains(remoteStream)) {
                                    if (subscribeCallBack != null) {
                                        subscribeCallBack.onFailure("该用户流已经被移除");
                                    }
                                    if (curSubRemoteStream != null) {
                                        unsubscribe(curSubRemoteStream, null);
                                    }
                                    return;
                                }
                            } catch (StreamException e) {

                            }

                            // 如果没有删除成功说明已经有人取消过订阅，这里不需要通知
                            for (int i = 0;i < subscribeRemoteStreams.size(); i++) {
                                // Success removes the wrapper from subscribeRemoteStreams and
                                // passes it to the callback; if another path already removed it,
                                // no callback fires.
                                if (remoteStream.getId().equals(subscribeRemoteStreams.get(i)
                                        .getRemoteStream().getId())) {
                                    if (subscribeCallBack != null) {
                                        subscribeCallBack.onSuccess(subscribeRemoteStreams.remove(i));
                                    }
                                    break;
                                }
                            }
                        }

                        @Override
                        public void onFailure(WoogeenException e) {
                            LogUtil.i(TAG, "subscribe remotestream failed - " +
                                    subscribeStream.getRemoteUserId() + " | " +
                                    subscribeStream.getId() + " [ "  + e.getMessage() + " ]");
                            if (subscribeCallBack != null) {
                                subscribeCallBack.onFailure(e.getMessage());
                            }
                        }
                    });
                    break;
                case MESSAGE_UNSUBSCRIBE:
                    final RemoteStream unsubStream = ((SubscribeRemoteStream)msg.obj).getRemoteStream();
                    // Only success removes the stream from subscribedStreams; the wrapper is not
                    // put back into subscribeRemoteStreams.
                    conferenceClient.unsubscribe(unsubStream, new ActionCallback<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            subscribedStreams.remove(unsubStream);
                            if (unsubscribeCallBack != null) {
                                unsubscribeCallBack.onSuccess(aVoid);
                            }
                        }

                        @Override
                        public void onFailure(WoogeenException e) {
                            LogUtil.e(TAG, e.getMessage());
                            if (unsubscribeCallBack != null) {
                                unsubscribeCallBack.onFailure(e.getMessage());
                            }
                        }
                    });
                    break;
                case MESSAGE_ADD_EXTERNALOUTPUT:
                    final String serverUrl = (String)msg.obj;
                    // Success reports the URL from the server's ack, not the requested string.
                    conferenceClient.addExternalOutput(serverUrl, new ActionCallback<ExternalOutputAck>(){
                        @Override
                        public void onSuccess(ExternalOutputAck externalOutputAck) {
                            if (externalOutputCallBack != null) {
                                externalOutputCallBack.onSuccess(externalOutputAck.getUrl());
                            }
                        }

                        @Override
                        public void onFailure(WoogeenException e) {
                            if (externalOutputCallBack != null) {
                                externalOutputCallBack.onFailure(e.getMessage());
                            }
                        }
                    });
                    break;
                case MESSAGE_REMOVE_EXTERNALOUTPUT:
                    // The URL already carries the /roomId suffix added by removeExternalOutput.
                    final String baseUrl = (String)msg.obj;
                    conferenceClient.removeExternalOutput(baseUrl, new ActionCallback<Void>(){
                        @Override
                        public void onSuccess(Void aVoid) {
                            if (removeExternalOutputCallBack != null) {
                                removeExternalOutputCallBack.onSuccess(aVoid);
                            }
                        }

                        @Override
                        public void onFailure(WoogeenException e) {
                            if (removeExternalOutputCallBack != null) {
                                removeExternalOutputCallBack.onFailure(e.getMessage());
                            }
                        }
                    });
                    break;
                case MESSAGE_LEAVE_ROOM:
                    final AtlasCallBack leaveCallBack = (AtlasCallBack)msg.obj;
                    // The callback is the one given to leaveRoom; a kicked client relies on its
                    // success to fire onKickOut.
                    conferenceClient.leave(new ActionCallback<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            if (leaveCallBack != null) {
                                leaveCallBack.onSuccess(aVoid);
                            }
                        }

                        @Override
                        public void onFailure(WoogeenException e) {
                            LogUtil.e(TAG, e.getMessage());
                            if (leaveCallBack != null) {
                                leaveCallBack.onFailure(e.getMessage());
                            }
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Main-thread handler for whiteboard data: a JSONArray is the history replay from setDocView,
     * a JSONObject a single live stroke, and anything else is dropped.
     */
    private final class DrawHandler extends Handler {
        DrawHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // The view can be cleared by leaveRoom or releaseAll after a message was posted, so
            // each message checks it again.
            if (docView == null) {
                return;
            }
            if (msg.obj instanceof JSONObject) {
                docView.drawContent((JSONObject) msg.obj);
            } else if (msg.obj instanceof JSONArray) {
                docView.drawContent((JSONArray) msg.obj);
            }
        }
    }

}
