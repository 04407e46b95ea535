/*
 * Lists the activities that can handle an Intent read from saved state, as list items for display.
 * The targets LiveData starts a background PackageManager query the first time it becomes active
 * with no value. It sets loading to true before the query and back to false when it posts the
 * finished list.
 */
package o;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;

public class ShareTargetViewModel extends AndroidViewModel {
	public final MutableLiveData<Boolean> loading = new MutableLiveData<>(false);
	public final String requestKey;
	public final String title;
	public final Intent intent;
	public final boolean excludeSelf;
	final MutableLiveData<List<ListItemInfo>> targets;

	public ShareTargetViewModel(Application application, SavedStateHandle savedStateHandle) {
		super(application);
		requestKey = (String) savedStateHandle.get("requestKey");
		title = (String) savedStateHandle.get("title");
		intent = (Intent) savedStateHandle.get("intent");
		// Only a stored Boolean.TRUE sets this; a missing key gives false.
		excludeSelf = savedStateHandle.get("excludeSelf") == Boolean.TRUE;
		targets = new MutableLiveData<List<ListItemInfo>>() {
			@Override
			public final void onActive() {
				super.onActive();
				// Query the matching activities in the background on first observation
				if (getValue() == null) {
					loading.setValue(true);

					new Thread() {
						@Override
						public final void run() {
							super.run();

							Context context = getApplication();
							Intrinsics.checkNotNull(context, "");
							PackageManager pm = context.getPackageManager();
							Context appContext = getApplication();
							Intrinsics.checkNotNull(appContext, "");
							String packageName = appContext.getPackageName();

							List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
							List<ListItemInfo> result = new ArrayList<>();
							for (ResolveInfo info : infos) {
								// Skips this app's own activities when excludeSelf is set.
								if (excludeSelf && packageName.equals(info.activityInfo.packageName)) {
									continue;
								}

								ListItemInfo listItemInfo = new ListItemInfo();
								// The visible label goes into subtitle and the package name into
								// title.
								listItemInfo.subtitle = (String) info.loadLabel(pm);
								listItemInfo.icon = info.loadIcon(pm);
								listItemInfo.description = info.activityInfo.name;
								listItemInfo.title = info.activityInfo.packageName;

								result.add(listItemInfo);
							}

							// postValue is required off the main thread. When nothing matches, an
							// empty list is posted.
							loading.postValue(false);
							targets.postValue(result);
						}
					}.start();
				}
			}
		};
	}
}
