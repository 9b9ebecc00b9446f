// Stand-in for the CC live SDK (com.bokecc.sdk.mobile.live.DWLiveListener): what the room sends to a viewer.
package com.bokecc.sdk.mobile.live;

import com.bokecc.sdk.mobile.live.pojo.ChatMessage;
import com.bokecc.sdk.mobile.live.pojo.Question;

public interface DWLiveListener {

    void onPublicChatMessage(ChatMessage msg);

    void onQuestion(Question question);

    void onException(com.bokecc.sdk.mobile.live.Exception.DWLiveException exception);
}
