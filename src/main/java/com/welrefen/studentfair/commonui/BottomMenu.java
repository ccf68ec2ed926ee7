/*
 * Bottom bar view with three buttons, each starting a fixed activity from the host context. The
 * view starts hidden. show() keeps it hidden and clears the bottom padding of the content layout
 * set through setMbaContent; unShow() does nothing.
 */
package com.welrefen.studentfair.commonui;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.welrefen.studentfair.ExhibitorsActivity;
import com.welrefen.studentfair.MyProfileActivity;
import com.welrefen.studentfair.R;
import com.welrefen.studentfair.SeminarsActivity;

public class BottomMenu extends LinearLayout {
	private Context mContext;
	private LinearLayout mLayout;
	private LinearLayout mContentLayout;
	private int mDipToMove = 60;
	
	public BottomMenu(Context context,AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mLayout = this;
	    LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    // Inflating into this view lets the button ids resolve through mLayout.
	    li.inflate(R.layout.bottom_menu, this);
	    Button btn;
	    btn =(Button)mLayout.findViewById(R.id.btn_floorplan);
	    btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mContext.startActivity(new Intent(mContext, MyProfileActivity.class));
			}
		});
	    btn =(Button)mLayout.findViewById(R.id.btn_exhibitors);
	    btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mContext.startActivity(new Intent(mContext, ExhibitorsActivity.class));
			}
		});
	    btn =(Button)mLayout.findViewById(R.id.btn_seminars);
	    btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mContext.startActivity(new Intent(mContext, SeminarsActivity.class));
			}
		});
		setVisibility(View.GONE);
	}
	
	public void show(){
		mLayout.setVisibility(View.GONE);
		if (mContentLayout != null)
			mContentLayout.setPadding(0, 0, 0, 0);
	}

	public void unShow(){
	}
	
	/**
	 * Converts dp to pixels using the display density, with 0.5 added before truncation to round:
	 * 60 dp at density 1.5 gives 90.5, which becomes 90.
	 */
	private int dip2Pix(int dip){
		final float scale = getResources().getDisplayMetrics().density;
		int pixels = (int) (dip * scale + 0.5f);
		return pixels;
	}
	/**
	 * Stored without touching padding; show() later sets it to zero.
	 */
	public void setMbaContent(LinearLayout ll) {
		mContentLayout = ll;
	}

}
