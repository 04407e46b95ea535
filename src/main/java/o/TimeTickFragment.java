/*
 * Abstract fragment base that keeps every live instance in a static list from onCreate until
 * onDestroy. getCurrent() returns the most recently created instance still alive, or null when
 * there is none. Subclasses supply onTimeTick.
 */
package o;

import android.os.Bundle;

import java.util.ArrayList;

public abstract class TimeTickFragment extends BaseFragment
{
	private static ArrayList<TimeTickFragment> instances = new ArrayList<>();

	public static TimeTickFragment getCurrent() {
		if (instances.size() > 0) {
			return instances.get(instances.size() - 1);
		} else {
			return null;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instances.add(this);
	}

	@Override
	public void onDestroy() {
		instances.remove(this);
		super.onDestroy();
	}

	public abstract boolean onTimeTick(long now_time);
}
