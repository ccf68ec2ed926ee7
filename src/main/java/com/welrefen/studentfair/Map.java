/*
 * Shows one selected place on a map. onCreate reads the place from the Places singleton, centers
 * and zooms the MapView on it, and adds a pin overlay and a device-location overlay. The
 * SitesOverlay constructor attaches a name bubble above the pin through addBubble. Clicking that
 * bubble asks Places for the selected place's details on a background thread, passing the API key
 * and a CustCallback whose result opens PlaceDetailsActivity. mPlace, mGeoPoint, mMapView and mPin
 * must be set before the overlay is built, because its constructor and addBubble read them. Keys S
 * and Z switch satellite view and show zoom controls, and the menu key slides the menu in or out.
 */
package com.welrefen.studentfair;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.OverlayItem;
import com.welrefen.studentfair.commonui.Add;
import com.welrefen.studentfair.commonui.BaseCallback;
import com.welrefen.studentfair.commonui.BottomMenu;
import com.welrefen.studentfair.commonui.Menu;
import com.welrefen.studentfair.commonui.UiCallback;
import com.welrefen.studentfair.model.Place;
import com.welrefen.studentfair.model.Places;
import com.welrefen.studentfair.utils.ImageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * This class will create the google maps object which
 * will have the markers in it for the requested locations.
 */
public class Map extends MapActivity implements UiCallback{
	
	private ImageManager        mImgManager;
	private MapView mMapView; //This is the maps object
    private MyLocationOverlay mLocOverlay = null;
    private Drawable            mPin;
    private View                mBubbleView;
    private ViewGroup        mBubbleParentView;
    private GeoPoint mGeoPoint;
    private OverlayItem           mOverlayItem;
    private Place mPlace = null;
    
    private Add 	  mAdd;
    private Menu mMenu;
    private BottomMenu mButtomMenu;
    
    private Handler             mHandler = new Handler();
    
    /**
     * Search API key, read from resources at the end of onCreate and passed with callback when the
     * bubble is clicked.
     */
    private String key;
    private CustCallback callback;
    
    
    /**
     * This will create the actual map and in it are marks for the locations
     * requested
     */
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_map); //set map
		TextView mTitle = (TextView)findViewById(R.id.mba_navigation_bar_title);
		// place_screen picks the title: 1 bars, 2 cafes, 3 restaurants, 4 tourist attractions. A
		// missing extra gives -1, and it, like any other value, leaves the layout's title
		// unchanged.
		int n=getIntent().getIntExtra("place_screen",-1);
		switch (n) {
		case 1:
			mTitle.setText(R.string.bars);
			break;
		case 2:
			mTitle.setText(R.string.cafes);
			break;
		case 3:
			mTitle.setText(R.string.restaurants);
			break;

		case 4:
			mTitle.setText(R.string.tourist_attractions);
			break;

		default:
			break;
		}
		mPlace=Places.getInstance().getSelected();
		// Without a selected place there is nothing to center on, so the activity closes and none
		// of the map setup below runs.
		if (mPlace==null) {
			finish();
		}
		else {
			mGeoPoint = new GeoPoint(mPlace.getLatitude(), mPlace.getLongitude());
			mMapView=(MapView)findViewById(R.id.mapview);
			mMapView.getController().setCenter(mGeoPoint);
			mMapView.getController().setZoom(17);
			mMapView.setBuiltInZoomControls(true); //allow the user to zoom in or out of the map
			mPin = getResources().getDrawable(R.drawable.redpin);		
			// Bounds span the drawable's own size. SitesOverlay then re-anchors them so the pin's
			// bottom center sits on the point.
			mPin.setBounds(0, 0, mPin.getIntrinsicWidth(), mPin.getIntrinsicHeight());
			// Order matters here: the overlay constructor reads mGeoPoint and mPlace and calls
			// addBubble, which needs mMapView and mPin, all assigned above.
			mMapView.getOverlays().add(new SitesOverlay(mPin)); //add the location of the destination on the map
			mLocOverlay = new MyLocationOverlay(this, mMapView);
			mMapView.getOverlays().add(mLocOverlay);
			mImgManager = new ImageManager(getApplicationContext());
			// The image request runs off the UI thread and reports back to this activity through
			// its UiCallback methods.
			new Thread(new Runnable(){

			    public void run()
			    {
			        mImgManager.requestPlaceImage(mPlace.getIcon(),Map.this);
			    }
			}).start();
			LinearLayout mContentLayout=(LinearLayout)findViewById(R.id.static_linearlayout);

			mAdd =(Add)findViewById(R.id.buttom_add) ;
			mAdd.setVisibility(View.GONE);
			mAdd.show();
			mAdd.setMbaContent(mContentLayout);
			mMenu =(Menu)findViewById(R.id.mba_menu);
			mMenu.setVisibility(View.GONE);

			mButtomMenu =(BottomMenu)findViewById(R.id.buttom_menu) ;
			mButtomMenu.setVisibility(View.VISIBLE);
			mButtomMenu.setMbaContent(mContentLayout);
			mButtomMenu.show();

			// key and callback are only read when the bubble is clicked, which cannot happen
			// before onCreate returns, so assigning them last is enough.
			key=getString(R.string.google_search_api_key);
			callback= new CustCallback(this, mHandler);
		}
	}

	protected boolean isRouteDisplayed() {
		
		return false;
	}
	
	
	
	/**
	 * S flips satellite mode and Z shows zoom controls, and both consume the key. The menu key
	 * toggles mMenu with a slide animation in either direction and then still passes the key to
	 * the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    
		if (keyCode == KeyEvent.KEYCODE_S) {
	        mMapView.setSatellite(!mMapView.isSatellite());
	        return true;
	    } 
		else if (keyCode == KeyEvent.KEYCODE_Z) { 
	        mMapView.displayZoomControls(true);
	        return true;
	    }
	    else if (keyCode == KeyEvent.KEYCODE_MENU) { //if the menu is clicked
	    	boolean isv = mMenu.getVisibility() == View.VISIBLE;
			if (!isv) {
				Animation animUp = AnimationUtils.loadAnimation(this,
						R.anim.slide_up_in);

				mMenu.startAnimation(animUp);
				
				
				mMenu.show("N/A");
			} else {
				mMenu.clearAnimation();
				Animation animDown = AnimationUtils.loadAnimation(this,
						R.anim.slide_up_down);

				mMenu.startAnimation(animDown);
				
				

				mMenu.setVisibility(View.GONE);
			}
	    }
	    return super.onKeyDown(keyCode, event);
	}
	
	@Override
    public void onRequestFail(Object result) {
    }

    @Override
    public void onRequestResult(Object result) {
    }

    @Override
    public void onRequestStart() {
    }
    
    private GeoPoint getPoint(double lat, double lon) 
    {
        return(new GeoPoint((int)(lat*1000000.0),
                            (int)(lon*1000000.0)));
    }
    
    /**
     * This will be used to create the little bubble with the information
     * of the vendor on the map
     * @param gp - the GeoPoint of the location
     */
    private void addBubble(GeoPoint gp) 
    {
        // Only one bubble exists at a time: while mBubbleView is set, the method returns without
        // change, so a tap on the pin after the constructor's call leaves the current bubble as it
        // is.
        if (mBubbleView == null) {
        	
        	// The bubble is inflated against the map's parent for its layout params, without
        	// attaching it there. It is added to the map itself further down.
        	mBubbleParentView = (ViewGroup)mMapView.getParent();
        	mBubbleView = getLayoutInflater()
        					.inflate(R.layout.map_bubble,
        								mBubbleParentView, false);

        	TextView tv = (TextView)mBubbleView
        								.findViewById(R.id.bubbleText);
        	tv.setText(mPlace.getName());
        	
        	// Measure specs of 0 mean UNSPECIFIED, so the bubble reports its natural wrapped size,
        	// which the offsets below need.
        	mBubbleView.measure(0, 0);
        	int h = mBubbleView.getMeasuredHeight();
        	int w = mBubbleView.getMeasuredWidth();
        	// The offsets center the bubble horizontally on mGeoPoint and lift it above the pin.
        	// With w=200, h=60, a 40-pixel pin and density 1.5, x is -99 and y is -(30+40+35) =
        	// -105 pixels.
        	MapView.LayoutParams mvlp =
        		new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
                                         MapView.LayoutParams.WRAP_CONTENT,
                                         mGeoPoint,
                                         -(w/2)+1,
                                         -(h/2 + mPin.getIntrinsicHeight()
                                              + dip2Pix(23)),
                                         MapView.LayoutParams.LEFT);
        	
            mBubbleView.setOnClickListener(new View.OnClickListener() 
            {
                public void onClick(View v) 
                {
                    // The details request may block, so it runs on a new thread, and CustCallback
                    // receives its result.
                    new Thread(new Runnable(){

    				    public void run()
    				    {
    				    	Places.getInstance().requestDetailsDataForSelected(key, callback);
    				    }
    				}).start();                
                }
             });
            
            mMapView.addView(mBubbleView, mvlp);
            
            mMapView.setOnTouchListener(new View.OnTouchListener() 
            {
                public boolean onTouch(View v, MotionEvent event) 
                {
                    // let the map handle the touch as usual
                    return false;
                }
            });
        }
    }    
    
    /**
     * This will remove the little marker info bubble from the map view
     */
    private void remBubble() 
    {	
        // This also clears the touch listener and mBubbleView, so the next addBubble call builds a
        // fresh bubble.
        mMapView.removeView(mBubbleView);
        mMapView.setOnTouchListener(null);
        mBubbleView = null;
    }
    
    /**
     * Converts density independent pixels to screen pixels
     */
    private int dip2Pix(int dip) 
    {
        // Adding 0.5 before truncating rounds to the nearest pixel: 23 dip at density 1.5 gives
        // 34.5+0.5 = 35, and at density 2.0 it gives 46.
        float scale = getResources().getDisplayMetrics().density;
        int result = (int)(dip * scale + 0.5f);
        return result;
    }
    
    /**
     * Receives the details result and opens PlaceDetailsActivity, which reads the selected place
     * from Places rather than from the intent.
     */
    public class CustCallback extends BaseCallback{

		protected CustCallback(Context context, Handler handler) {
			super(context, handler, false);
		}


		@Override
		public void getResult(Object result) {
			Intent i= new Intent(Map.this, PlaceDetailsActivity.class);
			Map.this.startActivity(i);
			
		}


	}
	
    /**
     * Holds exactly one item: the selected place at mGeoPoint, with its name as title and its
     * vicinity as snippet.
     */
    private class SitesOverlay extends ItemizedOverlay<OverlayItem> 
    {
        private List<OverlayItem> mItems = new ArrayList<OverlayItem>();
        private Drawable            marker=null;
 
        public SitesOverlay(Drawable marker) 
        {
            super(marker);
            this.marker = marker;
            
            // Center the marker on it's baseline.
            boundCenterBottom(marker);
           
            mItems.add(new OverlayItem(mGeoPoint, mPlace.getName(), mPlace.getVicinity()));

            
            // populate must run after mItems is filled, because it builds the overlay's items
            // through size and createItem.
            populate();
            addBubble(mGeoPoint);
        }

        @Override
        protected OverlayItem createItem(int i) 
        {
            return mItems.get(i);
        }

        @Override
        protected boolean onTap(int i) 
        {
            // The tapped item's point replaces mGeoPoint, which addBubble uses as the bubble's
            // anchor.
            mOverlayItem = getItem(i);
            mGeoPoint = mOverlayItem.getPoint();
            
            addBubble(mGeoPoint);
            
            return(true);
        }

        @Override
        public int size() 
        {
            return(mItems.size());
        }
    }    
}
