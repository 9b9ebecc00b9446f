// Stand-in for the CC live SDK (com.bokecc.sdk.mobile.live.replay.DWLiveReplayLoginListener): the answer to DWLiveReplay.startLogin().
package com.bokecc.sdk.mobile.live.replay;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;

public interface DWLiveReplayLoginListener {

    void onLogin(TemplateInfo templateInfo);

    void onException(DWLiveException exception);
}
