/*
 * Integer LiveData setting whose setValue forces each write into 1..20, with null or non-positive
 * input becoming 1; for example, 25 is stored as 20.
 */
package o;

import androidx.lifecycle.MutableLiveData;

final class ClampedIntSetting extends MutableLiveData<Integer> {
	private ReaderTextSettings owner;

	ClampedIntSetting(ReaderTextSettings settings, Integer defaultValue) {
		super(defaultValue);
		owner = settings;
	}

	@Override
	public final void setValue(final Integer input) {
		int value = input != null ? input : 0;
		if (value <= 0) value = 1;
		if (value > 20) value = 20;
		super.setValue(value);
	}
}
