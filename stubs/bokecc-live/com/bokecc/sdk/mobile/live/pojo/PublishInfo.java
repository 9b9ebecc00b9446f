// Stand-in for the CC live SDK (com.bokecc.sdk.mobile.live.pojo.PublishInfo): the stream's publish state; no members used.
package com.bokecc.sdk.mobile.live.pojo;

public class PublishInfo {
}
