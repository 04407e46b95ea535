/*
 * Holds fixed store-link strings and a tag behind static getters, so each getter returns the same
 * constant string on every call.
 */
package o;

public final class ApsUtils {

	/** Googles Play Store URL */
	private static final String playStoreUrl = "https://play.google.com/store/apps/";
	/** Amazons Store URL */
    private static final String amazonStoreUrl = "https://www.amazon.com/gp/mas/dl/android?";
	/** AMZN prefix. */
    private static final String amznPrefix = "amzn";
    private static final String tag = "ApsUtils";

	/**
	 * Created once from the byte constructor, which only delegates to the private no-argument one.
	 */
	public static final write INSTANCE = new write((byte) 0);

	public static final String getPlayStoreUrl() {
		return playStoreUrl;
	}

	public static final String getTag() {
		return tag;
	}

	public static final String getAmazonStoreUrl() {
		return amazonStoreUrl;
	}

	public static final String getAmznPrefix() {
		return amznPrefix;
	}

	public static final class write {
		private write() {
		}

		public write(byte b) {
			this();
		}
	}
}
