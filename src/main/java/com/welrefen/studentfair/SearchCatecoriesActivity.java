/*
 * Lists place categories from a string array and, when one is tapped, requests nearby places of
 * the matching type on a background thread, then opens PlacesActivity once results arrive. The
 * tapped position plus one is kept in mType. The request thread, the GPS callback and the result
 * callback all read mType, to pick the place type or to tell PlacesActivity which category was
 * chosen. Places data is cleared on creation and on every resume, so each search starts empty.
 */
package com.welrefen.studentfair;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welrefen.studentfair.commonui.BaseCallback;
import com.welrefen.studentfair.commonui.GpsCallback;
import com.welrefen.studentfair.config.Config;
import com.welrefen.studentfair.model.Places;
import com.welrefen.studentfair.model.receiver.JSONPlacesReceiver.PLACE_TYPE;

import java.util.Arrays;

public class SearchCatecoriesActivity extends BaseActivity {

	private String key = "";
	private CustCallback callback;
	private ListView lstContents;
	private int mType;
	private Handler mHandler = new Handler();
	private CustGPSCallback gpsCallback;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContent(R.layout.view_contents);
        setTitle(getString(R.string.around_the_area));
		
        lstContents = (ListView) findViewById(R.id.lst_contents);
        // API key passed with every places request.
        key = getString(R.string.google_search_api_key);
        lstContents.setAdapter(new ArrayAdapter<String>(this, R.id.name_of_menu_field,
				Arrays.asList(getResources().getStringArray(R.array.menu_types))) {

					@Override
					public View getView(int position, View convertView,
							ViewGroup parent) {
						// Each row is inflated fresh with its image hidden, so only the category
						// name shows.
						View row = getLayoutInflater().inflate(
								R.layout.menu_list_item, null);
						TextView tv = (TextView) row
								.findViewById(R.id.name_of_menu_field);
						ImageView img = (ImageView) row.findViewById(R.id.title_img);
						img.setVisibility(View.GONE);
						tv.setText(getItem(position));
						return row;
					}
				});
        Places.getInstance().clearData();
        lstContents.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mType = position;
				// Position 0 becomes type 1, so the switch below maps positions 0 to 3 to bar,
				// cafe, restaurant and point_of_interest; higher positions fall through to the
				// point_of_interest default.
				mType++;//to keep indexing right
				Thread thread = new Thread(new Runnable() {
					
					@Override
					public void run() {
						PLACE_TYPE type = PLACE_TYPE.point_of_interest;
	    				switch(mType){
	    				case 0:
	    					return;
	    					//don't let certain catecoryes to work for now
	    				case 1:
	    					type = PLACE_TYPE.bar;
	    					break;
	    				case 2:
	    					type = PLACE_TYPE.cafe;
	    					break;
	    				case 3:
	    					type = PLACE_TYPE.restaurant;
	    					break;
	    				case 4:
	    					type = PLACE_TYPE.point_of_interest;
	    					break;
	    				}
	    				//fixed default coordinates are used for now
	    				Places.getInstance().requestData(Config.GPS_LAT_EVENT, Config.GPS_LON_EVENT, type, key, callback);
					}
				});
				thread.start();
			}
		});
        gpsCallback = new CustGPSCallback(this, mHandler);
        callback = new CustCallback(this, mHandler);
	}

	@Override
	public void onResume(){
		super.onResume();
		// Clearing again on resume means that returning from PlacesActivity shows no leftover
		// results.
		Places.getInstance().clearData();
	}
	
	/**
	 * Given a non-null Double pair of latitude and longitude, runs the same type selection as the
	 * list click but searches around that position instead of the event coordinates; a null result
	 * does nothing.
	 */
	public class CustGPSCallback extends GpsCallback {
		
        protected CustGPSCallback(Context context, Handler handler) {
            super(context, handler);
        }

        @Override
        public void getResult(final Object obj) {
            if (obj != null) {
                Thread thread = new Thread(new Runnable() {
					
					@Override
					public void run() {
						Double latlng[] = (Double[]) obj;
	    				PLACE_TYPE type = PLACE_TYPE.point_of_interest;
	    				// mType 0, the value before any tap, ends the thread without a request.
	    				switch(mType){
	    				case 0:
	    					return;
	    					//don't let certain catecoryes to work for now
	    				case 1:
	    					type = PLACE_TYPE.bar;
	    					break;
	    				case 2:
	    					type = PLACE_TYPE.cafe;
	    					break;
	    				case 3:
	    					type = PLACE_TYPE.restaurant;
	    					break;
	    				case 4:
	    					type = PLACE_TYPE.point_of_interest;
	    					break;
	    				}
	    				Places.getInstance().requestData(latlng[0], latlng[1], type, key, callback);
					}
				});
                thread.start();
            }
        }
    }
	
	/**
	 * Called once places data is ready; it forwards mType as place_screen so PlacesActivity knows
	 * which category was chosen.
	 */
	public class CustCallback extends BaseCallback {
        protected CustCallback(BaseActivity context, Handler handler) {
            super(context, handler, false);
        }

        @Override
        public void getResult(Object obj) {
        	Intent data = new Intent(SearchCatecoriesActivity.this, PlacesActivity.class);
			data.putExtra("place_screen", mType);
			startActivity(data);
        }
    }
}
