/*
 * Holds the cache-directory paths of two JSON files that record the last uploaded data, one for
 * bookmarks and one for NG words, along with the s2m token read from preferences at construction.
 * openSnapshot loads such a file and clearUploaded deletes both.
 */
package o;

import android.content.Context;

import java.io.File;

import jp.lorvavan.a2chMate.Prefs;

/**
 * 
 * サーバーにアップロード済みのデータを保存するファイルを管理する
 *
 */
public final class S2mUploadStore {
    public LogBuffer logger = new LogBuffer("S2MSync");
    private File cacheDir;
    public final File uploadedFile;
    public final File ngUploadedFile;

    public String serverId;

    public final Context context;

    public S2mUploadStore(Context context) {
        this.context = context;

        serverId = Prefs.getStringPref(Prefs.s2mToken);
        cacheDir = context.getCacheDir();
        uploadedFile = new File(cacheDir, "s2m_uploaded.json");
        ngUploadedFile = new File(cacheDir, "s2m_ng_uploaded.json");
    }

    /**
     * Any failure, including a missing or unreadable file, returns null, so callers must treat
     * null as having no snapshot.
     */
    public static SyncSnapshot openSnapshot(File file) {
        try {
            return new SyncSnapshot(file);
        } catch (Exception e) {
        }
        return null;
    }

    public void clearUploaded() {
        // A failed delete is only logged; the method never throws, and it still attempts the
        // second file.
        if (uploadedFile.exists()) {
            if (!uploadedFile.delete()) {
                logger.append2("削除できません:" + uploadedFile.getPath());
            }
        }
        if (ngUploadedFile.exists()) {
            if (!ngUploadedFile.delete()) {
                logger.append2("削除できません:" + ngUploadedFile.getPath());
            }
        }
    }
}
