package o;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;

public final class ViewStateFlags
{
	public final ObservableBoolean loading = new ObservableBoolean();
	public final ObservableBoolean showing = new ObservableBoolean();
	public final ObservableBoolean failed = new ObservableBoolean();
	public final ObservableBoolean closed = new ObservableBoolean();
	
	/**
	 * All four indices start at -1 until set.
	 */
	public final ObservableInt selectedIndex = new ObservableInt(-1);
	public final ObservableInt lastIndex = new ObservableInt(-1);
	public final ObservableInt minIndex = new ObservableInt(-1);
	public final ObservableInt maxIndex = new ObservableInt(-1);
	
	/**
	 * True when any of the four flags is set. Reads mValue directly.
	 */
	public final boolean isAnyVisible()
	{
		return loading.mValue
				|| showing.mValue
				|| failed.mValue
				|| closed.mValue;
	}
	
}
