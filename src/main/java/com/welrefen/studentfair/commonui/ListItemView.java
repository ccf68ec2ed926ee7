/*
 * Builds one list row by inflating the layout chosen by an ItemType into this LinearLayout and
 * putting the given text into that layout's text field. The Runnable passed to the constructor is
 * kept and returned by getCallback. When null is passed, a do-nothing Runnable is kept instead, so
 * callers can run it without a null check.
 */
package com.welrefen.studentfair.commonui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrefen.studentfair.R;

/**
 * List item for ListView
 * 
 */
public class ListItemView extends LinearLayout {

    /**
     * List of item types
     */
    public enum ItemType {
        menu_list_item, 
            view_arrow_list_item, 
            view_list_item, 
            view_subject_title, 
            devider,
            }
    
    /**
     * Default no-op, replaced only when the constructor receives a non-null callback.
     */
    private Runnable mCallback = new Runnable() {
		@Override
		public void run() {
			// For overriding
		}
    };
    
    /**
     * Constructor
     * 
     * @param context  Application context
     * @param type Type of item
     * @param text Text for item
     */
    public ListItemView(Context context, ItemType type, String text, Runnable callback) {
        super(context);
        
        if (null != callback) {
        	mCallback = callback;
        }
        
        // Inflate from layout
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        TextView tv = null;
        
        // Each case inflates with this as root, so the row's views become children of this view
        // and findViewById can then find the text field. A null type throws NullPointerException
        // at the switch.
        switch (type) {
        
        case menu_list_item:
            inflater.inflate(R.layout.menu_list_item, this);
            tv = (TextView) findViewById(R.id.name_of_menu_field);
            break;

        case view_arrow_list_item:
            inflater.inflate(R.layout.view_arrow_list_item, this);
            tv = (TextView) findViewById(R.id.item);
            break;
    
        case view_list_item:
            inflater.inflate(R.layout.view_list_item, this);
            tv = (TextView) findViewById(R.id.title);
            break;        
        
        case view_subject_title:
            inflater.inflate(R.layout.view_subject_title, this);
            tv = (TextView) findViewById(R.id.text);
            break;
            
        // The devider layout gets no text, so tv stays null and the text argument is ignored.
        case devider:
            inflater.inflate(R.layout.devider, this);
            break;
            
        default:
        }

        if (tv != null) {
            tv.setText(text);
        }
    }
    
	public Runnable getCallback() {
		return mCallback;
	}

}
