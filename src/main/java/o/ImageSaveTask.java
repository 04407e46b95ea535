/*
 * ViewModel behind the save-image dialog. The constructor reads url, name and ext from the
 * SavedStateHandle and restores the edited folder and file name from it. It then derives
 * autoNameFlag and dirText from the folder. saveImage is blocking and runs on an ImageSaveThread.
 * It copies the cached download for url into the chosen folder, which may be a document tree or a
 * plain path. The result is posted to saveResult. checkCancelled, called between steps, stops on
 * thread interrupt and raises cancelled once three seconds have passed.
 */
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

public class ImageSaveTask extends TwoStatePreferenceSavedState {

    /**
     * Outcome of a save: path holds the saved name on success; ImageSaveThread fills error instead
     * when saveImage throws.
     */
    public static final class SaveResult {
        public final String path;
        public final Throwable error;

        SaveResult(String path, Throwable error) {
            this.path = path;
            this.error = error;
        }
    }

    public Thread saveThread;
    private long startTime;
    private String url;
    private String fileName;
    private String ext;
    /**
     * Cleared by ImageSaveThread after the save ends.
     */
    public MutableLiveData<Boolean> running = new MutableLiveData<>(false);
    /**
     * Backed by the SavedStateHandle key "dirText", so a folder the user picked survives process
     * death.
     */
    final MutableLiveData<String> dirPath;
    public final MutableLiveData<String> fileNameText;
    /**
     * Mirrors hasExistingFile() each time dirPath changes.
     */
    public final MediatorLiveData<Boolean> autoNameFlag = new MediatorLiveData<>();
    /**
     * Text shown for the folder: the automatic label, or a readable name for the folder URI.
     */
    public final MediatorLiveData<String> dirText = new MediatorLiveData<>();
    /**
     * Starts as null; ImageSaveThread posts a SaveResult, or posts null again when the save was
     * interrupted.
     */
    final MutableLiveData<SaveResult> saveResult = new MutableLiveData<>(null);
    public final DebouncedClickListener dirTracker = new DebouncedClickListener();
    public final DebouncedClickListener filenameTracker = new DebouncedClickListener();
    /**
     * Starts false; checkCancelled posts true once a save has run for 3000 ms.
     */
    public final MutableLiveData<Boolean> cancelled = new MutableLiveData<>(false);

    public ImageSaveTask(Application application, SavedStateHandle savedStateHandle) {
        super(application);
        String url = (String) savedStateHandle.get("url");
        String name = (String) savedStateHandle.get("name");
        String ext = (String) savedStateHandle.get("ext");
        // All three arguments are required; a missing one fails construction before any LiveData
        // is set up.
        if (url == null) {
            throw new IllegalStateException("argUrl == null");
        } else if (name == null) {
            throw new IllegalStateException("argName == null");
        } else if (ext == null) {
            throw new IllegalStateException("argExt == null");
        } else {
            this.url = url;
            this.fileName = name;
            this.ext = ext;
            SettingsHolder.PrefsCache writeHandler = MateApplication.from(application).getWriteHandler();
            String imageFolder = writeHandler.getImageFolder();
            this.dirPath = savedStateHandle.getLiveData("dirText", imageFolder);
            // A stored empty string would otherwise win over the default, so the configured image
            // folder is put back.
            if (TextUtils.isEmpty(this.dirPath.getValue())) {
                this.dirPath.setValue(writeHandler.getImageFolder());
            }
            // Falls back to the original name unless an edited name was saved under
            // "filenameText".
            this.fileNameText = savedStateHandle.getLiveData("filenameText", name);
            ImageSaveTask self = this;
            // A MediatorLiveData only recomputes while it has an active observer, so these values
            // are stale when unobserved.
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
                    // When the folder is not an existing content tree, the automatic label is
                    // shown instead of a path.
                    if (!self.hasExistingFile()) {
                        Application application = self.application;
                        text = application.getText(R.string.image_save_automatic)
                                .toString();
                    } else {
                        Application application = self.application;
                        String dirPath = self.dirPath.getValue();
                        if (dirPath.startsWith("content://")) {
                            Uri uri = Uri.parse(dirPath);
                            // A single-document URI is named directly. A tree URI uses the tree's
                            // name, or the last path segment when the provider returns none.
                            if (DocumentsContract.isDocumentUri(application,
                                    uri)) {
                                text = DocumentFile.fromSingleUri(
                                        application, uri).getName();
                            } else {
                                DocumentFile dirTree = DocumentFile
                                        .fromTreeUri(application, uri);
                                text = dirTree.getName();
                                if (text == null) {
                                    text = uri.getLastPathSegment();
                                }
                            }
                        } else {
                            // A non-content path is shown as it is.
                            text = dirPath;
                        }
                    }
                    self.dirText.setValue(text);
                }
            });
        }
    }

    /**
     * True only when dirPath is a content URI whose document tree exists. A null path, a plain
     * file path, or any exception from the lookup gives false.
     */
    private boolean hasExistingFile() {
        boolean exists;
        String dirPath = this.dirPath.getValue();
        if (dirPath == null) {
            exists = false;
        } else if (dirPath.startsWith("content")) {
            try {
                Application application = this.application;
                exists = (DocumentFile.fromTreeUri(application, Uri.parse(dirPath)))
                        .exists();
            } catch (Exception e) {
                exists = false;
            }
        } else {
            exists = false;
        }
        return exists;
    }

    public final SaveResult saveImage() throws InterruptedException {
        String savedName;
        // Marks the start time that checkCancelled measures the 3000 ms threshold against.
        this.startTime = System.currentTimeMillis();
        String nameText = this.fileNameText.getValue();
        if (nameText == null) {
            throw new IllegalStateException("ファイル名が空です");
        }
        String name = nameText.trim();
        // A name that is blank after trimming falls back to the original argument name.
        if (TextUtils.isEmpty(name)) {
            name = this.fileName;
        }
        // Newlines become spaces and the result is URI-decoded. It then passes through
        // substringAfter with "//" and substringBefore with "?". Each run of characters such as /
        // : * ? " < > | becomes one underscore, for example "a<>b:c" becomes "a_b_c".
        String safeName = CharsetSniffer.substringBefore(CharsetSniffer.substringAfter(Uri.decode(name.replace(
                "\n", " ")), "//")
                .replaceAll("[/#\\\\:*?\"<>|]+", "_"), "?");
        String dirPath = this.dirPath.getValue();
        Uri dirUri = Uri.parse(dirPath);
        Application application = this.application;
        MediaManager instance = MediaManager.getInstance(application);
        DownloadDatabase database = instance.getDatabase();
        // The cached copy is named after the database id for url. When there is no database the id
        // is -1, so the file "-1" is looked up.
        long idByUrl = database == null ? -1 : database.getIdByUrl(this.url);
        File file = new File(instance.fileStore.dir, String.valueOf(idByUrl));
        // A "content" scheme means a Storage Access Framework tree; any other dirPath is used as a
        // file-system directory.
        if ("content"
                .equals(dirUri.getScheme())) {
            String mimeTypeFromFile = BitmapUtils.getMimeTypeFromFile(file);
            DocumentFile dirTree = DocumentFile.fromTreeUri(
                    this.application, dirUri);
            // Index of the tree's existing entries, used to skip candidate names already present.
            FilePickerIndex filePickerIndex = new FilePickerIndex(dirTree);
            DocumentFile createdFile = null;
            // Try up to 100 numbered names that are not taken yet
            for (int i = 0; i < 100; i++) {
                checkCancelled();
                String candidate = buildFileName(safeName, i, this.ext);
                if (filePickerIndex.findItem(candidate) == null) {
                    // createFile can still return null, for example when the provider refuses; the
                    // loop then tries the next number.
                    createdFile = dirTree.createFile(mimeTypeFromFile, candidate);
                    if (createdFile != null) {
                        break;
                    }
                }
            }
            // Reached when none of the 100 names could be created.
            if (createdFile == null) {
                throw new IllegalStateException("ファイルを作成できませんでした");
            }
            checkCancelled();
            try {
                Context applicationContext = this.application;
                try (OutputStream openOutputStream = applicationContext
                        .getContentResolver()
                        .openOutputStream(createdFile.getUri())) {
                    // The resolver can return null instead of throwing; this is turned into an
                    // IOException so it is handled below.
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
            // For tree saves the result is the document's display name, not a full path.
            savedName = createdFile.getName();
        } else {
            File target = null;
            // Takes the first free name among 100; target stays null only when every candidate
            // already exists.
            for (int i = 0; i < 100; i++) {
                checkCancelled();
                target = new File(dirPath, buildFileName(safeName, i, this.ext));
                if (!target.exists()) {
                    break;
                }
                target = null;
            }
            try {
                if (target == null) {
                    // Also covers a dirPath that has 100 numbered files already.
                    throw new IllegalStateException("フォルダが指定されていません");
                }
                checkCancelled();
                // Checked here, after a free target is found, so a missing cache file fails before
                // anything is copied.
                if (!file.exists()) {
                    throw new FileNotFoundException(
                            new StringBuilder("url(").append(this.url).append(")のファイル")
                                    .append(file.getPath()).append("が見つからない")
                                    .toString());
                }
                FileUtils.copyFile(file, target);
                Application application3 = this.application;
                String[] paths = {Uri.fromFile(target).getPath()};
                String[] mimeTypes = {BitmapUtils.getMimeTypeFromFile(target)};
                // Registers the new file with the media scanner so it shows up in gallery apps;
                // the connection is started here and not awaited.
                MediaScanHelper.ScanClient mediaScanListener = new MediaScanHelper.ScanClient(paths,
                        mimeTypes, null);
                mediaScanListener.scannerConnection = new MediaScannerConnection(
                        application3, mediaScanListener);
                mediaScanListener.scannerConnection.connect();
                // For file saves the result is the full target path.
                savedName = target.getPath();
            } catch (FileNotFoundException e3) {
                CrashReporter.reportException(e3);
                throw new IllegalStateException("ファイルを作成できませんでした");
            }
        }
        return new SaveResult(savedName, null);
    }

    private void checkCancelled() throws InterruptedException {
        // Thread.interrupted() also clears the flag. The InterruptedException carries the cancel,
        // and ImageSaveThread turns it into a null result.
        if (Thread.interrupted()) {
            throw new InterruptedException("キャンセルしました");
        } else if (this.cancelled.getValue() == Boolean.FALSE
                && System.currentTimeMillis() - this.startTime >= 3000) {
            // Raised once the save has taken three seconds or more
            this.cancelled.postValue(Boolean.TRUE);
        }
    }

    /**
     * Number 0 adds nothing, so the plain name is tried first. With name "pic", count 2 and ext
     * ".jpg" the result is "pic2.jpg"; ext is appended exactly as given.
     */
    private static String buildFileName(String name, int count, String extension) {
        return name + (count == 0 ? "" : String.valueOf(count)) + extension;
    }
}
