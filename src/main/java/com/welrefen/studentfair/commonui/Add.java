/*
 * Bottom banner view that inflates the add layout, opens a web page when tapped, and slides itself
 * in five seconds after show() unless a stored preference says the ad screen was already shown.
 * While the banner is visible, it pads the bottom of an attached content layout by mDipToMove so
 * the banner does not cover it. unShow() or a tap sets that padding back to mDipToStay and hides
 * the view. The context must be an Activity, because the delayed show casts it to reach the UI
 * thread. Call setMbaContent before show() for the padding to apply.
 */
package com.welrefen.studentfair.commonui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welrefen.studentfair.R;
import com.welrefen.studentfair.config.PrefEngine;
import com.welrefen.studentfair.debug.Lg;

import java.util.Timer;
import java.util.TimerTask;

public class Add extends LinearLayout {
	private Context mContext;
	private LinearLayout mLayout;
	private LinearLayout mContentLayout;
	private ImageView img;
	private final int mDipToStay;
	private final int mDipToMove;
	private TimerTask mImageTimerTask;
	
	private static final int IMAGE1=0;
	private static final int IMAGE2=1;
	private static final int IMAGE3=2;
	private static final int IMAGE4=3;

	private Timer mTimer = new Timer();
	private Timer mImageTimer = new Timer();
	private int mNextImage = IMAGE1;
	
	private boolean mCustom = true;
	private String mCustomURL = "";
	
	public Add(Context context,AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mLayout = this;
		mDipToStay = 0;
		// Height from the bottom_add_full_height dimension, in pixels, used as the content
		// layout's bottom padding while the banner is shown.
		mDipToMove = getResources().getDimensionPixelOffset(R.dimen.bottom_add_full_height)+mDipToStay-mDipToStay;
	    LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    li.inflate(R.layout.add, this);
	    img = (ImageView) findViewById(R.id.add_img);
		findViewById(R.id.image_add).setVisibility(View.GONE);
		findViewById(R.id.layout_add).setVisibility(View.VISIBLE);
	    // From here on mLayout is the inner hidden layout, which the delayed show makes visible;
	    // taps are still handled by the whole view.
	    mLayout = (LinearLayout) findViewById(R.id.layout_add_hiden);
	    setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doOnClickAction();
			}
		});
	}
	
	
	private void doOnClickAction(){
		unShow();
		Intent browserIntent;
		// url must not be null, since equals is called on it; an empty string selects the built-in
		// default page.
		if ( mCustomURL.equals(""))
			browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.fair-organizer.example/office"));
		else
			browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mCustomURL));
		mContext.startActivity(browserIntent);
	}
	
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		Lg.w("setVisibility:"+visibility);
	}
	
	/**
	 * isCustom picks the custom layout in show(); url is the page opened on tap.
	 */
	public void setCustomAdd(boolean isCustom, String url){
		mCustom = isCustom;
		mCustomURL = url;
	}
	
	public void show(){
		Lg.w("show, mDipToStay:"+mDipToStay);
		findViewById(R.id.add_img).setVisibility(View.VISIBLE);
		// Nothing is scheduled when the preference is set or when the view is already visible.
		if (!PrefEngine.getInstance().loadBoolean("was_add_screen_shown", mContext))
		if (getVisibility()!=View.VISIBLE)
			try{
			    if (mContentLayout != null)
			    	mContentLayout.setPadding(0, 0, 0, mDipToStay);
				// A cancelled Timer cannot take new tasks, so a fresh one is made; repeated show()
				// calls leave only the latest slide-in pending.
				mTimer.cancel();
				mTimer = new Timer();
				// slide the ad in after a delay
				mTimer.schedule(new TimerTask() {
					
					@Override
					public void run() {
						((Activity)mContext).runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								// Timer tasks run on a background thread, so the animation and
								// view changes are posted to the Activity's UI thread.
								Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.slide_up_in);
								startAnimation(anim);
								if (mContentLayout != null)
									mContentLayout.setPadding(0, 0, 0, mDipToMove);
								Lg.w("run: show");
								mLayout.setVisibility(View.VISIBLE);
								if (mCustom){
									findViewById(R.id.layout_add_custom).setVisibility(View.VISIBLE);
									findViewById(R.id.layout_add).setVisibility(View.GONE);
								}
								setVisibility(View.VISIBLE);
							}
						});
					}
				}, 5000);
			}catch(IllegalStateException e){}
	}

	public void unShow(){
		Lg.w("unShow, mDipToStay:"+mDipToStay);
		findViewById(R.id.add_img).setVisibility(View.VISIBLE);
	    if (mContentLayout != null)
	    	mContentLayout.setPadding(0, 0, 0, mDipToStay);
		setVisibility(View.GONE);
	}

	/**
	 * Resets the content padding and hides the banner until show() runs.
	 */
	public void setMbaContent(LinearLayout content) {
		mContentLayout = content;
		mContentLayout.setPadding(0, 0, 0, 0);
		setVisibility(View.GONE);
	}
}
