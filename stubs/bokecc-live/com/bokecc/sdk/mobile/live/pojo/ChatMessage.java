// Stand-in for the CC live SDK (com.bokecc.sdk.mobile.live.pojo.ChatMessage): one message of the room's public chat.
package com.bokecc.sdk.mobile.live.pojo;

public class ChatMessage {

    private String userName;
    private String message;

    public ChatMessage(String userName, String message) {
        this.userName = userName;
        this.message = message;
    }

    public String getUserName() {
        return userName;
    }

    public String getMessage() {
        return message;
    }
}
