/*
 * Models one entry in a follow list. It can be built from explicit values or from a JSON object.
 * In the JSON case, the two follow_state flags are collapsed into one ATTENTION_TYPE. equals
 * compares every field, so two entries match only if the user, intro, photo and follow type all
 * match.
 */
package com.alnorex.project.alsrobot.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class Attention {
	private int uid;
	private String uname;
	private String intro;
	private String user_photo;
	private ATTENTION_TYPE mType;
	
	/**
	 * Values as the JSON constructor assigns them: DOUBLE means both flags are 1, SELF means only
	 * following is 1, USER means only follower is 1, and NONE covers everything else.
	 */
	public enum ATTENTION_TYPE {NONE, USER, SELF, DOUBLE};
	
	/**
	 * setAttentionType(set attention type)
	 * @param type
	 */
	public void setAttentionType(ATTENTION_TYPE type){
		this.mType = type;
	}
	
	/**
	 * getAttentionType(get attention type)
	 * @return
	 */
	public ATTENTION_TYPE getAttentionType(){
		return mType;
	}
	
	/**
	 * Attention(关注列表项对象)
	 */
	public Attention(int uid, String uname, String intro, String user_photo, ATTENTION_TYPE type){
		this.uid = uid;
		this.uname = uname;
		this.user_photo = user_photo;
		this.intro = intro;
		this.mType = type;
	}

	/**
	 * Requires the keys uid, uname, intro, avatar_small and follow_state. The first missing key
	 * stops parsing and leaves the later fields at their defaults, with mType left null.
	 */
	public Attention(JSONObject object) {
		try {
			this.uid = object.getInt("uid");
			this.uname = object.getString("uname");
			
				String user_intro = object.getString("intro");
				if (!"".equals(user_intro) && user_intro.equalsIgnoreCase("null")) {
				}
			this.intro = object.getString("intro");
			this.user_photo = object.getString("avatar_small");
			JSONObject follow_state = object.getJSONObject("follow_state");
			int following = follow_state.getInt("following");
			int follower = follow_state.getInt("follower");
			// Only exact 0/1 values are matched. For example, following=2 and follower=1 falls
			// through to NONE.
			if (following == 1 && follower == 1) {
				this.mType = ATTENTION_TYPE.DOUBLE;
			} else if (following == 1 && follower == 0) {
				this.mType = ATTENTION_TYPE.SELF;
			} else if (following == 0 && follower == 1) {
				this.mType = ATTENTION_TYPE.USER;
			} else {
				this.mType = ATTENTION_TYPE.NONE;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * getUser_photo(获取用户头像的地址)
	 * @return
	 */
	public String getUser_photo() {
		return user_photo;
	}
	
	/**
	 * 设置用户头像
	 * @param user_photo
	 */
	public void setUser_photo(String user_photo) {
		this.user_photo = user_photo;
	}
	
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public String getUname() {
		return uname;
	}
	public void setUname(String uname) {
		this.uname = uname;
	}
	public String getIntro() {
		return intro;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}

	@Override
	public boolean equals(Object obj) {
		if(obj==this){
			return true;
		}
		if(obj==null){
			return false;
		}
		 // Requires the exact same runtime class, so a subclass instance never equals an
		 // Attention. String fields are compared null-safely.
		 if (getClass() != obj.getClass())
		        return false;
		 Attention other = (Attention) obj;
		 if(intro==null){
			 if(other.intro != null){
				 return false;
			 }
		 }else if(!intro.equals(other.intro)){
			 return false;
		 }
		 if(this.mType != other.mType){
			 return false;
		 }
		 if(uid != other.uid ){
			 return false;
		 }
		 if(uname == null){
			 if(other.uname != null){
				 return false;
			 }
		 }else if(!uname.equals(other.uname)){
			 return false;
		 }
		 if(user_photo == null){
			 if(other.user_photo != null){
				 return false;
			 }
		 }else if(!user_photo.equals(other.user_photo)){
			 return false;
		 }
		return true;
	}
	
	
}
