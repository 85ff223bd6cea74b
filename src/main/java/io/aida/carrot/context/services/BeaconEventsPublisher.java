/*
 * Turns each finished scan's set of beacons into local broadcasts about beacons entering, leaving
 * and changing stability. updateBeacons runs off the main thread and matches the scanned set
 * against the beacons it already tracks. Matched beacons are refreshed from the new reading,
 * unmatched tracked ones may exit or turn unstable, and every scanned beacon it did not know gets
 * an entered event. The tracked beacons live in a concurrent map used as a set: sendEntered adds
 * to it and sendExited removes from it. Each event is a LocalBroadcastManager intent carrying the
 * beacon under the extra "beacon".
 */
package io.aida.carrot.context.services;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import io.aida.carrot.context.beacon.Beacon;
import io.aida.carrot.util.ThreadUtils;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class BeaconEventsPublisher {

    private static final Object lock = new Object();
    private static BeaconEventsPublisher instance;
    private Context context;
    /**
     * Beacons currently reported as entered; the Integer value is always 0, so only the keys
     * matter, and matching relies on Beacon.equals and hashCode.
     */
    private final ConcurrentHashMap<Beacon, Integer> enteredBeacons;

    public BeaconEventsPublisher(Context context) {
        this.context = context;
        enteredBeacons = new ConcurrentHashMap<Beacon, Integer>();
        instance = this;
    }



    /**
     * Mutates its argument: each scanned beacon that matches a tracked one is removed from
     * scannedBeacons, leaving only new ones for the final loop. Given the keySet view of a map,
     * those removals also delete the entries from the backing map.
     */
    public void updateBeacons(Set<Beacon> scannedBeacons) {
        ThreadUtils.assertNotOnMainThread();
        Iterator<Beacon> beaconIterator;
        // Iteration over a ConcurrentHashMap key set is weakly consistent, so sendExited can
        // remove the current key without a ConcurrentModificationException.
        for(Beacon beacon: enteredBeacons.keySet()){
            boolean updated = false;

            for(beaconIterator = scannedBeacons.iterator(); beaconIterator.hasNext();){
                Beacon newBeacon = beaconIterator.next();
                if(beacon.equals(newBeacon)){
                    // The tracked instance is kept and refreshed from the scanned one, so state it
                    // holds across scans survives; a stable event is sent only when onSeen returns
                    // true.
                    beacon.updateFrom(newBeacon);
                    if(beacon.onSeen()){
                        sendStable(beacon);
                    }
                    updated = true;
                    // Removing through the set while its iterator is open works here only because
                    // the loop breaks at once and never calls next again.
                    scannedBeacons.remove(newBeacon);
                    break;
                }

            }

            // A tracked beacon absent from this scan either exits, when isLost is true, or counts
            // a miss, with an unstable event only when onMissed returns true.
            if(!updated) {
                if(beacon.isLost()){
                    sendExited(beacon);
                }else{
                    if(beacon.onMissed()){
                        sendUnstable(beacon);
                    }
                }
            }
        }

        // Whatever is left in the scan set was not known before
        for(beaconIterator = scannedBeacons.iterator(); beaconIterator.hasNext();){
            Beacon nextBeacon = beaconIterator.next();
            sendEntered(nextBeacon);
        }
    }

    private void sendUnstable(Beacon beacon) {
        Log.d("BeaconEventsPublisher", "Beacon Unstable | "+beacon);
        Intent intent = new Intent("io.aida.carrot.context.beacon.unstable");
        intent.putExtra("beacon", beacon);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private void sendStable(Beacon beacon) {
        Log.d("BeaconEventsPublisher", "Beacon Stable | "+beacon);
        Intent intent = new Intent("io.aida.carrot.context.beacon.stable");
        intent.putExtra("beacon", beacon);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private void sendEntered(Beacon beacon) {
        Log.d("BeaconEventsPublisher", "Beacon entered | "+beacon);
        enteredBeacons.put(beacon, 0);
        Intent intent = new Intent("io.aida.carrot.context.beacon.entered");
        intent.putExtra("beacon",beacon);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private void sendExited(Beacon beacon) {
        Log.d("BeaconEventsPublisher", "Beacon exited | "+beacon);
        enteredBeacons.remove(beacon);
        Intent intent = new Intent("io.aida.carrot.context.beacon.exited");
        intent.putExtra("beacon",beacon);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
