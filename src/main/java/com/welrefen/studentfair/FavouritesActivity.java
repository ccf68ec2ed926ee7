/*
 * Lists the saved favourites through a FavouritesTemp adapter built over the shared Favourites
 * instance. The edit button puts that adapter into edit mode and then closes the menu.
 */
package com.welrefen.studentfair;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;

import com.welrefen.studentfair.model.Favourites;
import com.welrefen.studentfair.model.FavouritesTemp;

public class FavouritesActivity extends BaseActivity {
	private FavouritesTemp adapter=null;
	private Button mMenuFavouritesEdit;
	private Favourites mFavourites;
	private ListView mLstFavourites;
	
	public void onCreate(Bundle saveBundle) {
		super.onCreate(saveBundle);
		mContext = this;
		setContent(R.layout.view_favourites);
		setTitle(getString(R.string.favorites));
		setStand("FAV");
		mLstFavourites = (ListView) findViewById(R.id.lst_favourites);
		mFavourites = Favourites.getInstance(FavouritesActivity.this);
		adapter=new FavouritesTemp(this,mFavourites);
		mLstFavourites.setAdapter(adapter);
		mMenuFavouritesEdit = (Button) findViewById(R.id.menu_fav_edit_btn);
		mMenuFavouritesEdit.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Edit mode is switched on before the menu closes, so the list is already in edit
				// mode once the menu is gone.
				adapter.setEditMode();
				closeMenu();
			}});
	}
	
}
