/*
 * Runs as a started service that finds the device's city and announces it in a "locationAction"
 * broadcast with a "location" extra. onStartCommand either hands a last known network fix straight
 * to a background thread or requests updates, which reach onLocationChanged. updateWithNewLocation
 * reverse-geocodes the fix and saves the city without "市" under the "city" preference. It then
 * updates the comma-separated "citySelect" history and broadcasts. citynameNo and the static index
 * carry state between these calls.
 */
package com.alnorex.project.alsrobot.moudle.home.city;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.alnorex.project.alsrobot.utils.Utils;
import com.alnorex.project.alsrobot.utils.WiFiUtils;

import java.io.IOException;
import java.util.List;

public class LocationService extends Service implements LocationListener {

	private static final String TAG = "LocationSvc";
	private LocationManager locationManager;
    public String locationFailStr = "定位失败，请重新获取";
    /**
     * Persists between calls, so a geocode that returns no address rebroadcasts the previous
     * value.
     */
    String citynameNo="";
	/**
	 * Set by cotainSelectContent to the last matching history slot and read right after that call;
	 * being static it is shared by all instances.
	 */
	static int index;
	/**
	 * One intent reused for every broadcast; onCreate sets its action and each send overwrites its
	 * "location" extra.
	 */
	Intent intent = new Intent();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		locationManager = (LocationManager) getSystemService(Service.LOCATION_SERVICE);
		intent.setAction("locationAction");
	}

	public final boolean isOPen() {
		boolean flag = false;
		boolean gps = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);

		boolean network = locationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		if (gps || network) {
			flag = true;
		}
		return flag;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LocationProvider netprovider = locationManager
				.getProvider(LocationManager.NETWORK_PROVIDER);

		LocationProvider gpsProvider = locationManager
				.getProvider(LocationManager.GPS_PROVIDER);

		ConnectivityManager connectManager = (ConnectivityManager) LocationService.this
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo mobNetInfo = connectManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		if (isOPen()) {
			// 如果非WIFI 网络 首先检索最后一次已知的位置
			if (!WiFiUtils.isWifi(this)) {

				// Without Wi-Fi, a cached network fix is used if there is one; a null netprovider
				// also takes this path, so updateWithNewLocation runs with a null location.
				final Location location = netprovider == null ? null : locationManager
						.getLastKnownLocation(netprovider.getName());
				if (location != null || netprovider == null) {
					new Thread() {
						public void run() {
							updateWithNewLocation(location);
						}
					}.start();
				} else {
					// With no cached fix, network updates are requested with a minimum interval of
					// 2000 ms and minimum distance of 10 m.
					locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
							2000, 10, this);
				}

			} else {

				// On Wi-Fi the cache is skipped: the network provider is preferred, then GPS with
				// no time or distance limit; with neither, only a toast is shown and nothing is
				// broadcast.
				if (locationManager.getProvider(LocationManager.NETWORK_PROVIDER) != null) {
					locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
							2000, 10, this);
				} else if (locationManager
						.getProvider(LocationManager.GPS_PROVIDER) != null) {
					locationManager.requestLocationUpdates(
							LocationManager.GPS_PROVIDER, 0, 0, this);
				} else {
					Toast.makeText(this, "无法定位", Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			citynameNo = "位置信息 服务未开启！";
			this.intent.putExtra("location", citynameNo);
			sendBroadcast(this.intent);
		}
		
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onStart(Intent intent, int startId) {
	}

	@Override
	public void onDestroy() {
		// Unregisters this listener so no further fixes start geocoding threads after the service
		// ends.
		locationManager.removeUpdates(this);
		super.onDestroy();
	}

	@Override
	public boolean stopService(Intent name) {
		return super.stopService(name);
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onLocationChanged(final Location location) {
		Log.d(TAG, "Get the current position \n" + location);
		// Each fix gets its own thread because Geocoder.getFromLocation blocks; the synchronized
		// method runs these threads one at a time.
		new Thread() {
			public void run() {
				updateWithNewLocation(location);
			}
		}.start();
	}

	/**
	 * For a null location the coordinates stay 0.0, 0.0 and citynameNo starts as the failure text,
	 * yet the geocoder is still queried.
	 */
	private synchronized void updateWithNewLocation(Location location) {
		String latLongString = null;
		double lat = 0.0;
		double lng = 0.0;
		if (location != null) {
			 lat = location.getLatitude();
			 lng = location.getLongitude();
		} else {
			latLongString = "无法获取地理信息";
			citynameNo = locationFailStr;

		}
		List<Address> addList = null;
		// 通过经纬度反查地址
		Geocoder geocoder = new Geocoder(this);
		try {
			addList = geocoder.getFromLocation(lat, lng, 1);
			System.out.println("获取位置_addList.size() == " + addList.size());
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// If the geocoder throws or finds nothing, the preferences are untouched and the old
		// citynameNo is broadcast.
		if (addList != null && addList.size() > 0) {
			for (int i = 0; i < addList.size(); i++) {
				Address ad = addList.get(i);
				// Appending "" turns a null locality into the text "null".
				latLongString = ad.getLocality()+"";
			}

			// A non-empty locality clears citynameNo, which also drops the failure text set for a
			// null location.
			if (!"".equals(latLongString)) {
				citynameNo="";
			}
		
			if (!locationFailStr.equals(citynameNo)) {
			
				// Copies the locality without any "市" character, so "深圳市" is saved as "深圳".
				char[] c = latLongString.toCharArray();
				for (int i = 0; i < c.length; i++) {
					if (!"市".equals(c[i]+"")) {
						citynameNo = citynameNo + c[i];
					}
				}
				Utils.savePreferences(LocationService.this, "city", citynameNo);
			}
		
		
			String cityname = Utils.getPreferences(this, "citySelect");
			// An empty history becomes "深圳,". A name already present is moved to the end, so
			// "深圳,上海," with "深圳" gives "上海,深圳,". Any other name is appended.
			if ("".equals(cityname)) {
				cityname = citynameNo + ",";
			} else if (true == cotainSelectContent(citynameNo, cityname)) {
				String[] b = cityname.split(",");
				String xx = "";
				for (int i = 0; i < b.length; i++) {
					if (i != index) {
						xx = xx + b[i] + ",";
					}
				}
				xx = xx + citynameNo + ",";
				cityname = xx;
			} else {
				cityname = cityname + citynameNo + ",";
			}
			Utils.savePreferences(this, "citySelect", cityname);
		}
		
		
		intent.putExtra("location", citynameNo);
		sendBroadcast(intent);
	}

	/**
	 * Returns true if any comma-separated entry equals searchContent and leaves index at the last
	 * match; a null history gives false.
	 */
	private boolean cotainSelectContent(String searchContent,
			String selectHistory) {
		if (null != selectHistory) {
			String[] a = selectHistory.split(",");

			int count = 0;

			for (int i = 0; i < a.length; i++) {
				if (a[i].equals(searchContent)) {
					count++;
					index = i;
				}
			}
			if (count > 0) {
				return true;
			}
		}

		return false;
	}
}
