/*
 * Holds one immutable key and value string pair that can travel between Android components as a
 * Parcelable.
 */
package jp.lorvavan.a2chMate.client.cloudflare;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class ChallengeParam implements Parcelable {

    public ChallengeParam(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Reads key and then value, the same order writeToParcel writes them, so changing the order on
     * either side would swap the two fields.
     */
    protected ChallengeParam(@NonNull Parcel in) {
        key = in.readString();
        value = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(value);
    }

    public final String key;
    public final String value;

    public static final Creator<ChallengeParam> CREATOR = new Creator<ChallengeParam>() {
        @Override
        public ChallengeParam createFromParcel(@NonNull Parcel in) {
            return new ChallengeParam(in);
        }

        @Override
        public ChallengeParam[] newArray(int size) {
            return new ChallengeParam[size];
        }
    };
}
