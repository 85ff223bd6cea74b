/*
 * Routes the two scheduled broadcasts: the sync action starts DataSyncService, and the beacon
 * action starts BeaconService only on a device whose Bluetooth adapter exists and is enabled.
 */
package io.aida.carrot.services.daemons;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.aida.carrot.context.services.BeaconService;

public class DataSyncReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();

        if (action.equals("io.aida.carrot.sync")) {
            Intent service = new Intent(context, DataSyncService.class);
            context.startService(service);
        } else if (action.equals("io.aida.carrot.beacon")) {
            BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
            // With no adapter or with Bluetooth off, nothing starts; the next beacon alarm checks
            // again.
            if (ba != null && !ba.isEnabled()) {
                // bluetooth not enabled
            } else if (ba != null) {
                context.startService(new Intent(context, BeaconService.class));
            }
        }
    }

}
