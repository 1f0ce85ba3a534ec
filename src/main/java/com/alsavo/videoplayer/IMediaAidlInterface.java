/*
 * Binder contract between the play client and MediaPlayerService. Stub runs on the service side:
 * onTransact matches each transaction code, checks the interface token, reads the arguments and
 * writes the result. Proxy runs on the client side and writes the same values in the same order,
 * then reads the reply. Both sides must agree on the codes, the argument order and the int flags
 * that mark null objects. asInterface decides which side a caller talks to.
 */
package com.alsavo.videoplayer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of MediaPlayerService: play actions, the current MediaBean, position and
 * duration, and the RemotePlayCallback registry. Written in the same form as RemotePlayCallback.
 */
public interface IMediaAidlInterface extends IInterface {
    long getCurrentPosition() throws RemoteException;

    long getDuration() throws RemoteException;

    boolean isPlaying() throws RemoteException;

    void playAction(int playAction, long extra) throws RemoteException;

    void setMediaBean(MediaBean mediaBean) throws RemoteException;

    MediaBean getMediaBean() throws RemoteException;

    void addRemotePlayCallback(RemotePlayCallback remotePlayCallback) throws RemoteException;

    void removeRemotePlayCallback(RemotePlayCallback remotePlayCallback) throws RemoteException;

    public abstract class Stub extends Binder implements IMediaAidlInterface {
        /**
         * Proxy writes this as the interface token, enforceInterface compares it, and
         * INTERFACE_TRANSACTION returns it. Changing it on one side only makes every call fail.
         */
        private static final String DESCRIPTOR = "com.alsavo.videoplayer.IMediaAidlInterface";
        /**
         * Codes are consecutive offsets from FIRST_CALL_TRANSACTION, one per method. Reordering
         * them on one side only would route calls to the wrong method.
         */
        static final int TRANSACTION_getCurrentPosition = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_getDuration = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_isPlaying = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_playAction = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_setMediaBean = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_getMediaBean = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_addRemotePlayCallback = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_removeRemotePlayCallback = (IBinder.FIRST_CALL_TRANSACTION + 7);

        public Stub() {
            // Registering the descriptor lets queryLocalInterface return this Stub when the caller
            // is in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A local binder returns the Stub itself, so calls become direct
         * Java calls with no parceling. Otherwise the remote binder is wrapped in a new Proxy.
         */
        public static IMediaAidlInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IMediaAidlInterface) {
                return (IMediaAidlInterface) iin;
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
                // The descriptor query is answered without a token check, because the caller is
                // asking which interface this is.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getCurrentPosition:
                    // Throws SecurityException when the request's token does not equal DESCRIPTOR,
                    // so no arguments are read from a foreign parcel.
                    data.enforceInterface(DESCRIPTOR);
                    long position = this.getCurrentPosition();
                    // The exception header must come before the result, because Proxy.call runs
                    // readException before the value is read.
                    reply.writeNoException();
                    reply.writeLong(position);
                    return true;
                case TRANSACTION_getDuration:
                    data.enforceInterface(DESCRIPTOR);
                    long duration = this.getDuration();
                    reply.writeNoException();
                    reply.writeLong(duration);
                    return true;
                case TRANSACTION_isPlaying:
                    data.enforceInterface(DESCRIPTOR);
                    boolean playing = this.isPlaying();
                    reply.writeNoException();
                    // Booleans travel as ints. Proxy reads any nonzero value as true.
                    reply.writeInt(playing ? 1 : 0);
                    return true;
                case TRANSACTION_playAction:
                    data.enforceInterface(DESCRIPTOR);
                    // Read order must match Proxy.playAction's write order: the int first, then
                    // the long.
                    int playAction = data.readInt();
                    long extra = data.readLong();
                    this.playAction(playAction, extra);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setMediaBean:
                    data.enforceInterface(DESCRIPTOR);
                    // Nullable parcelable: a leading 0 means null, and any other value means a
                    // MediaBean follows.
                    MediaBean in = data.readInt() != 0 ? MediaBean.CREATOR.createFromParcel(data) : null;
                    this.setMediaBean(in);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getMediaBean:
                    data.enforceInterface(DESCRIPTOR);
                    MediaBean out = this.getMediaBean();
                    reply.writeNoException();
                    if (out != null) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE marks the object as a return value when it
                        // is written.
                        out.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_addRemotePlayCallback:
                    data.enforceInterface(DESCRIPTOR);
                    // The callback arrives as a binder and is wrapped by RemotePlayCallback's
                    // asInterface. A null binder therefore reaches addRemotePlayCallback as null.
                    this.addRemotePlayCallback(RemotePlayCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_removeRemotePlayCallback:
                    data.enforceInterface(DESCRIPTOR);
                    this.removeRemotePlayCallback(RemotePlayCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
            }
            // Codes not listed fall back to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IMediaAidlInterface {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Sends synchronously (flags 0), so the caller blocks until the service replies. call
             * takes ownership of data and recycles it on every path. On failure it also recycles
             * reply. On success the caller must read reply and then recycle it. readException
             * rethrows an exception that the remote side recorded in the reply header.
             */
            private Parcel call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
                return reply;
            }

            /**
             * Each request begins with the descriptor so that the Stub's enforceInterface accepts
             * it.
             */
            private Parcel token() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            @Override
            public long getCurrentPosition() throws RemoteException {
                // The reply is recycled in finally, so it is returned to the pool even if reading
                // throws.
                Parcel reply = call(TRANSACTION_getCurrentPosition, token());
                try {
                    return reply.readLong();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public long getDuration() throws RemoteException {
                Parcel reply = call(TRANSACTION_getDuration, token());
                try {
                    return reply.readLong();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public boolean isPlaying() throws RemoteException {
                Parcel reply = call(TRANSACTION_isPlaying, token());
                try {
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void playAction(int playAction, long extra) throws RemoteException {
                Parcel data = token();
                data.writeInt(playAction);
                data.writeLong(extra);
                // Void methods still wait for the reply and release it straight away, so
                // exceptions recorded by the service still surface here.
                call(TRANSACTION_playAction, data).recycle();
            }

            @Override
            public void setMediaBean(MediaBean mediaBean) throws RemoteException {
                Parcel data = token();
                // The same null flag that the Stub reads: 1 followed by the bean, or 0 alone.
                if (mediaBean != null) {
                    data.writeInt(1);
                    mediaBean.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
                call(TRANSACTION_setMediaBean, data).recycle();
            }

            @Override
            public MediaBean getMediaBean() throws RemoteException {
                Parcel reply = call(TRANSACTION_getMediaBean, token());
                try {
                    return reply.readInt() != 0 ? MediaBean.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void addRemotePlayCallback(RemotePlayCallback remotePlayCallback) throws RemoteException {
                Parcel data = token();
                // A null callback is sent as a null binder rather than being rejected here.
                data.writeStrongBinder(remotePlayCallback != null ? remotePlayCallback.asBinder() : null);
                call(TRANSACTION_addRemotePlayCallback, data).recycle();
            }

            @Override
            public void removeRemotePlayCallback(RemotePlayCallback remotePlayCallback) throws RemoteException {
                Parcel data = token();
                data.writeStrongBinder(remotePlayCallback != null ? remotePlayCallback.asBinder() : null);
                call(TRANSACTION_removeRemotePlayCallback, data).recycle();
            }
        }
    }
}
