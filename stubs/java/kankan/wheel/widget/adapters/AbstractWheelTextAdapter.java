// Small working replacement for the wheel widget library: makes a wheel's item views from a layout
// whose text view shows getItemText.
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class AbstractWheelTextAdapter {

	protected Context context;
	private int itemResourceId;
	private int itemTextResourceId;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	public abstract int getItemsCount();

	protected abstract CharSequence getItemText(int index);

	public void setItemResource(int itemResourceId) {
		this.itemResourceId = itemResourceId;
	}

	public void setItemTextResource(int itemTextResourceId) {
		this.itemTextResourceId = itemTextResourceId;
	}

	/**
	 * Unlike the library, this inflates a new view on every call and never returns null for an
	 * index outside the range.
	 */
	public View getItem(int index, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(itemResourceId, parent, false);
		((TextView) view.findViewById(itemTextResourceId)).setText(getItemText(index));
		return view;
	}
}
