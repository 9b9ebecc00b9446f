/* Stand-in for the Intel CS for WebRTC conference client (not served by any registry): written from the app's calls; no media or signalling runs. */
package com.intel.webrtc.conference;

import com.intel.webrtc.base.WoogeenException;

import org.json.JSONObject;

/** A participant of the conference. */
public class User {
    private final String id;
    private final String name;

    public User(JSONObject json) throws WoogeenException {
        if (json == null || json.optString("id").isEmpty()) {
            throw new WoogeenException("user without id");
        }
        id = json.optString("id");
        name = json.optString("name");
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
