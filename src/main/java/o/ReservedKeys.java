/*
 * Holds a fixed array of six names: the home activity's class name plus five string keys. Keeping
 * the array in the nested Names class means it is built when Names is first used.
 */
package o;

import jp.lorvavan.a2chMate.activity.HomeActivity;

public final class ReservedKeys {

    public static final class Names {
        public static final String[] RESERVED_KEYS;

        static {
            String[] strArr = new String[6];
            strArr[0] = HomeActivity.class.getName();
            strArr[1] = "threadList";
            strArr[2] = "jp.co.torvovo.android.a2chMate_preferences";
            strArr[3] = "resMenuDialog";
            strArr[4] = "dispose_dialog";
            strArr[5] = "ImageUploadPrefs";
            RESERVED_KEYS = strArr;
        }
    }
}
