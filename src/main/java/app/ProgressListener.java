package app;

/**
 * Told how far a response body has been read: the range first, then each chunk as it is read.
 */
public interface ProgressListener {
    void setProgressRange(int start, int max);

    void addProgress(int bytes);
}
