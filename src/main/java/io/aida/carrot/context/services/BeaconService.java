/*
 * Runs a Bluetooth LE scan in one-second windows on a background thread and forwards the results
 * to BeaconEventsPublisher. onCreate starts a HandlerThread with its Handler. onStartCommand posts
 * a ScanStartTask to that handler unless a scan is already running; the task starts the scan and
 * schedules stopScanTask one second later. The stop task hands the beacons that BeaconScanCallback
 * collected in scannedBeacons to the publisher. The scanning flag, set here and cleared by the
 * start and stop tasks, keeps start commands from overlapping.
 */
package io.aida.carrot.context.services;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Messenger;
import android.os.Process;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import io.aida.carrot.context.beacon.Beacon;

import java.util.concurrent.ConcurrentHashMap;

public class BeaconService extends Service {
    BluetoothAdapter bluetoothAdapter;
    Handler handler;
    /**
     * These objects are built at construction, before onCreate sets bluetoothAdapter and handler;
     * they read those fields only when they later run.
     */
    final Runnable stopScanTask = new ScanStopTask(this);
    final BluetoothAdapter.LeScanCallback scanCallback = new BeaconScanCallback(this);
    final BeaconEventsPublisher eventsPublisher = new BeaconEventsPublisher(this);
    final ConcurrentHashMap<Beacon,Integer> scannedBeacons = new ConcurrentHashMap<Beacon, Integer>();
    boolean scanning = false;
    private HandlerThread handlerThread;


    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("BeaconService|", "Creating.. | "+Thread.currentThread().getId());
        bluetoothAdapter = ((BluetoothManager)getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        handlerThread = new HandlerThread("BeaconServiceHandlerThread", Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        // All scan tasks run on this background looper, so starting, stopping and publishing are
        // serialised with one another and stay off the main thread that ScanStopTask and
        // updateBeacons assert against.
        handler = new Handler(handlerThread.getLooper());
        LocalBroadcastManager.getInstance(this).registerReceiver(new BeaconEventsReceiver(handler), BeaconEventsReceiver.filter());
        Log.d("BeaconService|", "Created | "+Thread.currentThread().getId());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("BeaconService | ", "Starting in |"+Thread.currentThread().getId());
        super.onStartCommand(intent, flags, startId);
        // Start commands arriving during a scan window are ignored; START_NOT_STICKY means the
        // system does not recreate the service if it kills it.
        if(!scanning){
            scanning = true;
            handler.post(new ScanStartTask(this));
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private final Messenger messenger = new Messenger(new ScanResultHandler(handler));




    /**
     * startLeScan returns false when the scan could not start; the failure is only logged, and the
     * stop task scheduled afterwards still runs.
     */
    final void startScan(BluetoothAdapter localAdapter){
        if(localAdapter.startLeScan(scanCallback)){
            Log.d("BeaconService", "Scan Started Successfully");
        }else{
            Log.d("BeaconService", "Scan Starting Failed");
        }
    }

}
