/*
 * Turns the JSON text sent by the classroom server and its socket events into bean objects and
 * plain values for the rest of the client. Nearly every public entry point first passes the raw
 * string through checkJson. That check rejects null or empty input and logs the text unless the
 * caller passes false, as the login, session, picture-token and user-count parsers do. Many
 * request replies then go through parseResultObject, which returns the object only when result is
 * OK and throws ApiException otherwise. parseRoomContext and parseOnLineUsers share parseUserList,
 * which carries per-user state over from the previous user list. parseRoomDocs and parseRoomDoc
 * share parseDocInfo, which builds page image URLs.
 */
package com.bokecc.sskt.util;

import android.text.TextUtils;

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
import com.bokecc.sskt.bean.User;
import com.bokecc.sskt.bean.UserSetting;
import com.bokecc.sskt.bean.UserSettingResult;
import com.bokecc.sskt.bean.Vote;
import com.bokecc.sskt.bean.VoteResult;
import com.bokecc.sskt.doc.DocInfo;
import com.bokecc.sskt.doc.RoomDocs;
import com.bokecc.sskt.exception.ApiException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    /**
     * Used only as the log tag when checkJson prints incoming JSON.
     */
    private static final String TAG = JsonUtil.class.getSimpleName();

    /**
     * The class holds only static parsers, so creating an instance is blocked.
     */
    private JsonUtil() {
        // Throwing here also stops instantiation through reflection, where the private modifier
        // alone would not.
        throw new UnsupportedOperationException();
    }

    /**
     * 解析房间消息
     *
     * @param data 消息数据
     * @return 消息类型
     * @throws JSONException 进行json解析失败
     * @throws ApiException  返回错误码
     */
    public static String parseRoomMsg(String data) throws JSONException, ApiException {
        // Logs the payload; a null or empty string fails here with a message naming this method.
        checkJson("parseRoomMsg", data, true);
        // A non-OK result throws ApiException before data is read, and getJSONObject throws
        // JSONException if data is missing or not an object. The data object is returned as its
        // JSON text for the caller to parse again.
        JSONObject object = parseResultObject(data).getJSONObject("data");
        return object.toString();
    }

    /**
     * 解析了进入直播间的数据
     *
     * @param jsonString 服务返回数据
     * @return 房间交互所需的数据
     * @throws JSONException 进行json解析失败
     * @throws ApiException  返回错误码
     */
    public static CCInteractBean parseLogin(String jsonString) throws JSONException, ApiException {
        // 数据中含有鉴权token和sessionid，不输出到日志
        checkJson("parseLogin", jsonString, false);
        // The result check runs first, so a FAIL reply becomes ApiException instead of a
        // JSONException about a missing field.
        JSONObject jsonObj = parseResultObject(jsonString);

        JSONObject object = jsonObj.getJSONObject("data");

        // 聊天服务器
        String chatURL = object.getJSONArray("chart_server")
                .getString(0);
        // 文档服务器
        String docServer = "";
        // getJSONArray requires the key to exist even when empty; only its length decides between
        // the server list and the default.
        JSONArray docArrs = object.getJSONArray("doc_server");
        // 推流地址
        String pushUrl = object.optString("rtspurl");
        // optString yields an empty string when rtspurl is missing or empty, so either case falls
        // back to the built-in push address.
        if (TextUtils.isEmpty(pushUrl)) {
            pushUrl = "rtmp://push-cc1.csslcloud.net/origin/";
        }
        // Only the first doc server entry is used; an empty array selects the built-in default
        // address instead.
        if (docArrs.length() > 0) {
            docServer = object.getJSONArray("doc_server").getString(0);
        } else {
            // 文档服务器默认地址
            docServer = "https://document.csslcloud.net/";
        }

        // 全体禁麦
        boolean allowAudio = object.getBoolean("allow_audio");

        // 房间计时器
        JSONObject roomTimerObj = object.optJSONObject("room_timer");
        // Without a room_timer object, lastTime stays -1 and startTime stays 0, which callers can
        // read as no timer running.
        long lastTime = -1;
        long startTime = 0;
        if (roomTimerObj != null) {
            // When room_timer is present, both last and start_time are required; a missing one
            // throws JSONException and aborts the whole login parse.
            lastTime = roomTimerObj.getLong("last");
            startTime = roomTimerObj.getLong("start_time");
        }
        // live
        JSONObject liveObj = object.getJSONObject("live");
        // live 点播流鉴权token
        String liveToken = liveObj.getString("atlas_token");
        // 直播状态
        int liveStatus = liveObj.getInt("status");
        // optString returns an empty string if startTime is absent, so the live time never causes
        // a parse failure.
        String liveTime = liveObj.optString("startTime");

        // user
        JSONObject userObj = object.getJSONObject("user");
        // 用户名称
        String username = userObj.getString("name");
        // 观众id
        String userId = userObj.getString("id");
        // 用户角色
        String userRole = userObj.getString("role");
        // 用户sessionid
        String userSessionId = userObj.getString("sessionid");
        // 房间id
        String userRoomId = userObj.getString("roomid");

        // 连麦者上行视频码率
        int talkerBitrate = object.getInt("talker_bitrate");
        // 主讲人上行视频码率
        int publisherBitrate = object.getInt("publisher_bitrate");
        // 房间名称
        String roomName = object.getString("name");
        // 房间描述
        String roomDesc = object.getString("desc");
        // 媒体模式(视频和音频模式；纯音频模式)
        int mediaMode = object.getInt("video_mode");
        // 房间最大连麦人数
        int maxMaiCount = object.getInt("max_streams");
        // 即时视联人数限制
        int vunionCount = object.getInt("max_users");
        // 房间麦序
        String followId = object.getString("is_follow");
        // 聊天是否被允许
        boolean allowChat = object.getBoolean("allow_chat");
        // 房间模式(一对多模式和多对多模式)
        int classType = object.getInt("class_type");
        // 房间模板
        int roomTemplate = object.getInt("template");
        // Only templates 1, 2 and 4 are kept as sent; any other value, for example 3, is stored as
        // 1.
        int template;
        if (roomTemplate == 1) {
            template = roomTemplate;
        } else if (roomTemplate == 2) {
            template = roomTemplate;
        } else if (roomTemplate == 4) {
            template = roomTemplate;
        } else {
            template = 1;
        }

        // The bean is filled only after every required field has been read, so a JSONException
        // never leaves a half-filled bean behind.
        CCInteractBean interactBean = new CCInteractBean();
        interactBean.setChatURL(chatURL);
        interactBean.setDocServer(docServer);
        interactBean.setPushUrl(pushUrl);
        interactBean.setLiveToken(liveToken);
        interactBean.setLiveStatus(liveStatus);
        interactBean.setLiveTime(liveTime);
        interactBean.setUserName(username);
        interactBean.setUserId(userId);
        interactBean.setUserRole(userRole);
        interactBean.setUserSessionId(userSessionId);
        interactBean.setRoomMaxMaiCount(maxMaiCount);
        interactBean.setVunionCount(vunionCount);
        interactBean.setFollowId(followId);
        interactBean.setAollowChat(allowChat);
        interactBean.setStartTime(startTime);
        interactBean.setLastTime(lastTime);
        // Login starts with a fresh default permission object; parseRoomContext later replaces it
        // when the server sends this user's settings.
        interactBean.setUserSetting(new UserSetting());

        // Room id comes from the user object, while name and description come from the top-level
        // data object.
        Room room = new Room();
        room.setRoomId(userRoomId);
        room.setRoomName(roomName);
        room.setRoomDesc(roomDesc);
        interactBean.setRoom(room);

        // video_mode 2 maps to media mode 0 and every other value maps to 1; for example 1 becomes
        // 1 and 2 becomes 0.
        int interactMediaMode = mediaMode == 2 ? 0 : 1;
        interactBean.setMediaMode(interactMediaMode);
        // class_type is mapped the same way: 2 becomes lianmai mode 0, and anything else becomes
        // 1.
        int interactMode = classType == 2 ? 0 : 1;
        interactBean.setLianmaiMode(interactMode);
        interactBean.setTalkerBitrate(talkerBitrate);
        interactBean.setPresenterBitrate(publisherBitrate);
        interactBean.setTemplate(template);
        interactBean.setAllAllowAudio(allowAudio);

        return interactBean;
    }

    /**
     * 解析开始直播
     *
     * @param data
     * @throws JSONException
     * @throws ApiException
     */
    public static void parseStart(String data) throws JSONException, ApiException {
        // Used only for its status check, which throws on a non-OK result. There is no checkJson
        // call, so empty input fails inside the JSONObject constructor and nothing is logged.
        parseResultObject(data);
    }

    /**
     * 解析停止直播
     *
     * @param data
     * @throws JSONException
     * @throws ApiException
     */
    public static void parseStop(String data) throws JSONException, ApiException {
        // Same status-only check as parseStart.
        parseResultObject(data);
    }


    /**
     * 公屏聊天信息
     *
     * @param jsonString 服务返回的数据
     * @return 聊天的内容
     * @throws JSONException 进行json解析失败
     */
    public static ChatPublic parseChatMsg(String jsonString) throws JSONException {
        checkJson("parseChatMsg", jsonString, true);

        // The chat event is a plain object with no result field, so it is parsed directly rather
        // than through parseResultObject.
        JSONObject obj = new JSONObject(jsonString);

        String userId = obj.getString("userid");
        String userName = obj.getString("username");
        String userRole = obj.getString("userrole");
        String userAvatar = obj.getString("useravatar");
        String msg = obj.getString("msg");

        String time = obj.getString("time");

        User from = new User();
        from.setUserId(userId);
        from.setUserName(userName);

        // Role strings map to numbers: presenter is 0, talker is 1, and any other string,
        // including an unknown one, is 2.
        if (userRole.equals("presenter")) {
            from.setUserRole(0);
        } else if (userRole.equals("talker")) {
            from.setUserRole(1);
        } else {
            from.setUserRole(2);
        }

        from.setUserAvatar(userAvatar);
        ChatMsg chatMsg = new ChatMsg();
        chatMsg.setMsg(msg);
        chatMsg.setTime(time);
        // Type 0 marks a text message; the image parser below sets type 1 on the same beans.
        chatMsg.setType(0);
        ChatPublic chat = new ChatPublic();
        chat.setMsg(chatMsg);
        chat.setFrom(from);
        return chat;
    }

    /**
     * 公屏聊天图片信息
     *
     * @param jsonString 服务返回的数据
     * @return 聊天的内容
     * @throws JSONException 进行json解析失败
     */
    public static ChatPublic parseChatImageMessage(String jsonString)
            throws JSONException {
        checkJson("parseChatImageMessage", jsonString, true);

        JSONObject obj = new JSONObject(jsonString);

        String userId = obj.getString("userid");
        String userName = obj.getString("username");
        String userRole = obj.getString("userrole");
        String userAvatar = obj.getString("useravatar");
        String time = obj.getString("time");

        // The msg field is itself a JSON string, so it is parsed a second time and only its
        // content field is kept as the message text.
        String contentStr = obj.getString("msg");
        JSONObject msgObject;
        msgObject = new JSONObject(contentStr);
        String msg = msgObject.getString("content");

        User from = new User();
        from.setUserId(userId);
        from.setUserName(userName);

        // Only presenter and talker are mapped here; any other role leaves the role value the User
        // bean starts with.
        if (userRole.equals("presenter")) {
            from.setUserRole(0);
        } else if (userRole.equals("talker")) {
            from.setUserRole(1);
        }

        from.setUserAvatar(userAvatar);
        ChatMsg chatMsg = new ChatMsg();
        chatMsg.setMsg(msg);
        chatMsg.setTime(time);
        // Type 1 marks an image message, in contrast to type 0 in parseChatMsg.
        chatMsg.setType(1);
        ChatPublic chat = new ChatPublic();
        chat.setMsg(chatMsg);
        chat.setFrom(from);
        return chat;
    }

    /**
     * 解析公告
     *
     * @param jsonString 服务器返回的数据
     * @return 公告的数据bean
     * @throws JSONException 进行json解析失败
     */
    public static Announcement parseAnnouncement(String jsonString)
            throws JSONException {
        checkJson("parseAnnouncement", jsonString, true);

        JSONObject obj = new JSONObject(jsonString);

        // Both action and announcement are required; the action string is stored as sent and not
        // interpreted here.
        String action = obj.getString("action");
        String msg = obj.getString("announcement");

        Announcement announcement = new Announcement();
        announcement.setAction(action);
        announcement.setMsg(msg);

        return announcement;
    }

    /**
     * 解析申请连麦
     *
     * @param data 返回的数据
     * @throws JSONException 进行json解析失败
     * @throws ApiException  返回错误码
     */
    public static void parseLianmaiJson(String data) throws JSONException, ApiException {
        checkJson("parseLianmaiJson", data, true);
        // Nothing is returned; success means the call finished without an exception.
        parseResultObject(data);
    }

    /**
     * 解析邀请
     *
     * @param data 服务器返回的数据
     * @throws JSONException 进行json解析失败
     * @throws ApiException  返回错误码
     */
    public static void parseInvite(String data) throws JSONException, ApiException {
        checkJson("parseLianmaiJson", data, true);
        // Same status-only check as the other result parsers, reusing the log label of
        // parseLianmaiJson.
        parseResultObject(data);
    }

    /**
     * 解析发公告状态数据
     *
     * @param data 服务器返回的数据
     * @throws JSONException 进行json解析失败
     * @throws ApiException  返回错误码
     */
    public static void parseAnnouncementResult(String data)
            throws JSONException, ApiException {
        checkJson("parseAnnouncementResult", data, true);
        parseResultObject(data);
    }

    /**
     * 解析设置当前房间模式返回状态
     *
     * @param data 服务器返回的数据
     * @throws JSONException 进行json解析失败
     * @throws ApiException  返回错误码
     */
    public static void parseClassUpdateResult(String data)
            throws JSONException, ApiException {
        checkJson("parseClassUpdateResult", data, true);

        // Like the neighbouring result parsers, this relies entirely on parseResultObject throwing
        // for FAIL or any unknown result.
        parseResultObject(data);
    }

    /**
     * 设置连麦者上行视频码率的状态
     *
     * @param data 服务器返回的数据
     * @throws JSONException 进行json解析失败
     * @throws ApiException  返回错误码
     */
    public static void parseTalkerBitrateChangeResult(String data)
            throws JSONException, ApiException {
        checkJson("parseTalkerBitrateChangeResult", data, true);
        parseResultObject(data);
    }

    /***
     * 设置主讲人上行视频码率的状态
     *
     * @param data 服务器返回的数据
     * @throws JSONException 进行json解析失败
     * @throws ApiException  返回错误码
     */
    public static void parsePresenterBitrateChangeResult(String data) throws JSONException, ApiException {
        checkJson("parsePresenterBitrateChangeResult", data, true);
        parseResultObject(data);
    }

    /**
     * 修改房间最大连麦人数返回状态
     *
     * @param data 服务器返回的数据
     * @throws JSONException 进行json解析失败
     * @throws ApiException  返回错误码
     */
    public static void parseRoomMaxMaiChangeResult(String data)
            throws JSONException, ApiException {
        checkJson("parseRoomMaxMaiChangeResult", data, true);

        parseResultObject(data);
    }

    /**
     * 房间模板返回状态
     *
     * @param data 服务器返回的数据
     * @throws JSONException 进行json解析失败
     * @throws ApiException  返回错误码
     */
    public static void parseRoomTemplateModeChangeResult(String data)
            throws JSONException, ApiException {
        checkJson("parseRoomTemplateModeChangeResult", data, true);

        parseResultObject(data);
    }

    /**
     * 解析全部用户下麦结果
     *
     * @param data 服务器返回的数据
     * @throws JSONException 进行json解析失败
     * @throws ApiException  返回错误码
     */
    public static void parseAllKickDownMaiResult(String data)
            throws JSONException, ApiException {
        checkJson("parseAllKickDownMaiResult", data, true);

        parseResultObject(data);
    }

    /**
     * 改变全体禁麦状态返回数据
     *
     * @param data 服务器返回的数据
     * @throws JSONException 进行json解析失败
     * @throws ApiException  返回错误码
     */
    public static void parseChangeRoomAudioStateResult(String data)
            throws JSONException, ApiException {
        checkJson("parseChangeRoomAudioStateResult", data, true);

        parseResultObject(data);
    }

    /**
     * 解析登录者的userId
     *
     * @param data 服务器返回的数据
     * @return 返回当前登录者的userId
     * @throws JSONException 进行json解析失败
     */
    public static String parseUserId(String data) throws JSONException {
        checkJson("parseUserId", data, true);

        JSONObject jsonObject = new JSONObject(data);
        // The key is userId in camel case, unlike the lowercase userid used in chat events.
        String id = jsonObject.getString("userId");
        return id;

    }

    /**
     * 解析返回数据，辅助函数
     *
     * @param data socket服务器返回数据
     * @return 返回返回的数据 根据
     * @throws JSONException 进行json解析失败
     * @throws ApiException  返回错误码
     */
    private static JSONObject parseResultObject(String data) throws JSONException,
            ApiException {
        // A string that is not a JSON object throws JSONException here, and a missing result key
        // throws from getString below.
        JSONObject object = new JSONObject(data);

        String result = object.getString("result");
        switch (result) {
            // On success the whole top-level object is returned, and callers pick data or other
            // fields from it.
            case "OK":
                return object;
            case "FAIL":
                // The error text is the first non-empty value among errorMsg, data and reason,
                // falling back to the raw reply. For example, a reply with only a reason field
                // yields that reason, and a reply with none of them yields the whole JSON string.
                String err = object.optString("errorMsg");
                if (TextUtils.isEmpty(err)) {
                    err = object.optString("data");
                }
                if (TextUtils.isEmpty(err)) {
                    err = object.optString("reason");
                }
                if (TextUtils.isEmpty(err)) {
                    err = data;
                }
                throw new ApiException(err);
            default:
                // Any result other than OK or FAIL, including a different case such as ok, is
                // reported with a fixed message and no payload.
                throw new ApiException("unknown error");
        }
    }

    /**
     * 解析数据判断数据是否为空
     *
     * @param method socket服务返回事件
     * @param json   解析服务器返回的json字符串
     * @param isLog  向控制台输出数据
     * @throws JSONException 进行json解析失败
     */
    private static void checkJson(String method, String json, boolean isLog)
            throws JSONException {
        // TextUtils.isEmpty treats null and the empty string alike, so both are reported as empty
        // data under the caller's method label.
        if (TextUtils.isEmpty(json)) {
            throw new JSONException("[ " + method + " ] json data is empty");
        }
        // Callers pass false for payloads holding tokens, session ids or signatures so that those
        // values never reach the log.
        if (isLog) {
            LogUtil.i(TAG, json);
        }
    }

    /**
     * 解析用户列表
     *
     * @param onlineUsers    用户的json数据
     * @param curOnLineUsers 当前用户
     * @return 返回已解析的数据
     * @throws JSONException 进行json解析失败
     */
    private static ArrayList<User> parseUserList(JSONArray onlineUsers,
                                                 ArrayList<User> curOnLineUsers) throws JSONException {
        // A new list is always built; the previous list is only read, and its User objects are not
        // placed into the result.
        ArrayList<User> users = new ArrayList<User>();
        for (int i = 0; i < onlineUsers.length(); i++) {
            JSONObject onLineUser = onlineUsers.getJSONObject(i);
            String id = onLineUser.getString("id");

            String name = onLineUser.getString("name");
            String role = onLineUser.getString("role");
            String ip = onLineUser.getString("ip");
            // streamId is optional and becomes an empty string when absent; every other field here
            // is required.
            String streamId = onLineUser.optString("streamId");
            String platform = onLineUser.getString("platform");
            // 0:正在看直播(status = 0 终端处理下麦) ; 1:申请连麦中(status = 1 终端处理申请)
            int status = onLineUser.getInt("status");
            int lianmaiStatus = 0;
            // Statuses 0 to 4 are copied as they are; any other value leaves lianmaiStatus at 0.
            if (status == 0) {
                lianmaiStatus = 0;
            } else if (status == 1) {
                lianmaiStatus = 1;
            } else if (status == 2) {
                lianmaiStatus = 2;
            } else if (status == 3) {// 3:正在连麦中
                lianmaiStatus = 3;
            } else if (status == 4) { // 主讲人开启邀请
                lianmaiStatus = 4;
            }
            String requestTime = onLineUser.getString("requestTime");
            String publishTime = onLineUser.getString("publishTime");
            String socketId = onLineUser.getString("socketId");


            User user = new User();
            user.setUserId(id);
            user.setUserName(name);
            user.setUserIp(ip);
            // Roles other than presenter and talker leave the role value the User bean starts
            // with.
            if (role.equals("presenter")) {
                user.setUserRole(0);
            } else if (role.equals("talker")) {
                user.setUserRole(1);
            }

            user.setStreamId(streamId);

            // Platform strings 2 and 3 map to 1, and every other value, including an empty one,
            // maps to 0.
            if (platform.equals("3") || platform.equals("2")) {
                user.setPlatForm(1);
            } else {
                user.setPlatForm(0);
            }
            user.setLianmaiStatus(lianmaiStatus);
            user.setRequestTime(requestTime);
            user.setPublishTime(publishTime);
            user.setSocketId(socketId);

            // 初始化上一次状态
            user.setUpmai(false);
            user.setDownmai(false);
            // 初始化用户权限
            user.setUserSetting(new UserSetting());
            // Matching relies on User.equals, so what counts as the same user is decided by the
            // bean, not here.
            if (curOnLineUsers != null && curOnLineUsers.contains(user)) {
                User temp = curOnLineUsers.get(curOnLineUsers.indexOf(user));
                // If the status did not change, the earlier previous status is kept and the flags
                // reflect the current state. For example, 2 followed by 2 sets upmai true. If the
                // status changed, the old status becomes the previous one: 1 followed by 3 stores
                // 1, and both flags stay false.
                if (lianmaiStatus == temp.getLianmaiStatus()) {
                    user.setLianmaiStatusPre(temp.getLianmaiStatusPre());
                    user.setUpmai(lianmaiStatus == 2);
                    user.setDownmai(lianmaiStatus == 0);
                } else {
                    user.setLianmaiStatusPre(temp.getLianmaiStatus());
                }
                // 继承老的权限
                if (temp.getUserSetting() != null) {
                    user.setUserSetting(temp.getUserSetting());
                }
            }

            users.add(user);
        }

        return users;
    }

    /**
     * 解析时间戳
     *
     * @param json 最原始的数据，时间戳是原始数据的一部分
     * @return 返回时间戳
     * @throws JSONException 进行json解析失败
     */
    public static long parseTimestamp(String json) throws JSONException {
        checkJson("parseTimestamp", json, true);
        // time must fit a long; a missing or non-numeric value throws JSONException.
        long timestamp = new JSONObject(json).getLong("time");
        return timestamp;
    }

    /**
     * 解析用户信息
     *
     * @param json           服务器返回的数据
     * @param curOnLineUsers 需要解析的用户列表
     * @throws JSONException 进行json解析失败
     */
    public static ArrayList<User> parseOnLineUsers(String json,
                                                   ArrayList<User> curOnLineUsers) throws JSONException {
        checkJson("parseOnLineUsers", json, true);
        // The array key is onlineUsers, and passing null as curOnLineUsers makes every user start
        // with default history and permissions.
        JSONArray onlineUsers = new JSONObject(json).getJSONArray("onlineUsers");
        return parseUserList(onlineUsers, curOnLineUsers);
    }

    /**
     * 解析所有房间信息
     *
     * @param json            服务器返回的数据
     * @param curRoomContext  解析信息前的RoomContext，可以为空
     * @param interactBean  之前的CCInteractBean，用来获取自己的userid
     * @return 数据bean
     * @throws JSONException 没有解析出数据
     */
    public static RoomContext parseRoomContext(String json,
                                               RoomContext curRoomContext, CCInteractBean interactBean) throws JSONException {
        checkJson("parseRoomContext", json, true);

        JSONObject obj = new JSONObject(json);
        // 同步用户列表
        JSONArray onlineUsers = obj.getJSONArray("onlineUsers");
        // With no earlier context, curUsers stays null, so parseUserList treats every user as new.
        ArrayList<User> curUsers = null;
        if (curRoomContext != null) {
            curUsers = curRoomContext.getOnLineUsers();
        }
        ArrayList<User> users = parseUserList(onlineUsers, curUsers);

        // A fresh RoomContext is built; nothing from curRoomContext is copied except through the
        // user list.
        RoomContext roomContext = new RoomContext();
        // optInt returns 0 for a missing count, so only a positive count is stored, and 0 leaves
        // the bean's own default.
        int userCount = obj.optInt("userCount");
        String roomId = obj.optString("roomId");
        // 同步最新的房间号
        if (!TextUtils.isEmpty(roomId)) {
            roomContext.setRoomId(roomId);
        }
        // 同步最在线的人数
        if (userCount > 0) {
            roomContext.setUserCount(userCount);
        }

        // 同步用户权限
        JSONObject userSettings = obj.getJSONObject("userSettings");
        Map<String, UserSetting> idUserSettings = parseUserSettingMap(userSettings);

        // Users with an entry in the map take that setting; users without one are reset to a
        // default setting, dropping any setting inherited in parseUserList.
        Iterator<User> userIt = users.iterator();
        while (userIt.hasNext()) {
            User user = userIt.next();
            // 设置用户权限与Map一致
            if (idUserSettings.get(user.getUserId()) != null) {
                user.setUserSetting(idUserSettings.get(user.getUserId()));
            } else {
                user.setUserSetting(new UserSetting());
            }
        }

        // 同步自身权限
        if (idUserSettings.get(interactBean.getUserId()) != null) {
            interactBean.setUserSetting(idUserSettings.get(interactBean.getUserId()));
        }

        // 同步其他人的权限
        Iterator<String> keyIds = userSettings.keys();
        while (keyIds.hasNext()) {
            String keyId = keyIds.next();
            JSONObject allStatus = userSettings.getJSONObject(keyId);
            // All three flags are required for every key; one missing flag throws JSONException
            // and aborts the whole room context parse.
            boolean isAllowChat = allStatus.getBoolean("allow_chat");
            boolean isAllowVidoe = allStatus.getBoolean("allow_video");
            boolean isAllowAudio = allStatus.getBoolean("allow_audio");
            UserSetting userSetting = new UserSetting(isAllowChat, isAllowVidoe, isAllowAudio);

            // 设置用户权限与Map一致
            userIt = users.iterator();
            while (userIt.hasNext()) {
                User user = userIt.next();
                if (user.getUserId().equals(keyId)) {
                    user.setUserSetting(userSetting);
                }
            }

            // 设置自身权限与Map一致
            if (interactBean.getUserId().equals(keyId)) {
                interactBean.setUserSetting(userSetting);
            }
        }

        // The user list is attached last, after permissions are settled, so callers never see a
        // list with half-updated settings.
        roomContext.setOnLineUsers(users);

        return roomContext;
    }

    /**
     * 解析用户数量
     *
     * @param json 服务器返回的数据
     * @return 返回bean对象
     * @throws JSONException 进行json解析失败
     */
    public static Count parseUserCount(String json) throws JSONException {
        // Logging is off for this payload, although it only holds two counts.
        checkJson("parseUserCount", json, false);

        JSONObject object = new JSONObject(json);
        Count count = new Count();
        // Both counts are required integers; a missing or non-numeric one throws JSONException.
        int audeienceCount = object.getInt("live_user_count");
        int classCount = object.getInt("class_user_count");
        count.setAudienceCount(audeienceCount);
        count.setClassCount(classCount);

        return count;
    }

    /**
     * 解析用户通知
     *
     * @param json 服务器返回的数据
     * @return 返回已经解析的数据
     * @throws JSONException 进行json解析失败
     */
    public static ArrayList<String> parseChangeAction(String json)
            throws JSONException {
        checkJson("parseChangeAction", json, true);

        // Each entry of changed must be readable as a string; the names are returned in server
        // order, duplicates included.
        JSONArray array = new JSONObject(json).getJSONArray("changed");

        ArrayList<String> changeds = new ArrayList<String>();
        for (int i = 0; i < array.length(); i++) {
            String changed = array.getString(i);
            changeds.add(changed);
        }

        return changeds;
    }

    /**
     * 解析房间信息
     *
     * @param json          服务器返回的数据
     * @param interactBean 需要显示的当前信息
     * @throws JSONException 进行json解析失败
     */
    public static void parseSetting(String json, CCInteractBean interactBean)
            throws JSONException {
        checkJson("parseSetting", json, true);
        // The fields sit under a settings object, and several keys differ from the login reply:
        // classtype instead of class_type, and templatetype instead of template.
        JSONObject settingObj = new JSONObject(json).getJSONObject("settings");

        // 是否允许聊天
        boolean isAllowChat = settingObj.getBoolean("allow_chat");
        // 房间麦序
        String followId = settingObj.getString("is_follow");
        // 主讲人码率
        int presenterBitrate = settingObj.getInt("publisher_bitrate");
        // 媒体模式(视频和音频模式；纯音频模式)
        int mediaMode = settingObj.getInt("video_mode");
        // 房间模式(一对多模式和多对多模式)
        int lianmaiMode = settingObj.getInt("classtype");
        // 连麦者上行视频码率
        int talkerBitrate = settingObj.getInt("talker_bitrate");
        // 课件模板模式
        int templateType = settingObj.getInt("templatetype");
        // 房间最大连麦人数
        int maxStreams = settingObj.getInt("max_streams");
        // 全体禁麦
        boolean allowAudio = settingObj.getBoolean("allow_audio");

        // The existing bean is updated in place, and fields not in settings, such as live status
        // or timer values, stay as they were.
        interactBean.setRoomMaxMaiCount(maxStreams);
        interactBean.setAollowChat(isAllowChat);
        interactBean.setFollowId(followId);
        interactBean.setPresenterBitrate(presenterBitrate);

        // Same mapping as in parseLogin: 2 becomes 0 and any other value becomes 1, for both media
        // mode and lianmai mode.
        int interactMediaMode = mediaMode == 2 ? 0 : 1;
        interactBean.setMediaMode(interactMediaMode);
        int interactMode = lianmaiMode == 2 ? 0 : 1;
        interactBean.setLianmaiMode(interactMode);
        interactBean.setTalkerBitrate(talkerBitrate);
        int template;
        // Only 1, 2 and 4 pass through; anything else, such as 0 or 3, is stored as 1.
        if (templateType == 1) {
            template = templateType;
        } else if (templateType == 2) {
            template = templateType;
        } else if (templateType == 4) {
            template = templateType;
        } else {
            template = 1;
        }
        interactBean.setTemplate(template);
        interactBean.setAllAllowAudio(allowAudio);
    }

    /**
     * 解析签到结果 rollCall
     *
     * @param json 服务器返回的数据
     * @return 返回已经解析的数据
     * @throws JSONException 进行json解析失败
     */
    public static NamedResult parseNamedResult(String json) throws JSONException {
        checkJson("parseNamedResult", json, true);

        JSONObject object = new JSONObject(json);

        boolean isAllow = object.getBoolean("allowRollcall");
        JSONArray array = object.getJSONArray("userList");
        ArrayList<String> ids = new ArrayList<String>();
        // Presenters are left out of the roll-call list. A user with a missing role is kept,
        // because optString returns an empty string.
        for (int i = 0; i < array.length(); i++) {
            JSONObject userObj = array.getJSONObject(i);
            String role = userObj.optString("role");
            if (TextUtils.isEmpty(role) || !role.equals("presenter")) {
                String id = userObj.getString("id");
                ids.add(id);
            }
        }
        return new NamedResult(isAllow, ids);
    }

    /**
     * 解析签到的用户信息
     */
    public static NamedInfo parseNamedInfo(String json) throws JSONException {
        checkJson("parseNamedInfo", json, true);

        JSONObject object = new JSONObject(json);

        // duration must be an integer, while the two ids may be any JSON value that getString can
        // turn into text.
        int duration = object.getInt("duration");
        String rollcallId = object.getString("rollcallId");
        String publisherId = object.getString("publisherId");

        return new NamedInfo(duration, rollcallId, publisherId);
    }

    /**
     * 解析签到状态
     *
     * @param json 服务器返回的数据
     * @throws JSONException 进行json解析失败
     * @throws ApiException  返回错误码
     */
    public static void parseNamedStatus(String json) throws JSONException,
            ApiException {
        checkJson("parseNamedStatus", json, true);
        // Only the status is checked; nothing is returned.
        parseResultObject(json);
    }

    /**
     * 解析连麦状态
     *
     * @param data 服务器返回的数据
     * @throws JSONException 进行json解析失败
     * @throws ApiException  返回错误码
     */
    public static void parseAccept(String data) throws JSONException,
            ApiException {
        checkJson("parseAccept", data, true);
        parseResultObject(data);
    }


    /**
     * 解析文档转换历史文档信息
     *
     * @param json 服务器返回的数据
     * @return 文档转换历史文档信息
     * @throws JSONException 进行json解析失败
     */
    public static JSONObject parseDocHistoryInfo(String json) throws JSONException, ApiException {
        checkJson("parseDocHistoryInfo", json, true);
        // This reply uses a boolean success flag and msg instead of the result field, so
        // parseResultObject does not apply.
        JSONObject historyJsonObject = new JSONObject(json);
        boolean isSuccess = historyJsonObject.getBoolean("success");
        // msg is read before the success check, so it must be present even on success.
        String msg = historyJsonObject.getString("msg");
        if (!isSuccess) {
            throw new ApiException(msg);
        }
        // Only the meta object is returned; the rest of datas is discarded.
        JSONObject datasObj = historyJsonObject.getJSONObject("datas");
        JSONObject metaObj = datasObj.getJSONObject("meta");
        return metaObj;
    }

    /**
     * 解析文档转换文档信息
     *
     * @param json 服务器返回的数据
     * @return DocInfo 文档转换信息
     * @throws JSONException 进行json解析失败
     */
    public static DocInfo parseRoomDoc(String json) throws JSONException, ApiException {
        checkJson("parseRoomDoc", json, true);

        JSONObject object = new JSONObject(json);
        String result = object.getString("result");

        // info stays null for CONVERT, so callers must handle a null result while the document is
        // still converting.
        DocInfo info = null;
        switch (result) {
            case "OK":
                String imgHost = object.getString("picDomain");
                JSONObject docObj = object.getJSONObject("doc");
                info = parseDocInfo(imgHost, docObj);
                break;
            case "CONVERT":
                // 转换中，没有文档信息
                break;
            // The error text is chosen the same way as in parseResultObject: errorMsg, then data,
            // then reason, then the raw reply.
            case "FAIL":
                String err = object.optString("errorMsg");
                if (TextUtils.isEmpty(err)) {
                    err = object.optString("data");
                }
                if (TextUtils.isEmpty(err)) {
                    err = object.optString("reason");
                }
                if (TextUtils.isEmpty(err)) {
                    err = json;
                }
                throw new ApiException(err);
            default:
                // Unlike parseResultObject, the raw reply is added to this message.
                throw new ApiException("unkown error : " + json);
        }

        return info;
    }

    /**
     * 解析DocInfo
     *
     * @param json 服务器返回的数据
     * @return 房间文档信息
     * @throws JSONException 进行json解析失败
     */
    public static RoomDocs parseRoomDocs(String json) throws JSONException, ApiException {
        checkJson("parseRoomDocs", json, true);

        // The status is checked first, so picDomain and both arrays are read only from an OK
        // reply.
        JSONObject object = parseResultObject(json);

        String imgHost = object.getString("picDomain");

        // 转换完成列表
        JSONArray doneDocsArr = object.getJSONArray("docs");
        ArrayList<DocInfo> doneDocs = new ArrayList<>();
        for (int i = 0; i < doneDocsArr.length(); i++) {
            DocInfo docInfo = parseDocInfo(imgHost, doneDocsArr.getJSONObject(i));
            doneDocs.add(docInfo);
        }

        // 未转换完列表
        JSONArray undoneDocsArr = object.getJSONArray("undoneDocs");
        ArrayList<DocInfo> undoneDocs = new ArrayList<>();
        for (int i = 0; i < undoneDocsArr.length(); i++) {
            DocInfo docInfo = parseDocInfo(imgHost, undoneDocsArr.getJSONObject(i));
            undoneDocs.add(docInfo);
        }

        RoomDocs roomDocs = new RoomDocs();
        roomDocs.setImgHost(imgHost);
        roomDocs.setDoneDocs(doneDocs);
        roomDocs.setUndoneDocs(undoneDocs);
        return roomDocs;
    }

    /**
     * 解析doc对象
     *
     * @param docInfoObj doc对象
     * @return docInfo
     * @throws JSONException 进行json解析失败
     */
    private static DocInfo parseDocInfo(String host, JSONObject docInfoObj) throws JSONException {
        // Every key is required; pageSize must be an integer and size a long, or JSONException is
        // thrown.
        String docId = docInfoObj.getString("id");
        String name = docInfoObj.getString("name");
        String md5 = docInfoObj.getString("md5");
        int pageTotalNum = docInfoObj.getInt("pageSize");
        String roomId = docInfoObj.getString("roomId");
        long size = docInfoObj.getLong("size");

        DocInfo docInfo = new DocInfo();
        docInfo.setDocId(docId);
        docInfo.setName(name);
        docInfo.setMD5(md5);
        docInfo.setPageTotalNum(pageTotalNum);
        docInfo.setRoomId(roomId);
        docInfo.setSize(size);

        // 每页缩略图 url
        docInfo.setThumbnailsUrl(host + "/image/" + roomId + "/" + docId + "/"
                + "0" + ".jpg");
        // 每页大图 url，从0开始
        ArrayList<String> allImgUrls = new ArrayList<String>();
        // One URL per page, numbered from 0. For host h, roomId r, docId d and pageSize 3, this
        // gives h/image/r/d/0.jpg, h/image/r/d/1.jpg and h/image/r/d/2.jpg.
        for (int i = 0; i < pageTotalNum; i++) {
            String imgUrl = host + "/image/" + roomId + "/" + docId + "/" + i
                    + ".jpg";
            allImgUrls.add(imgUrl);
        }

        docInfo.setAllImgUrls(allImgUrls);
        return docInfo;
    }

    /**
     * 解析删除文档结果
     *
     * @param json 服务器返回的数据
     * @throws JSONException 进行json解析失败
     */
    public static void parseDelResult(String json) throws JSONException,
            ApiException {
        checkJson("parseDelResult", json, true);
        parseResultObject(json);
    }

    public static String parseSessionid(String json) throws JSONException,
            ApiException {
        // 数据中含有sessionid，不输出到日志
        checkJson("parseDelResult", json, false);
        // A FAIL reply throws before the session id is read; data and its sessionid key are both
        // required.
        JSONObject object = parseResultObject(json).getJSONObject("data");
        String session = object.getString("sessionid");
        return session;
    }

    /**
     * 解析用户权限 辅助函数
     *
     * @param userSettings 服务器返回的原始数据
     * @return 参数表
     * @throws JSONException 进行json解析失败
     */
    private static Map<String, UserSetting> parseUserSettingMap(JSONObject userSettings) throws JSONException {
        // Keys are user ids taken straight from the JSON object, and each maps to a new
        // UserSetting built from its three flags.
        Iterator<String> keyIds = userSettings.keys();
        Map<String, UserSetting> idUserSettings = new HashMap<String, UserSetting>();
        while (keyIds.hasNext()) {
            String keyId = keyIds.next();
            JSONObject allStatus = userSettings.getJSONObject(keyId);
            boolean isAllowChat = allStatus.getBoolean("allow_chat");
            boolean isAllowVidoe = allStatus.getBoolean("allow_video");
            boolean isAllowAudio = allStatus.getBoolean("allow_audio");

            UserSetting userSetting = new UserSetting(isAllowChat, isAllowVidoe, isAllowAudio);
            // JSON object keys are unique, so each id appears once in the map.
            idUserSettings.put(keyId, userSetting);
        }
        return idUserSettings;
    }

    /**
     * 解析用户权限
     *
     * @param json 服务器返回的数据
     * @return 返回bean类
     * @throws JSONException 解析json数据失败
     */
    public static UserSettingResult parseUserSetting(String json)
            throws JSONException {
        checkJson("parseUserSetting", json, true);
        JSONObject userSettingObj = new JSONObject(json);

        UserSettingResult userSettingResult = new UserSettingResult();
        // changed and userId are required strings; changed decides below how the flags are read.
        String changed = userSettingObj.getString("changed");
        String userid = userSettingObj.getString("userId");
        userSettingResult.setChanged(changed);
        userSettingResult.setUserId(userid);
        JSONObject allStatus = userSettingObj.getJSONObject("settings");
        boolean isAllowChat = allStatus.getBoolean("allow_chat");
        // For reset, video and audio are forced to true and their keys are not read at all.
        // allow_chat is always read, so settings needs only allow_chat in that case.
        boolean isAllowVideo = changed.equals("reset") ? true : allStatus
                .getBoolean("allow_video");
        boolean isAllowAudio = changed.equals("reset") ? true : allStatus
                .getBoolean("allow_audio");
        UserSetting userSetting = new UserSetting(isAllowChat, isAllowVideo, isAllowAudio);
        userSettingResult.setUserSetting(userSetting);
        return userSettingResult;
    }

    /**
     * 解析图片的token
     *
     * @param json 服务器返回的数据
     * @return 数据bean对象
     * @throws JSONException 进行json解析失败
     */
    public static PicToken parsePicToken(String json) throws JSONException {
        // 数据中含有签名信息，不输出到日志
        checkJson("parsePicToken", json, false);

        // Logging is off because the payload contains a policy and a signature.
        JSONObject tokenObj = new JSONObject(json);

        String mAccessid = tokenObj.getString("accessid");
        String mCallback = tokenObj.getString("callback");
        String mDir = tokenObj.getString("dir");
        // expire is read with getString, so a numeric value in the JSON is kept as its text form.
        String mExpire = tokenObj.getString("expire");
        String mHost = tokenObj.getString("host");
        String mPolicy = tokenObj.getString("policy");
        String mSignature = tokenObj.getString("signature");
        PicToken picToken = new PicToken();
        picToken.setAccessid(mAccessid);
        picToken.setCallback(mCallback);
        picToken.setDir(mDir);
        picToken.setExpire(mExpire);
        picToken.setHost(mHost);
        picToken.setPolicy(mPolicy);
        picToken.setSignature(mSignature);
        return picToken;
    }

    /**
     * 解析房间计时器
     *
     * @param json 服务返回的数据
     * @return 返回bean类
     */
    public static long[] parseRoomTimer(String json) throws JSONException {
        checkJson("parsePicToken", json, true);

        JSONObject jsonObject = new JSONObject(json);
        long startTime = jsonObject.getLong("start_time");
        long lastTime = jsonObject.getLong("last");
        // The order is start time first, then last; callers index the array as [0] start and [1]
        // last.
        return new long[]{startTime, lastTime};
    }

    /**
     * 解析抢答返回的参数
     *
     * @param json 服务器返回的数据
     * @return 数据bean类
     * @throws JSONException 进行json解析失败
     */
    public static Vote parseVote(String json) throws JSONException {
        checkJson("parsePicToken", json, true);

        JSONObject jsonObject = new JSONObject(json);
        // All four fields are required, and voteCount and voteType must be integers.
        String publisherId = jsonObject.getString("publisherId");
        int voteCount = jsonObject.getInt("voteCount");
        String voteId = jsonObject.getString("voteId");
        int voteType = jsonObject.getInt("voteType");
        Vote vote = new Vote();
        vote.setPublisherId(publisherId);
        vote.setVoteCount(voteCount);
        vote.setVoteId(voteId);
        vote.setVoteType(voteType);
        return vote;
    }

    /**
     * 解析抢答id
     *
     * @param json 服务器返回的数据
     * @return 抢答id
     * @throws JSONException 进行json解析失败
     */
    public static String parseVoteId(String json) throws JSONException {
        checkJson("parsePicToken", json, true);
        // Only the voteId field is read; other fields in the event are ignored.
        String voteId = new JSONObject(json).getString("voteId");
        return voteId;
    }

    /**
     * 解析抢答结果
     *
     * @param json 服务器返回的数据
     * @return 抢答的结果
     * @throws JSONException 进行json解析失败
     */
    public static VoteResult parseVoteResult(String json) throws JSONException {
        checkJson("parsePicToken", json, true);

        JSONObject jsonObject = new JSONObject(json);
        VoteResult voteResult = new VoteResult();
        int answerCount = jsonObject.getInt("answerCount");
        // correctOption is either an array, for multiple answers, or a single number.
        Object correctOption = jsonObject.get("correctOption");
        if (correctOption instanceof JSONArray) {
            // Each element of the array must be an integer, or getInt throws JSONException.
            int[] optionMuls = new int[((JSONArray) correctOption).length()];
            for (int i = 0; i < ((JSONArray) correctOption).length(); i++) {
                int optionMul = ((JSONArray) correctOption).getInt(i);
                optionMuls[i] = optionMul;
            }
            voteResult.setCorrectOptionMul(optionMuls);
        } else {
            // A non-array value is cast to Integer, so it must be a whole number of int size; any
            // other type throws ClassCastException, not JSONException.
            int correctOptionSingle = (Integer) correctOption;
            // -1 marks that no correct option was set. For example, 2 sets the flag true and
            // stores 2, while -1 sets it false and stores -1.
            if (correctOptionSingle != -1) {
                voteResult.setSet(true);
            } else {
                voteResult.setSet(false);
            }
            voteResult.setCorrectOptionSingle(correctOptionSingle);
        }

        int voteCount = jsonObject.getInt("voteCount");
        String voteId = jsonObject.getString("voteId");
        int voteType = jsonObject.getInt("voteType");
        voteResult.setAnswerCount(answerCount);
        voteResult.setVoteCount(voteCount);
        voteResult.setVoteId(voteId);
        voteResult.setVoteType(voteType);

        // The key is spelled statisics, and it is required even when there are no options.
        JSONArray statisics = jsonObject.getJSONArray("statisics");
        ArrayList<VoteResult.Statisic> statisicList = new ArrayList<VoteResult.Statisic>();
        for (int i = 0; i < statisics.length(); i++) {
            JSONObject statisicObj = statisics.getJSONObject(i);
            int count = statisicObj.getInt("count");
            int option = statisicObj.getInt("option");
            // percent is kept as the string the server sends, and nothing is computed from count
            // here.
            String percent = statisicObj.getString("percent");
            VoteResult.Statisic statisic = new VoteResult.Statisic();
            statisic.setCount(count);
            statisic.setOption(option);
            statisic.setPercent(percent);
            statisicList.add(statisic);
        }
        voteResult.setStatisics(statisicList);
        return voteResult;
    }


}
