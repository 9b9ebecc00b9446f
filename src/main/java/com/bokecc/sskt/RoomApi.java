/*
 * Wraps classroom server calls as static methods. Each builds a parameter map, turns it into
 * OKHttpOptions and hands it to OKHttpUtil.accessNetwork, then adapts the OKHttpStatusListener
 * outcome to a ResultCallback. A network failure forwards only its error text to onFailed; a
 * response goes through a matching JsonUtil parser, whose exception becomes onFailed with the
 * exception message and whose clean return becomes onSuccess. Joining a room needs two requests in
 * order: the auth call yields a session id that the join call requires. The room-setting methods
 * share one update endpoint through accessClassApi, and several speak calls share the body built
 * by buildTimedOptions.
 */
package com.bokecc.sskt;

import android.content.Context;
import android.util.Log;

import com.bokecc.sskt.bean.CCInteractBean;
import com.bokecc.sskt.bean.PicToken;
import com.bokecc.sskt.doc.DocInfo;
import com.bokecc.sskt.doc.RoomDocs;
import com.bokecc.sskt.exception.ApiException;
import com.bokecc.sskt.net.OKHttpOptions;
import com.bokecc.sskt.net.OKHttpStatusListener;
import com.bokecc.sskt.net.OKHttpUtil;
import com.bokecc.sskt.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @hide API
 */
class RoomApi {

    /**
     * Log tag, used only by fetchRoomDocs when logging its two failure paths.
     */
    private static final String TAG = RoomApi.class.getSimpleName();

    /**
     * Parameter keys shared by several requests; accessClassApi sends the room id under
     * live_roomid instead of ROOMID.
     */
    private static final String ROOMID = "roomid";
    private static final String USERID = "userid";
    private static final String SESSIONID = "sessionid";

    /**
     * Private constructor: every member is static, so the class is used without instances.
     */
    private RoomApi() {

    }

    /**
     * 获取课堂描述数据
     *
     * @param context
     * @param roomid
     */
    static void fetchRoomMessage(Context context, String roomid, final ResultCallback<String> callBack) {
        // Sends only the room id to the room description endpoint with the builder's default
        // method, as no method(1) call is made here, and returns the string that
        // JsonUtil.parseRoomMsg extracts. A HashMap is used, so a null roomid does not throw while
        // the map is built.
        Map<String, String> params = new HashMap<>();
        params.put(ROOMID, roomid);
        OKHttpOptions options = new OKHttpOptions.OKHttpOptionsBuilder()
                .url(ApiUrls.roomDescUrl)
                .params(params)
                .build();
        OKHttpUtil.accessNetwork(context, options, new OKHttpStatusListener() {
            @Override
            public void onFailed(int code, String errorMsg) {
                if (callBack != null) {
                    callBack.onFailed(errorMsg);
                }
            }

            @Override
            public void onSuccessed(String result) {
                try {
                    // The parse runs before the null check, so a bad response still raises its
                    // exception when no callback is registered; only the delivery is skipped.
                    String des = JsonUtil.parseRoomMsg(result);
                    if (callBack != null) {
                        callBack.onSuccess(des);
                    }
                } catch (JSONException | ApiException e) {
                    if (callBack != null) {
                        callBack.onFailed(e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 使用user信息登陆课堂
     *
     * @param context
     * @param roomId
     * @param userId
     * @param role
     * @param username
     * @param password
     * @param callBack
     */
    private static void login(final Context context, String roomId, final String userId, int role, String username, String password, final ResultCallback<CCInteractBean> callBack) {
        // First step of joining: sends room, user, role, name and password to the auth endpoint.
        // The session id in its response is what fetchInteractBean needs, which is why the join
        // request can only be issued from this success handler. The role goes as its decimal text,
        // so role 2 is sent as "2".
        Map<String, String> params = new HashMap<>();
        params.put(ROOMID, roomId);
        params.put(USERID, userId);
        params.put("role", String.valueOf(role));
        params.put("name", username);
        params.put("password", password);
        // client is always sent as the fixed string "1" from this method.
        params.put("client", "1");
        OKHttpOptions options = new OKHttpOptions.OKHttpOptionsBuilder()
                .url(ApiUrls.roomAuthUrl)
                .params(params)
                .build();
        OKHttpUtil.accessNetwork(context, options, new OKHttpStatusListener() {
            @Override
            public void onFailed(int code, String errorMsg) {
                if (callBack != null) {
                    callBack.onFailed(errorMsg);
                }
            }

            @Override
            public void onSuccessed(String result) {
                try {
                    // A parse or server exception here ends the chain with onFailed, and the join
                    // request is never sent. On success the same callback is handed on, so the
                    // caller hears once, from whichever step ends the chain.
                    String mSessID = JsonUtil.parseSessionid(result);
                    // Called even when callBack is null, so the join request is still made with no
                    // one to receive its result.
                    fetchInteractBean(context, userId, mSessID, callBack);
                } catch (JSONException | ApiException e) {
                    if (callBack != null) {
                        callBack.onFailed(e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 获取InsteractBean 并登陆课堂
     *
     * @param context
     * @param userid
     * @param sessionid
     * @param callBack
     */
    private static void fetchInteractBean(Context context, String userid, String sessionid, final ResultCallback<CCInteractBean> callBack) {
        // Second step of joining: sends the session id from login together with the same user id
        // to the join endpoint and turns the response into a CCInteractBean. It is private and is
        // called only from login's success handler, so the session id always comes from a parsed
        // auth response.
        Map<String, String> params = new HashMap<>();
        params.put(SESSIONID, sessionid);
        params.put(USERID, userid);
        OKHttpOptions options = new OKHttpOptions.OKHttpOptionsBuilder()
                .url(ApiUrls.roomJoinUrl)
                .params(params)
                .build();
        OKHttpUtil.accessNetwork(context, options, new OKHttpStatusListener() {
            @Override
            public void onFailed(int code, String errorMsg) {
                if (callBack != null) {
                    callBack.onFailed(errorMsg);
                }
            }

            @Override
            public void onSuccessed(String result) {
                // With a null callback the join response is not parsed at all.
                if (callBack != null) {
                    try {
                        // This bean is the final result that enterRoom's caller receives.
                        CCInteractBean interactBean = JsonUtil.parseLogin(result);
                        callBack.onSuccess(interactBean);
                    } catch (JSONException | ApiException e) {
                        callBack.onFailed(e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 使用userID登录
     *
     * @param context
     * @param roomId
     * @param userId
     * @param role
     * @param username
     * @param password
     * @param callBack
     */
    static void enterRoom(Context context, String roomId, String userId, int role, String username, String password, final ResultCallback<CCInteractBean> callBack) {
        // Entry point for joining; it only forwards to login, so the sequence is auth, then join,
        // then a single callback.
        login(context, roomId, userId, role, username, password, callBack);
    }

    /**
     * 客户端主动上报主播推流结果
     *
     * @param context
     * @param roomId
     * @param userId
     * @param publishResult
     * @param streamId
     * @param callBack
     */
    static void reportPublish(Context context, String roomId, String userId, String publishResult, String streamId, final ResultCallback<Void> callBack) {
        // Reports a publish outcome, with publishResult and streamId passed through unchanged, to
        // the speak-result endpoint. ConcurrentHashMap rejects null keys and values, so a null
        // argument throws NullPointerException here, synchronously and before any request, rather
        // than arriving through onFailed.
        Map<String, String> params = new ConcurrentHashMap<>();
        params.put(ROOMID, roomId);
        params.put(USERID, userId);
        // The time field is the wall-clock milliseconds as decimal text, read when the options are
        // built, so each call carries a fresh value.
        params.put("time", String.valueOf(System.currentTimeMillis()));
        params.put("published", publishResult);
        params.put("streamid", streamId);
        OKHttpOptions options = new OKHttpOptions.OKHttpOptionsBuilder()
                .method(1)
                .params(params)
                .url(ApiUrls.speakResultUrl)
                .build();
        OKHttpUtil.accessNetwork(context, options, new OKHttpStatusListener() {
            @Override
            public void onFailed(int code, String errorMsg) {
                if (callBack != null) {
                    callBack.onFailed(errorMsg);
                }
            }

            @Override
            public void onSuccessed(String result) {
                if (callBack != null) {
                    try {
                        // Only the absence of an exception matters here; the parsed value is
                        // discarded and the Void callback receives null.
                        JsonUtil.parseLianmaiJson(result);
                        callBack.onSuccess(null);
                    } catch (JSONException | ApiException e) {
                        callBack.onFailed(e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Body shared by requestLianmai, cancelLianmai, closeLianmai, acceptLianmai and
     * fetchAnnouncement: roomid, userid and the current milliseconds, sent with method(1) to the
     * given url. Because the map is a ConcurrentHashMap, a null roomId or userId throws
     * NullPointerException in the calling method before any network work starts.
     */
    private static OKHttpOptions buildTimedOptions(String roomId, String userId, String url) {
        Map<String, String> params = new ConcurrentHashMap<>();
        params.put(ROOMID, roomId);
        params.put(USERID, userId);
        params.put("time", String.valueOf(System.currentTimeMillis()));
        OKHttpOptions options = new OKHttpOptions.OKHttpOptionsBuilder()
                .method(1)
                .params(params)
                .url(url)
                .build();
        return options;
    }

    /**
     * 申请连麦
     *
     * @param context
     * @param roomId
     * @param userId
     * @param callBack
     */
    static void requestLianmai(final Context context, final String roomId, final String userId, final ResultCallback<Void> callBack) {
        // Sends the timed body to the speak-request endpoint. The parameters are final so the
        // listener can reuse them for the follow-up cancel.
        OKHttpOptions options = buildTimedOptions(roomId, userId, ApiUrls.speakRequestUrl);
        OKHttpUtil.accessNetwork(context, options, new OKHttpStatusListener() {
            @Override
            public void onFailed(int code, String errorMsg) {
                if (callBack != null) {
                    callBack.onFailed(errorMsg);
                }
            }

            @Override
            public void onSuccessed(String result) {
                if (callBack != null) {
                    // With a null callback the response is neither parsed nor followed by a
                    // cancel, whatever the server answered.
                    try {
                        JsonUtil.parseLianmaiJson(result);
                        callBack.onSuccess(null);
                    } catch (JSONException | ApiException e) {
                        callBack.onFailed(e.getMessage());
                        // When the request response is rejected, the caller has already been told
                        // onFailed, and a cancel request follows with no callback, so its own
                        // result is never reported. This runs only on a parse or server error, not
                        // on a network failure. Because it sits inside the callback check, it runs
                        // only when callBack is non-null.
                        cancelLianmai(context, roomId, userId, null);
                    }
                }
            }
        });
    }

    /**
     * 离开连麦状态
     *
     * @param context
     * @param roomId
     * @param userId
     * @param callBack
     */
    static void cancelLianmai(Context context, String roomId, String userId, final ResultCallback<Void> callBack) {
        // Posts roomid, userid and time to the speak-cancel endpoint. requestLianmai also uses it as
        // a follow-up.
        OKHttpOptions options = buildTimedOptions(roomId, userId, ApiUrls.speakCancelUrl);
        // The numeric failure code is dropped; only the text reaches the callback.
        OKHttpUtil.accessNetwork(context, options, new OKHttpStatusListener() {
            @Override
            public void onFailed(int code, String errorMsg) {
                if (callBack != null) {
                    callBack.onFailed(errorMsg);
                }
            }

            @Override
            public void onSuccessed(String result) {
                if (callBack != null) {
                    try {
                        // With a null callback, as in the requestLianmai follow-up, the response
                        // is not even parsed.
                        JsonUtil.parseLianmaiJson(result);
                        callBack.onSuccess(null);
                    } catch (JSONException | ApiException e) {
                        callBack.onFailed(e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 关闭连麦
     *
     * @param callBack
     */
    static void closeLianmai(Context context, String roomId, String userId, final ResultCallback<Void> callBack) {
        // Same roomid, userid and time body as cancelLianmai, but sent to the speak-down endpoint;
        // the response is checked with the same parseLianmaiJson.
        OKHttpOptions options = buildTimedOptions(roomId, userId, ApiUrls.speakDownUrl);
        OKHttpUtil.accessNetwork(context, options, new OKHttpStatusListener() {
            @Override
            public void onFailed(int code, String errorMsg) {
                if (callBack != null) {
                    callBack.onFailed(errorMsg);
                }
            }

            @Override
            public void onSuccessed(String result) {
                if (callBack != null) {
                    try {
                        JsonUtil.parseLianmaiJson(result);
                        callBack.onSuccess(null);
                    } catch (JSONException | ApiException e) {
                        callBack.onFailed(e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 公告发布
     *
     * @param context
     * @param roomId
     * @param userId
     * @param announcement
     * @param callBack
     */
    static void updateAnnouncement(Context context, String roomId, String userId, String announcement, final ResultCallback<Void> callBack) {
        // Sends the announcement text with roomid and userid and, unlike the timed requests, no
        // time field. A null announcement throws NullPointerException from the ConcurrentHashMap
        // before any request; an empty string is sent as it is.
        Map<String, String> params = new ConcurrentHashMap<>();
        params.put(ROOMID, roomId);
        params.put(USERID, userId);
        params.put("announcement", announcement);
        OKHttpOptions options = new OKHttpOptions.OKHttpOptionsBuilder()
                .method(1)
                .url(ApiUrls.liveReleaseUrl)
                .params(params)
                .build();
        OKHttpUtil.accessNetwork(context, options, new OKHttpStatusListener(){
            @Override
            public void onFailed(int code, String errorMsg) {
                if (callBack != null) {
                    callBack.onFailed(errorMsg);
                }
            }

            @Override
            public void onSuccessed(String result) {
                if (callBack != null) {
                    try {
                        // The announcement response yields nothing for the caller; onSuccess
                        // receives null once the parser throws nothing.
                        JsonUtil.parseAnnouncementResult(result);
                        callBack.onSuccess(null);
                    } catch (JSONException | ApiException e) {
                        callBack.onFailed(e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 清除公告
     *
     * @param context
     * @param roomId
     * @param userId
     * @param callBack
     */
    static void fetchAnnouncement(Context context, String roomId, String userId, final ResultCallback<Void> callBack) {
        // Sends the timed body to the live-remove endpoint. No data comes back to the caller, only
        // success or failure, judged by parseAnnouncementResult as in updateAnnouncement.
        OKHttpOptions options = buildTimedOptions(roomId, userId, ApiUrls.liveRemoveUrl);
        OKHttpUtil.accessNetwork(context, options, new OKHttpStatusListener(){
            @Override
            public void onFailed(int code, String errorMsg) {
                if (callBack != null) {
                    callBack.onFailed(errorMsg);
                }
            }

            @Override
            public void onSuccessed(String result) {
                if (callBack != null) {
                    try {
                        JsonUtil.parseAnnouncementResult(result);
                        callBack.onSuccess(null);
                    } catch (JSONException | ApiException e) {
                        callBack.onFailed(e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Common path for the room-setting methods. It adds userid, and the room id under live_roomid,
     * to the caller's map, which is changed in place, and sends it with method(1) to the room
     * update endpoint. The listener is passed through untouched, so each caller chooses its own
     * response parser. Callers pass a ConcurrentHashMap, so a null id throws NullPointerException
     * on these puts.
     */
    private static void accessClassApi(Context context, String userId, String roomId, Map<String, String> params, final OKHttpStatusListener okHttpStatusListener) {
        params.put(USERID, userId);
        params.put("live_roomid", roomId);
        OKHttpOptions options = new OKHttpOptions.OKHttpOptionsBuilder()
                .method(1)
                .params(params)
                .url(ApiUrls.roomUpdateUrl)
                .build();
        // No callback adaptation happens here; the caller's listener receives the raw outcome
        // directly.
        OKHttpUtil.accessNetwork(context, options, okHttpStatusListener);
    }

    /**
     * 设置视频模式
     *
     * @param context
     * @param userId
     * @param roomId
     * @param mediaMode
     * @param callBack
     */
    static void setVideoMode(Context context, String userId, String roomId, int mediaMode, final ResultCallback<Void> callBack) {
        // Changes the room's video mode through accessClassApi and checks the reply with
        // parseClassUpdateResult.
        Map<String, String> params = new ConcurrentHashMap<>();
        // Only mediaMode 0 maps to video_mode "2"; any other value, such as 1 or 5, maps to "1".
        params.put("video_mode", mediaMode == 0 ? "2" : "1");
        accessClassApi(context, userId, roomId, params, new OKHttpStatusListener() {
            @Override
            public void onFailed(int code, String errorMsg) {
                if (callBack != null) {
                    callBack.onFailed(errorMsg);
                }
            }

            @Override
            public void onSuccessed(String result) {
                if (callBack != null) {
                    try {
                        JsonUtil.parseClassUpdateResult(result);
                        callBack.onSuccess(null);
                    } catch (JSONException | ApiException e) {
                        callBack.onFailed(e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 设置聊天权限
     *
     * @param userId
     * @param roomId
     * @param isGag
     * @param callBack
     */
    static void setChatAllowed(Context context, String userId, String roomId, boolean isGag, final ResultCallback<Void> callBack) {
        // Changes chat permission through accessClassApi; the reply is checked with
        // parseRoomTemplateModeChangeResult, the same parser setTemplateType uses.
        Map<String, String> params = new ConcurrentHashMap<>();
        // allow_chat carries the boolean's text as given, so isGag true sends "true" and false
        // sends "false".
        params.put("allow_chat", String.valueOf(isGag));
        accessClassApi(context, userId, roomId, params, new OKHttpStatusListener() {
            @Override
            public void onFailed(int code, String errorMsg) {
                if (callBack != null) {
                    callBack.onFailed(errorMsg);
                }
            }

            @Override
            public void onSuccessed(String result) {
                if (callBack != null) {
                    try {
                        JsonUtil.parseRoomTemplateModeChangeResult(result);
                        callBack.onSuccess(null);
                    } catch (JSONException | ApiException e) {
                        callBack.onFailed(e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 课堂类型修改请调用本方法
     *
     * @param userId
     * @param roomId
     * @param lianmaiMode
     * @param callBack
     */
    static void setClassType(Context context, String userId, String roomId, int lianmaiMode, final ResultCallback<Void> callBack) {
        Map<String, String> params = new ConcurrentHashMap<>();
        // Same mapping as setVideoMode: lianmaiMode 0 sends classtype "2", and every other value
        // sends "1".
        params.put("classtype", lianmaiMode == 0 ? "2" : "1");
        accessClassApi(context, userId, roomId, params, new OKHttpStatusListener() {
            @Override
            public void onFailed(int code, String errorMsg) {
                if (callBack != null) {
                    callBack.onFailed(errorMsg);
                }
            }

            @Override
            public void onSuccessed(String result) {
                if (callBack != null) {
                    try {
                        JsonUtil.parseClassUpdateResult(result);
                        callBack.onSuccess(null);
                    } catch (JSONException | ApiException e) {
                        callBack.onFailed(e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 设置观看端视频码率
     *
     * @param userId
     * @param roomId
     * @param level
     * @param callBack
     */
    static void setTalkerBitrate(Context context, String userId, String roomId, int level, final ResultCallback<Void> callBack) {
        Map<String, String> params = new ConcurrentHashMap<>();
        // No range check is made here, so any int is sent as its decimal text; for example, level
        // -1 is sent as "-1".
        params.put("talker_bitrate", String.valueOf(level));
        accessClassApi(context, userId, roomId, params, new OKHttpStatusListener() {
            @Override
            public void onFailed(int code, String errorMsg) {
                if (callBack != null) {
                    callBack.onFailed(errorMsg);
                }
            }

            @Override
            public void onSuccessed(String result) {
                if (callBack != null) {
                    try {
                        JsonUtil.parseTalkerBitrateChangeResult(result);
                        callBack.onSuccess(null);
                    } catch (JSONException | ApiException e) {
                        callBack.onFailed(e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 设置讲师端视频码率
     *
     * @param userId
     * @param roomId
     * @param level
     * @param callBack
     */
    static void setPublisherBitrate(Context context, String userId, String roomId, int level, final ResultCallback<Void> callBack) {
        Map<String, String> params = new ConcurrentHashMap<>();
        // Sends publisher_bitrate unchecked as decimal text and checks the reply with
        // parsePresenterBitrateChangeResult.
        params.put("publisher_bitrate", String.valueOf(level));
        accessClassApi(context, userId, roomId, params, new OKHttpStatusListener() {
            @Override
            public void onFailed(int code, String errorMsg) {
                if (callBack != null) {
                    callBack.onFailed(errorMsg);
                }
            }

            @Override
            public void onSuccessed(String result) {
                if (callBack != null) {
                    try {
                        JsonUtil.parsePresenterBitrateChangeResult(result);
                        callBack.onSuccess(null);
                    } catch (JSONException | ApiException e) {
                        callBack.onFailed(e.getMessage());
                    }
                }
            }
        });
    }

    // 设置是否跟谁老师状态
    static void setFollowState(Context context, String userId, String roomId, String followid, final ResultCallback<Void> callBack) {
        Map<String, String> params = new ConcurrentHashMap<>();
        // A null followid becomes an empty string. Without this guard the ConcurrentHashMap would
        // throw NullPointerException. The reply is checked with the same parser as
        // setPublisherBitrate.
        params.put("is_follow", followid == null ? "" : followid);
        accessClassApi(context, userId, roomId, params, new OKHttpStatusListener() {
            @Override
            public void onFailed(int code, String errorMsg) {
                if (callBack != null) {
                    callBack.onFailed(errorMsg);
                }
            }

            @Override
            public void onSuccessed(String result) {
                if (callBack != null) {
                    try {
                        JsonUtil.parsePresenterBitrateChangeResult(result);
                        callBack.onSuccess(null);
                    } catch (JSONException | ApiException e) {
                        callBack.onFailed(e.getMessage());
                    }
                }
            }
        });
    }

    // 设置房间模板类型
    static void setTemplateType(Context context, String userId, String roomId, int templatetype, final ResultCallback<Void> callBack) {
        Map<String, String> params = new ConcurrentHashMap<>();
        // The template type is sent as decimal text with no range check, and the reply is checked
        // with parseRoomTemplateModeChangeResult.
        params.put("templatetype", String.valueOf(templatetype));
        accessClassApi(context, userId, roomId, params, new OKHttpStatusListener() {
            @Override
            public void onFailed(int code, String errorMsg) {
                if (callBack != null) {
                    callBack.onFailed(errorMsg);
                }
            }

            @Override
            public void onSuccessed(String result) {
                if (callBack != null) {
                    try {
                        JsonUtil.parseRoomTemplateModeChangeResult(result);
                        callBack.onSuccess(null);
                    } catch (JSONException | ApiException e) {
                        callBack.onFailed(e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 课堂更改昵称
     *
     * @param userId
     * @param roomId
     * @param className
     * @param callBack
     */
    static void renameClass(Context context, String userId, String roomId, String className, final ResultCallback<Void> callBack) {
        Map<String, String> params = new ConcurrentHashMap<>();
        // There is no null guard here, unlike in setFollowState, so a null className throws
        // NullPointerException from the ConcurrentHashMap before any request.
        params.put("name", className);
        accessClassApi(context, userId, roomId, params, new OKHttpStatusListener() {
            @Override
            public void onFailed(int code, String errorMsg) {
                if (callBack != null) {
                    callBack.onFailed(errorMsg);
                }
            }

            @Override
            public void onSuccessed(String result) {
                if (callBack != null) {
                    try {
                        JsonUtil.parseClassUpdateResult(result);
                        callBack.onSuccess(null);
                    } catch (JSONException | ApiException e) {
                        callBack.onFailed(e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 更改课堂简介
     *
     * @param userId
     * @param roomId
     * @param classIntroduce
     * @param callBack
     */
    static void updateClassIntro(Context context, String userId, String roomId, String classIntroduce, final ResultCallback<Void> callBack) {
        Map<String, String> params = new ConcurrentHashMap<>();
        // A null classIntroduce throws NullPointerException here for the same reason; an empty
        // string is sent unchanged.
        params.put("desc", classIntroduce);
        accessClassApi(context, userId, roomId, params, new OKHttpStatusListener() {
            @Override
            public void onFailed(int code, String errorMsg) {
                if (callBack != null) {
                    callBack.onFailed(errorMsg);
                }
            }

            @Override
            public void onSuccessed(String result) {
                if (callBack != null) {
                    try {
                        JsonUtil.parseClassUpdateResult(result);
                        callBack.onSuccess(null);
                    } catch (JSONException | ApiException e) {
                        callBack.onFailed(e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 讲师按钮- 一键下麦
     *
     * @param userId
     * @param roomId
     * @param callBack
     */
    static void muteAll(Context context, String userId, String roomId, final ResultCallback<Void> callBack) {
        Map<String, String> params = new ConcurrentHashMap<>();
        // allow_speak is always sent as "false"; this method has no way to turn it back on.
        params.put("allow_speak", String.valueOf(false));
        accessClassApi(context, userId, roomId, params, new OKHttpStatusListener() {
            @Override
            public void onFailed(int code, String errorMsg) {
                if (callBack != null) {
                    callBack.onFailed(errorMsg);
                }
            }

            @Override
            public void onSuccessed(String result) {
                if (callBack != null) {
                    try {
                        JsonUtil.parseAllKickDownMaiResult(result);
                        callBack.onSuccess(null);
                    } catch (JSONException | ApiException e) {
                        callBack.onFailed(e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 讲师按钮 - 设置房间声音选择
     *
     * @param userId
     * @param roomId
     * @param isAllowMic
     * @param callBack
     */
    static void setAudioAllowed(Context context, String userId, String roomId, boolean isAllowMic, final ResultCallback<Void> callBack) {
        Map<String, String> params = new ConcurrentHashMap<>();
        // allow_audio carries the boolean's text, "true" or "false", and the reply is checked with
        // parseChangeRoomAudioStateResult.
        params.put("allow_audio", String.valueOf(isAllowMic));
        accessClassApi(context, userId, roomId, params, new OKHttpStatusListener() {
            @Override
            public void onFailed(int code, String errorMsg) {
                if (callBack != null) {
                    callBack.onFailed(errorMsg);
                }
            }

            @Override
            public void onSuccessed(String result) {
                if (callBack != null) {
                    try {
                        JsonUtil.parseChangeRoomAudioStateResult(result);
                        callBack.onSuccess(null);
                    } catch (JSONException | ApiException e) {
                        callBack.onFailed(e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 启动课堂
     *
     * @param roomId
     * @param userId
     * @param callBack
     */
    static void startClass(Context context, String roomId, String userId, final ResultCallback<Void> callBack) {
        // Uses a HashMap and the builder's default method, with no time field, so null ids are not
        // rejected while the request is built.
        Map<String, String> params = new HashMap<>();
        params.put(ROOMID, roomId);
        params.put(USERID, userId);
        OKHttpOptions options = new OKHttpOptions.OKHttpOptionsBuilder()
                .url(ApiUrls.liveStartUrl)
                .params(params)
                .build();
        OKHttpUtil.accessNetwork(context, options, new OKHttpStatusListener() {
            @Override
            public void onFailed(int code, String errorMsg) {
                if (callBack != null) {
                    callBack.onFailed(errorMsg);
                }
            }

            @Override
            public void onSuccessed(String result) {
                if (callBack != null) {
                    try {
                        JsonUtil.parseStart(result);
                        callBack.onSuccess(null);
                    } catch (JSONException | ApiException e) {
                        callBack.onFailed(e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 停止上课
     *
     * @param roomId
     * @param userId
     * @param callBack
     */
    static void stopClass(Context context, String roomId, String userId, String loginId, final ResultCallback<Void> callBack) {
        // Sends loginid in addition to the room and user ids that startClass sends; the reply is
        // checked with parseStop.
        Map<String, String> params = new HashMap<>();
        params.put(ROOMID, roomId);
        params.put(USERID, userId);
        params.put("loginid", loginId);
        OKHttpOptions options = new OKHttpOptions.OKHttpOptionsBuilder()
                .url(ApiUrls.liveStopUrl)
                .params(params)
                .build();
        OKHttpUtil.accessNetwork(context, options, new OKHttpStatusListener() {
            @Override
            public void onFailed(int code, String errorMsg) {
                if (callBack != null) {
                    callBack.onFailed(errorMsg);
                }
            }

            @Override
            public void onSuccessed(String result) {
                if (callBack != null) {
                    try {
                        JsonUtil.parseStop(result);
                        callBack.onSuccess(null);
                    } catch (JSONException | ApiException e) {
                        callBack.onFailed(e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Body shared by inviteTalker and changeTalkerStatus: the room id, presenter and talker ids
     * and the current milliseconds, sent with method(1). It uses a HashMap, so unlike
     * buildTimedOptions a null id does not throw while the body is built.
     */
    private static OKHttpOptions buildInviteOptions(String roomId, String presenterId, String talkerId, String url) {
        Map<String, String> params = new HashMap<>();
        params.put(ROOMID, roomId);
        params.put("presenter", presenterId);
        params.put("talker", talkerId);
        params.put("time", String.valueOf(System.currentTimeMillis()));
        OKHttpOptions options = new OKHttpOptions.OKHttpOptionsBuilder()
                .method(1)
                .url(url)
                .params(params)
                .build();
        return options;
    }

    /**
     * 邀请讲师上麦
     *
     * @param context
     * @param roomId
     * @param presenterId
     * @param talkerId
     * @param callBack
     */
    static void inviteTalker(Context context, String roomId, String presenterId, String talkerId, final ResultCallback<Void> callBack) {
        // Sends the invite body to the speak-invite endpoint; parseInvite only checks the
        // response, and its result is not passed on.
        OKHttpUtil.accessNetwork(context, buildInviteOptions(roomId, presenterId, talkerId, ApiUrls.speakInviteUrl), new OKHttpStatusListener() {
            @Override
            public void onFailed(int code, String errorMsg) {
                if (callBack != null) {
                    callBack.onFailed(errorMsg);
                }
            }

            @Override
            public void onSuccessed(String result) {
                if (callBack != null) {
                    try {
                        JsonUtil.parseInvite(result);
                        callBack.onSuccess(null);
                    } catch (JSONException | ApiException e) {
                        callBack.onFailed(e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 点名上麦
     *
     * @param context
     * @param roomId
     * @param presenterId
     * @param talkerId
     * @param callBack
     */
    static void changeTalkerStatus(Context context, String roomId, String presenterId, String talkerId, final ResultCallback<Void> callBack) {
        // Same body as inviteTalker, differing only in the speak-certain endpoint and the
        // parseNamedStatus check.
        OKHttpUtil.accessNetwork(context, buildInviteOptions(roomId, presenterId, talkerId, ApiUrls.speakCertainUrl), new OKHttpStatusListener() {
            @Override
            public void onFailed(int code, String errorMsg) {
                if (callBack != null) {
                    callBack.onFailed(errorMsg);
                }
            }

            @Override
            public void onSuccessed(String result) {
                if (callBack != null) {
                    try {
                        JsonUtil.parseNamedStatus(result);
                        callBack.onSuccess(null);
                    } catch (JSONException | ApiException e) {
                        callBack.onFailed(e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 同意上麦请求
     *
     * @param context
     * @param roomId
     * @param userId
     * @param callBack
     */
    static void acceptLianmai(Context context, String roomId, String userId, final ResultCallback<Void> callBack) {
        // Sends the timed body for the given user to the speak-accept endpoint. Unlike the other
        // speak calls, the response is parsed even when callBack is null.
        OKHttpUtil.accessNetwork(context, buildTimedOptions(roomId, userId, ApiUrls.speakAcceptUrl), new OKHttpStatusListener() {
            @Override
            public void onFailed(int code, String errorMsg) {
                if (callBack != null) {
                    callBack.onFailed(errorMsg);
                }
            }

            @Override
            public void onSuccessed(String result) {
                try {
                    JsonUtil.parseAccept(result);
                    if (callBack != null) {
                        callBack.onSuccess(null);
                    }
                } catch (JSONException | ApiException e) {
                    if (callBack != null) {
                        callBack.onFailed(e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 获取view前缀
     *
     * @param context
     * @param userid
     * @param roomid
     * @param sessionid
     * @param callBack
     */
    static void getViewInfo(Context context, String userid, String roomid, String sessionid, final ResultCallback<JSONObject> callBack) {
        // The session id is sent under the key key rather than sessionid, and the url is a fixed
        // address instead of an ApiUrls entry. The JSONObject from parseDocHistoryInfo is handed
        // to the caller as returned.
        Map<String, String> params = new HashMap<>();
        params.put(ROOMID, roomid);
        params.put(USERID, userid);
        params.put("key", sessionid);
        OKHttpOptions options = new OKHttpOptions.OKHttpOptionsBuilder()
                .method(1)
                .url("https://view.service.example/api/view/info")
                .params(params)
                .build();
        OKHttpUtil.accessNetwork(context, options, new OKHttpStatusListener(){
            @Override
            public void onFailed(int code, String errorMsg) {
                if (callBack != null) {
                    callBack.onFailed(errorMsg);
                }
            }

            @Override
            public void onSuccessed(String result) {
                try {
                    // Parsing comes before the null check, so a bad response still raises its
                    // exception when there is no callback.
                    JSONObject object = JsonUtil.parseDocHistoryInfo(result);
                    if (callBack != null) {
                        callBack.onSuccess(object);
                    }
                } catch (JSONException | ApiException e) {
                    if (callBack != null) {
                        callBack.onFailed(e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 获取文档信息
     *
     * @param context
     * @param host
     * @param roomid
     * @param docid
     * @param callBack
     */
    static void fetchDocInfo(Context context, String host, String roomid, String docid, final ResultCallback<DocInfo> callBack) {
        // The url is plain concatenation with a caller-supplied host, so the host must end in a
        // slash: host "srv/" gives "srv/servlet/doc", while "srv" would give "srvservlet/doc". The
        // response becomes a DocInfo through parseRoomDoc.
        Map<String, String> params = new HashMap<>();
        params.put(ROOMID, roomid);
        params.put("docid", docid);
        OKHttpOptions options = new OKHttpOptions.OKHttpOptionsBuilder()
                .method(1)
                .url(host + "servlet/doc")
                .params(params)
                .build();
        OKHttpUtil.accessNetwork(context, options, new OKHttpStatusListener(){
            @Override
            public void onFailed(int code, String errorMsg) {
                if (callBack != null) {
                    callBack.onFailed(errorMsg);
                }
            }

            @Override
            public void onSuccessed(String result) {
                try {
                    DocInfo docInfo = JsonUtil.parseRoomDoc(result);
                    if (callBack != null) {
                        callBack.onSuccess(docInfo);
                    }
                } catch (JSONException | ApiException e) {
                    if (callBack != null) {
                        callBack.onFailed(e.getMessage());
                    }
                }

            }
        });
    }

    /**
     * 获取文档列表
     *
     * @param context
     * @param host
     * @param roomid
     * @param callBack
     */
    static void fetchRoomDocs(Context context, String host, String roomid, final ResultCallback<RoomDocs> callBack) {
        // Passes the single room id with param instead of a map. The host needs the same trailing
        // slash as in fetchDocInfo.
        OKHttpOptions options = new OKHttpOptions.OKHttpOptionsBuilder()
                .method(1)
                .url(host + "servlet/docs")
                .param(ROOMID, roomid)
                .build();
        OKHttpUtil.accessNetwork(context, options, new OKHttpStatusListener() {
            @Override
            public void onFailed(int code, String errorMsg) {
                // Both failure paths log under TAG before the callback check, so errors reach the
                // log even with no callback.
                Log.e(TAG, "onFailed: " + errorMsg);
                if (callBack != null) {
                    callBack.onFailed(errorMsg);
                }
            }

            @Override
            public void onSuccessed(String result) {
                try {
                    // parseRoomDocs turns the response into the RoomDocs value that the caller
                    // receives.
                    RoomDocs roomDocs = JsonUtil.parseRoomDocs(result);
                    if (callBack != null) {
                        callBack.onSuccess(roomDocs);
                    }
                } catch (JSONException | ApiException e) {
                    Log.e(TAG, "onSuccessed: " + e.getMessage());
                    if (callBack != null) {
                        callBack.onFailed(e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 删除文档
     *
     * @param context
     * @param host
     * @param roomid
     * @param docid
     * @param callBack
     */
    static void deleteDoc(Context context, String host, String roomid, String docid, final ResultCallback<Void> callBack) {
        // Sends roomid and docid to the host's delete servlet; success only means parseDelResult
        // threw nothing.
        Map<String, String> params = new HashMap<>();
        params.put(ROOMID, roomid);
        params.put("docid", docid);
        OKHttpOptions options = new OKHttpOptions.OKHttpOptionsBuilder()
                .method(1)
                .url(host + "servlet/delete")
                .params(params)
                .build();
        OKHttpUtil.accessNetwork(context, options, new OKHttpStatusListener(){
            @Override
            public void onFailed(int code, String errorMsg) {
                if (callBack != null) {
                    callBack.onFailed(errorMsg);
                }
            }

            @Override
            public void onSuccessed(String result) {
                try {
                    JsonUtil.parseDelResult(result);
                    if (callBack != null) {
                        callBack.onSuccess(null);
                    }
                } catch (JSONException | ApiException e) {
                    if (callBack != null) {
                        callBack.onFailed(e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 获取图片上传token
     *
     * @param context
     * @param userid
     * @param roomid
     * @param callBack
     */
    static void fetchPicToken(final Context context, String userid, String roomid, final ResultCallback<PicToken> callBack) {
        // Requests an upload token with type fixed to "chatimg". Unlike the other handlers, the
        // parse runs inside the null check and the catch names only JSONException.
        Map<String, String> params = new HashMap<>();
        params.put(ROOMID, roomid);
        params.put(USERID, userid);
        params.put("type", "chatimg");
        OKHttpOptions options = new OKHttpOptions.OKHttpOptionsBuilder()
                .method(1)
                .url(ApiUrls.ossTokenUrl)
                .params(params)
                .build();
        OKHttpUtil.accessNetwork(context, options, new OKHttpStatusListener(){

            @Override
            public void onFailed(int code, String errorMsg) {
                if (callBack != null) {
                    callBack.onFailed(errorMsg);
                }
            }

            @Override
            public void onSuccessed(String result) {
                try {
                    if (callBack != null) {
                        // With a null callback, parsePicToken is never called.
                        callBack.onSuccess(JsonUtil.parsePicToken(result));
                    }
                } catch (JSONException e) {
                    if (callBack != null) {
                        callBack.onFailed(e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 回调接口
     * @param <Result>
     */
    interface ResultCallback<Result> {
        /**
         * Receives the parsed result; for Void callbacks the value is always null.
         */
        void onSuccess(Result result);

        /**
         * Receives either the network layer's error text or the message of a parse or server
         * exception. The numeric network code is dropped before it reaches this method.
         */
        void onFailed(String errorMsg);
    }

}
