/*
 * Shows the selected place from the Places singleton and offers directions between it and the
 * device's position. Each direction button records its direction in mDirect_from_here and starts a
 * location update through GeoUpdateHandler. CustGPSCallback then receives the position and, on
 * mHandler, opens a maps URL with the place and the device as start and end. mDirect_from_here is
 * shared by both buttons and the callback, so the last button pressed decides the direction.
 */
package com.welrefen.studentfair;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welrefen.studentfair.commonui.GpsCallback;
import com.welrefen.studentfair.model.Place;
import com.welrefen.studentfair.model.Places;
import com.welrefen.studentfair.utils.GeoUpdateHandler;

/**
 * This will be the screen that will show all of the details for a location
 *
 */
public class PlaceDetailsActivity extends BaseActivity {

	private TextView mPlaceName;
	private TextView mPlacePhone;
	private TextView mPlaceAddres;

	private Place mPlace;

	/**
	 * Title limit in characters, including the three-character ellipsis.
	 */
	private static final int MAX_TEXT_LENGTH = 25;
	
	private Button mToHere;
	private Button mFromHere;
	private boolean mDirect_from_here=false;
	
	private static final String TAG = "PlaceDetailsActivity";
	
	private Handler mHandler=new Handler();
	
	private CustGPSCallback gpsCallback;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.view_place_profile);

		mPlaceName = (TextView) findViewById(R.id.place_name);
		mPlacePhone = (TextView) findViewById(R.id.place_tel);
		mPlaceAddres = (TextView) findViewById(R.id.place_address);

		mPlace = Places.getInstance().getSelected();
		if (mPlace == null) {
			finish();
		} else {
			Log.e(TAG, "mPlace");
			
			String text=mPlace.getName();
			// A 30-character name becomes its first 22 characters plus "...", 25 in all. A name of
			// exactly 25 characters stays whole.
			if (text.length() > MAX_TEXT_LENGTH) {
				text=text.substring(0,MAX_TEXT_LENGTH-3);
				text=text+"...";
			}
			setTitle(text);
			
			mPlaceName.setText(mPlace.getFullname());
			mPlacePhone.setText(mPlace.getPhone());
			mPlaceAddres.setText(mPlace.getAddress());
			
			mToHere=(Button)findViewById(R.id.bt_direct_to_here);

			mToHere.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					mDirect_from_here=false;
					GeoUpdateHandler.getInstance(PlaceDetailsActivity.this).startUpdate(gpsCallback);
	
				}

			});
			
			mFromHere=(Button)findViewById(R.id.bt_direct_from_here);
			mFromHere.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					mDirect_from_here=true;
					GeoUpdateHandler.getInstance(PlaceDetailsActivity.this).startUpdate(gpsCallback);
				}

			});
			
			// Created after the listeners are set but before any click can arrive, since clicks
			// are delivered only once onCreate returns.
			gpsCallback = new CustGPSCallback(this, mHandler);
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stores the displayed strings under keys named after their getters.
		outState.putString("getAddress", mPlace.getAddress());
		outState.putString("getPhone", mPlace.getPhone());
		outState.putString("getFullname", mPlace.getFullname());
		outState.putString("getName", mPlace.getName());
	
		super.onSaveInstanceState(outState);
	}
	
	
	public class CustGPSCallback extends GpsCallback{

		protected CustGPSCallback(Context context, Handler handler) {
			super(context, handler);
		}

		@Override
		public void getResult(Object result) {
			// A null result means there is no position, and nothing is opened.
			if (result!=null) {
				
				final Double[] data=(Double[])result;
				// Posting to mHandler, which was created with the activity on the main thread,
				// starts the maps activity from that thread whatever thread delivers the result.
				PlaceDetailsActivity.this.mHandler.post(new Runnable() {
					
					public void run() {
						// From here uses the place's found coordinates as saddr and the device
						// position data[0],data[1] as daddr, and to here swaps them. For example,
						// a device at 52.1,4.3 and a place at 52.0,4.2 give
						// saddr=52.0,4.2&daddr=52.1,4.3.
						if (mDirect_from_here) {
							Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
									Uri
											.parse("http://maps.google.com/maps?saddr="
													+ mPlace.getFoundLatitude()
													+ "," + mPlace.getFoundLongitude()
													+ "&daddr=" + data[0]
													+ "," + data[1]));
							PlaceDetailsActivity.this.startActivity(intent);	
							
						}
						else {
							Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
									Uri
											.parse("http://maps.google.com/maps?saddr="
													+ data[0]
													+ "," + data[1] + "&daddr="
													+ mPlace.getFoundLatitude() + ","
													+ mPlace.getFoundLongitude()));
							PlaceDetailsActivity.this.startActivity(intent);
						}
						
						
					}
				});
				
				
			}
			
		}
		
	}

}
