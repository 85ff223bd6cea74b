package io.aida.carrot.context.services;

import android.util.Log;

/**
 * Posted to the service handler; starts one scan window.
 */
class ScanStartTask implements Runnable {
    final BeaconService service;

    ScanStartTask(BeaconService beaconService) {
        this.service = beaconService;
    }

    @Override
    public void run() {
        try {
            Log.d("BeaconService | ", "Starting Scan In | " + Thread.currentThread().getId());
            // Stopping scanning after a constant time.
            service.startScan(service.bluetoothAdapter);
            // Each window lasts 1000 ms; ScanStopTask then stops the scan and publishes what was
            // collected.
            service.handler.postDelayed(service.stopScanTask, 1000);
        }catch (Exception e) {
            // Log all exceptions. No stop task follows, so the flag is cleared here for the next
            // start command.
            service.scanning = false;
            Log.e("BeaconService", "Error starting Scan", e);
        }
    }


}
