/*
 * Holds the endpoint URLs the SDK calls. Each one is built by appending a fixed path to one shared
 * base address.
 */
package com.bokecc.sskt;

class ApiUrls {

    /**
     * This field is not final, but every URL below is concatenated once during class
     * initialization. Assigning a new value here afterwards would change none of them.
     */
    private static String HOST = "https://api.classroom.example/";

    static final String roomAuthUrl = HOST + "api/room/auth";

    static final String roomJoinUrl = HOST + "api/room/join";

    static final String liveStartUrl = HOST + "api/live/start";

    static final String liveStopUrl = HOST + "api/live/stop";

    static final String speakRequestUrl = HOST + "api/user/speak/request";

    static final String speakCancelUrl = HOST + "api/user/speak/cancel";

    static final String speakDownUrl = HOST + "api/user/speak/down";

    static final String speakResultUrl = HOST + "api/user/speak/result";

    static final String speakCertainUrl = HOST + "api/user/speak/certain";

    static final String speakInviteUrl = HOST + "api/user/speak/invite";

    static final String speakAcceptUrl = HOST + "api/user/speak/accept";

    static final String liveRemoveUrl = HOST +"api/live/remove";

    static final String liveReleaseUrl = HOST + "api/live/release";

    static final String roomUpdateUrl = HOST + "own/api/room/update";

    static final String roomDescUrl = HOST + "api/room/room_desc";

    static final String ossTokenUrl = HOST + "api/oss/token";

    static final String dispatchUrl = HOST + "api/dispatch";

}
