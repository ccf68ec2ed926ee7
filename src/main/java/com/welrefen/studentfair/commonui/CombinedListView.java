/*
 * List view whose rows are ListItemView objects shown as themselves. setContent appends a divider
 * item to the caller's list and installs an adapter that reads that list. Tapping a row runs that
 * item's callback.
 */
package com.welrefen.studentfair.commonui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.List;

public class CombinedListView extends ListView {
	List<ListItemView> mContent;

	public CombinedListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CombinedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CombinedListView(Context context) {
		super(context);
	}

	public void setContent(List<ListItemView> content, final Context ctx) {
		mContent = content;
		// The passed list is changed in place, so calling setContent twice with the same list adds
		// a second divider.
		mContent.add(new ListItemView(ctx, ListItemView.ItemType.devider, null, null));
		setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
				ListItemView s = (ListItemView) getAdapter().getItem(position);
				s.getCallback().run();
			}
		});

		setAdapter(new BaseAdapter() {

			@Override
			public int getCount() {
				return mContent.size();
			}

			@Override
			public Object getItem(int arg0) {
				return mContent.get(arg0);
			}

			@Override
			public long getItemId(int arg0) {
				// All items share id 0.
				return 0;
			}

			@Override
			public View getView(int arg0, View arg1, ViewGroup arg2) {
				// Each item is returned as its own row view, so convertView is never reused.
				return (View) mContent.get(arg0);
			}
		});
	}
}
