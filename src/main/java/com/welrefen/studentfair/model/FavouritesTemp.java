/*
 * Adapts the Favourites map to a list view, with one row per stand showing the school, the stand
 * and a visited checkbox. Rows are indexed through mKeys, an array snapshot of the map keys in
 * HashMap iteration order, so it must be rebuilt whenever the map changes. Edit mode shows a
 * delete button on visited rows. Clicking a row opens the exhibitor profile for that stand.
 */
package com.welrefen.studentfair.model;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.welrefen.studentfair.ExhibitorProfileActivity;
import com.welrefen.studentfair.R;
import com.welrefen.studentfair.commonui.ImgCheckBox;

public class FavouritesTemp extends BaseAdapter {

	/**
	 * Maps each list position to a stand key. getCount reads the live map size, so this snapshot
	 * has to be rebuilt after every add or remove.
	 */
	private String[] mKeys;
	private LayoutInflater mInflater;
	private Favourites mFavourites;
	private boolean mEditMode = false;
	private Context mContext;

	public FavouritesTemp(Context context, Favourites favourites) {
		super();
		mFavourites = favourites;
		mKeys = mFavourites.getData().keySet()
				.toArray(new String[mFavourites.getData().size()]);
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContext = context;
	}

	static class ViewHolder {
		public TextView textView1;
		public TextView textView2;
		public Button deleteBtn;
		public ImgCheckBox checkBox;
	}

	/**
	 * Flips edit mode, rebuilds the key snapshot and invalidates the list so that the delete
	 * buttons appear or disappear.
	 */
	public void setEditMode() {
		mEditMode = mEditMode ? false : true;
		mKeys = mFavourites.getData().keySet()
				.toArray(new String[mFavourites.getData().size()]);
		this.notifyDataSetInvalidated();
	}

	@Override
	public int getCount() {
		return mFavourites.getData() == null ? 0 : mFavourites.getData().size();
	}

	@Override
	public Object getItem(int position) {
		return mFavourites.getData().get(mKeys[position]);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Listeners are set again on every bind because recycled views still carry the listeners
		// of their previous row.
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.view_favourites_item, null);
			holder = new ViewHolder();
			holder.checkBox = (ImgCheckBox) convertView.findViewById(R.id.cb);
			holder.textView1 = (TextView) convertView.findViewById(R.id.title);
			holder.textView2 = (TextView) convertView.findViewById(R.id.stand);
			holder.deleteBtn = (Button) convertView
					.findViewById(R.id.delete_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Favourites.Favourite fav = mFavourites.getData().get(mKeys[position]);
		if (fav != null) {
			holder.textView1.setText(fav.getSchool());
			holder.textView2.setText("Stand: " + fav.getStand());
			holder.checkBox.setChecked(fav.getVisited());

			final ImgCheckBox checkBox = holder.checkBox;
			// Delete is offered only in edit mode and only for rows marked visited.
			if (mEditMode && checkBox.isChecked()) {
				holder.deleteBtn.setVisibility(View.VISIBLE);
				holder.deleteBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Removes and saves the entry, rebuilds mKeys so positions match the
						// smaller map, and then redraws the list.
						mFavourites.remove(fav.getStand());
						mKeys = mFavourites.getData().keySet()
								.toArray(new String[mFavourites.getData().size()]);
						notifyDataSetInvalidated();
					}
				});
			} else {
				holder.deleteBtn.setVisibility(View.INVISIBLE);
			}
			
			holder.checkBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Flips the checkbox itself and saves the new visited state through
					// Favourites. notifyDataSetChanged then rebinds the rows, so the delete button
					// reflects the change in edit mode.
					if (checkBox.isChecked()) {
						checkBox.setChecked(false);
						mFavourites.setUnVisited(fav.getStand());
						notifyDataSetChanged();
					} else {
						checkBox.setChecked(true);
						mFavourites.setVisited(fav.getStand());
						notifyDataSetChanged();
					}
				}
			});

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							ExhibitorProfileActivity.class);
					// The profile screen receives the stand number under the "stand" extra.
					intent.putExtra("stand", fav.getStand());
					mContext.startActivity(intent);
				}
			});
		} else {
			return null;
		}

		return convertView;
	}
}
