/*
 * Installs a theme archive, a zip, under the app's theme directory. ThemeArchiveLoader reads the
 * zip at the intent's data path on a loader thread; when the intent has no data, it reads a fixed
 * file in the external download directory. The result is a ThemeArchive that lists the entries and
 * the titles of files named like dir/title.night or dir/title.day. If no entry matches, the
 * activity shows an error dialog; otherwise it asks for confirmation and lists the titles whose
 * directory already exists. Yes runs InstallTask, which replaces the entries' directories,
 * extracts the files and stores the last theme file as the themeName setting.
 */
package jp.lorvavan.a2chMate.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import jp.lorvavan.a2chMate.R;

import androidx.loader.content.AsyncTaskLoader;
import o.BaseActivity;
import o.ThreadPools;
import o.MateApplication;
import o.MessageDialog;
import o.FileUtils;
import androidx.loader.content.Loader;
import androidx.loader.app.LoaderManager;
import jp.lorvavan.a2chMate.Prefs;

public class ThemeInstallerActivity extends BaseActivity implements LoaderManager.LoaderCallbacks {
    private Uri themeUri;

    /**
     * Reads the theme zip on a loader thread and keeps the result so later starts do not read it
     * again.
     */
    public static class ThemeArchiveLoader extends AsyncTaskLoader {
        private Uri uri;
        private ThemeArchive archive;

        public ThemeArchiveLoader(Context context, Uri uri) {
            super(context);
            this.uri = uri;
        }

        @Override
        public void onReset() {
            deliverArchive(archive);
            releaseResources();
        }

        /**
         * Opens the zip at the URI's file path. Only the ZipFile constructor can throw here, so a
         * failed open yields null, which showThemeDialog ignores; otherwise every entry is listed
         * before titles are collected.
         */
        public ThemeArchive readArchive() {
            ThemeArchive archive = null;
            try {
                ZipFile zipFile = new ZipFile(uri.getPath());
                archive = new ThemeArchive();
                // The ZipFile stays open inside the archive because install later reads each
                // entry's stream from it.
                archive.mZipFile = zipFile;
                final Enumeration<? extends ZipEntry> entries = zipFile.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry entry = entries.nextElement();
                    Log.v("ThemeInstallerActivity", "entry: " + entry.getName() + " size:" + entry.getSize() + " time:" + entry.getTime());
                    archive.add(entry);
                }
                archive.collectTitles();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return archive;
        }

        @Override
        public Object loadInBackground() {
            return readArchive();
        }

        @Override
        public void deliverResult(final Object data) {
            deliverArchive((ThemeArchive)data);
        }

        public void deliverArchive(final ThemeArchive archive) {
            // The base class hands the archive on to onLoadFinished while the loader is started;
            // keeping it lets onStartLoading skip a second read.
            super.deliverResult(archive);
            this.archive = archive;
        }

        /** androidx's AsyncTaskLoader reads only when asked: a started loader without an archive reads the zip. */
        @Override
        protected void onStartLoading() {
            if (archive == null) {
                forceLoad();
            }
        }

        /** Forgets the delivered archive (its zip is left to the install that may still read it). */
        private void releaseResources() {
            archive = null;
        }
    }

    /**
     * The zip's entries in archive order, together with the open ZipFile, the titles found by
     * collectTitles and whether any entry looked like a theme file.
     */
    public static class ThemeArchive extends ArrayList<ZipEntry> {
        private static final long serialVersionUID = 2768425711700971959L;
        private ArrayList<String> mTitles = new ArrayList<>();
        /**
         * Matches dir/title.night or .day with an optional extension; the lazy first group stops
         * at the first slash. For red/main.night.css, group 1 is red, group 2 is main and group 4
         * is .css; for a/b/c.day, group 1 is a and group 2 is b/c.
         */
        private static final Pattern THEME_FILE_PATTERN = Pattern.compile("^(.*?)/(.*?)\\.(night|day)(\\.[^/]+)?$");
        /**
         * Splits at the last slash, so a/b/c.png gives a/b and c.png. Names without a slash, and
         * directory entries ending in a slash, do not match and are skipped.
         */
        private static final Pattern DIR_FILE_PATTERN = Pattern.compile("^(.*?)/([^/]+)$");
        private ZipFile mZipFile;
        private boolean mIsValid;

        /**
         * One title is added per matching entry, so a title with both .night and .day files
         * appears twice; the archive is valid if any entry matched.
         */
        private void collectTitles() {
            mTitles.clear();
            boolean valid = false;
            for (ZipEntry entry : this) {
                final String name = entry.getName();
                Matcher matcher = THEME_FILE_PATTERN.matcher(name);
                if (matcher.find()) {
                    valid = true;
                    String title = matcher.group(2);
                    mTitles.add(title);
                }
            }
            mIsValid = valid;
        }

        public ArrayList<String> getInstallableTitles(File baseDir) {
            ArrayList<String> installableTitles = new ArrayList<>();
            for (ZipEntry entry : this) {
                final String name = entry.getName();
                Matcher matcher = THEME_FILE_PATTERN.matcher(name);
                // Only group 1, the top-level directory, is checked, so a title is listed when
                // that directory already exists under baseDir.
                if (matcher.find() && new File(baseDir, matcher.group(1)).exists()) {
                    installableTitles.add(matcher.group(2));
                }
            }
            return installableTitles;
        }

        /**
         * Two passes are used, so that deleting a directory never removes files extracted earlier
         * in the same run. Returns the last extracted theme file, or null if no entry matched or an
         * entry could not be copied.
         */
        public File install(File baseDir) {
            // 既存のテーマディレクトリを削除
            for (ZipEntry entry : this) {
                // First pass: delete each entry's parent directory, for example a/b for a/b/c.png,
                // leaving a itself in place.
                final String name = entry.getName();
                Matcher matcher = DIR_FILE_PATTERN.matcher(name);
                if (matcher.find()) {
                    String dirName = matcher.group(1);
                    File dir = new File(baseDir, dirName);
                    // isInsideDir refuses directories that resolve outside baseDir, and refuses
                    // baseDir itself. An entry named /x gives an empty dirName, so dir is baseDir,
                    // whose canonical path lacks the trailing separator.
                    if (dir.exists() && isInsideDir(baseDir, dir)) {
                        deleteRecursive(dir);
                    }
                }
            }

            File selectedFile = null;
            // エントリを展開
            for (ZipEntry entry : this) {
                final String name = entry.getName();
                final Matcher matcher = DIR_FILE_PATTERN.matcher(name);
                if (matcher.find()) {
                    final String dirName = matcher.group(1);
                    final File dir = new File(baseDir, dirName);
                    final File file = new File(dir, matcher.group(2));
                    // The file's own resolved path is checked, so a name like a/../../x is
                    // skipped.
                    if (!isInsideDir(baseDir, file)) {
                        continue;
                    }
                    Log.v("ThemeInstallerActivity", "install " + file.toString());
                    InputStream in = null;
                    try {
                        dir.mkdirs();
                        in = mZipFile.getInputStream(entry);
                        FileUtils.copy(in, file);
                    } catch (IOException e) {
                        e.printStackTrace();
                        file.delete();
                        return null;
                    }
                    // Each later theme file replaces the choice, so the last match in zip order is
                    // returned.
                    if (THEME_FILE_PATTERN.matcher(name).find()) {
                        Log.v("ThemeInstallerActivity", "select:" + file.toString());
                        selectedFile = file;
                    }
                }
            }
            return selectedFile;
        }

        // ベースディレクトリの外を指すエントリを拒否する
        private static boolean isInsideDir(File baseDir, File file) {
            try {
                // The separator is appended so a sibling such as /r/theme2/x is not taken as
                // inside /r/theme. Canonical paths resolve .. and symbolic links, and an
                // IOException counts as outside.
                final String basePath = baseDir.getCanonicalPath() + File.separator;
                return file.getCanonicalPath().startsWith(basePath);
            } catch (IOException e) {
                return false;
            }
        }

        public void deleteRecursive(File file) {
            if (file.exists()) {
                // Children go first because File.delete removes only empty directories.
                if (file.isDirectory()) {
                    final File[] files = FileUtils.listFiles(file);
                    for (File f : files) {
                        deleteRecursive(f);
                    }
                }
                Log.v("ThemeInstallerActivity", "delete " + file.toString());
                file.delete();
            }
        }

        public ArrayList<String> getTitles() {
            return mTitles;
        }

        public boolean isValid() {
            return mIsValid;
        }
    }

    public static class InstallTask extends ThreadPools {
        @Override
        public Object doInBackground(final Object... params) {
            return installArchive(params);
        }

        protected File installArchive(final Object... params) {
            // params hold the archive and then the base directory, in the order installTheme
            // passes them.
            ThemeArchive archive = (ThemeArchive)params[0];
            return archive.install((File)params[1]);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();
        themeUri = intent.getData();
        // Without intent data, a fixed zip in the external download directory is used.
        if (themeUri == null) {
            final File downloadDir = new File(Environment.getExternalStorageDirectory(), "download");
            themeUri = Uri.fromFile(new File(downloadDir, "test(white)_theme.zip"));
        }
        // initLoader with id 0 reuses the existing loader after a configuration change, so its
        // kept archive is delivered again instead of being reread.
        getSupportLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Loader<ThemeArchive> onCreateLoader(int id, Bundle args) {
        return new ThemeArchiveLoader(this, themeUri);
    }

    @Override
    public void onLoadFinished(Loader loader, final Object data) {
        showThemeDialog(loader, (ThemeArchive)data);
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    public void showThemeDialog(Loader<ThemeArchive> loader, final ThemeArchive archive) {
        if (archive == null) {
            return;
        }

        if (!archive.isValid()) {
            // ダイアログID 1: 不正なテーマファイル
            final MessageDialog dialog = MessageDialog.newSimpleMessage(getString(R.string.message_invalid_theme_file));
            MateApplication.setRequestKey(dialog, "1");
            // Any result under key "1", the key set on the dialog, goes to onDialogResult with id
            // 1, which finishes the activity.
            getSupportFragmentManager().setFragmentResultListener("1", this, (key, result) -> onDialogResult(dialog, 1, 0));
            dialog.show(getSupportFragmentManager(), null);
            return;
        }

        String message = getString(R.string.message_install_theme_s, TextUtils.join(", ", archive.getTitles()));

        // Uses the same theme directory that installTheme extracts into, so the second list names
        // the titles whose top-level directory already exists there.
        final ArrayList<String> installableTitles = archive.getInstallableTitles(new File(MateApplication.getCommonHolder().rootPath, "theme"));
        if (installableTitles.size() > 0) {
            message += getString(R.string.message_install_theme_s_2, TextUtils.join(", ", installableTitles));
        }

        final DialogInterface.OnClickListener ocl = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                installTheme(archive);
            }
        };

        final AlertDialog dlog = new AlertDialog.Builder(this)
        .setTitle(R.string.title_dialog)
        .setMessage(message)
        .setPositiveButton(android.R.string.yes, ocl)
        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        })
        .show();
        // Set after show, so any dismissal, by Yes, No or back, finishes the activity.
        dlog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
    }

    public void installTheme(ThemeArchive archive) {
        final InstallTask installer = new InstallTask() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(Object selectedFile) {
                // The themeName setting changes only when some entry matched the theme file pattern.
                if (selectedFile != null) {
                    Prefs.setStringPref(Prefs.themeName, selectedFile.toString());
                }
            }
        };
        // Arguments are given in the order installArchive reads them: the archive, then
        // rootPath/theme.
        installer.execute(archive, new File(MateApplication.getCommonHolder().rootPath, "theme"));
    }

    public void onDialogResult(MessageDialog dm, int dialogId, int buttonId) {
        // Only dialog id 1 is handled; the button id is not used.
        switch (dialogId) {
        case 1:
            finish();
            break;
        }
    }
}
