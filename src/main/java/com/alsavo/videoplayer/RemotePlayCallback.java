/*
 * Binder callback through which the service pushes each play action code to its clients. A client
 * subclasses Stub to receive calls in onTransact. The service side wraps the client's binder with
 * asInterface. In the same process this returns the local object; otherwise it returns a Proxy
 * that marshals the call across processes.
 */
package com.alsavo.videoplayer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface RemotePlayCallback extends IInterface {
    void onPlayActionChanged(int playAction) throws RemoteException;

    public abstract class Stub extends Binder implements RemotePlayCallback {
        private static final String DESCRIPTOR = "com.alsavo.videoplayer.RemotePlayCallback";
        /**
         * Code for the single method: FIRST_CALL_TRANSACTION plus its index, 0.
         */
        static final int TRANSACTION_onPlayActionChanged = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            // Registering the descriptor lets queryLocalInterface find this object, so callers in
            // the same process skip parceling.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static RemotePlayCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof RemotePlayCallback) {
                return (RemotePlayCallback) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers descriptor queries sent by the binder framework.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onPlayActionChanged: {
                    // Rejects a parcel whose interface token differs from DESCRIPTOR. The int read
                    // here must match the single writeInt in Proxy.
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.onPlayActionChanged(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements RemotePlayCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onPlayActionChanged(int playAction) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(playAction);
                    // Flags 0 makes this a two-way call, so it returns only after the client has
                    // handled the code.
                    mRemote.transact(Stub.TRANSACTION_onPlayActionChanged, _data, _reply, 0);
                    // Rethrows any exception the client wrote into the reply.
                    _reply.readException();
                } finally {
                    // Both parcels come from a pool and are returned even when transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
