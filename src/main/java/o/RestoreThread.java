/*
 * Applies a backup already extracted into the fragment's restoreDir. Each top-level folder is
 * handled by name. databases is skipped, and prefs is merged into SharedPreferences for the
 * reserved key names only. files is copied into the app's files directory, and any other folder
 * replaces the folder of the same name under the common root path. Copy progress flows through
 * fragment.progress. Unless interrupted, the main thread then saves fragment.dbPath under "rdp",
 * starts HomeActivity and exits the process.
 */
package o;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import jp.lorvavan.a2chMate.activity.HomeActivity;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 復元処理を行うスレッド
 */
public final class RestoreThread extends Thread {

	final RestoreFragment fragment;

	public RestoreThread(RestoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		super.run();
		try {
			Context context = fragment.appContainer;
			FileUtils.CopyStats stats = new FileUtils.CopyStats();
			// Starting with empty stats lets the subtitle show zero before any copying.
			fragment.progress.setValue(stats);

			StorageDirs dirs = MateApplication.getCommonHolder();
			File rootPath = new File(dirs.rootPath);
			rootPath.mkdirs();

			// Only directories among these entries are acted on; plain files at the top level are
			// passed over.
			File[] files = FileUtils.nonNullFiles(fragment.restoreDir.listFiles());
			boolean stopped = false;
			for (File file : files) {
				String name = file.getName();
				// Checked before each entry, and the check clears the flag; on interrupt the loop
				// ends and the restart is skipped.
				if (!Thread.interrupted()) {
					if (file.isDirectory()) {
						// The database is not copied; its path reaches the restarted app through
						// "rdp".
						if ("databases".equals(name)) continue;
						if ("prefs".equals(name)) {
							// Only names in RESERVED_KEYS are restored; a missing XML file for a
							// name is skipped.
							for (String keyName : ReservedKeys.Names.RESERVED_KEYS) {
								SharedPreferences prefs = context.getSharedPreferences(keyName, Context.MODE_PRIVATE);

								File prefsFile = new File(file, keyName + ".xml");
								if (!prefsFile.exists()) continue;

								SharedPreferences.Editor editor = prefs.edit();

								// Each put only queues a value that differs from the current one,
								// with 0, false or "" standing in for an absent key, so an absent
								// int key restored as 0 is not written.
								PrefValues.PrefWriter writer = new PrefValues.PrefWriter() {

									@Override
									public void putLong(String key, long value) {
										if (prefs.getLong(key, 0) != value) {
											editor.putLong(key, value);
										}
									}

									@Override
									public void putFloat(String key, float value) {
										if (prefs.getFloat(key, 0) != value) {
											editor.putFloat(key, value);
										}
									}

									@Override
									public void putInt(String key, int value) {
										if (prefs.getInt(key, 0) != value) {
											editor.putInt(key, value);
										}
									}

									@Override
									public void putBoolean(String key, boolean value) {
										if (prefs.getBoolean(key, false) != value) {
											editor.putBoolean(key, value);
										}
									}

									@Override
									public void putString(String key, String value) {
										if (!TextUtils.equals(prefs.getString(key, ""), value)) {
											editor.putString(key, value);
										}
									}
								};

								try (InputStream is = new FileInputStream(prefsFile)) {
									XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
									parser.setInput(is, "utf-8");

									// Carries a string tag's name from its START_TAG to the TEXT
									// event that holds its value.
									String key = null;
									int eventType = parser.getEventType();
									while (eventType != XmlPullParser.END_DOCUMENT) {
										switch (eventType) {
											case XmlPullParser.START_DOCUMENT:
												break;
											case XmlPullParser.START_TAG:
												key = null;
												String value = null;
												for (int i = 0, n = parser.getAttributeCount(); i < n; i++) {
													String attrName = parser.getAttributeName(i);
													String attrValue = parser.getAttributeValue(i);
													if ("name".equals(attrName)) {
														key = attrValue;
													}
													if ("value".equals(attrName)) {
														value = attrValue;
													}
												}
												// For example, <int name="a" value="3"/> gives
												// putInt("a", 3), while <string name="s">hi</string>
												// has no value attribute, so its key waits for the
												// text "hi".
												if (key == null || value == null) {
													// a string's value follows as text, so its key is kept
													if ("string".equals(parser.getName())) break;
													key = null;
													break;
												}
												// Tag names other than these four are ignored even
												// when they have both attributes.
												switch (parser.getName()) {
													case "boolean":
														writer.putBoolean(key, Boolean.valueOf(value));
														break;
													case "float":
														writer.putFloat(key, Float.valueOf(value));
														break;
													case "int":
														writer.putInt(key, Integer.valueOf(value));
														break;
													case "long":
														writer.putLong(key, Long.valueOf(value));
														break;
												}
												key = null;
												break;
											// Clearing here means an empty <string
											// name="x"></string>, which has no TEXT event, writes
											// nothing.
											case XmlPullParser.END_TAG:
												key = null;
												break;
											case XmlPullParser.TEXT:
												if (key != null) {
													writer.putString(key, parser.getText());
													key = null;
												}
												break;
										}
										eventType = parser.next();
									}
								} catch (XmlPullParserException e) {
									ErrorLogger.reportException(new PrefValues.WrapperException(e));
								} catch (FileNotFoundException e) {
									ErrorLogger.reportException(new PrefValues.WrapperException(e));
								} catch (IOException e) {
									ErrorLogger.reportException(new PrefValues.WrapperException(e));
								}
								// commit writes synchronously, once per preference file.
								editor.commit();
							}
							continue;
						}
						if ("files".equals(name)) {
							// Merged into the existing files directory without deleting it first.
							FileUtils.copyDirectory(file, context.getFilesDir(), fragment.progress);
							continue;
						}

						// Any other folder replaces the existing one wholesale, because the old
						// copy is deleted before copying.
						File dest = new File(rootPath, file.getName());
						FileUtils.deleteRecursively(dest);
						FileUtils.copyDirectory(file, dest, fragment.progress);
					}
				} else {
					stopped = true;
					break;
				}
			}
			if (!stopped) {
				// clears the interrupt flag after all entries were processed
				Thread.interrupted();
			}

			// restart the app.
			if(!stopped) {
				// Runs on the main thread and does nothing if the fragment is no longer attached.
				fragment.handler.post(new Runnable() {
					public final void run() {
						if (fragment.getActivity() != null) {
							BootPreferences bootPreferences = new BootPreferences(fragment.getActivity());
							String dbPath = fragment.dbPath;
							SharedPreferences.Editor editor = bootPreferences.defaultPrefs.edit();
							editor.putString("rdp", dbPath);
							editor.commit();
							Intent intent = new Intent(fragment.getActivity(), HomeActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							fragment.startActivity(intent);
							// The process ends right after HomeActivity is started, so the next
							// start reads the restored data.
							System.exit(0);
						}
					}
				});
			}
		} catch (IOException | InterruptedException e) {
			final Exception ee = e;
			// Errors are shown as a toast on the main thread, and no restart happens.
			fragment.handler.post(new Runnable() {
				public final void run() {
					ToastHelper.showToast(fragment.getActivity(), ee.getMessage(), 0);
				}
			});
		}

		// Reached after normal completion and after the errors caught above.
		fragment.thread = null;
	}
}
