package o;

/**
 * The image host's answer to an upload, as ImageUploadTask's (hidden) upload call returns it:
 * success, and in data the link and delete key of the stored image or the host's message.
 */
public final class ImageResponse {
    public boolean success;
    public Data data;

    public static final class Data {
        public String link;
        public String key;
        public String message;
    }
}
