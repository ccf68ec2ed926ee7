/*
 * Lists the places held by the Places singleton and opens the tapped one on the map. The click
 * saves the adapter's item as the selected place before starting Map, which reads it back from
 * Places. It also passes the same place_screen value, so Map shows the matching title.
 */
package com.welrefen.studentfair;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welrefen.studentfair.model.Place;
import com.welrefen.studentfair.model.Places;
import com.welrefen.studentfair.model.PlacesTemp;

import java.util.List;

/**
 * This screen lists the places of the requested type and opens
 * the selected one on the map
 *
 */
public class PlacesActivity extends BaseActivity {

	private ListView mLstPlaces;
	private PlacesTemp adapter = null;
	private int mType=0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.view_exhibitors);

		// -1 when the extra is missing. Values 1 to 4 pick the title, and anything else keeps the
		// default.
		mType=getIntent().getIntExtra("place_screen",-1);
		
		switch (mType) {
		case 1:

			setTitle(getString(R.string.bars));
	
			break;
			
		case 2:

			setTitle(getString(R.string.cafes));
	
			break;

		case 3:

			setTitle(getString(R.string.restaurants));
	
			break;

		case 4:

			setTitle(getString(R.string.tourist_attractions));
	
			break;

		default:
			break;
		}
		
		mLstPlaces = (ListView) findViewById(R.id.lst_exhibitors);

		mContext=this;

		findViewById(R.id.search_box).setVisibility(View.GONE);

		List<Place> temp = Places.getInstance().getData();

		// With no loaded data there is nothing to list, so the screen closes.
		if (temp == null)
			finish();
		else {
			adapter = new PlacesTemp(mContext, temp);
			mLstPlaces.setAdapter(adapter);
			mLstPlaces.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> parent, View v,
						int position, long id) {
					// Must come before startActivity, because Map finishes right away if no place
					// is selected.
					Places.getInstance().saveSelected(
							parent.getAdapter().getItem(position));
					Intent i = new Intent(mContext, Map.class);
					i.putExtra("place_screen",mType);
					startActivity(i);
				}

			});
		}
	}
	
	
}
