package o;

/**
 * Told how a long copy goes (FileUtils.copyDirectory): createProgress gives the object the copy
 * counts into, onProgress is called after each step with it.
 */
public interface ProgressListener<T> {
    T createProgress();

    void onProgress(T progress);
}
