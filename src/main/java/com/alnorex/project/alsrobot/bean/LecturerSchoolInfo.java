/*
 * Holds one school-info entry read from a JSON object into five string fields.
 */
package com.alnorex.project.alsrobot.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class LecturerSchoolInfo implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private String id;
	
	private String sk_name;
	private String sk_url;
	private String sk_text;
	private String is_color;
	
	public LecturerSchoolInfo(JSONObject data) {
		// All reads share one try block, so the first key whose getString throws stops the rest:
		// if sk_url fails, sk_text and is_color stay null while id and sk_name keep their values.
		// The exception is only printed, so the object is still built.
		try {

			if (data.has("id")) {
				setId(data.getString("id"));
			}
			
			if (data.has("sk_name")) {
				setSk_name(data.getString("sk_name"));
			}
			
			if (data.has("sk_url")) {
				setSk_url(data.getString("sk_url"));
			}
			
			if (data.has("sk_text")) {
				setSk_text(data.getString("sk_text"));
			}
			
			if (data.has("is_color")) {
				setIs_color(data.getString("is_color"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSk_name() {
		return sk_name;
	}

	public String getSk_url() {
		return sk_url;
	}

	public String getSk_text() {
		return sk_text;
	}

	public String getIs_color() {
		return is_color;
	}

	public void setSk_name(String sk_name) {
		this.sk_name = sk_name;
	}

	public void setSk_url(String sk_url) {
		this.sk_url = sk_url;
	}

	public void setSk_text(String sk_text) {
		this.sk_text = sk_text;
	}

	public void setIs_color(String is_color) {
		this.is_color = is_color;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
