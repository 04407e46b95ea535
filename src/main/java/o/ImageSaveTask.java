package o;

import android.app.Application;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

import jp.lorvavan.a2chMate.R;
import androidx.lifecycle.Observer;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.SavedStateHandle;
import androidx.documentfile.provider.DocumentFile;
import app.MediaScanHelper;

/**
 * Holds the arguments of one image save and copies the downloaded file into the chosen folder,
 * which is either a plain path or a content URI.
 */
public class ImageSaveTask extends TwoStatePreferenceSavedState {

    /**
     * Result of saveImage: path is set when a save succeeds, while ImageSaveThread builds one with
     * only an error when it fails.
     */
    public static final class SaveResult {
        public final String path;
        public final Throwable error;

        SaveResult(String str, Throwable th) {
            this.path = str;
            this.error = th;
        }
    }

    public Thread saveThread;
    private long startTime;
    private String url;
    private String fileName;
    private String ext;
    public MutableLiveData<Boolean> running = new MutableLiveData<>(false);
    final MutableLiveData<String> dirPath;
    public final MutableLiveData<String> fileNameText;
    public final MediatorLiveData<Boolean> autoNameFlag = new MediatorLiveData<>();
    public final MediatorLiveData<String> dirText = new MediatorLiveData<>();
    final MutableLiveData<SaveResult> saveResult = new MutableLiveData<>(null);
    public final DebouncedClickListener dirTracker = new DebouncedClickListener();
    public final DebouncedClickListener filenameTracker = new DebouncedClickListener();
    public final MutableLiveData<Boolean> cancelled = new MutableLiveData<>(false);

    /**
     * The saved state must carry "url", "name" and "ext"; if any is missing, IllegalStateException
     * is thrown before any field is set.
     */
    public ImageSaveTask(Application application, SavedStateHandle savedStateHandle) {
        super(application);
        String url = (String) savedStateHandle.get("url");
        String name = (String) savedStateHandle.get("name");
        String ext2 = (String) savedStateHandle.get("ext");
        if (url == null) {
            throw new IllegalStateException("argUrl == null");
        } else if (name == null) {
            throw new IllegalStateException("argName == null");
        } else if (ext2 == null) {
            throw new IllegalStateException("argExt == null");
        } else {
            this.url = url;
            this.fileName = name;
            this.ext = ext2;
            SettingsHolder.PrefsCache writeHandler = MateApplication.from(application).getWriteHandler();
            String imageFolder = writeHandler.getImageFolder();
            this.dirPath = savedStateHandle.getLiveData("dirText", imageFolder);
            // An empty restored folder is replaced by the configured image folder again.
            if (TextUtils.isEmpty(this.dirPath.getValue())) {
                this.dirPath.setValue(writeHandler.getImageFolder());
            }
            this.fileNameText = savedStateHandle.getLiveData("filenameText", name);
            ImageSaveTask self = this;
            this.autoNameFlag.addSource(this.dirPath, new Observer() {
                @Override
                public final void onChanged(Object value) {
                    self.autoNameFlag.setValue(Boolean.valueOf(self.hasExistingFile()));
                }
            });
            this.dirText.addSource(this.dirPath, new Observer() {
                @Override
                public final void onChanged(Object value) {
                    String text;
                    if (!self.hasExistingFile()) {
                        Application application = self.application;
                        text = application.getText(R.string.image_save_automatic)
                                .toString();
                    } else {
                        Application application2 = self.application;
                        String str = self.dirPath.getValue();
                        // A content URI is labelled with its document display name, or else by the
                        // wrapper lookup with the last path segment as fallback; a plain path is
                        // shown as is.
                        if (str.startsWith("content://")) {
                            Uri parse = Uri.parse(str);
                            if (DocumentsContract.isDocumentUri(application2,
                                    parse)) {
                                text = DocumentFile.fromSingleUri(
                                        application2, parse).getName();
                            } else {
                                DocumentFile fromUri = DocumentFile
                                        .fromTreeUri(application2, parse);
                                text = fromUri.getName();
                                if (text == null) {
                                    text = parse.getLastPathSegment();
                                }
                            }
                        } else {
                            text = str;
                        }
                    }
                    self.dirText.setValue(text);
                }
            });
        }
    }

    /**
     * Only a folder string starting with "content" can give true; null, plain paths and any
     * exception during the lookup give false.
     */
    private boolean hasExistingFile() {
        boolean z;
        String str = this.dirPath.getValue();
        if (str == null) {
            z = false;
        } else if (str.startsWith("content")) {
            try {
                Application application = this.application;
                z = (DocumentFile.fromTreeUri(application, Uri.parse(str)))
                        .exists();
            } catch (Exception e) {
                z = false;
            }
        } else {
            z = false;
        }
        return z;
    }

    /**
     * Runs on a worker thread. Returns the saved path, throws IllegalStateException with a message
     * on failure, and throws InterruptedException when interrupted between steps.
     */
    public final SaveResult saveImage() throws InterruptedException {
        String str2;
        this.startTime = System.currentTimeMillis();
        String str3 = this.fileNameText.getValue();
        if (str3 == null) {
            throw new IllegalStateException("ファイル名が空です");
        }
        // A blank name falls back to the original file name.
        String trim = str3.trim();
        if (TextUtils.isEmpty(trim)) {
            trim = this.fileName;
        }
        // Newlines become spaces, and the replaceAll step turns each run of / # \ : * ? " < > |
        // into one underscore, e.g. "a:b*?c" gives "a_b_c".
        String replaceAll = CharsetSniffer.substringBefore(CharsetSniffer.substringAfter(Uri.decode(trim.replace(
                "\n", " ")), "//")
                .replaceAll("[/#\\\\:*?\"<>|]+", "_"), "?");
        String str4 = this.dirPath.getValue();
        Uri parse = Uri.parse(str4);
        Application application = this.application;
        MediaManager instance = MediaManager.getInstance(application);
        DownloadDatabase database = instance.getDatabase();
        // The downloaded copy is looked up under the download id as its file name; with no
        // database the id is -1.
        long idByUrl = database == null ? -1 : database.getIdByUrl(this.url);
        File file = new File(instance.fileStore.dir, String.valueOf(idByUrl));
        if ("content"
                .equals(parse.getScheme())) {
            String mimeTypeFromFile = BitmapUtils.getMimeTypeFromFile(file);
            Application application2 = this.application;
            DocumentFile fromUri = DocumentFile.fromTreeUri(
                    application2, parse);
            FilePickerIndex filePickerIndex = new FilePickerIndex(fromUri);
            DocumentFile createdFile = null;
            // Try up to 100 numbered names that are not taken yet
            for (int i = 0; i < 100; i++) {
                checkCancelled();
                String candidate = buildFileName(replaceAll, i, this.ext);
                // A name already present is skipped, and a failed create also moves on to the next
                // number.
                if (filePickerIndex.findItem(candidate) == null) {
                    createdFile = fromUri.createFile(mimeTypeFromFile, candidate);
                    if (createdFile != null) {
                        break;
                    }
                }
            }
            // If all 100 names are taken or fail to create, the save ends with an error.
            if (createdFile == null) {
                throw new IllegalStateException("ファイルを作成できませんでした");
            }
            checkCancelled();
            try {
                Context applicationContext = this.application;
                try (OutputStream openOutputStream = applicationContext
                        .getContentResolver()
                        .openOutputStream(createdFile.getUri())) {
                    // ContentResolver.openOutputStream can return null, which is treated as an I/O
                    // error.
                    if (openOutputStream == null) {
                        throw new IOException("出力先のURLを開けません");
                    }
                    if (!FileUtils.copyFileTo(file, openOutputStream)) throw new IOException(file.getPath());
                } catch (IOException e) {
                    CrashReporter.reportException(e);
                    throw new IllegalStateException(new StringBuilder(
                            "画像の保存エラー:").append(e.getMessage())
                            .toString());
                }
            } catch (IllegalArgumentException e2) {
                CrashReporter.reportException(e2);
                throw new IllegalStateException("出力先のURIが不正です");
            }
            str2 = createdFile.getName();
        } else {
            File file2 = null;
            // Takes the first free name among 100; file2 stays null only when every candidate
            // already exists.
            for (int i2 = 0; i2 < 100; i2++) {
                checkCancelled();
                file2 = new File(str4, buildFileName(replaceAll, i2, this.ext));
                if (!file2.exists()) {
                    break;
                }
                file2 = null;
            }
            try {
                if (file2 == null) {
                    throw new IllegalStateException("フォルダが指定されていません");
                }
                checkCancelled();
                // The source must still exist in the download store, and its absence ends in the
                // same create-failed error.
                if (!file.exists()) {
                    FileNotFoundException fileNotFoundException = new FileNotFoundException(
                            new StringBuilder("url(").append(this.url).append(")のファイル")
                                    .append(file.getPath()).append("が見つからない")
                                    .toString());
                    throw fileNotFoundException;
                }
                FileUtils.copyFile(file, file2);
                Application application3 = this.application;
                String[] strArr = {Uri.fromFile(file2).getPath()};
                String[] strArr2 = {BitmapUtils.getMimeTypeFromFile(file2)};
                // A MediaScannerConnection is started for the new path and its MIME type; the save
                // returns without waiting for the scan.
                MediaScanHelper.ScanClient mediaScanListener = new MediaScanHelper.ScanClient(strArr,
                        strArr2, null);
                mediaScanListener.scannerConnection = new MediaScannerConnection(
                        application3, mediaScanListener);
                mediaScanListener.scannerConnection.connect();
                str2 = file2.getPath();
            } catch (FileNotFoundException e3) {
                CrashReporter.reportException(e3);
                throw new IllegalStateException("ファイルを作成できませんでした");
            }
        }
        SaveResult saveResult3 = new SaveResult(str2, null);
        return saveResult3;
    }

    /**
     * Called between steps. Thread.interrupted clears the interrupt flag before the exception is
     * thrown, and cancelled is only changed while it still holds Boolean.FALSE.
     */
    private void checkCancelled() throws InterruptedException {
        if (Thread.interrupted()) {
            throw new InterruptedException("キャンセルしました");
        } else if (this.cancelled.getValue() == Boolean.FALSE
                && System.currentTimeMillis() - this.startTime >= 3000) {
            // Raised once the save has taken three seconds or more
            this.cancelled.postValue(Boolean.TRUE);
        }
    }

    /**
     * Index 0 gives the bare name and later indexes append the number, e.g. "photo", 2, ".jpg"
     * gives "photo2.jpg"; the extension is appended as is.
     */
    private static String buildFileName(String name, int count, String extension) {
        return name + (count == 0 ? "" : String.valueOf(count)) + extension;
    }
}
