// Stand-in for the CC live SDK (com.bokecc.sdk.mobile.live.pojo.TemplateInfo): the room's screen template; no members used.
package com.bokecc.sdk.mobile.live.pojo;

public class TemplateInfo {
}
