/*
 * Adapts a list of places to a ListView. getView inflates a row layout only when it gets no
 * recycled row, keeps that row's two TextViews in a ViewHolder stored as the view's tag, and reads
 * them back from the tag on later calls. Every method reads the list passed at construction, so
 * the rows follow that list as it stands when the ListView asks.
 */
package com.welrefen.studentfair.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrefen.studentfair.R;

import java.util.List;

/**
 * List adapter over the places found; each row shows the place's name and vicinity.
 */
public class PlacesTemp extends BaseAdapter {

	/**
	 * Kept by reference, not copied, so later changes the caller makes to this list show up on the
	 * next refresh.
	 */
	private List<Place> mPlaces;
	private LayoutInflater mInflater;

	public PlacesTemp(Context context, List<Place> places) {
		super();
		mPlaces = places;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Created once per inflated row so that findViewById runs only when the row is first built,
	 * not on every scroll.
	 */
	static class ViewHolder {
		public TextView textView1;
		public TextView textView2;
	}

	@Override
	public int getCount() {
		return mPlaces.size();
	}

	@Override
	public Object getItem(int position) {
		return mPlaces.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id names a slot in the list and not a particular
		// place.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.view_place_list_item, null);
			holder = new ViewHolder();
			holder.textView1 = (TextView) convertView.findViewById(R.id.name);
			holder.textView2 = (TextView) convertView.findViewById(R.id.vicinity);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Both branches reach this point, so a new row and a recycled row alike are refilled with
		// the place at this position.
		Place place = mPlaces.get(position);
		holder.textView1.setText(place.getName());
		holder.textView2.setText(place.getVicinity());
		return convertView;
	}
}
