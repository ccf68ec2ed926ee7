/*
 * Shows the floor plan page from the app assets in a FloorWebView with JavaScript on. The page
 * reports a tapped stand's outline through the "Android" bridge. The bridge runs openStand, which
 * finds the stand's bounding box and places a text bubble over it; tapping the bubble opens the
 * exhibitor profile. When the activity is started with a "stand" extra, onResume sets showBubble,
 * onPageFinished then asks the page to focus that stand, and the resulting openStand scrolls it
 * into view before the bubble is placed. The handler hdl moves work from the bridge and callbacks
 * onto the UI thread, and mSelectedId and showBubble carry the selection between these steps.
 */
package com.welrefen.studentfair;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welrefen.studentfair.commonui.Add;
import com.welrefen.studentfair.commonui.BottomMenu;
import com.welrefen.studentfair.commonui.FloorWebView;
import com.welrefen.studentfair.commonui.FloorWebView.EventCallback;
import com.welrefen.studentfair.commonui.FloorWebView.LoadCallback;
import com.welrefen.studentfair.commonui.Menu;
import com.welrefen.studentfair.debug.Lg;
import com.welrefen.studentfair.model.Exhibitor;
import com.welrefen.studentfair.model.ExhibitorsAdapter;

public class FloorplanActivity extends Activity {
	private static final String TAG = "FloorplanActivity";
	RelativeLayout RL;
	private Menu mMenu;
	private Add mAdd;
	private BottomMenu mButtomMenu;
    ProgressBar mSpinner;
	private int[] mPgx;
	private int[] mPgy;
	private int mSize;
	private String mId;
	float mLastTouchX = 0;
	float mLastTouchY = 0;
	/**
	 * "N/A" means no stand is selected; onResume, the bubble click and remBubble all test or
	 * restore this value.
	 */
	private String mSelectedId = "N/A";
	volatile boolean logEvents = true;
	/**
	 * Floor plan image width in page pixels; getScale divides the screen width by twice this
	 * value.
	 */
	private int PIC_WIDTH = 1705;
	/**
	 * Volatile because the JavaScript bridge reads it off the UI thread while lifecycle methods
	 * and posted runnables write it.
	 */
	private volatile boolean showBubble = false;
	/**
	 * True only between onPageStarted and onPageFinished, which lets onResume show the spinner
	 * while the page is still loading.
	 */
	boolean onPageStarted = false;
	
    private TextView mBubbleView;

    /**
     * Set as the web view's event callback once a bubble is shown, so the next event FloorWebView
     * reports hides it again.
     */
    private EventCallback removeBubble = new EventCallback() {
		
		@Override
		public void onEvent() {
			Lg.w("removeBubble:onEvent");
			remBubble();
		}
	};

	private LoadCallback loadListener = new LoadCallback() {
		
		@Override
		public void onEvent() {
			// Posted to hdl so that loadUrl runs on the UI thread, whatever thread FloorWebView
			// fires the event on.
			hdl.post(new Runnable(){

				@Override
				public void run() {
					if (showBubble){
				    	Lg.w("loadListener:onEvent");
				    	// escape the id so it cannot break out of the JavaScript string literal
				    	String jsId = mSelectedId.replace("\\", "\\\\").replace("'", "\\'");
				    	wv.loadUrl("javascript:setFocusID('"+jsId+"')");
				    }					
				}});
		}
	};
	
    Handler hdl = new Handler();
	
    private FloorWebView wv;
	@SuppressLint("JavascriptInterface")
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_floorplan);
		TextView title = (TextView) findViewById(R.id.mba_navigation_bar_title);
		title.setText(getString(R.string.floorplan));
		mMenu = ((Menu) findViewById(R.id.mba_menu));
		mMenu.setVisibility(View.GONE);
        mSpinner=(ProgressBar)findViewById(R.id.profile_progress);
        mSpinner.setVisibility(View.GONE);
        
		String mUrl = "file:///android_asset/floorplan.htm";
		
		mBubbleView = (TextView) findViewById(R.id.bubbleText);
		RL = (RelativeLayout)mBubbleView.getParent();
		mBubbleView.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FloorplanActivity.this,ExhibitorProfileActivity.class);
				intent.putExtra("stand", mSelectedId);
 
				// The profile opens only when the shared adapter holds a valid exhibitor for the
				// selected stand; otherwise the tap does nothing.
				if (ExhibitorsAdapter.getInstance(FloorplanActivity.this,null).getItem(mSelectedId).isValid())
				   startActivity(intent);
			}			
		});
		mBubbleView.setVisibility(View.GONE);

		wv = (FloorWebView) findViewById(R.id.web_floorplan);
		wv.getSettings().setBuiltInZoomControls(true);
		wv.getSettings().setSavePassword(false);
		wv.getSettings().setSaveFormData(false);
		wv.loadUrl(mUrl);
		// The initial zoom comes from getScale and is given as a percentage of the page's natural
		// size.
		wv.setInitialScale(getScale());
		wv.getSettings().setJavaScriptEnabled(true);
		// Page script calls Android.openStand; on newer platform versions only methods annotated
		// with @JavascriptInterface are visible to the page.
		wv.addJavascriptInterface(new MbaFloorplanJS2(this), "Android");
		// No callback until a pending focus (loadListener) or a shown bubble (removeBubble)
		// installs one.
		wv.setOnEventCallback((LoadCallback) null);
		wv.setWebViewClient(new WebViewClient(){
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				onPageStarted = true;
			}
			
		    public void onPageFinished (WebView view, String url){
		    	Lg.w("url:"+url);
		    	// A pending stand is focused once the page finishes loading; loadListener calls
		    	// setFocusID now and again on later size changes.
		    	if (showBubble){
		    		hdl.post(new Runnable(){

						@Override
						public void run() {
							 wv.setOnEventCallback(loadListener);
							 loadListener.onEvent();
						}});
		    	}
		    	onPageStarted = false;
		    }
		});
		wv.pageDown(true);
		
		wv.setWebChromeClient(new WebChromeClient(){
           public void onProgressChanged(WebView view, int progss) {
               // The spinner is hidden only once loading reports 100 percent.
               if(progss == 100) {
                    mSpinner.setVisibility(View.GONE);
               } 
           }
        });		
	
		LinearLayout mContentLayout =  (LinearLayout) findViewById(R.id.static_linearlayout);
		mAdd = (Add) findViewById(R.id.buttom_add);		
		mAdd.setVisibility(View.GONE);
		mAdd.setMbaContent(mContentLayout);
		mButtomMenu = (BottomMenu) findViewById(R.id.buttom_menu);		
		mButtomMenu.setVisibility(View.VISIBLE);
		mButtomMenu.setMbaContent(mContentLayout);
		mButtomMenu.show();		
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// onNewIntent replaces the activity's intent, so a stand sent to an already running
		// activity is picked up here.
		if (getIntent().hasExtra("stand")) {
			mSelectedId = getIntent().getStringExtra("stand");
		}
		Lg.w("mSelectedId:"+mSelectedId);
		mSpinner.setVisibility(View.GONE);
		// With no target stand, mAdd is shown and any bubble left from before is removed.
		if (mSelectedId.equals("N/A") || mSelectedId.equals("")){
			mAdd.show();
			remBubble();
		} else {
			getIntent().putExtra("stand", "N/A"); // otherwise, coming back from the home screen
			showBubble = true; // shows the bubble for the previously selected stand
			// The spinner is shown only if the page is still loading; onPageFinished then starts
			// the focus through loadListener.
			if (onPageStarted)
			   mSpinner.setVisibility(View.VISIBLE);
		}

	}
	
	public class MbaFloorplanJS {

		Context mContext;

		/** Instantiate the interface and set the context */
		MbaFloorplanJS(Context c) {
			mContext = c;
		}

		/** Show the bubble for the stand at the last touch position */
		public void openStand(final String id) {
			((Activity) mContext).runOnUiThread(new Runnable() {
				public void run() {
					float x = wv.getLatTouchX();
					float y = wv.getLatTouchY();
					addBubble(id, x, y);
				}
			});
		}
	}
	
	/**
	 * Returns the width as a percentage of twice the picture width, truncated. For example, a 1080
	 * px screen gives 1080/3410*100 ≈ 31.67, so 31.
	 */
	private int getScale(){
		
	      Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	      int width = display.getWidth();
	      int dpWidth  = dip2Pix(width);
	      int height = display.getHeight();
	      int dpHeight = dip2Pix(height);
	      Double val = new Double(width)/new Double(PIC_WIDTH*2);
	      val = val * 100d;  
	      return val.intValue();
	}
		
	/**
	 * Rounds half up by adding 0.5 before truncating. For example, 100 at density 1.5 gives 150.5,
	 * so 150.
	 */
	private int dip2Pix(int dp) {
        float density = getResources().getDisplayMetrics().density;
        int pixel = (int)((dp * density) + 0.5f);
        return pixel;		
	}
	
	private void openStand(int[] x,int[] y,int size,String id){
		
	}
	public class MbaFloorplanJS2 {

		Context mContext;

		/** Instantiate the interface and set the context */
		MbaFloorplanJS2(Context c) {
			mContext = c;
		}

		/** Scroll to the stand polygon and show its bubble */
		@JavascriptInterface
		public void openStand(final int[] pgx,final int[] pgy,final int size,final String id) {
			Lg.w("openStand:"+id);
			mSelectedId = id;
			
			mPgx = pgx;
			mPgy = pgy;
			mSize = size;
			mId = id;
			
	    	hdl.post(new Runnable(){

				@Override
				public void run() {
					Lg.w("showBubble+Intent");
					// Builds the stand's bounding box; point 0 always seeds it, and later (0,0)
					// points are skipped. For example, pgx {10,30,0} and pgy {50,70,0} with size 3
					// give x 10..30 and y 50..70.
					int minX, maxX, minY, maxY;
					minX = maxX = pgx[0];
					minY = maxY = pgy[0];
					for (int i=1;i<size;++i){
					   if (pgx[i] !=0 || pgy[i] != 0){ // ignore 0,0
							if (minX > pgx[i]) minX = pgx[i];
							if (maxX < pgx[i]) maxX = pgx[i];
							if (minY > pgy[i]) minY = pgy[i];
							if (maxY < pgy[i]) maxY = pgy[i];
						}
					}
					// Half the view's width and height in page units, because int divided by a
					// float scale is float division. For example, width 1080 at scale 1.5 gives
					// 360.
					float x = (wv.getWidth()/(wv.getScale()*2));  
					float y = (wv.getHeight()/(wv.getScale()*2));
					int dx = 0;
					int dy = 0;
					// dx scrolls so that the stand's horizontal centre sits in the middle of the
					// view; dy puts the stand's top edge at mid height.
					dx = ((maxX+minX)/2) + 0 - (int)x;
					dy = minY -(int)y;
					Lg.w("dx:"+dx);
					Lg.w("dy:"+dy);
					Lg.w("wv.getScrollX():"+wv.getScrollX());
					Lg.w("wv.getScrollY():"+wv.getScrollY());
					// When a stand was requested, the view scrolls to it and the bubble goes at
					// the view centre. Otherwise the bubble is placed at the stand's top centre,
					// turned into view pixels by the scale and the current scroll.
					if (showBubble){
				        wv.scrollTo((int)((dx+12)*wv.getScale()),(int)((dy+12)*wv.getScale()));
					    addBubble(id,x*wv.getScale(),(11+y)*wv.getScale());
					}else{
						addBubble(id,((maxX+minX)/2+12)*wv.getScale()-wv.getScrollX(),(minY+23)*wv.getScale()-wv.getScrollY());
					}
				}});
		
		}

	}
	/**
	 * X and Y are view pixels. If the stand has no valid exhibitor, only a toast appears and RL
	 * stays 320 high and as wide as the view. Otherwise RL is resized to setX by setY to place the
	 * bubble, and the web view is scrolled when the bubble would go past the top or sides.
	 */
	private void addBubble(String id,float X,float Y){

		Lg.e("x=" + X + " y=" + Y);

		int touchedX = (int) X;
		int touchedY = (int) Y;

		RL.getLayoutParams().height = 320;
		
        RL.getLayoutParams().width = wv.getWidth();
        RL.invalidate();
	
	    Exhibitor exhib = null;
	    if (ExhibitorsAdapter.getInstance(this,null).getItem(id).isValid())
	    	exhib = ((Exhibitor) ExhibitorsAdapter.getInstance(this,null).getItem(id));
	    
		if (exhib == null) {
			Toast.makeText(this, "This stand is not occupied.", Toast.LENGTH_SHORT).show();
			
		} else {
			String ShortName = exhib.mShortName;
			mBubbleView.setText(ShortName);
           Lg.e("getWidth "+wv.getWidth());
           mBubbleView.setMaxWidth(wv.getWidth());
           mBubbleView.measure(0, 0);
			int height = mBubbleView.getMeasuredHeight();
			int width = mBubbleView.getMeasuredWidth();
			Lg.e("height=" + height + (" width=" + width));

			int setY = touchedY;
			// The right edge of a bubble centred horizontally on the touch point.
			int setX = touchedX + (width/2);
			Lg.e("setY=" + setY +" setX=" + setX);
			int scrollX = 0;
			int scrollY = 0;
			
            // If the bubble is taller than the space above the point, setY is raised to the bubble
            // height and the page scrolls up by the difference. For example, height 60 at Y 40
            // gives setY 60 and scrollY -20.
            int diffY = height - setY;
            if (diffY < 0 ) {
            	diffY = 0;
            } else {
            	setY = height;
            }
            scrollY = scrollY - diffY;
            
            // Past the right edge of the view, the page scrolls right by the overflow and setX is
            // clamped to the view width. If setX is within the bubble width, it becomes that width
            // and the page scrolls left. For example, width 200 at X 50 gives setX 150, so scrollX
            // is -50 and setX is 200.
            if (setX > width){
            	int diffX = setX - wv.getWidth();
            	if (diffX>0){
            	   scrollX = scrollX + diffX;
            	   setX = wv.getWidth();
            	}
            }else{
            	scrollX = setX - width;
            	setX = width;
            }
			
			wv.scrollBy(scrollX,scrollY);
			Lg.e("scrollBy:"+scrollY+","+scrollX);
			RL.getLayoutParams().height = setY;
	        RL.getLayoutParams().width = setX;
	        RL.invalidate();
	        Lg.e("invalidate:"+setY+","+setX);
           	mBubbleView.setVisibility(View.VISIBLE);
			wv.setOnEventCallback(removeBubble);
           	// Clearing showBubble stops later loadListener events from focusing this stand again.
           	showBubble = false;
           	mSpinner.setVisibility(View.GONE);
           	mAdd.show();
		}

	}
	
	protected void onNewIntent(Intent intent) {
	    Lg.w("onNewIntent(), intent = " + intent);
	    super.onNewIntent(intent);
	    // setIntent makes the next onResume read this intent's "stand" extra and not the old one.
	    setIntent(intent);
	}

	/**
	 * Hides the spinner at once; the rest runs on the next handler turn and only if the bubble is
	 * on screen. It then clears the page's focus, resets mSelectedId to "N/A" and removes the
	 * event callback.
	 */
	private void remBubble(){
    	Lg.w("remBubble");
    	mSpinner.setVisibility(View.GONE);
    	hdl.post(new Runnable(){

			@Override
			public void run() {
		    	if (mBubbleView.isShown()){
		        	Lg.w("remBubble:"+mSelectedId);
		    		 wv.loadUrl("javascript:clearMyFocus()");
		             mSelectedId = "N/A";
		             mBubbleView.setVisibility(View.GONE);
		             wv.setOnEventCallback((EventCallback) null);
		    	}
		}});
	}


	       
	@Override
	public void onPause(){
		super.onPause();
		mSpinner.setVisibility(View.GONE);
	}

	public void onStop() {
		super.onStop();
		mSpinner.setVisibility(View.GONE);
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    
    	// The menu key toggles mMenu with a slide animation, and the key is still passed to the
    	// superclass in both cases.
    	if (keyCode == KeyEvent.KEYCODE_MENU) {
			boolean MenuIsShown = (mMenu.getVisibility()==View.VISIBLE);
			if (!MenuIsShown) {
				Animation animation = AnimationUtils.loadAnimation(this,R.anim.slide_up_in);
				mMenu.startAnimation(animation);
				mMenu.show("N/A");
			} else {
				mMenu.clearAnimation();
				Animation animation2 = AnimationUtils.loadAnimation(this,R.anim.slide_up_down);
				mMenu.startAnimation(animation2);
				mMenu.setVisibility(View.GONE);
			}
		}
		return super.onKeyDown(keyCode, event);
	}    
    
	final class MyWebChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			Lg.w(message);
			// Confirming the alert lets the page script go on; returning true tells the web view
			// the alert was handled here.
			result.confirm();
			return true;
		}
	}
}
