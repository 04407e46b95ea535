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
	
	/** The reader's list filters (PostListAdapter): posts with links, images, media, many replies. */
	public final ObservableBoolean linkFilter = new ObservableBoolean();
	public final ObservableBoolean imageFilter = new ObservableBoolean();
	public final ObservableBoolean mediaFilter = new ObservableBoolean();
	public final ObservableBoolean popularFilter = new ObservableBoolean();
	/** How many posts each filter would show, counted by the adapter. */
	public final ObservableInt linkCount = new ObservableInt();
	public final ObservableInt imageCount = new ObservableInt();
	public final ObservableInt mediaCount = new ObservableInt();
	public final ObservableInt popularCount = new ObservableInt();

	/** True when any of the four list filters is on. */
	public final boolean isFilterActive()
	{
		return linkFilter.mValue
				|| imageFilter.mValue
				|| mediaFilter.mValue
				|| popularFilter.mValue;
	}
}
