/*
 * Defines a one-method binder interface, wakeUp, and both sides of its transport. GuardAidlStub is
 * the receiving side: a service subclasses it, and onTransact turns an incoming
 * FIRST_CALL_TRANSACTION into a wakeUp call. asInterface gives callers either the local object,
 * when it lives in the same process, or a GuardAidlProxy that marshals the call through Parcels.
 * Both sides write or check the same descriptor string on every call.
 */
package com.xm.keeplive.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface GuardAidl extends IInterface {
    void wakeUp() throws RemoteException;

    public abstract static class GuardAidlStub extends Binder implements GuardAidl {

        public GuardAidlStub() {
            this.attachInterface(this, "com.xm.keeplive.aidl.GuardAidl");
        }

        public static GuardAidl asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // A binder from the caller's own process returns the attached stub itself, so calls
            // skip marshalling.
            IInterface iin = binder.queryLocalInterface("com.xm.keeplive.aidl.GuardAidl");
            if (iin != null && iin instanceof GuardAidl) {
                return (GuardAidl) iin;
            }
            return new GuardAidlProxy(binder);
        }

        public static GuardAidl getDefaultImpl() {
            return GuardAidlProxy.defaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case IBinder.FIRST_CALL_TRANSACTION: {
                    // Throws SecurityException if the caller did not write the matching interface
                    // token.
                    data.enforceInterface("com.xm.keeplive.aidl.GuardAidl");
                    this.wakeUp();
                    reply.writeNoException();
                    return true;
                }
                case IBinder.INTERFACE_TRANSACTION: {
                    reply.writeString("com.xm.keeplive.aidl.GuardAidl");
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        static final class GuardAidlProxy implements GuardAidl {
            public static GuardAidl defaultImpl;
            private IBinder mRemote;

            GuardAidlProxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public final void wakeUp() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.xm.keeplive.aidl.GuardAidl");
                    // transact returns false when the remote onTransact does not handle the code;
                    // only then, and only if defaultImpl is non-null, does the call fall back to
                    // it locally.
                    if (!this.mRemote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0) && GuardAidlStub.getDefaultImpl() != null) {
                        GuardAidlStub.getDefaultImpl().wakeUp();
                        return;
                    }
                    // Rethrows any exception that the remote side recorded in the reply.
                    reply.readException();
                    return;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

    }

}
