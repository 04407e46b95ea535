package o;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import androidx.databinding.DataBindingUtil;

/**
 * Screen that builds a backup zip under cache/backup, copies it to a document the user picks
 * (request 3), or opens a picked backup in RestoreFragment (request 2).
 */
public class BackupFragment extends BaseFragment implements BackPressHandler {
    // Matches stored account credentials so that they are left out of backups.
    private static final Pattern credentialPattern = Pattern.compile("<string name=\"(?:maruUser|maruPass|be2User|be2Pass|sync2chUser|sync2chPass|2chapi_monakey)\">.*?</string>");
    public BackupBinding binding;
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Path of the zip waiting to be copied once request 3 returns. It is kept in the saved state
     * so it survives recreation while the picker is open.
     */
    String pendingBackupPath;

    public static BackupFragment newInstance() {
        Bundle bundle = new Bundle();
        BackupFragment fragment = new BackupFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (bundle != null) {
            this.pendingBackupPath = bundle.getString("pendingBackupFilePath");
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putString("pendingBackupFilePath", this.pendingBackupPath);
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        BackupBinding componentRestoreBinding = (BackupBinding) DataBindingUtil.inflate(layoutInflater, 2131558450, viewGroup, false);
        this.binding = componentRestoreBinding;
        componentRestoreBinding.setFragment(this);
        this.binding.executePendingBindings();
        return this.binding.root;
    }

    /**
     * Deletes the cached backup files and returns true, so the back press counts as handled.
     */
    @Override
    public final boolean onBackPressed() {
        clearBackupCache();
        return true;
    }

    @Override // androidx.fragment.app.Fragment
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        switch (i) {
            case 2:
                // -1 is Activity.RESULT_OK. Cancelled results and results without a data URI are
                // ignored.
                if (i2 != -1 || getActivity() == null || intent == null || intent.getDataString() == null) {
                    return;
                }
                BackStackTransaction beginTransaction = getParentFragmentManager().beginTransaction().replace(getId(), RestoreFragment.newInstance(intent.getDataString()));
                beginTransaction.transition = 4097;
                // Adds the transaction to the back stack under the name "preview".
                if (!beginTransaction.allowAddToBackStack) {
                    throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");
                }
                beginTransaction.addToBackStack = true;
                beginTransaction.name = "preview";
                beginTransaction.commit();
                return;
            case 3:
                // Acts only when a zip was prepared before the picker was launched.
                if (i2 != -1 || this.pendingBackupPath == null) {
                    return;
                }
                try {
                    File file = new File(this.pendingBackupPath);
                    Uri data = intent.getData();
                    try (OutputStream openOutputStream = appContainer.getContentResolver().openOutputStream(data);
                         InputStream fileInputStream = new FileInputStream(file)) {
                        // openOutputStream may return null. Throwing turns that into the error
                        // toast below.
                        if (openOutputStream == null) {
                            throw new IOException("OutputStream is null");
                        }
                        FileUtils.copyStream(fileInputStream, openOutputStream);
                    }
                    ToastHelper.showResToast(getActivity(), 2131886255, 0);
                } catch (IOException e) {
                    ToastHelper.showErrorToast(getActivity(), e, 0);
                }
                return;
        }
    }

    /**
     * Deletes only the files under cache/backup, including the prefs copies. Emptied directories
     * are left in place.
     */
    private void clearBackupCache() {
        ArrayList arrayList = new ArrayList();
        collectFilesRecursively(new File(appContainer.getCacheDir(), "backup"), arrayList);
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            ((File) it.next()).delete();
        }
    }

    /**
     * Collects the files to back up, writes them into a timestamped zip in cache/backup and
     * returns that zip. Entry names are paths relative to cache/backup, the common base path or
     * the app data directory, tried in that order. Any other file is stored under its bare name.
     */
    final File createBackupZip() throws IOException {
        Context context = appContainer;
        File cacheDir = context.getCacheDir();
        File file = new File(cacheDir, "backup");
        file.mkdirs();
        // Clears earlier zips and prefs copies so they do not pile up or leak into this backup.
        clearBackupCache();
        // kk is the hour from 1 to 24. A second backup in the same second reuses the name, and the
        // older file was already deleted above.
        String str = String.format(Locale.ENGLISH, "chmate-backup-%s.zip", DateFormat.format("yyyyMMdd_kkmmss", GregorianCalendar.getInstance()));
        File file2 = new File(file, str);
        ArrayList arrayList = new ArrayList();
        arrayList.add(DatabaseProvider.getFilesDir());
        String path = context.getFilesDir().getParentFile().getPath();
        String file3 = MateApplication.getCommonHolder().basePath;
        File baseDir = new File(file3);
        baseDir.mkdirs();
        String path2 = baseDir.getPath();
        File cacheDir2 = appContainer.getCacheDir();
        String path3 = new File(cacheDir2, "backup").getPath();
        collectFilesRecursively(MateApplication.getCommonHolder().getDataDir(), arrayList);
        String file4 = MateApplication.getCommonHolder().basePath;
        File file5 = new File(file4);
        file5.mkdirs();
        File file6 = new File(file5, "ng");
        file6.mkdirs();
        collectFilesRecursively(file6, arrayList);
        collectFilesRecursively(MateApplication.getCommonHolder().getStoreDir(), arrayList);
        collectFilesRecursively(MateApplication.getCommonHolder().getRecordsDir(), arrayList);
        String file7 = MateApplication.getCommonHolder().basePath;
        File file8 = new File(file7);
        file8.mkdirs();
        collectFilesRecursively(new File(file8, "theme"), arrayList);
        File filesDir = DatabaseProvider.getKeywords().mApp.getFilesDir();
        arrayList.add(new File(filesDir, "keyword_group_list.json"));
        arrayList.add(FileStore.getInstance(context).file);
        File cacheDir3 = appContainer.getCacheDir();
        File file9 = new File(cacheDir3, "backup");
        File file10 = new File(file9, "prefs");
        String path4 = file10.getPath();
        File file11 = new File(path4);
        // Each existing reserved prefs file is copied into cache/backup/prefs with the credential
        // entries removed, and the copy is archived. Missing prefs files are skipped.
        for (String str2 : AppPreferences.Registry.RESERVED_KEYS) {
            File parentFile = appContainer.getFilesDir().getParentFile();
            File file12 = new File(parentFile, "shared_prefs");
            File file13 = new File(file12, str2 + ".xml");
            File file14 = new File(file11, str2 + ".xml");
            if (file13.exists()) {
                String readFileToString = FileUtils.readFileToString(file13);
                byte[] bytes = credentialPattern.matcher(readFileToString).replaceAll("").getBytes();
                try (InputStream byteArrayInputStream = new ByteArrayInputStream(bytes)) {
                    FileUtils.copyStreamToFile(byteArrayInputStream, file14);
                }
                arrayList.add(file14);
            }
        }
        try (ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(file2))) {
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                File file15 = (File) it.next();
                // Listed files that do not exist, such as an absent keyword_group_list.json, are
                // left out of the archive.
                if (file15.exists()) {
                    String path5 = file15.getPath();
                    // The cache/backup prefix is checked first, so a prefs copy becomes
                    // "/prefs/<name>.xml" rather than a path under the data directory.
                    String name = path5.startsWith(path3) ? file15.getPath().substring(path3.length()) : file15.getPath().startsWith(path2) ? file15.getPath().substring(path2.length()) : file15.getPath().startsWith(path) ? file15.getPath().substring(path.length()) : file15.getName();
                    // Zip entry names must be relative, so the leading separator left by the
                    // prefix cut is dropped.
                    String str3 = name.startsWith("/") ? name.substring(1) : name;
                    zipOutputStream.putNextEntry(new ZipEntry(str3));
                    try (InputStream inputStream = new FileInputStream(file15)) {
                        FileUtils.copyStream(inputStream, zipOutputStream);
                    }
                }
            }
            // The zip stream is closed by try-with-resources before the caller gets the file, so
            // the archive is complete.
            return file2;
        }
    }

    /**
     * Depth-first walk that adds regular files only. listFiles returns null for a missing or
     * unreadable directory, and that result goes through nonNullFiles.
     */
    private void collectFilesRecursively(File file, List<File> list) {
        for (File file2 : FileUtils.nonNullFiles(file.listFiles())) {
            if (file2.isDirectory()) {
                collectFilesRecursively(file2, list);
            } else if (file2.isFile()) {
                list.add(file2);
            }
        }
    }
}
