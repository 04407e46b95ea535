/*
 * Builds a preview of a backup before it is restored. In onStart a worker thread copies the
 * content URI given to newInstance into a cache folder named restoreTmp as backup.zip. It then
 * unzips that copy into the same folder and opens databases/roidon.sqlite, or the copy itself when
 * that entry is absent, as a SQLite database. The thread records read from it are handed to a list
 * adapter on the main thread. The database path is kept in dbPath for RestoreThread, and the
 * progress LiveData shows its copy statistics as the subtitle. onStop interrupts whichever worker
 * is held in thread.
 */
package o;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import jp.lorvavan.a2chMate.R;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.MutableLiveData;

public class RestoreFragment extends BaseFragment {

	/**
	 * Bound to the main looper so worker threads can post UI work such as building the adapter or
	 * restarting the app.
	 */
	Handler handler;
	/**
	 * Set only after the database opened and its query succeeded; RestoreThread later saves it
	 * under the key "rdp".
	 */
	String dbPath;

	/**
	 * Emptied at the start of every preview run; RestoreThread walks its top-level entries.
	 */
	File restoreDir;
	/**
	 * Each value's file count and byte total are shown as the subtitle by the observer in
	 * onViewCreated.
	 */
	MutableLiveData<FileUtils.CopyStats> progress;
	public RestoreBinding binding;
	String uriString;

	public Thread thread;

	public RestoreFragment() {
		handler = new Handler(Looper.getMainLooper());
		progress = new MutableLiveData<>();
	}

	/**
	 * The URI travels under EXTRA_SUBJECT and is read back in onCreate.
	 */
	public static RestoreFragment newInstance(String uriString) {
		Bundle arguments = new Bundle();
		arguments.putString(Intent.EXTRA_SUBJECT, uriString);
		RestoreFragment restoreFragmentDialog = new RestoreFragment();
		restoreFragmentDialog.setArguments(arguments);
		return restoreFragmentDialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments or a context, uriString and restoreDir stay null.
		if (getArguments() == null) return;

		Context context = getContext();
		if (context == null) return;

		uriString = getArguments().getString(Intent.EXTRA_SUBJECT);
		restoreDir = new File(context.getCacheDir(), "restoreTmp");

		if (getActivity() != null) {
			getActivity().setTitle(R.string.title_restore);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		binding = DataBindingUtil.inflate(inflater, R.layout.restore, container, false);
		binding.setItem(this);
		binding.executeBindings();
		return binding.root;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		progress.observe(getViewLifecycleOwner(), new Observer<FileUtils.CopyStats>() {
			@Override
			public void onChanged(FileUtils.CopyStats copyStats) {
				if (copyStats != null) {
					// Bytes are shown in MiB: 5,242,880 bytes gives 5,242,880 / 1024 / 1024 = 5.0.
					binding.setSubtitle(getString(R.string.restore_progress, copyStats.fileCount, copyStats.totalBytes / 1024f / 1024.0f));
				}
			}
		});
	}

	@Override
	public void onStop() {
		super.onStop();
		// The worker held here (the preview's, or RestoreThread) checks its interrupt flag between
		// entries, so an interrupt takes effect at the next entry.
		if (thread != null) {
			thread.interrupt();
			thread = null;
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		// Selected stays true while the preview runs and is cleared on both the success path and
		// the error path.
		binding.setSelected(true);

		final RestoreFragment fragment = this;

		// A new worker starts on every onStart, so coming back after a stop redoes the whole copy
		// and extraction.
		thread = new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					String uriString = fragment.uriString;

					Context context = getContext();
					if (context == null) throw new IOException("状態が異常");

					// Clearing first keeps files from an earlier run out of this extraction.
					FileUtils.deleteRecursively(restoreDir);

					File extractToFile = new File(restoreDir, "backup.zip");
					try (InputStream is = context.getContentResolver().openInputStream(Uri.parse(uriString))) {
						if (is == null) throw new Exception("ファイルが開けません");
						boolean extracted = FileUtils.copyStreamToFile(is, extractToFile);
						if (!extracted) {
							throw new Exception("ファイルをコピーできませんでした");
						}
					}

					// Unzip extracted file
					do {
						// The do/while(false) block lets the break leave extraction when
						// backup.zip cannot be opened, and the database check below still runs.
						try (ZipInputStream zis = new ZipInputStream(new FileInputStream(extractToFile))) {
							ZipEntry ze;
							while ((ze = zis.getNextEntry()) != null) {
								// Stopped by onStop: the worker ends here and leaves the view alone.
								if (isInterrupted()) return;
								// For example, the entry databases/roidon.sqlite maps to
								// restoreTmp/databases/roidon.sqlite.
								File unzipTo = new File(restoreDir, ze.getName());
								// only entries that stay inside the restore directory are extracted
								if (!ze.isDirectory() && !ze.getName().contains("/../")
										&& unzipTo.getCanonicalPath().startsWith(restoreDir.getCanonicalPath() + File.separator)) {
									// Creates the folders of nested entries before the file is
									// written.
									unzipTo.getParentFile().mkdirs();
									try (FileOutputStream fos = new FileOutputStream(unzipTo)) {
										FileUtils.copyStream(zis, fos);
									}
								}
								zis.closeEntry();
							}
						} catch (FileNotFoundException ignored) {
							break;
						}
					} while (false);

					// DBファイルの存在を確認
					File testDBFile = new File(restoreDir, "databases/roidon.sqlite");
					// With no such entry the copied file itself is tried, so a bare database file
					// can be chosen as well as an archive.
					if (!testDBFile.exists()) {
						testDBFile = extractToFile;
					}

					try {
						// Flags 0 opens read-write; a file that is not a database raises
						// SQLiteException, which becomes the error shown below.
						SQLiteDatabase db = SQLiteDatabase.openDatabase(testDBFile.getPath(), null, 0);
						BookmarkStore store = new BookmarkStore(appContainer, db);

						BookmarkStore.QueryParams params = new BookmarkStore.QueryParams();
						// The terms added after orderByFlag sort it descending, then by name, then
						// by created descending.
						BookmarkStore.OrderBuilder order = new BookmarkStore.OrderBuilder().orderByFlag();
						order.terms.add("DESC");
						if (order.terms.size() > 0) {
							order.terms.add(",");
						}
						order.terms.add("name");
						if (order.terms.size() > 0) {
							order.terms.add(",");
						}
						order.terms.add("created");
						order.terms.add("DESC");
						ArrayList<ThreadRecords.ThreadRecord> list = store.queryListOrdered(ThreadRecords.ThreadRecord.CREATOR,
								params, order);
						ThreadRecords.ThreadRecordList list2 = new ThreadRecords.ThreadRecordList(list);

						// The adapter is built and attached on the main thread, because views may
						// only be touched there.
						handler.post(new Runnable() {
							@Override
							public void run() {
								ThreadListAdapter adapter = new ThreadListAdapter(context);
								adapter.displayFlags = 2;
								adapter.notifyDataSetChanged();
								adapter.allItems = list2;
								adapter.filterEnabled = false;
								adapter.refresh();
								binding.binding.setAdapter(adapter);
							}
						});
					} catch (SQLiteException e) {
						throw new Exception("選択されたファイルはChMateのファイルではありません");
					}

					// Reached only after the query succeeded; on any earlier exception dbPath
					// keeps its previous value.
					fragment.dbPath = testDBFile.getPath();

					fragment.binding.setSelected(false);
					fragment.binding.setBusy(true);
				} catch (Exception e) {
					fragment.binding.setSelected(false);
					fragment.binding.setTitle(e.getMessage());
				}
			}
		};
		thread.start();
	}
}
