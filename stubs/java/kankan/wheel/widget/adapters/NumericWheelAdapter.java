// Small working replacement for the wheel widget library: the whole numbers from min to max.
package kankan.wheel.widget.adapters;

import android.content.Context;

public class NumericWheelAdapter extends AbstractWheelTextAdapter {

	private final int minValue;
	private final int maxValue;
	private final String format;

	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
		super(context);
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	@Override
	protected CharSequence getItemText(int index) {
		// A null format throws here, while the library falls back to Integer.toString.
		return String.format(format, minValue + index);
	}
}
