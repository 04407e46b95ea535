package o;

/**
 * What ImageUploader tells the editor while it works through a queue of images: the count done so
 * far, an error message, and the link of each image once uploaded.
 */
public interface UploadCallback {
    void onProgress(int done, int total);

    void onError(String message);

    void onComplete(String link);
}
