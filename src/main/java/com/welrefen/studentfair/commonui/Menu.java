/*
 * Provides an overlay menu of buttons, inflated from a layout, that hides itself or starts other
 * screens. show() picks which buttons are visible for a stand id and records that id. The
 * appointment and favourites click handlers later look up the exhibitor by that stored id through
 * the exhibitors adapter singleton. The constructor's context must be an Activity, because the
 * navigation handlers cast it to one.
 */
package com.welrefen.studentfair.commonui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.welrefen.studentfair.ContentsActivity;
import com.welrefen.studentfair.FavouritesActivity;
import com.welrefen.studentfair.R;
import com.welrefen.studentfair.model.Exhibitor;
import com.welrefen.studentfair.model.ExhibitorsAdapter;
import com.welrefen.studentfair.model.Favourites;
import com.welrefen.studentfair.utils.Utils;

public class Menu extends LinearLayout {

	private Button mMenuCancelButton;
	private Button mMenuBackToContents;
	private Button mMenuMyFavourites;
	private Button mMenuReqAppointment;
	private Button mMenuFavouritesEdit;
	private Button mMenuMyProfile;
	private Button mMenuAddToFavourites;
	private Context mContext;
	private String mStandId;
	private Button mMenuReqisterNow;
	public Menu(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// mLayout is this view itself, and the handlers below hide the whole menu through it.
		mLayout = this;
		LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService
											(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.menu, this);
		mAdditionalButtons = (LinearLayout) findViewById(R.id.menu_additional_buttons);
		mMenuCancelButton = (Button) findViewById(R.id.menu_cancel_btn);
		mMenuCancelButton.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			mLayout.setVisibility(View.GONE);
		}
		});
		mMenuBackToContents = (Button) findViewById(R.id.menu_back_to_contents_btn);
		mMenuBackToContents.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			Activity activity = (Activity) mContext;
			// On any other screen, the current activity is finished before the contents screen
			// starts. On the contents screen itself, the menu is only hidden.
			if (!(activity instanceof ContentsActivity)) {
		        activity.finish();
				mContext.startActivity(new Intent(activity, ContentsActivity.class));				
			} else {
				mLayout.setVisibility(View.GONE);
			}
		}
		});					
		mMenuMyFavourites = (Button) findViewById(R.id.menu_my_favourites_btn);
		mMenuMyFavourites.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			mLayout.setVisibility(View.GONE);			
			Activity activity = (Activity) mContext;
			mContext.startActivity(new Intent(activity, FavouritesActivity.class));
		}
		});					
		mMenuReqAppointment = (Button) findViewById(R.id.menu_req_appointnment_btn);
		mMenuReqAppointment.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			Exhibitor exh = null;
        	// The exhibitor is read only when the adapter reports the stand's item as valid.
        	// Otherwise exh stays null and no email is sent.
        	if (ExhibitorsAdapter.getInstance(mContext, null).getItem(mStandId).isValid()) {
        		exh = (Exhibitor) ExhibitorsAdapter.getInstance(mContext, null).getItem(mStandId);
        	}
        	if (null != exh) {
        		Utils.sendEmail(mContext, exh.mEmail, "Student World Fair - Enquiry","");
        	}
		}
		});					
		mMenuFavouritesEdit = (Button) findViewById(R.id.menu_fav_edit_btn);
		// The edit button starts hidden and is made visible only by show("FAV").
		mMenuFavouritesEdit.setVisibility(View.GONE);		
		
		mMenuAddToFavourites= (Button) findViewById(R.id.menu_add_to_fav_btn);
		mMenuAddToFavourites.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			Exhibitor exh = null;
        	if (ExhibitorsAdapter.getInstance(mContext, null).getItem(mStandId).isValid()) {
        		exh = (Exhibitor) ExhibitorsAdapter.getInstance(mContext, null).getItem(mStandId);
        	}
        	if (null != exh) {
                // The stand id and the exhibitor's school are stored together, then the menu hides
                // and a short toast names the school.
                Favourites.getInstance(mContext).add(mStandId, exh.getSchool());
                mLayout.setVisibility(View.GONE);
				Toast.makeText(mContext, exh.getSchool() + "\n" + "added to Favourites", Toast.LENGTH_SHORT).show();                        		
        	}
		}
		});					

		mMenuReqisterNow = (Button) findViewById(R.id.menu_register_now);
		mMenuReqisterNow.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {		
			  // Opens a fixed address with ACTION_VIEW, so whichever app handles that link takes
			  // over.
			  mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.eventbrite.com/org/000000000")));  				
		}
		});	
	}
	
	private LinearLayout mAdditionalButtons;
	private LinearLayout mLayout;
		
	/**
	 * Chooses buttons by standId and then makes the menu visible. "FAV" swaps the favourites
	 * button for the edit button, and "N/A" leaves the buttons as they are. Any other value is
	 * stored as mStandId and shows the additional buttons. A null standId throws at equals.
	 * Nothing here resets the favourites, edit or additional buttons, so their visibility carries
	 * over from earlier calls.
	 */
	public void show(String standId) {
		if (standId.equals("FAV")) {
			mMenuMyFavourites.setVisibility(View.GONE);
			mMenuFavouritesEdit.setVisibility(View.VISIBLE);
		} else
		if (!standId.equals("N/A")) {
			mStandId = standId;
			mAdditionalButtons.setVisibility(View.VISIBLE);
			if (ExhibitorsAdapter.getInstance(mContext, null).getItem(standId).isValid()) {
				Exhibitor exh = (Exhibitor) ExhibitorsAdapter.getInstance(mContext, null).getItem(standId);
				// Example: an exhibitor whose mEmail is "N/A" or empty gets no appointment button,
				// and any other address shows it. If the item is not valid, the button keeps its
				// earlier visibility.
				if ((exh.mEmail.equals("N/A")) || (exh.mEmail.equals(""))) {
					mMenuReqAppointment.setVisibility(View.GONE);
				} else {
					mMenuReqAppointment.setVisibility(View.VISIBLE);
				}
			}
		}
		mLayout.setVisibility(View.VISIBLE);
	}
	
}
