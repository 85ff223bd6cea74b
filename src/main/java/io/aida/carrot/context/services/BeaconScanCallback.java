/*
 * Receives Bluetooth LE scan results, parses each advertisement into a Beacon and records it in
 * the service's scannedBeacons map for the stop task to collect.
 */
package io.aida.carrot.context.services;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.util.Log;

import io.aida.carrot.context.beacon.Beacon;

class BeaconScanCallback implements BluetoothAdapter.LeScanCallback{
    final BeaconService service;

    BeaconScanCallback(BeaconService beaconService) {
        this.service = beaconService;
    }

    @Override
    public void onLeScan(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
        try {
            Beacon beacon = Beacon.fromScanRecord(bluetoothDevice, rssi, scanRecord);
            if (beacon != null) {
                Log.d("BeaconService", "Beacon found | " + beacon);
                // The map acts as a set, so repeat sightings of an equal beacon within one scan
                // window collapse to one key; only the keys are read later.
                service.scannedBeacons.put(beacon, 0);
            }
        }catch (Exception e) {
            // Log all exceptions.
            Log.e("BeaconService", "Error Handling Scan Result", e);
        }
    }
}
