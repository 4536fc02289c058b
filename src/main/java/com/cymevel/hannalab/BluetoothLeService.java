package com.cymevel.hannalab;

import android.content.Intent;

/**
 * The service of probe slot 1. BluetoothLeService2 serves slot 2 and its broadcasts carry no slot,
 * so this one adds the slot to every broadcast it sends; as a service of its own it holds its own
 * GATT connection.
 */
public class BluetoothLeService extends BluetoothLeService2 {

    public final static String EXTRA_SLOT = "com.cymevel.hannalab.EXTRA_SLOT";

    @Override
    public void sendBroadcast(Intent intent) {
        super.sendBroadcast(intent.putExtra(EXTRA_SLOT, 1));
    }
}
