package o;

/**
 * The top-level domains that NativeUtils' link scanner accepts at the end of a bare host name
 * (RoidonApp.onCreate hands them to NativeUtils.initializeTldCache): a short list of the common
 * ones.
 */
public final class TldList {
    public static final String[] domains = {
            "com", "net", "org", "jp", "info", "biz", "io", "co", "me", "tv", "cc", "us", "uk",
            "de", "fr", "it", "es", "nl", "ru", "cn", "kr", "tw", "hk", "au", "ca", "eu", "edu",
            "gov", "mil", "int", "app", "dev", "xyz", "top", "site", "online", "moe", "tokyo",
            "link", "ly", "be", "to", "gl", "gd", "sh", "fm", "ch", "se", "no", "fi", "pl", "br",
            "in", "sg", "th", "vn", "ph", "my", "id", "nz",
    };

    private TldList() {
    }
}
