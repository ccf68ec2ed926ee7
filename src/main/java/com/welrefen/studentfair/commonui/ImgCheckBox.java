/*
 * Image view acting as a checkbox: it shows the box drawable until setChecked(true) swaps in
 * checkedbox. It does not toggle on tap; callers set the state and read it back with isChecked.
 */
package com.welrefen.studentfair.commonui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.welrefen.studentfair.R;

public class ImgCheckBox extends ImageView {

	/**
	 * volatile, so a state set on one thread is seen by reads on another.
	 */
	private volatile boolean isChecked=false;
	
	
	public ImgCheckBox(Context context) {
		super(context);
		this.setImageResource(R.drawable.box);
	}
	
	 public ImgCheckBox(Context context, AttributeSet attrs) {
	        super(context, attrs);
	        this.setImageResource(R.drawable.box);
	    }

	    public ImgCheckBox(Context context, AttributeSet attrs, int defStyle) {
	        super(context, attrs, defStyle);
	        this.setImageResource(R.drawable.box);
	    }
	
	public void setChecked(boolean status){
		isChecked=status;
		if(isChecked){
			setImageResource(R.drawable.checkedbox);
		}else{
			setImageResource(R.drawable.box);
		}
	}
	
	public boolean isChecked(){
		return isChecked;
	}
	
}
