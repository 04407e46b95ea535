/*
 * Dialog whose save form is bound to a DialogState holding two observable strings. At construction
 * these are filled from the prefix argument and from the save location in the app settings. The
 * state survives recreation: onSaveInstanceState parcels it under the key SaveImageDialog, and
 * onCreate reads it back and rebinds it. DialogState.update writes a value and then notifies the
 * field's callbacks, and isAccessible checks whether the stored location string can be used.
 */
package jp.lorvavan.a2chMate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.MotionEvent;

import o.MateApplication;
import common.BaseDialog;
import common.NGListStore;
import common.SaveImageDialogBinding;
import jp.lorvavan.a2chMate.R;
import o.AutoValue_CrashlyticsReport_Session_Event_Application_ProcessDetails;
import o.getSignInIntent;
import o.onResolvePointerIcon;
import o.sendBroadcastSync;

public final class SaveImageDialog extends BaseDialog {
    private Dialog dialog;

    public final SaveImageDialogBinding binding;
    public final String imageUrl;
    public final String fileName;
    public final Listener listener;
    public DialogState state;

    public SaveImageDialog(Context context, String imageUrl, String prefix, String suffix, Listener listener) {
        super(context, true);
        this.listener = listener;
        this.imageUrl = imageUrl;
        // The fileName field holds the suffix argument, while the prefix goes into state.fileName
        // below.
        this.fileName = suffix;

        // Inflates the layout through the binding helper; binding.e becomes the dialog's content
        // view.
        SaveImageDialogBinding binding = (SaveImageDialogBinding) getSignInIntent.c(getLayoutInflater(), R.layout.save_image_dialog, null, false);
        this.binding = binding;
        setContentView(binding.e);
        setTitle(R.string.global_save);

        binding.setDialog(this);

        NGListStore.Settings appSettings = MateApplication.from(context).getSettings();

        DialogState state = new DialogState();
        this.state = state;
        // Values are written through update, so callbacks already attached to the fields, if any,
        // are notified.
        DialogState.update(state.fileName, prefix);
        DialogState.update(state.imageUrl, appSettings.getSaveLocation());

        binding.setState(state);
        binding.executePendingBindings();
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the state built in the constructor only when the bundle holds a saved one.
        if (savedInstanceState != null) {
            DialogState state = savedInstanceState.getParcelable("SaveImageDialog");
            if (state != null) {
                this.state = state;
                binding.setState(state);
                binding.executePendingBindings();
            }
        }
    }

    /**
     * An index of zero is left out, so ("img", 0, ".jpg") gives "img.jpg" and ("img", 2, ".jpg")
     * gives "img2.jpg".
     */
    public static String joinWithIndex(String prefix, int index, String suffix) {
        return index == 0 ? prefix + suffix : prefix + index + suffix;
    }

    @Override
    public final Bundle onSaveInstanceState() {
        Bundle outState = super.onSaveInstanceState();
        // The key must match the one onCreate reads, or the restored dialog keeps its constructor
        // state.
        outState.putParcelable("SaveImageDialog", this.state);
        return outState;
    }

    @Override
    public final void dismiss() {
        super.dismiss();
    }

    public final void setImageUrl(String url) {
        // Writes the new location and rebinds at once, so the view reflects it without waiting for
        // the next frame.
        DialogState.update(state.imageUrl, url);
        binding.setState(state);
        binding.executePendingBindings();
    }

    public static class DialogState
            implements Parcelable {
        public static final Parcelable.Creator<DialogState> CREATOR = new Parcelable.Creator() {
            public Object createFromParcel(Parcel parcel) {
                return new SaveImageDialog.DialogState(parcel);
            }

            public Object[] newArray(int size) {
                return new SaveImageDialog.DialogState[size];
            }
        };
        public sendBroadcastSync<String> fileName = new sendBroadcastSync();
        public sendBroadcastSync<String> imageUrl = new sendBroadcastSync();

        public DialogState() {
        }

        /**
         * Reads in the same order writeToParcel writes, imageUrl first and then fileName; changing
         * the order on one side only would swap the two fields.
         */
        protected DialogState(Parcel parcel) {
            update(imageUrl, parcel.readString());
            update(fileName, parcel.readString());
        }

        // Stores the value and notifies the registered callbacks when it changed
        static void update(sendBroadcastSync<String> field, String value) {
            // Compares references, so an equal but distinct string still counts as a change and
            // triggers notification.
            if (value != field.mValue) {
                field.mValue = value;
                onResolvePointerIcon callbacks;
                // Only reading the callback holder is locked, and notification runs outside the
                // lock; with no holder nothing listens, so the method returns.
                synchronized (field) {
                    callbacks = field.b;
                    if (callbacks == null) {
                        return;
                    }
                }
                callbacks.a(field, 0);
            }
        }

        public final boolean isAccessible(Context context) {
            String uri = imageUrl.mValue;
            if (uri == null) {
                return false;
            }
            // From API 21 only a content URI can pass, and only when the looked-up object is
            // non-null and its d returns true, so a path like /sdcard gives false. Any exception
            // during the lookup also gives false. Below API 21, any string starting with / passes.
            if (Build.VERSION.SDK_INT >= 21) {
                boolean bool = false;
                if (uri.startsWith("content")) {
                    try {
                        AutoValue_CrashlyticsReport_Session_Event_Application_ProcessDetails file =
                                AutoValue_CrashlyticsReport_Session_Event_Application_ProcessDetails.d(context, Uri.parse(uri));
                        boolean ex = file != null && file.d();
                        bool = ex;
                    } catch (Exception e) {
                        return false;
                    }
                }
                return bool;
            }
            return uri.startsWith("/");
        }

        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel parcel, int flags) {
            // The write order fixes the read order in the Parcel constructor above.
            parcel.writeString(this.imageUrl.mValue);
            parcel.writeString(this.fileName.mValue);
        }
    }

    public abstract interface Listener {
        abstract void onCopy(String value);

        abstract void onOpen(String value);

        abstract void onSave(String value);
    }
}
