package o;

/**
 * The Android version name of an API level, for the settings whose title carries an
 * "(API_n)" marker: "Android 8.0" for 26. A level not in the table is shown as "API n".
 */
public final class ApiLevelNames {
    private static final String[] NAMES = {
            null, "1.0", "1.1", "1.5", "1.6", "2.0", "2.0.1", "2.1", "2.2", "2.3", "2.3.3",
            "3.0", "3.1", "3.2", "4.0", "4.0.3", "4.1", "4.2", "4.3", "4.4", "4.4W",
            "5.0", "5.1", "6.0", "7.0", "7.1", "8.0", "8.1", "9", "10", "11",
            "12", "12L", "13", "14", "15", "16"};

    private ApiLevelNames() {
    }

    public static String getName(int apiLevel) {
        if (apiLevel > 0 && apiLevel < NAMES.length) {
            return "Android " + NAMES[apiLevel];
        }
        return "API " + apiLevel;
    }
}
