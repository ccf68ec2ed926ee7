/*
 * Shows one subject's undergraduate and postgraduate entries and opens the matching exhibitor when
 * an entry is tapped. onCreate reads the subject id from the "EXH_SUBJECT" extra, looks it up in
 * the shared SubjectsAdapter, and finishes if the subject is missing or invalid. It then builds
 * the list and sets the bottom banner. Each row's Runnable calls onClick, which filters the
 * exhibitors by that entry and either opens the first match or shows a notice.
 */
package com.welrefen.studentfair;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.welrefen.studentfair.commonui.CombinedListView;
import com.welrefen.studentfair.commonui.ListItemView;
import com.welrefen.studentfair.model.Exhibitor;
import com.welrefen.studentfair.model.ExhibitorsAdapter;
import com.welrefen.studentfair.model.Subject;
import com.welrefen.studentfair.model.SubjectsAdapter;

import java.util.ArrayList;
import java.util.List;

public class SubjectProfileActivity extends BaseActivity {
	private static final String TAG = "MbaExhibitorProfileActivity";
	private Subject mSubject = null;
	private String mStandSubject = null;
	private CombinedListView mExhList;
	private LinearLayout mExhContent;
	private List<Exhibitor> mExhibitors = new ArrayList<Exhibitor>();
	private List<String> mSelectedExh = new ArrayList<String>();

	@Override
	public void onCreate(Bundle saveBundle) {
		super.onCreate(saveBundle);

		setContent(R.layout.view_subject_profile);

		((FrameLayout) findViewById(R.id.frame_content)).setBackgroundColor(Color.argb(255,
				192, 192, 192));

		Bundle bundle = this.getIntent().getExtras();
		// The key is the subject's mId, which SubjectsActivity passes when it opens this screen.
		mStandSubject = bundle.getString("EXH_SUBJECT");

		if (SubjectsAdapter.getInstance(this, null).getItem(mStandSubject).isValid()) {
			mSubject = (Subject) SubjectsAdapter.getInstance(this, null).getItem(mStandSubject);
		}

		// Covers the case where the first check failed and mSubject was never assigned; the return
		// is needed because finish() does not stop onCreate, and the code below would use
		// mSubject.
		if (mSubject == null || !mSubject.isValid()) {
			finish();
			return;
		}

		setTitle(mSubject.mSubject);

		initView();
		fillView(mSubject);
		// Show the subject's banner if it has one
		if (!mSubject.mBanner.equals("")) {
			setCustomAdd(true, mSubject.mBannerURL);
		} else {
			showBottomAdd(false);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initView() {

		mExhList = (CombinedListView) findViewById(R.id.lst_exhibitors);
	}

	private void fillView(Subject subject) {

		// Each nonempty group gets a title row followed by one arrow row per value, so a subject
		// with an empty group shows no title for that group.
		List<ListItemView> items = new ArrayList<ListItemView>();
		
		if (mSubject.getValueList("Undergraduate").size() > 0) {

			items.add(new ListItemView(this, ListItemView.ItemType.view_subject_title,
					"Undergraduate", null));

			List<String> separated = mSubject.getValueList("Undergraduate");

			// exh is final so that the anonymous Runnable can capture it for the tap handler.
			for (final String exh : separated) {

				ListItemView.ItemType exhItemType = ListItemView.ItemType.view_arrow_list_item;

				items.add(new ListItemView(this, exhItemType, exh, new Runnable() {

					@Override
					public void run() {
						onClick(exh);
					}
				}));
			}
		}
		if (mSubject.getValueList("Postgraduate").size() > 0) {
			
			items.add(new ListItemView(this, ListItemView.ItemType.view_subject_title,
					"Postgraduate", null));

			List<String> separated = mSubject.getValueList("Postgraduate");

			for (final String exh : separated) {

				ListItemView.ItemType exhItemType = ListItemView.ItemType.view_arrow_list_item;

				items.add(new ListItemView(this, exhItemType, exh, new Runnable() {

					@Override
					public void run() {
						
						onClick(exh);

					}
				}));
			}

		}

		mExhList.setContent(items, this);
		mExhList.setFooterDividersEnabled(true);
	}

	private void onClick(String exh) {
		// Open the first exhibitor matching the selection
		mSelectedExh.clear();
		// The list is cleared first so that the filter uses only this entry, in lower case; for
		// example, tapping "Medicine" filters by ["medicine"].
		mSelectedExh.add(exh.toLowerCase());
		mExhibitors = ExhibitorsAdapter.getInstance(getApplicationContext(), null)
				.getFilteredList(mSelectedExh);
		// Only the first match is opened, even when several exhibitors share the entry; its stand
		// and name become the extras for ExhibitorProfileActivity.
		if (mExhibitors.size() > 0) {
			Intent intent = new Intent(mContext, ExhibitorProfileActivity.class);
			intent.putExtra("stand",
					mExhibitors.get(0).mStand);
			intent.putExtra("name_ext", mExhibitors.get(0).mName);
			startActivity(intent);
		} else {
			// With no match, a dialog with one OK button reports that no details exist, and the
			// listener only dismisses it.
			DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			    @Override
			    public void onClick(DialogInterface dialog, int which) {
			        switch (which){
			        case DialogInterface.BUTTON_POSITIVE:
			            
			        	dialog.dismiss();
			        	break;
			        }
			    }
			};
			new AlertDialog.Builder(this).setMessage(R.string.no_detail_info).
			setPositiveButton(R.string.ok, dialogClickListener).show();

		}
	}

}
