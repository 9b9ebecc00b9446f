// Stand-in for the CC live SDK (com.bokecc.sdk.mobile.live.pojo.TemplateInfo): the room's screen template, that is
// which of the document, chat and Q&A parts the room has.
package com.bokecc.sdk.mobile.live.pojo;

import org.json.JSONObject;

public class TemplateInfo {

    private boolean doc;
    private boolean chat;
    private boolean qa;

    public TemplateInfo(JSONObject template) {
        doc = template != null && template.optInt("doc") == 1;
        chat = template != null && template.optInt("chat") == 1;
        qa = template != null && template.optInt("qa") == 1;
    }

    public boolean hasDoc() {
        return doc;
    }

    public boolean hasChat() {
        return chat;
    }

    public boolean hasQa() {
        return qa;
    }
}
