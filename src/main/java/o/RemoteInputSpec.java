/*
 * Holds the settings for a notification reply input and turns them into a platform RemoteInput
 * through BuildApi.build. The label, choices, free-form flag and extras are always applied.
 * Allowed data types are applied only on API 26 and later, and only when the set is non-null. The
 * edit-choices mode is applied only on API 29 and later. The two small nested classes hold the
 * calls that exist only on those newer levels.
 */
package o;

import android.app.RemoteInput;
import android.os.Build;
import android.os.Bundle;

import java.util.Set;

public final class RemoteInputSpec
{
    String resultKey;
    CharSequence label;
    CharSequence[] choices;
    Set<String> allowedDataTypes;
    boolean allowFreeFormInput;
    Bundle extras;
    int editChoicesBeforeSending;

    static class BuildApi {
        public static RemoteInput build(RemoteInputSpec spec) {
            RemoteInput.Builder builder = new RemoteInput.Builder(spec.resultKey).setLabel(spec.label).setChoices(spec.choices).setAllowFreeFormInput(spec.allowFreeFormInput).addExtras(spec.extras);
            // Each listed type is added as allowed, never disallowed; on older levels the set is
            // ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && spec.allowedDataTypes != null) {
                for (String str : spec.allowedDataTypes) {
                    DataTypeApi.setAllowDataType(builder, str, true);
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                EditChoicesApi.setEditChoicesBeforeSending(builder, spec.editChoicesBeforeSending);
            }
            return builder.build();
        }
    }

    static class DataTypeApi {
        static RemoteInput.Builder setAllowDataType(RemoteInput.Builder builder, String mimeType, boolean doAllow) {
            return builder.setAllowDataType(mimeType, doAllow);
        }
    }

    static class EditChoicesApi {
        static RemoteInput.Builder setEditChoicesBeforeSending(RemoteInput.Builder builder, int editChoicesBeforeSending) {
            return builder.setEditChoicesBeforeSending(editChoicesBeforeSending);
        }
    }
}
