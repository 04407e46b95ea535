/*
 * Defines a Binder interface through which clients register an invalidation callback, unregister
 * it by id and broadcast invalidated table names. Proxy writes the interface token and the
 * arguments into a parcel and transacts with codes 1, 2 and 3. Stub's onTransact reads them back
 * in the same order and calls the matching method, so both sides must keep that order. Broadcasts
 * are one-way and return no reply.
 */
package o;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface MultiInstanceInvalidationService extends IInterface {

    public static abstract class Stub extends Binder implements MultiInstanceInvalidationService {

        static final class Proxy implements MultiInstanceInvalidationService {
            private IBinder remote;

            Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final int registerClient(InvalidationCallback callback, String name) throws RemoteException {
                // One parcel carries the arguments and one the reply; both are recycled in
                // finally, even when transact or readException throws.
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationService");
                    parcel.writeStrongInterface(callback);
                    parcel.writeString(name);
                    this.remote.transact(1, parcel, parcel2, 0);
                    // Rethrows any exception the remote side wrote, before the returned id is
                    // read.
                    parcel2.readException();
                    return parcel2.readInt();
                } finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public final void unregisterClient(InvalidationCallback callback, int id) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationService");
                    parcel.writeStrongInterface(callback);
                    parcel.writeInt(id);
                    this.remote.transact(2, parcel, parcel2, 0);
                    parcel2.readException();
                } finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public final void broadcastInvalidation(int id, String[] tables) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationService");
                    parcel.writeInt(id);
                    parcel.writeStringArray(tables);
                    // Flag 1 makes the call one-way, so no reply parcel is passed and the caller
                    // neither waits nor sees remote exceptions.
                    this.remote.transact(3, parcel, null, 1);
                } finally {
                    parcel.recycle();
                }
            }
        }

        public Stub() {
            // Registers this object as the local implementation for the descriptor, so
            // queryLocalInterface with that descriptor returns it.
            attachInterface(this, "androidx.room.IMultiInstanceInvalidationService");
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int i, Parcel parcel, Parcel reply, int i2) throws RemoteException {
            // Only codes from 1 to 16777215 check the interface token; codes outside that range,
            // including the descriptor query below, skip the check.
            if (i > 0 && i <= 16777215) {
                parcel.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
            }
            // Code 1598968902 answers with the descriptor string instead of dispatching to a
            // method.
            if (i != 1598968902) {
                switch (i) {
                    case 1:
                        int registerClient = registerClient(InvalidationCallback.Stub.asInterface(parcel.readStrongBinder()), parcel.readString());
                        reply.writeNoException();
                        reply.writeInt(registerClient);
                        return true;
                    case 2:
                        unregisterClient(InvalidationCallback.Stub.asInterface(parcel.readStrongBinder()), parcel.readInt());
                        reply.writeNoException();
                        return true;
                    case 3:
                        // No reply is written for code 3, matching the one-way call in Proxy.
                        broadcastInvalidation(parcel.readInt(), parcel.createStringArray());
                        return true;
                    default:
                        return super.onTransact(i, parcel, reply, i2);
                }
            } else {
                reply.writeString("androidx.room.IMultiInstanceInvalidationService");
                return true;
            }
        }
    }

    void broadcastInvalidation(int id, String[] tables) throws RemoteException;

    int registerClient(InvalidationCallback callback, String name) throws RemoteException;

    void unregisterClient(InvalidationCallback callback, int id) throws RemoteException;
}
