/*
 * Carries two flags across the binder: whether the network is available and whether the long link
 * is up. Both are written to a Parcel and read back from it as two ints in a fixed order.
 */
package com.elvofen.speax.services.ipc;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Snapshot of the core service's network state, as Dispatcher.getNetworkEvent returns it.
 */
public class NetworkEvent implements Parcelable {

    public boolean networkAvailable;
    /**
     * true while the long link to the server is up.
     */
    public boolean connected;

    public NetworkEvent(boolean networkAvailable, boolean connected) {
        this.networkAvailable = networkAvailable;
        this.connected = connected;
    }

    /**
     * Reads the ints in the order writeToParcel wrote them, and any nonzero value counts as true;
     * swapping these two lines would swap the flags.
     */
    protected NetworkEvent(Parcel in) {
        networkAvailable = in.readInt() != 0;
        connected = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(networkAvailable ? 1 : 0);
        dest.writeInt(connected ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android reads this static CREATOR field to rebuild the object on the receiving side of a
     * binder call.
     */
    public static final Creator<NetworkEvent> CREATOR = new Creator<NetworkEvent>() {
        @Override
        public NetworkEvent createFromParcel(Parcel in) {
            return new NetworkEvent(in);
        }

        @Override
        public NetworkEvent[] newArray(int size) {
            return new NetworkEvent[size];
        }
    };
}
