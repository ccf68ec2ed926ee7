/*
 * Web view that turns short taps into clicks and reports touches and large scroll jumps to an
 * EventCallback. A tap counts only when no point of the gesture moved more than 10 pixels from the
 * ACTION_DOWN position on either axis. The first size change scrolls the page once to a fixed
 * offset, and every size change notifies the LoadCallback. The two setOnEventCallback overloads
 * are chosen by the callback's interface type.
 */
package com.welrefen.studentfair.commonui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.webkit.WebView;

public class FloorWebView extends WebView {
	private float lastTouchX;
	private float lastTouchY;
	private static final String TAG = "FloorWebView";
	private boolean hasMoved = false;
	public FloorWebView(Context context) {
	    super(context);
	}

	public FloorWebView(Context context, AttributeSet attrs) {
	    super(context, attrs);
	}

	public FloorWebView(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	}
	
	@Override
    public boolean onTouchEvent(MotionEvent evt) {
		// The base class still handles every event; click detection only adds to it.
		boolean retVal = super.onTouchEvent(evt);
		if (isClickable()){
			switch (evt.getAction()){
				case MotionEvent.ACTION_DOWN:
					lastTouchX = evt.getX();
					lastTouchY = evt.getY();
					hasMoved = false;
					break;
				case MotionEvent.ACTION_UP:
					// hasMoved stops a drag that returned near its start from counting as a tap.
					if (!moved(evt))
						performClick();
					break;
				case MotionEvent.ACTION_MOVE:
					hasMoved = moved(evt);
					break;
			}
		}
		// Every touch event is reported, whether the view is clickable or not.
		if (listener!=null)
			listener.onEvent();
        // A clickable view claims the gesture so it keeps receiving MOVE and UP.
        return retVal||isClickable();
    }
	
	private boolean moved(MotionEvent evt){
		return hasMoved || 
				Math.abs(evt.getX()-lastTouchX)>10 ||
				Math.abs(evt.getY()-lastTouchY)>10;
	}
	/**
	 * Position of the last ACTION_DOWN, not of the latest move.
	 */
	public float getLatTouchX(){
		return lastTouchX;
	}
	public float getLatTouchY(){
		return lastTouchY;
	}
	
	// set once the initial scroll position has been applied
	private boolean moved = false;
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);		
		Log.e(TAG , "EVENT1:"+l+" "+t+" "+oldl+" "+oldt);
		// Only jumps above 100 pixels on an axis notify the listener, for example from 0 to 150;
		// small scroll steps are ignored.
		if (Math.abs(l-oldl)>100||Math.abs(t-oldt)>100){
			if (listener!=null)
				listener.onEvent();
		}
	}
	
	private EventCallback listener = null;
	private LoadCallback loadListener = null;
	public void setOnEventCallback(LoadCallback calback){
		Log.e(TAG, "setOnEventCallback");
		this.loadListener = calback;
	}
	public void setOnEventCallback(EventCallback calback){
		Log.e(TAG, "setOnEventCallback");
		this.listener = calback;
	}
	public interface EventCallback{
		public void onEvent();
	}
	public interface LoadCallback{
		public void onEvent();
	}
	
	@Override
	public void onSizeChanged(int w, int h, int ow, int oh) {
		super.onSizeChanged(w, h, ow, oh);
		Log.e(TAG , "EVENT2:"+w+" "+h+" "+ow+" "+oh);
		if (!moved){
			this.scrollTo(90, 345);
			moved = true;
		}
		if (loadListener!=null)
			loadListener.onEvent();
	}
	
	@Override
	public void scrollBy(int x, int y) {
		Log.e(TAG , "scrollBy:"+x+" "+y);
		super.scrollBy(x, y);
		try{throw new Exception();}catch(Exception e){e.printStackTrace();}
	}
	@Override
	public void scrollTo(int x, int y) {
		Log.e(TAG , "scrollTo:"+x+" "+y);
		super.scrollTo(x, y);
		try{throw new Exception();}catch(Exception e){e.printStackTrace();}
	}
}
