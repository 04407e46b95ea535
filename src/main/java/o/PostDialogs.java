package o;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;

import app.PreferenceStore;
import jp.lorvavan.a2chMate.Prefs;

/**
 * The post editor's dialogs that the settings screen opens too (write method, clear cookies):
 * the statics the first commit calls as PostDialogs, moved here from o.PostFragment (an older
 * editor generation that is not built).
 */
public final class PostDialogs {
	private PostDialogs() {
	}

	public static String getModeLabel(Context context, int mode) {
		if (mode != 2) {
			return "通常 (UPLIFT(旧Ronin) を使いません)";
		}
		return "UPLIFT(旧Ronin) を使います";
	}

	public static void showWriteMethodDialog(final Activity activity, DialogInterface.OnDismissListener onDismiss) {
		int mode = ((Integer) AppPreferences.getInstance(activity).routeSetting.getValue()).intValue();
		MenuBuilder pm = new MenuBuilder(activity);
		activity.getMenuInflater().inflate(2131623952, pm);
		if (!Prefs.isMaruConfigured()) {
			MenuItem uplift = pm.findItem(2131362367);
			uplift.setEnabled(false);
			uplift.setTitle(2131887042);
		}
		MenuDialog tracker = MenuDialog.show(activity,
				"書き込み方法", pm, 2131558605, new MenuDialog.OnItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						int id = item.getItemId();
						AppPreferences dm = AppPreferences.getInstance(activity);
						if (id == 2131362368) {
							PreferenceStore.IntPreference method = dm.routeSetting;
							method.prefs.edit().putInt(method.tag, 0).apply();
						} else if (id == 2131362367) {
							PreferenceStore.IntPreference method = dm.routeSetting;
							method.prefs.edit().putInt(method.tag, 2).apply();
						}
						return true;
					}
				});
		tracker.setOnDismissListener(onDismiss);
		ListView lv = (ListView) tracker.listView;
		lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lv.setItemChecked(0, true);
		if (mode == 2) {
			mode = 2131362367;
		} else {
			mode = 2131362368;
		}
		int n = lv.getCount();
		for (int i = 0; i < n; i++) {
			if (lv.getItemIdAtPosition(i) == mode) {
				lv.setItemChecked(i, true);
				lv.setSelection(i);
				break;
			}
		}
	}

	public static DialogHelper.ContentDialog showClearCookieDialog(Activity activity,
														   final Runnable after) {
		final MateApplication app = MateApplication.from(activity);
		final DialogHelper.ContentDialog dlg = new DialogHelper.ContentDialog(activity, true);

		View contentView = LayoutInflater.from(dlg.getContext()).inflate(
				2131558600, null, false);
		dlg.setContentView(contentView);

		TextView tv = (TextView) contentView.findViewById(2131362233);
		contentView.findViewById(2131362497).setVisibility(View.GONE);
		contentView.findViewById(2131362441).setVisibility(View.VISIBLE);
		tv.setText("クッキーを削除します。\n(書き込みができないとき、クッキーを削除すると解決することがあります)");

		View btn = contentView.findViewById(2131362271);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PersistentCookieJar cr = MateApplication.getFullscreenAd().getCookieJar();
				synchronized (cr) {
					cr.clear();
				}
				ToastHelper.showRes(app, 2131886717, Toast.LENGTH_SHORT);
				if (after != null) {
					after.run();
				}
				dlg.dismiss();
			}
		});
		btn = contentView.findViewById(2131361994);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		dlg.show();
		return dlg;
	}
}
