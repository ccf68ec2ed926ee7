/*
 * Collects a visitor's name, phone, email and a chosen time and day, then asks a remote mail
 * script to send an appointment request to the exhibitor at the stand named in the launching
 * intent. The activity plays two callback roles. It is itself the UiCallback handed to the time
 * picker, whose hour and minute arrive in onRequestResult. The inner CustCallback receives the
 * server's reply to the mail request. Submitting saves the four text fields to preferences, stops
 * while any field is blank, and otherwise builds and sends the request on a new thread; saved
 * values are restored into the form on every creation.
 */
package com.welrefen.studentfair;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.welrefen.studentfair.commonui.BaseCallback;
import com.welrefen.studentfair.commonui.CustomDatePickerDialog;
import com.welrefen.studentfair.commonui.UiCallback;
import com.welrefen.studentfair.config.PrefEngine;
import com.welrefen.studentfair.model.Exhibitor;
import com.welrefen.studentfair.model.ExhibitorsAdapter;
import com.welrefen.studentfair.utils.UrlReader;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Locale;

public class ReqAppointmentActivity extends BaseActivity implements UiCallback {
	
	private TextView mDayNum, mTimeNum;
	private EditText mFirst, mLast, mTel, mMail;
	private Button mSubmit;
	/**
	 * Set only from the time picker's result; until a time is picked they stay 0 while the label
	 * shows the not-set text.
	 */
	private int mHour = 0;
	private int mMinute = 0;
	/**
	 * Starting date handed to the date picker, which uses zero-based months like Calendar, so the
	 * month value runs 0 to 11.
	 */
	private int mYear = 2011;
	private int mMonthOfYear = 10;
	private int mDayOfMonth = 1;
	/**
	 * Stays null unless the stand lookup in onCreate finds a valid exhibitor.
	 */
	private String mExhibitorEmail;
	/**
	 * Empty when the activity is launched without extras, and N/A when extras exist but carry no
	 * stand entry.
	 */
	private String mThisStand = "";
	private Handler mHandler;
	/**
	 * Time picker whose chosen hour and minute come back through this activity's onRequestResult.
	 */
	private CustomDatePickerDialog mTimeDialog;
	
	/**
	 * Ids for the managed dialogs built in onCreateDialog; they only need to differ from each
	 * other.
	 */
	private static final int DAY_DIALOG_ID = 1496409959;
	private static final int ERROR_DIALOG = 1502120039;
	
	/**
	 * Receives the outcome of the mail request; it is assigned at the end of onCreate, still
	 * before any click can read it.
	 */
	private CustCallback callback;

	private DatePickerDialog.OnDateSetListener mDateSetListener =
		new DatePickerDialog.OnDateSetListener() {

		// Stores the picked date and redraws only the day label, since false selects the date
		// branch of updateDisplay.
		public void onDateSet(DatePicker view, int year, 
				int monthOfYear, int dayOfMonth) {
			mYear = year;
			mMonthOfYear = monthOfYear;
			mDayOfMonth = dayOfMonth;
			updateDisplay(false);
		}
	};
	
	public ReqAppointmentActivity(){
		super();
		// Handler() binds to the looper of the thread constructing the activity, the main thread,
		// and is later shared with CustCallback.
		mHandler = new Handler();
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		/*getting the extras if any*/
        if (getIntent().getExtras() != null) {
			mThisStand = getIntent().getStringExtra("stand");
			if(mThisStand == null)
				mThisStand = "N/A";
		}
        
        setContent(R.layout.view_req_appointment);
        setTitle(getString(R.string.request_appointment));
        
        /*initializing the elements of the view*/
        initView();
        
        // Only a valid exhibitor supplies the recipient email; otherwise mExhibitorEmail stays
        // null.
        if(ExhibitorsAdapter.getInstance(this, null).getItem(mThisStand).isValid())
			mExhibitorEmail = ((Exhibitor) ExhibitorsAdapter.getInstance(this, null).getItem(mThisStand)).mEmail;
        
        mTimeDialog = new CustomDatePickerDialog(this);

        /*adding OnClickListener to the elements and to the other stuff...*/
        
        mTimeNum.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// runOnUiThread runs the block at once when called on the UI thread, as a click
				// handler is, so the picker opens immediately.
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// Passing this makes the activity the picker's callback, so the picked
						// time lands in onRequestResult below.
						mTimeDialog.showDialog("Pick the Time", "Done", ReqAppointmentActivity.this);
					}
				});
			}
		});
        
        mDayNum.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Uses the managed dialog mechanism, which builds the date picker in
				// onCreateDialog on first use and reuses that instance afterwards.
				showDialog(DAY_DIALOG_ID);
			}
		});
        
        /*filling the EditText fields if any previous values stored*/
        mFirst.setText(PrefEngine.getInstance().loadString("First_Name", this));
        mLast.setText(PrefEngine.getInstance().loadString("Last_NAME", this));
        mTel.setText(PrefEngine.getInstance().loadString("Phone_Number", this));
        mMail.setText(PrefEngine.getInstance().loadString("E_Mail", this));
        
        /*set the time and date to default values*/
        mTimeNum.setFocusable(true);
        // Time and date are not restored from preferences, so both labels start as not set and
        // must be picked again each visit.
        mTimeNum.setText(R.string.not_set);
        mDayNum.setFocusable(true);
        mDayNum.setText(R.string.not_set);
         
        
        /*make clickable to submit button*/
        mSubmit.setClickable(true);
        mSubmit.setFocusable(true);
        mSubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				/*Storing the values or the TextFields*/
				PrefEngine.getInstance().putString("First_Name", mFirst.getText().toString(), ReqAppointmentActivity.this);
				PrefEngine.getInstance().putString("Last_NAME", mLast.getText().toString(), ReqAppointmentActivity.this);
				PrefEngine.getInstance().putString("Phone_Number", mTel.getText().toString(), ReqAppointmentActivity.this);
				PrefEngine.getInstance().putString("E_Mail", mMail.getText().toString(), ReqAppointmentActivity.this);
				// Fields made only of whitespace count as empty; all four are required before
				// anything is sent.
				if(mFirst.getText().toString().trim().equals("") || mLast.getText().toString().trim().equals("") || mTel.getText().toString().trim().equals("") || mMail.getText().toString().trim().equals(""))
					showDialog(ERROR_DIALOG);
				else{
					// The network request runs off the UI thread; callback is read when the thread
					// runs, by which time onCreate has assigned it.
					Thread thread = new Thread(new Runnable() {
						
						@Override
						public void run() {
							sendRequest(callback);
						}
					});
					thread.start();
				}
			}
		});
        
        // Created after the listeners, which is still in time because no click is handled before
        // onCreate returns.
        callback = new CustCallback(this, mHandler);
	}
	
	/**
	 * initializing the elements of the view
	 */
	private void initView(){
        mFirst = (EditText) findViewById(R.id.appointment_first_name);
        mLast = (EditText) findViewById(R.id.appointment_last_name);
        mTel = (EditText) findViewById(R.id.appointment_phone_num);
        mMail = (EditText) findViewById(R.id.appointment_email);
        mTimeNum = (TextView) findViewById(R.id.appointment_time_number);
        mDayNum = (TextView) findViewById(R.id.appointment_day_number);
        mSubmit = (Button) findViewById(R.id.appointment_submit_btn);
	}
	
	/**
     * Updates the TextViews displaying the date and time when date/time has been changed
     */
    private void updateDisplay(boolean mb) {
    	if(mb){//time
    		mTimeNum.setText(new StringBuilder().append(pad(mHour))
    				.append(":").append(pad(mMinute)));
    	}else{//day	
    		Calendar c = Calendar.getInstance();
    		// The picker's zero-based month matches Calendar's, so the stored value is passed
    		// straight through.
    		c.set(mYear, mMonthOfYear, mDayOfMonth);
    		// %tB with Locale.US gives the full English month name whatever the device language.
    		String month_name = String.format(Locale.US, "%tB", c);
        	mDayNum.setText(new StringBuilder().append(month_name)
        			.append(" ").append(pad(mDayOfMonth)).append(", ").append(pad(mYear)));
    	}
    }

    /** Pads the given number with a lead zero if necessry */
    private static String pad(int numOfDays) {
        // Values below 10 get one leading zero, so 0 becomes 00 and 7 becomes 07; 10 and above,
        // such as a year, are returned as they are.
        return numOfDays >= 10 ? String.valueOf(numOfDays) : "0" + String.valueOf(numOfDays);
    }
    
    @Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		AlertDialog.Builder builder;
    	switch (id) {    	
		case DAY_DIALOG_ID:
			dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonthOfYear, mDayOfMonth);
			break;
		case ERROR_DIALOG:
			builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.warning)
				.setMessage("Not every required field was filled!")
				.setOnKeyListener(new DialogInterface.OnKeyListener() {
					
						@Override
						public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
							arg0.dismiss();
							return false;
						}
					})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface arg0) {
						arg0.dismiss();
					}
				}).setCancelable(true);
			dialog = builder.create();
			break;
		default:
			// Unknown ids produce no dialog.
			dialog = null;
			break;
		}
		return dialog;
	}
    
    /** URL-encodes a value placed into the query string */
    private static String encodeParam(String value) throws UnsupportedEncodingException {
    	// String.valueOf turns a null value into the text null before encoding, and URLEncoder
    	// writes spaces as plus signs, so the later space replacement in sendRequest leaves
    	// encoded values untouched.
    	return URLEncoder.encode(String.valueOf(value), "UTF-8");
    }
    
    /**
     * Builds a GET URL with the recipient and a multi-line message, reads it through UrlReader and
     * reports through the given callback: onRequestStart first, then onRequestResult with the
     * response text or onRequestFail on an I/O error. It runs on the worker thread started by the
     * submit button.
     */
    private void sendRequest(UiCallback callback) {
    	String myUrlResult = "";
    	try {
    		callback.onRequestStart();
    		StringBuilder sb = new StringBuilder("http://fairmail.example/mba/studentfair/mail.php?");
    		sb.append("to="+encodeParam(mExhibitorEmail));
    		// Line breaks are written already percent-encoded as %0D%0A so they pass through
    		// unchanged.
    		sb.append("&body=");
    		sb.append(encodeParam(mFirst.getText().toString()) + " " + encodeParam(mLast.getText().toString())+"%0D%0A");
    		sb.append("has requested an appointment to see you at:%0D%0A");
    		// The time and day labels are appended without encodeParam; their spaces are handled
    		// by the final replacement.
    		sb.append(mTimeNum.getText().toString() + ", ");
    		sb.append(mDayNum.getText().toString()+"%0D%0A");
    		sb.append("Please reply to them at%0D%0A");
    		sb.append(encodeParam(mMail.getText().toString())+"%0D%0A");
    		// The phone line is added only when the field text is not empty.
    		if(!mTel.getText().toString().equals("")){
    			sb.append(" or "+encodeParam(mTel.getText().toString())+"%0D%0A");
    		}
    		sb.append("to confirm the appointment or offer them an alternative time slot.");
    		
            // Turning the remaining spaces into %20 covers the literal message text and the date
            // label, which did not go through encodeParam.
            myUrlResult = UrlReader.read(sb.toString().replaceAll(" ", "%20"), false).toString();
    		callback.onRequestResult(myUrlResult);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
			callback.onRequestFail(new Object());
		} catch (IOException e2) {
			e2.printStackTrace();
			callback.onRequestFail(new Object());
		}
    }
    
    /**
     * Receives the server's reply as a String and shows it, parsed as HTML, in an alert; pressing
     * OK closes the appointment screen.
     */
    private class CustCallback extends BaseCallback {
        protected CustCallback(Context context, Handler handler) {
            super(context, handler, false);
        }

        @Override
        public void getResult(Object obj) {
        	String myUrlResult = (String) obj;
        	AlertDialog.Builder alertbox = new AlertDialog.Builder(ReqAppointmentActivity.this);
        	alertbox.setMessage(Html.fromHtml(myUrlResult));
        	
        	alertbox.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
                
                public void onClick(DialogInterface arg0, int arg1) {
                	ReqAppointmentActivity.this.finish();
                }
            });
            alertbox.show();
        }
    }

	/**
	 * These three methods serve the time picker, not the mail request; start and fail need no
	 * action here.
	 */
	@Override
	public void onRequestStart() {
	}

	@Override
	public void onRequestResult(Object data) {
		// The picker delivers an int array with the hour at index 0 and the minute at index 1.
		int time[] = (int[]) data;
    	mHour = time[0];
    	mMinute = time[1];	
    	updateDisplay(true);
	}

	@Override
	public void onRequestFail(Object reason) {
	}
}
