/*
 * Shows a dialog with two wheels for picking a time of day: hours from LOWER_BOUND to UPPER_BOUND
 * and minutes in MINUTES_INTERVAL steps. Pressing the button sends the choice to the UiCallback's
 * onRequestResult as an int array of hour then minute, and closes the dialog. One change listener
 * on both wheels keeps the upper hour limited to zero minutes.
 */
package com.welrefen.studentfair.commonui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.welrefen.studentfair.R;

import java.util.Calendar;
import java.util.Locale;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public final class CustomDatePickerDialog {
	private static final int MINUTES_INTERVAL = 15; 
	private static final int LOWER_BOUND = 8;
	private static final int UPPER_BOUND = 18; 
	
	private Activity mActivity;
	private UiCallback mListener;

	public CustomDatePickerDialog(Activity act) {
		mActivity = act;		
	}

	public void showDialog(String title, String button, UiCallback listener){
		mListener = listener;
		final Dialog d = new Dialog(mActivity);
		d.setContentView(R.layout.wheel_datepicker);
		d.setTitle(title);
		
		Calendar now = Calendar.getInstance(Locale.getDefault());
		Calendar defaultTime = (Calendar) now.clone();
		defaultTime.setTimeInMillis(now.getTimeInMillis());
		
		final WheelView mins = (WheelView) d.findViewById(R.id.mins);
    	// With 0 to 59 and 15 minute steps, the wheel holds (59-0)/15+1 = 4 items, shown as 00,
    	// 15, 30, 45.
    	TimeWheelAdapter minsAdapter = new TimeWheelAdapter(mActivity, 0, 59, "%02d");
    	minsAdapter.setItemResource(R.layout.wheel_text_item);
		minsAdapter.setItemTextResource(R.id.text);
    	mins.setViewAdapter(minsAdapter);
    	int min = 0;
    	mins.setCurrentItem(min);
    	mins.setVisibleItems(3);

    	final WheelView hours = (WheelView) d.findViewById(R.id.hour);
    	// Eleven items, 08 through 18.
    	NumericWheelAdapter hoursAdapter = new NumericWheelAdapter(mActivity, LOWER_BOUND, UPPER_BOUND, "%02d");
    	hoursAdapter.setItemResource(R.layout.wheel_text_item);
    	hoursAdapter.setItemTextResource(R.id.text);
    	hours.setViewAdapter(hoursAdapter);
    	int h = 0;
		// Index 0 starts the wheel at 08.
		hours.setCurrentItem(h);
		hours.setVisibleItems(3);

		Button btnOk = (Button) d.findViewById(R.id.btnOk);
		btnOk.setText(button);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Wheel indexes map back to values: hour item 2 and minute item 3 give [10, 45].
				int[] ret = new int[]{hours.getCurrentItem()+LOWER_BOUND, mins.getCurrentItem()*MINUTES_INTERVAL};
				mListener.onRequestResult(ret);
				d.dismiss();
			}
		});
		OnWheelChangedListener onChange = new OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// While hour UPPER_BOUND (18) is selected, the minutes snap back to 00.
				if (hours.getCurrentItem()+LOWER_BOUND == UPPER_BOUND &&
						mins.getCurrentItem() != 0)
					mins.setCurrentItem(0, true);
			}
		};
		// Both wheels share the listener, so the rule is rechecked whichever wheel changes.
		mins.addChangingListener(onChange);
		hours.addChangingListener(onChange);
		d.show();
	}
	
	/**
	 * Numeric wheel adapter whose item i shows minValue + i*MINUTES_INTERVAL, formatted with
	 * format when one is given.
	 */
	private class TimeWheelAdapter extends AbstractWheelTextAdapter {

	    // Default values
	    public static final int DEFAULT_MAX_VALUE = 9;

	    private static final int DEFAULT_MIN_VALUE = 0;

	    // Values
	    private int minValue;
	    private int maxValue;

	    // format
	    private String format;
	    
	    /**
	     * Constructor
	     * @param context the current context
	     */
	    public TimeWheelAdapter(Context context) {
	        this(context, DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
	    }
	    
	    /**
	     * Constructor
	     * @param context the current context
	     * @param minValue the wheel min value
	     * @param maxValue the wheel max value
	     */
	    public TimeWheelAdapter(Context context, int minValue, int maxValue) {
	        this(context, minValue, maxValue, null);
	    }

	    /**
	     * Constructor
	     * @param context the current context
	     * @param minValue the wheel min value
	     * @param maxValue the wheel max value
	     * @param format the format string
	     */
	    public TimeWheelAdapter(Context context, int minValue, int maxValue, String format) {
	        super(context);
	        
	        this.minValue = minValue;
	        this.maxValue = maxValue;
	        this.format = format;
	    }

	    @Override
	    public CharSequence getItemText(int index) {
	        // Indexes outside the item range yield null.
	        if (index >= 0 && index < getItemsCount()) {
	            int value = minValue + index * MINUTES_INTERVAL;
	            return format != null ? String.format(format, value) : Integer.toString(value);
	        }
	        return null;
	    }

	    @Override
	    public int getItemsCount() {
	        // Integer division drops a partial last step: 0 to 59 gives 4 items, and the default 0
	        // to 9 gives a single item, 0.
	        return (maxValue - minValue)/MINUTES_INTERVAL + 1;
	    }	
	}

}
