/*
 * Passes location results to a LocationReceiverListener: for a "locationAction" broadcast, the
 * "location" string extra goes to updateView.
 */
package com.alnorex.project.alsrobot.moudle.home.city;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alnorex.project.alsrobot.listener.LocationReceiverListener;

public class LocationBroadcastReceiver extends BroadcastReceiver {

	private LocationReceiverListener listener;
	
	public LocationBroadcastReceiver(LocationReceiverListener listener) {
		this.listener=listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		System.out.println("定位广播开始");
	    // Broadcasts with any other action are ignored.
	    if(intent.getAction().equals("locationAction")){
	    	 String locationInfo=intent.getStringExtra("location");
	    	 listener.updateView(locationInfo);
	    }
	}

}
