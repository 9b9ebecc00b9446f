package com.alnorex.project.alsrobot.moudle.home.city;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A row of the city list: a letter heading (type 0) or a city (type 1). From the server an area
 * has a "title", the initial "letter" of its name and its cities in "citylist".
 */
public class City implements Serializable {
	private static final long serialVersionUID = 1L;

	private String title;
	private String letter;
	private int type;
	private ArrayList<City> citylist = new ArrayList<City>();

	public City() {
	}

	public City(JSONObject data) {
		title = data.optString("title");
		letter = data.optString("letter");
		JSONArray cities = data.optJSONArray("citylist");
		if (cities != null) {
			for (int i = 0; i < cities.length(); i++) {
				JSONObject city = cities.optJSONObject(i);
				if (city != null) {
					citylist.add(new City(city));
				}
			}
		}
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public ArrayList<City> getCitylist() {
		return citylist;
	}

	public String getLetter() {
		return letter;
	}
}
