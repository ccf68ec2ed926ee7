/*
 * Base for request callbacks that shows a progress dialog while a request runs, then hands the
 * outcome to getResult on the handler's thread. onRequestStart starts a 60 second timeout and
 * posts the progress dialog. onRequestResult or onRequestFail then cancels the timeout and
 * dismisses the dialog. The mWasResponce flag makes getResult run at most once per request,
 * whether the call comes from a result or from the user cancelling the dialog. The context must be
 * an Activity, since the constructors cast it to read strings.
 */
package com.welrefen.studentfair.commonui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.welrefen.studentfair.R;

import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseCallback implements UiCallback {
	protected Context context;
	private Handler handler;
	
	private ProgressDialog mProgDialog;
	private AlertDialog mErrorDialog;
	private boolean mCancelable = false;
	/**
	 * Set once getResult has run; cleared by onRequestStart.
	 */
	private boolean mWasResponce = false;
	private String mMessageText;
	private String mErrorText;
	
	private Timer timeoutTimer = new Timer();

	protected BaseCallback(Context context, Handler handler){
		this.context = context;
		this.handler = handler;
		this.mCancelable = false;
		this.mMessageText = ((Activity)context).getString(R.string.please_wait);
		this.mErrorText = ((Activity)context).getString(R.string.error);
	}

	protected BaseCallback(Context context, Handler handler, boolean cancelable){
		this.context = context;
		this.handler = handler;
		this.mCancelable = cancelable;
		this.mMessageText = (((Activity)context).getString(R.string.please_wait));
		this.mErrorText = (((Activity)context).getString(R.string.error));
	}
	
	protected void setMessageText(String str){
		mMessageText = str;
	}
	protected void setErrorText(String str){
		mErrorText = str;
	}
	@Override
	public void onRequestStart() {
		mWasResponce = false;
		timeoutTimer.cancel();
		// A cancelled Timer cannot be reused, so each request gets a new one.
		timeoutTimer = new Timer();
		// fail the request if no response arrives in time
		timeoutTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Runs on the timer thread; onRequestFail posts its dialog work to the handler.
				onRequestFail(null);
				
			}
		}, 60000);
		handler.post(new Runnable(){
			@Override
			public void run() {
				mProgDialog = new ProgressDialog(context);
				mProgDialog.setCancelable(mCancelable);
				mProgDialog.setIndeterminate(true);
				mProgDialog.setInverseBackgroundForced(true);
				mProgDialog.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.progress_spinner));
				mProgDialog.setMessage(mMessageText);
				mProgDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {			
					@Override
					public void onCancel(DialogInterface dialog) {
						if (!mWasResponce){
							// A user cancel reports null to getResult, unless a result already
							// arrived.
							getResult(null);
							mWasResponce = true;
						}
					}
				});
				mProgDialog.show();
			}});


	}

	@Override
	public void onRequestFail(Object obj) {
		try{throw new Exception();}catch(Exception e){e.printStackTrace();}

		timeoutTimer.cancel();
		// A String argument replaces the dialog text, such as a server message; null or any other
		// object keeps the current error text.
		if (obj!=null && obj instanceof String)
			setErrorText((String)obj);
		// No error dialog appears once getResult has run, for example when the timeout fires after
		// the user cancelled.
		if (!mWasResponce){
			handler.post(new Runnable(){
				@Override
				public void run() {
					if (mProgDialog!=null){
				    	mProgDialog.dismiss();
				    	mProgDialog = null;
				    }
					mErrorDialog = new AlertDialog.Builder(context).create();
					mErrorDialog.setTitle(R.string.warning);
					mErrorDialog.setIcon(R.drawable.notice);
					mErrorDialog.setMessage(mErrorText);
					mErrorDialog.setCancelable(false);
					mErrorDialog.setInverseBackgroundForced(true);
					mErrorDialog.setButton(((Activity)context).getString(R.string.ok), new DialogInterface.OnClickListener() {
			          public void onClick(DialogInterface dialog, int which) {
			            return;
			          }
			        });
					mErrorDialog.show();
				}});
		
		}
	};

	@Override
	public void onRequestResult(final Object obj) {
		timeoutTimer.cancel();
		timeoutTimer = new Timer();
		handler.post(new Runnable(){
			@Override
			public void run() {
				if (mProgDialog!=null){
			    	mProgDialog.dismiss();
			    	mProgDialog = null;
			    }
				// Only the first of a result or a cancel reaches getResult.
				if (!mWasResponce){
					getResult(obj);
					mWasResponce = true;
				}
			}});

	}
	
	/**
	 * Called on the handler's thread with the result object, or with null when the progress dialog
	 * was cancelled.
	 */
	public abstract void getResult(Object arg0);

}
