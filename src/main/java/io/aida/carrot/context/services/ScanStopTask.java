/*
 * Ends a scan window on the service's handler thread: it stops the LE scan, passes the beacons
 * seen during the window to the events publisher, and empties the collection for the next window.
 */
package io.aida.carrot.context.services;

import android.util.Log;

import io.aida.carrot.util.ThreadUtils;

class ScanStopTask implements Runnable {
    final BeaconService service;

    ScanStopTask(BeaconService beaconService){
        this.service = beaconService;
    }
    @Override
    public void run() {
        ThreadUtils.assertNotOnMainThread();
        try {
            Log.d("BeaconService | ", "Stopping Scan In | " + Thread.currentThread().getId());
            // The flag is cleared first, so a later start command can begin a new window even if a
            // following step throws.
            service.scanning = false;
            service.bluetoothAdapter.stopLeScan(service.scanCallback);
            service.eventsPublisher.updateBeacons(service.scannedBeacons.keySet());
            // updateBeacons has already removed matched beacons through the key set view; clear
            // drops the remaining new ones after they were announced.
            service.scannedBeacons.clear();
        }catch (Exception e) {
            // Log all exceptions.
            Log.e("Beacon Service", "Error stopping Scan", e);
        }
    }

}
