/*
 * Defines the Binder contract for the Custom Tabs callback: Stub handles the receiving side and
 * Stub.Proxy handles the sending side. A caller gets an implementation from Stub.asInterface. In
 * the Stub's own process that returns the Stub itself; otherwise it returns a Proxy that writes
 * each call into a Parcel tagged with DESCRIPTOR and a transaction code from 2 to 12.
 * Stub.onTransact reads the same fields in the same order and dispatches to the abstract method.
 * Most codes are one-way, but onChannelReady, onCallbackMessage and onExtraCallbackWithResult wait
 * for a reply, and only the last of these returns data.
 */
package o;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface CustomTabsCallbackInterface extends IInterface {
    /**
     * Replacing each '$' with '.' gives the dotted interface name. Stub and Proxy must agree on
     * it, because enforceInterface throws when the token in a parcel differs.
     */
    String DESCRIPTOR = "android$support$customtabs$ICustomTabsCallback".replace('$', '.');

    public abstract void onCallbackMessage(String messageType, Bundle extras) throws RemoteException;

    public abstract void onChannelReady(Bundle bundle) throws RemoteException;

    public abstract Bundle onExtraCallbackWithResult(String str, Bundle bundle) throws RemoteException;

    public abstract void onExtraCallback(String callbackName, Bundle args) throws RemoteException;

    public abstract void onNavigationEvent(int navigationEvent, Bundle extras) throws RemoteException;

    public abstract void onPostMessageReady(Bundle bundle) throws RemoteException;

    public abstract void onRelationResult(int relation, Uri requestedOrigin, boolean result, Bundle extras) throws RemoteException;

    public abstract void onSizeChanged(int i, int i2, int i3, int i4, int i5, Bundle bundle) throws RemoteException;

    public abstract void onTabEvent(int event, int requestId, Bundle extras) throws RemoteException;

    public abstract void onWarmupDone(Bundle bundle) throws RemoteException;

    public abstract void onWarmupReady(Bundle bundle) throws RemoteException;

    /**
     * Subclasses implement the callback methods, and the Stub turns incoming transactions into
     * calls on them.
     */
    abstract class Stub extends Binder implements CustomTabsCallbackInterface {
        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface find it when the
            // caller is in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder and the local object when the binder implements this
         * interface in this process. Otherwise it returns a Proxy that marshals each call across
         * the process boundary.
         */
        public static CustomTabsCallbackInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iIn = obj.queryLocalInterface(DESCRIPTOR);
            if (iIn == null || !(iIn instanceof CustomTabsCallbackInterface)) {
                return new Proxy(obj);
            }
            return (CustomTabsCallbackInterface) iIn;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String str = DESCRIPTOR;
            // Codes 1 through 0xFFFFFF are the user transaction range, so only those carry an
            // interface token to check. System codes such as the interface query below do not.
            if (code > 0 && code <= 16777215) {
                data.enforceInterface(str);
            }
            // This is IBinder.INTERFACE_TRANSACTION, which asks for the descriptor so a caller can
            // learn which interface this binder implements.
            if (code == 1598968902) {
                reply.writeString(str);
                return true;
            }
            // Each nullable Parcelable arrives as an int flag, followed by the object only when
            // the flag is non-zero, so a 0 leaves the argument null. Each case must read its
            // fields in exactly the order the matching Proxy method writes them.
            Bundle extras = null;
            switch (code) {
                case 2:
                    int navigationEvent = data.readInt();
                    if (data.readInt() != 0) {
                        extras = Bundle.CREATOR.createFromParcel(data);
                    }
                    onNavigationEvent(navigationEvent, extras);
                    return true;
                case 3:
                    String callbackName = data.readString();
                    if (data.readInt() != 0) {
                        extras = Bundle.CREATOR.createFromParcel(data);
                    }
                    onExtraCallback(callbackName, extras);
                    return true;
                case 4:
                    if (data.readInt() != 0) {
                        extras = Bundle.CREATOR.createFromParcel(data);
                    }
                    onChannelReady(extras);
                    // Codes 4 and 5 are sent without the one-way flag, so the caller blocks on the
                    // reply. writeNoException lets the caller's readException see that the call
                    // completed normally.
                    reply.writeNoException();
                    return true;
                case 5:
                    String messageType = data.readString();
                    if (data.readInt() != 0) {
                        extras = Bundle.CREATOR.createFromParcel(data);
                    }
                    onCallbackMessage(messageType, extras);
                    reply.writeNoException();
                    return true;
                case 6:
                    int relation = data.readInt();
                    Uri requestedOrigin = null;
                    if (data.readInt() != 0) {
                        requestedOrigin = Uri.CREATOR.createFromParcel(data);
                    }
                    // The boolean travels as an int, and any non-zero value means true.
                    boolean result = data.readInt() != 0;
                    if (data.readInt() != 0) {
                        extras = Bundle.CREATOR.createFromParcel(data);
                    }
                    onRelationResult(relation, requestedOrigin, result, extras);
                    return true;
                case 7:
                    String resultCallbackName = data.readString();
                    if (data.readInt() != 0) {
                        extras = Bundle.CREATOR.createFromParcel(data);
                    }
                    Bundle resultBundle = onExtraCallbackWithResult(resultCallbackName, extras);
                    // After the no-exception marker comes either a 1 and the Bundle, or a single 0
                    // for a null result. Proxy.onExtraCallbackWithResult reads them in that order.
                    // Write flag 1 is PARCELABLE_WRITE_RETURN_VALUE.
                    reply.writeNoException();
                    if (resultBundle != null) {
                        reply.writeInt(1);
                        resultBundle.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case 8:
                    int event = data.readInt();
                    int requestId = data.readInt();
                    if (data.readInt() != 0) {
                        extras = Bundle.CREATOR.createFromParcel(data);
                    }
                    onTabEvent(event, requestId, extras);
                    return true;
                case 9:
                    if (data.readInt() != 0) {
                        extras = Bundle.CREATOR.createFromParcel(data);
                    }
                    onWarmupDone(extras);
                    return true;
                case 10:
                    // The five ints are read in the order Proxy.onSizeChanged writes them and
                    // passed on in that same order.
                    int random = data.readInt();
                    int l = data.readInt();
                    int b = data.readInt();
                    int r = data.readInt();
                    int t = data.readInt();
                    if (data.readInt() != 0) {
                        extras = Bundle.CREATOR.createFromParcel(data);
                    }
                    onSizeChanged(random, l, b, r, t, extras);
                    return true;
                case 11:
                    if (data.readInt() != 0) {
                        extras = Bundle.CREATOR.createFromParcel(data);
                    }
                    onPostMessageReady(extras);
                    return true;
                case 12:
                    if (data.readInt() != 0) {
                        extras = Bundle.CREATOR.createFromParcel(data);
                    }
                    onWarmupReady(extras);
                    return true;
                default:
                    // Unknown codes fall through to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Marshals each call into a Parcel and sends it to the remote binder. Parcels come from a
         * pool, so each method recycles them in finally, even when transact throws.
         */
        static final class Proxy implements CustomTabsCallbackInterface {
            private IBinder remote;

            Proxy(IBinder remote2) {
                this.remote = remote2;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final void onNavigationEvent(int navigationEvent, Bundle extras) throws RemoteException {
                Bundle bundle = extras;
                Parcel _data = Parcel.obtain();
                try {
                    // The token must come first because the Stub checks it before reading any
                    // argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(navigationEvent);
                    if (bundle != null) {
                        _data.writeInt(1);
                        bundle.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flag 1 is FLAG_ONEWAY: transact returns without waiting and no reply parcel
                    // is used, so exceptions on the receiving side are not reported back here.
                    this.remote.transact(2, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public final void onExtraCallback(String callbackName, Bundle args) throws RemoteException {
                Bundle bundle = args;
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(callbackName);
                    if (bundle != null) {
                        _data.writeInt(1);
                        bundle.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.remote.transact(3, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public final void onChannelReady(Bundle extras) throws RemoteException {
                Bundle bundle = extras;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (bundle != null) {
                        _data.writeInt(1);
                        bundle.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flag 0 makes this a blocking call, and readException rethrows any exception
                    // the receiving side wrote into the reply.
                    this.remote.transact(4, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final void onCallbackMessage(String messageType, Bundle extras) throws RemoteException {
                Bundle bundle = extras;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(messageType);
                    if (bundle != null) {
                        _data.writeInt(1);
                        bundle.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.remote.transact(5, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final void onRelationResult(int relation, Uri requestedOrigin, boolean result, Bundle extras) throws RemoteException {
                Uri uri = requestedOrigin;
                Bundle bundle = extras;
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(relation);
                    if (uri != null) {
                        _data.writeInt(1);
                        uri.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Written as 1 or 0 so the Stub can decode it with readInt.
                    _data.writeInt(result ? 1 : 0);
                    if (bundle != null) {
                        _data.writeInt(1);
                        bundle.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.remote.transact(6, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public final Bundle onExtraCallbackWithResult(String callbackName, Bundle args) throws RemoteException {
                Bundle bundle = args;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(callbackName);
                    if (bundle != null) {
                        _data.writeInt(1);
                        bundle.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.remote.transact(7, _data, _reply, 0);
                    _reply.readException();
                    // The reply holds a presence flag before the Bundle, and 0 means the callee
                    // returned null.
                    if (_reply.readInt() != 0) {
                        return Bundle.CREATOR.createFromParcel(_reply);
                    }
                    return null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final void onTabEvent(int event, int requestId, Bundle extras) throws RemoteException {
                Bundle bundle = extras;
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(event);
                    _data.writeInt(requestId);
                    if (bundle != null) {
                        _data.writeInt(1);
                        bundle.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.remote.transact(8, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public final void onWarmupDone(Bundle extras) throws RemoteException {
                Bundle bundle = extras;
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (bundle != null) {
                        _data.writeInt(1);
                        bundle.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.remote.transact(9, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public final void onSizeChanged(int random, int l, int b, int r, int t, Bundle extras) throws RemoteException {
                Bundle bundle = extras;
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(random);
                    _data.writeInt(l);
                    _data.writeInt(b);
                    _data.writeInt(r);
                    _data.writeInt(t);
                    if (bundle != null) {
                        _data.writeInt(1);
                        bundle.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Code 10 carries five ints and then the optional Bundle. Reordering these
                    // writes would shift every value the Stub reads.
                    this.remote.transact(10, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public final void onPostMessageReady(Bundle extras) throws RemoteException {
                Bundle bundle = extras;
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (bundle != null) {
                        _data.writeInt(1);
                        bundle.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.remote.transact(11, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public final void onWarmupReady(Bundle extras) throws RemoteException {
                Bundle bundle = extras;
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (bundle != null) {
                        _data.writeInt(1);
                        bundle.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.remote.transact(12, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
