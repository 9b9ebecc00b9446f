/*
 * A serializable type whose JSON constructor reads nothing from its argument; it exposes only its
 * serialization version number.
 */
package com.alnorex.project.alsrobot.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 群昵称
 *
 */
public class GroupMemberProfile implements Serializable {

    public GroupMemberProfile(JSONObject obj) {
    
    }

	private static final long serialVersionUID = 1L;

	public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
