/*
 * Runs a background job that merges locally bookmarked threads and rated boards with the server
 * copy and the last uploaded snapshot, then syncs NG word lists. enqueueSync schedules one
 * network-bound job under the unique name "s2m". doWork fetches server data newer than the stored
 * age and builds a local snapshot. It merges boards and then bookmarks, each in its own database
 * transaction, and uploads only when local changes exist. It then writes the merged JSON to a gzip
 * file and stores the new age. onStopped interrupts the thread that doWork recorded.
 */
package jp.lorvavan.a2chMate.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker.Result;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import jp.lorvavan.a2chMate.Prefs;
import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.activity.HomeActivity;
import jp.lorvavan.a2chMate.data.BBSThread;

import o.BoardRecord;
import o.BookmarkSyncCallback;
import o.CrashReporter;
import o.DatabaseProvider;
import app.ErrorMessages;
import o.FileUtils;
import o.MateApplication;
import o.NgWordLists;
import o.NgWordSync;
import o.PendingIntentFlags;
import o.RemoteDataSync;
import o.SyncClient;
import o.SyncSnapshot;
import o.S2mUploadStore;
import o.RemoteSource;
import o.ScaleSyncHandler;
import o.ThemeStyle;
import o.ThreadCursorMapper;
import timber.log.Timber;
import o.TransactionGuard;

public class S2MSyncWork extends Worker {
	/**
	 * Thread running doWork, saved so onStopped can interrupt it; it stays null until doWork
	 * starts.
	 */
	private Thread workThread;

	public S2MSyncWork(
			@NonNull Context context,
			@NonNull WorkerParameters params
	) {
		super(context, params);
	}

	public static void enqueueSync(Context context) {
		// Because of KEEP, a second call while "s2m" is still queued or running leaves the
		// existing request in place and drops the new one.
		OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(S2MSyncWork.class)
				.setConstraints(
						new Constraints.Builder()
								.setRequiredNetworkType(NetworkType.CONNECTED)
								.build()
				)
				.build();

		// 単一の作業として登録
		WorkManager.getInstance(context).enqueueUniqueWork(
				"s2m",
				ExistingWorkPolicy.KEEP,
				Collections.singletonList(workRequest)
		);
	}

	/**
	 * Always returns success, even after an exception, so failures show up only through the
	 * s2mLastError pref, the crash report and, for sync errors, a notification.
	 */
	@Override
	public Result doWork() {
		Timber.d("doWork");

		workThread = Thread.currentThread();
		S2mUploadStore uploadStore = new S2mUploadStore(getApplicationContext());
		try {
			MateApplication holder = MateApplication.from(uploadStore.context);

			SyncClient s2m = new SyncClient();

			uploadStore.logger.log("Bookmark同期を開始");
			long startTime = System.currentTimeMillis();
			try {
				DatabaseProvider.getRemoteSource().ensureOpen();

				// Stored before any network call, so it records the last attempt rather than the
				// last success.
				Prefs.setLongPref(Prefs.s2mLastTime, System.currentTimeMillis());
				long lastAge = Prefs.getLongPref(Prefs.s2mRemoteAge);

				File uploadedFile = uploadStore.uploadedFile; // 前回アップロードしたデータ

				// The previous snapshot is opened only when a nonzero age is stored. When it
				// yields null, lastAge falls back to 0, so the server is asked from age 0 and the
				// lastAge == 0 check below forces a save.
				SyncSnapshot uploaded =
						lastAge != 0 ? S2mUploadStore.openSnapshot(uploadedFile) : null;
				if (uploaded == null) {
					lastAge = 0;
				}

				// サーバから取得
				SyncClient.SyncResponse resSync =
						s2m.fetchSync(uploadStore.serverId, 0, lastAge);

				SyncSnapshot server;
				// No data and an unchanged age means the server has nothing newer. The previous
				// upload (or an empty snapshot) then stands in for the server side.
				if (resSync.data == null && resSync.age == lastAge) {
					// ローカルのデータのみで同期
					uploadStore.logger.log("サーバが更新されていなかった");
					server = uploaded != null ? uploaded : new SyncSnapshot();
				} else {
					// A lower server age is only logged; the sync carries on with whatever the
					// server returned.
					if (resSync.age < lastAge) {
						uploadStore.logger.log("鍵が変更された可能性がある");
					}

					try {
						if (resSync.data == null) {
							// Null data with a changed age is handled like unreadable data,
							// through the catch below.
							throw new SyncSnapshot.SnapshotException();
						}
						server = new SyncSnapshot(resSync.data);
					} catch (SyncSnapshot.SnapshotException e) {
						// サーバ上に保存したデータが読めないので、エラーを記録して空のデータと同期する
						Prefs.setStringPref(Prefs.s2mLastError, DateUtils.formatDateTime(uploadStore.context, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME) + ": 同期データが異常です");

						// The server's age is adopted but its content is replaced by an empty
						// snapshot, so the merge runs as if the server held nothing.
						lastAge = resSync.age;
						server = new SyncSnapshot();
					}
				}

				// スレ
				RemoteSource scaleStore = DatabaseProvider.getStore().getRemoteSource();
				List<BBSThread> bookmarks = new ArrayList<>();
				for (BBSThread th : DatabaseProvider.getRemoteSource().queryList(
						new ThreadCursorMapper(scaleStore), null, null, null)) {
					// Threads whose urlInfo.server is null are left out of the local snapshot.
					if (th.urlInfo.server != null) {
						bookmarks.add(th);
					}
				}

				// JSONにする
				SyncSnapshot local = new SyncSnapshot();
				local.bookmarks.addAll(bookmarks);

				// 板
				for (BoardRecord boardInfo : scaleStore.scales.values()) {
					// Only boards with a rating above zero are synced.
					if (boardInfo.rating > 0) {
						local.boards.add(boardInfo);
					}
				}

				local.version = 1;

				// マージ
				uploadStore.logger.log("板を同期");
				ScaleSyncHandler scaleSync = new ScaleSyncHandler(uploadStore.logger);
				boolean localChangedAll = false;
				boolean serverChangedAll = false;
				// The success mark is set only if sync returns normally. The finally block ends
				// the transaction either way, and the finished flag stops it from being ended
				// twice.
				TransactionGuard tx = DatabaseProvider.createTransaction();
				try {
					// With no previous snapshot, null is passed as the base list.
					scaleSync.sync(local.boards, server.boards, uploaded != null ? uploaded.boards : null);
					localChangedAll |= scaleSync.localChanged;
					serverChangedAll |= scaleSync.addedFromServer;
					tx.repository.database.setTransactionSuccessful();
				} finally {
					if (!tx.finished) {
						tx.finished = true;
						tx.repository.database.endTransaction();
					}
				}

				// ブクマ同期
				uploadStore.logger.log("スレを同期");
				BookmarkSyncCallback bookmarkSync = new BookmarkSyncCallback(holder, uploadStore.logger);
				TransactionGuard bookmarkTx = DatabaseProvider.createTransaction();
				try {
					bookmarkSync.sync(local.bookmarks, server.bookmarks, uploaded != null ? uploaded.bookmarks : null);
					localChangedAll |= bookmarkSync.localChanged;
					serverChangedAll |= bookmarkSync.serverChanged;
					bookmarkTx.repository.database.setTransactionSuccessful();
				} finally {
					if (!bookmarkTx.finished) {
						bookmarkTx.finished = true;
						bookmarkTx.repository.database.endTransaction();
					}
				}

				// Example: on a first run (lastAge 0) with no changes, the merged state is still
				// saved. If only the server side changed, it is saved without an upload, at the
				// fetched age.
				if (localChangedAll || lastAge == 0 || serverChangedAll) { // 前回やったときから変化があるか、初回は確実に変化があったとみなす
					// マージした内容を保存
					String mergedString = local.toJson();
					if (localChangedAll) {
						uploadStore.logger.log("サーバー側に変更を反映する必要があるのでアップロード");
						// The upload is based on the age just fetched, and the age returned by the
						// server becomes the new stored age.
						SyncClient.SyncResponse resUpload = s2m.postSyncData(uploadStore.serverId, 0, resSync.age, mergedString);
						uploadStore.logger.log("アップロード成功 age:" + resSync.age + " => " + resUpload.age);

						lastAge = resUpload.age;
					} else {
						uploadStore.logger.log("ローカルが変更されたのでマージされた状態を保存");
						lastAge = resSync.age;
					}

					// Writing to a .tmp file and renaming it afterwards keeps the previous
					// snapshot file intact if the write fails; a failed temp file is deleted.
					File tmpUploadedFile = new File(uploadedFile.getPath() + ".tmp");
					boolean success = false;
					try (OutputStream os = new GZIPOutputStream(new FileOutputStream(tmpUploadedFile))) {
						FileUtils.writeText(os, mergedString);
						success = true;
					} finally {
						if (success) {
							tmpUploadedFile.renameTo(uploadedFile);
						} else {
							tmpUploadedFile.delete();
						}
					}
					// Reached only after the file write succeeds; if the write throws, the stored
					// age stays at its old value.
					Prefs.setLongPref(Prefs.s2mRemoteAge, lastAge);
				} else {
					uploadStore.logger.log("ローカルのデータがまったく更新されていないので何もしない");
				}
			} finally {
				// The duration is logged even when the sync throws.
				long endTime = System.currentTimeMillis();
				uploadStore.logger.log("同期終了(" + (endTime - startTime) + "msec)");
			}

			// NG sync runs only if the bookmark sync did not throw, since any exception jumps
			// straight to the catch below.
			uploadStore.logger.log("NG同期を開始");
			RemoteDataSync<NgWordLists> ngSync = new NgWordSync(uploadStore.serverId, uploadStore.logger, uploadStore.ngUploadedFile, uploadStore.context);
			long ngStartTime = System.currentTimeMillis();
			try {
				ngSync.sync(s2m);
			} finally {
				long ngEndTime = System.currentTimeMillis();
				uploadStore.logger.log("NG同期終了(" + (ngEndTime - ngStartTime) + "msec)");
			}
		} catch (Exception e) {
			// The message is the formatted date and time followed directly by the error text, with
			// no separator.
			Prefs.setStringPref(Prefs.s2mLastError, DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME) + ErrorMessages.getErrorMessage(getApplicationContext(), e));
			CrashReporter.reportException(e);
			// Only sync-client errors produce a notification; other exceptions are just recorded
			// and reported.
			if (e instanceof SyncClient.SyncException) {
				String text = e.getMessage();

				// Create an explicit intent for an Activity in your app
				Context context = getApplicationContext();
				Intent intent = new Intent(context, HomeActivity.class);
				PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntentFlags.DEFAULT);

				Notification notification = new NotificationCompat.Builder(getApplicationContext(), "running")
						.setSmallIcon(R.drawable.ic_stat_notify)
						.setContentTitle("同期中にエラーが発生しました")
						.setContentText(text)
						.setStyle(new NotificationCompat.BigTextStyle()
								.bigText(text))
						.setPriority(NotificationCompat.PRIORITY_DEFAULT)
						// Set the intent that will fire when the user taps the notification
						.setContentIntent(pendingIntent)
						.build();

				Context holder = MateApplication.from(getApplicationContext());
				NotificationManager nm = (NotificationManager) holder.getSystemService(Context.NOTIFICATION_SERVICE);
				notification.color = ThemeStyle.from(holder).primaryColor;
				// A fixed id means each new sync error notification replaces the previous one.
				nm.notify(13 /*notificationId*/, notification);
			}
		}
		return Result.success();
	}

	@Override
	public void onStopped() {
		super.onStopped();
		// The field is read once into a local variable so the null check and the interrupt see the
		// same thread.
		Thread t = workThread;
		if (t != null) {
			t.interrupt();
		}
	}
}
