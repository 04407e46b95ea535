/*
 * A Parcelable record of the dialog's form fields, kept in a SavedStateHandle. resolveButton
 * derives the button label from the ID, password and uplift flag. The hand-written parcel methods
 * must write and read the fields in the same order.
 */
package jp.lorvavan.a2chMate.bbs.a5ch.ui.donguri_account_setting

import android.os.Parcel
import android.os.Parcelable
import o.PAGBannerAdWrapperListener

data class DonguriAccountSettingUiState(
    val userId: String,
    val userPassword: String,
    val loading: Boolean,
    val errorMessage: String?,
    val completed: Boolean,
    val useUplift: Boolean,
) : Parcelable {

    /** IDとパスワードがあるか、upliftを使う場合はLOGIN、それ以外はOKの表記を使う */
    fun resolveButton(): PAGBannerAdWrapperListener =
        if ((userId.isNotEmpty() && userPassword.isNotEmpty()) || useUplift) {
            PAGBannerAdWrapperListener.LOGIN
        } else {
            PAGBannerAdWrapperListener.OK
        }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The order here must match createFromParcel; each Boolean is written as 1 or 0.
        parcel.writeString(userId)
        parcel.writeString(userPassword)
        parcel.writeInt(if (loading) 1 else 0)
        // errorMessage may be null, and writeString and readString carry null through.
        parcel.writeString(errorMessage)
        parcel.writeInt(if (completed) 1 else 0)
        parcel.writeInt(if (useUplift) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DonguriAccountSettingUiState> {
        override fun createFromParcel(parcel: Parcel): DonguriAccountSettingUiState {
            return DonguriAccountSettingUiState(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
            )
        }

        override fun newArray(size: Int): Array<DonguriAccountSettingUiState?> {
            return arrayOfNulls(size)
        }
    }
}
