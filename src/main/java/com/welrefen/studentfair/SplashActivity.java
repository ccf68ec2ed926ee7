/*
 * Runs the app's splash sequence: a background thread waits five seconds, or less if the screen is
 * touched, then posts one step to the UI thread, which advances mType and changes the visible
 * screens. The step that shows screen 2 sets mSkipScreenAnimation, so later ticks do nothing until
 * resetSkipFlag clears it from the second button, the back key or a return from the browser. When
 * mType reaches 2, the next step opens ContentsActivity and sets mStopped, which ends the thread
 * loop. onStop, onDestroy and onResume also set or check mStopped, so the activity closes once the
 * sequence is over. The views, the name greeting and the button listeners are all prepared in
 * onCreate before the thread starts.
 */
package com.welrefen.studentfair;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrefen.studentfair.config.Config;
import com.welrefen.studentfair.config.PrefEngine;

public class SplashActivity extends Activity {
	
	// 5 seconds
	private static final int SPLASH_SCREEN_PERIOD = 5000;
	private LinearLayout mButton1;
	private LinearLayout mButton2;
	private Thread mSplashThread;
	private static final String TAG="MbaSplashActivity";
	
	/**
	 * Written only on the UI thread inside the posted step, and volatile so the splash thread's
	 * log line reads a current value; 0 means screen 1 is showing, and 2 means the next unpaused
	 * step opens ContentsActivity.
	 */
	private	volatile int mType = 0;
	/**
	 * Read by the splash thread's loop condition and set from the UI thread, hence volatile; once
	 * true, the loop ends at its next check.
	 */
	private volatile boolean mStopped = false;
	/**
	 * True while screen 2 waits for the user: every posted step is ignored until resetSkipFlag
	 * clears it, and onStop keeps the activity open while it is set.
	 */
	private volatile boolean mSkipScreenAnimation = false;
	
	// set when the browser is opened, so the splash sequence continues once the user returns
	private boolean mNeedResetSkipFlagOnResume = false;
	
	private LinearLayout mScreen1;
	private LinearLayout mScreen2;
	private LinearLayout mScreen3;
	Animation fadeInAnimation;
	Animation fadeOutAnimation;
	private String mFirtsName3;
	private TextView mNameText3;
	private LinearLayout mText3;

	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_splash);

        Config.CONTEXT=getApplicationContext();
        // FLAG_DEBUGGABLE is one bit of the flags mask, so a nonzero AND means the package was
        // built debuggable.
        Config.DEBUG= (0 != ( getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE ));
       // The stored preference is read only while the static flag is still false, so a true value
       // already set in this process is kept; the second button on screen 2 writes this
       // preference.
       if (!Config.SPLASH_IGNORE_SCREEN_2) {
    	   Config.SPLASH_IGNORE_SCREEN_2 = 
    		   PrefEngine.getInstance().loadBoolean("PREF_IGNORE_SPLASH_SCREEN_2", this);
       }
        
        mScreen1 = (LinearLayout) findViewById(R.id.screen_1);
        mScreen2 = (LinearLayout) findViewById(R.id.screen_2);
        mScreen3 = (LinearLayout) findViewById(R.id.screen_3);
        fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade);
        fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.defade);
        // thread for displaying the SplashScreen
        mSplashThread =  new Thread() {
            @Override
            public void run() {
                while (!mStopped) {        
 
                	try {
                		synchronized(this){
                            // Wait given period of time or exit on touch
                            wait(SPLASH_SCREEN_PERIOD);
                        }
                    } catch(Throwable e) {                	
                    	// A failed or interrupted wait is only logged; the finally block still
                    	// posts the next step.
                    	Log.e(TAG, e.getMessage(), e);
                    }finally { 
                    
                    	Log.e(TAG, "Thread_mType"+mType);
                		// Screen changes must run on the UI thread, so each tick posts the step
                		// instead of touching views from this thread.
                		runOnUiThread(new Runnable() {
                	        public void run() {
                	        	
                	        	if (!mSkipScreenAnimation) {
                	
                	        		// These checks run before the switch: with screen 2 disabled,
                	        		// a first tick moves mType from 0 to 1 and then to 2, so case
                	        		// 2 opens ContentsActivity at once; after the user leaves
                	        		// screen 2, mType is 1 and is likewise raised to 2.
                	        		if(Config.SPLASH_IGNORE_SCREEN_2&&mType==0) mType=1;
                	        		if(mType==1) mType=2;
                	        		
				                	switch (mType) {
					                	case 0:
					                    	// We set value of mType = 1 for next SPLASH_SCREEN
					                    	mType = 1;
					                    	// showScreen2 sets mSkipScreenAnimation, so the
					                    	// following ticks change nothing until the user acts
					                    	// on screen 2.
					                    	showScreen2();
											// START FADE OUT
											mScreen2.startAnimation(fadeOutAnimation);
											mScreen2.setVisibility(View.VISIBLE);
					    
											// START FADE IN
											mScreen1.startAnimation(fadeInAnimation);
											break;
					                	case 1:
					                		// hide screen 1
											mScreen1.setVisibility(View.INVISIBLE);
					                    	
					                    	// We set value of mType = 2 for next SPLASH_SCREEN
					                    	mType = 2;
					                    	showScreen3();
					                    	
											// START FADE OUT SCREEN 2
											mScreen3.startAnimation(fadeOutAnimation);	
											mScreen3.setVisibility(View.VISIBLE);
											
											// START FADE IN
											mScreen2.startAnimation(fadeInAnimation);
											break;
					                	case 2:
					                
					                		// We set value of mType = 3 for FINISHING ALL SPLASH_SCREEN
					                    	mType = 3;
					                    	// Reset the flag so the Add screen is shown again
					                		PrefEngine.getInstance().putBoolean("was_add_screen_shown",
				                    				false, SplashActivity.this);
					                		// Read the first-time flag (the result is not used)
					                		PrefEngine.getInstance().loadBoolean("first_time_app_turned_on", SplashActivity.this);
					                	
					                		// GO TO THE CONTENTS SCREEN
											startActivity(new Intent(SplashActivity.this,ContentsActivity.class));
											overridePendingTransition(R.anim.fade,R.anim.hold);
											// Setting mStopped ends the splash loop; onStop then
											// finishes this activity because mSkipScreenAnimation
											// is false at this point, and onResume finishes it if
											// the user comes back.
											mStopped = true;
											break;
					                	default: 
					                		break;
					                	}
 
                	        		}
					                	
                	        	}
                		});
                    }    
                }
            }
        };
        
        // All setups run before the thread starts, so the views, button listeners and mFirtsName3
        // exist before the first posted step can use them.
        setupScreen1();
		setupScreen2();
		setupScreen3();
		
		showScreen1();
        mSplashThread.start();
        
    } 
    private void setupScreen1() {
    	
    }
    
    private void showScreen1() {
    	
    }


    private void setupScreen2() {

        mButton1 = (LinearLayout) findViewById(R.id.button1);
        mButton2 = (LinearLayout) findViewById(R.id.button2);

         mButton1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
            	// mSkipScreenAnimation stays true while the browser is open, so onStop keeps this
            	// activity alive; this flag lets onResume call resetSkipFlag when the user
            	// returns.
            	mNeedResetSkipFlagOnResume = true;
                Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://organizer.example/events"));                
                SplashActivity.this.startActivity(myIntent);
            }

        });
       
        mButton2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Saves the choice so that later launches skip screen 2 through the check in
                // onCreate, then resumes the sequence at once.
                PrefEngine.getInstance().putBoolean("PREF_IGNORE_SPLASH_SCREEN_2", true, SplashActivity.this);
                
                resetSkipFlag();
            }

        });
      
    }

    private void showScreen2() {
    	// pause the splash sequence until the user makes a choice on screen 2
        mSkipScreenAnimation = true;
    }
    
    private void setupScreen3() {
    		
    			mNameText3 = (TextView) findViewById(R.id.name_text);
    			mText3 = (LinearLayout) findViewById(R.id.layout_text);
    		
    			// hide Name Text
        	   mText3.setVisibility(View.GONE);
        	   Log.e(TAG,"mType"+mType);
        		
        	   	// Take the stored First name of the Student
        		mFirtsName3 = PrefEngine.getInstance().loadString("First_Name", this);
      
        		// An empty stored name leaves the greeting hidden; showScreen3 makes the same
        		// check before showing it.
        		if(!mFirtsName3.equals("")){
	        		// The name is upper-cased, trimmed and HTML-escaped before it goes into the
	        		// markup, so characters such as < or & appear as text rather than as tags.
	        		Spanned textS = Html.fromHtml("<FONT COLOR=\"#00A86B\">HELLO "+
   			"</FONT><FONT COLOR=\"#AD5482\">"+TextUtils.htmlEncode(mFirtsName3.toUpperCase().trim())+
   			"</FONT><FONT COLOR=\"#00A86B\"> !</FONT> ");
	         			
        			// Set Name Text
	         		mNameText3.setText(textS);
	         		
	         		// The plain greeting is measured in pixels with the view's paint; if it is
	         		// wider than Config.SCREEN_WIDTH, the same styled text is appended three
	         		// times, giving four copies in one line.
	         		TextPaint mPaint = mNameText3.getPaint();
	         		Rect mRect = new Rect();
	         		mPaint.getTextBounds(mNameText3.getText().toString(), 0, mNameText3.getText().length(), mRect);
	         		
	         		if(mRect.width() > Config.SCREEN_WIDTH) {
	         
	         			mNameText3.append(textS);
	         			
	         			mNameText3.append(textS);
	         			
	         			mNameText3.append(textS);
	         		}
	         		
        		}
			
    }
    
    private void showScreen3() {
    	if(!mFirtsName3.equals(""))	{ 
    		mNameText3.setSelected(true);
    		mText3.startAnimation(fadeOutAnimation);
    		mText3.setVisibility(View.VISIBLE);
    	}
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	
        // Back resumes the sequence instead of closing the screen, and returning true for every
        // key consumes all key presses, back included.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	resetSkipFlag();
        }
        return true;
    }

    /**
     * Processes splash screen touch events
     */
    @Override
    public boolean onTouchEvent(MotionEvent evt){
        // Only ACTION_DOWN wakes the thread, so one touch gives at most one early wake rather than
        // one per move event.
        if(evt.getAction() == MotionEvent.ACTION_DOWN) { 
            synchronized(mSplashThread){
                mSplashThread.notifyAll();
            }
            
        }
        return true;
    }
    
    @Override
    public void onStop() {
    	Log.w(TAG, "onStop()");
    	super.onStop();
    	
    	// While screen 2 is waiting, for example with the browser open, the activity stays alive;
    	// otherwise leaving the splash stops the thread and closes the activity.
    	if (!mSkipScreenAnimation) {
    		mStopped = true;  
    		finish();
    	}
    }
    
    /**
     * Shared by the second button, the back key and onResume: clearing the flag and waking the
     * thread makes the next step run immediately rather than after up to five seconds.
     */
    private void resetSkipFlag() {    
    	mSkipScreenAnimation = false; 
    	// wake the splash thread so the sequence continues
        synchronized(mSplashThread){
            mSplashThread.notifyAll();
        }
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	// ends the splash thread's loop once the activity is gone
    	mStopped = true;
    }

    @Override
    public void onResume() {
    	Log.w(TAG, "onResume()");
    	if (mNeedResetSkipFlagOnResume) {
    		resetSkipFlag();
    	}
    	super.onResume();
    	// If the sequence already finished, coming back to this screen closes it.
    	if (mStopped)
    		finish();
    }   
}
