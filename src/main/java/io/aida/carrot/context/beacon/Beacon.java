/*
 * Represents a BLE beacon identified by UUID, major and minor. fromScanRecord parses it from a raw
 * advertisement, and it travels between Android components as a Parcelable. Its presence is
 * tracked by a small counter that onSeen and onMissed move up and down. Their boolean result flags
 * a change between stable and unstable, and isLost reports when the counter reaches zero.
 * updateFrom refreshes power and RSSI from a newer sighting that compares equal.
 */
package io.aida.carrot.context.beacon;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class Beacon implements Parcelable {

    public static final Creator<Beacon> CREATOR = new BeaconCreator();
    private final        String         name;
    private final        String         macAddress;
    private final        String         uuid;
    private final        int            major;
    private final        int            minor;
    private              int            power;
    /**
     * Presence counter: it starts at 2, onSeen raises it to at most 4 and onMissed lowers it by
     * one; isLost is true when it reaches 0.
     */
    private              int            count  = 2;
    /**
     * Becomes "stable" when onSeen brings count to 4, and "unstable" again when onMissed brings it
     * back down to 2.
     */
    private              String         status = "unstable";
    private              int            rssi;

    /**
     * Reads fields in exactly the order writeToParcel writes them; count and status aren't
     * parcelled, so a rebuilt beacon starts at count 2 and unstable.
     */
    Beacon(Parcel in) {
        this.uuid = in.readString();
        this.name = in.readString();
        this.macAddress = in.readString();
        this.major = in.readInt();
        this.minor = in.readInt();
        this.power = in.readInt();
        this.rssi = in.readInt();
    }

    public Beacon(String name, String macAddress, byte[] uuid, int major, int minor, int power, int rssi) {
        this.name = name;
        this.macAddress = macAddress;

        String unformattedUuid = "";

        // %02X renders each byte as two uppercase hex digits, negative bytes included (0xAB gives
        // "AB"), so 16 bytes give the 32 characters the substrings below need.
        for (byte b : uuid) {
            unformattedUuid += String.format("%02X", b);
        }

        // 8-4-4-4-12
        this.uuid = String.format("%s-%s-%s-%s-%s", unformattedUuid.substring(0, 8), unformattedUuid.substring(8, 12), unformattedUuid.substring(12, 16), unformattedUuid.substring(16, 20), unformattedUuid.substring(20, 32));
        this.major = major;
        this.minor = minor;
        this.power = power;
        this.rssi = rssi;
    }

    /**
     * Returns null unless four fixed bytes of the record match the expected layout; once they
     * match, bytes 9 through 29 are read, so the record must hold at least 30 bytes.
     */
    public static Beacon fromScanRecord(BluetoothDevice device, int rssi, byte[] scanRecord) {
        Beacon beacon = null;

        if (scanRecord[0] == 0x02 && scanRecord[1] == 0x01
                && scanRecord[4] == (byte) 0xff && scanRecord[7] == 0x02) {

            byte[] uuid = Arrays.copyOfRange(scanRecord, 9, 25);
            // Big-endian unsigned 16-bit value: bytes 0x01 and 0x2C give 0x012C = 300, and the
            // masks keep a negative byte from sign-extending into the result.
            int major = ((scanRecord[25] << 8) & 0xFF_00) | (scanRecord[26] & 0xFF);
            int minor = ((scanRecord[27] << 8) & 0xFF_00) | (scanRecord[28] & 0xFF);
            // Kept as a signed byte, so 0xC5 reads as -59.
            int power = scanRecord[29];

            beacon = new Beacon(device.getName(), device.getAddress(), uuid, major, minor, power, rssi);
        }

        return beacon;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uuid);
        dest.writeString(this.name);
        dest.writeString(this.macAddress);
        dest.writeInt(this.major);
        dest.writeInt(this.minor);
        dest.writeInt(this.power);
        dest.writeInt(this.rssi);

    }

    /**
     * Only power and RSSI are copied; count and status stay with this instance, so a stored beacon
     * keeps its presence state while its signal is refreshed.
     */
    public void updateFrom(Beacon finding) {
        this.power = finding.getPower();
        this.rssi = finding.getRssi();
    }

    public String getUuid() {
        return uuid;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    public int getPower() {
        return power;
    }

    public int getRssi() {
        return rssi;
    }

    @Override
    public String toString() {
        return "Beacon{" +
                "name='" + name + '\'' +
                ", macAddress='" + macAddress + '\'' +
                ", uuid=" + uuid +
                ", major=" + major +
                ", minor=" + minor +
                ", power=" + power +
                ", count=" + count +
                ", status='" + status + '\'' +
                ", rssi=" + rssi +
                '}';
    }

    /**
     * Identity is UUID, major and minor only; name, address, power, RSSI and presence state are
     * ignored, so two sightings of one beacon compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Beacon)) return false;

        Beacon beacon = (Beacon) o;

        if (major != beacon.major) return false;
        if (minor != beacon.minor) return false;
        return uuid.equals(beacon.uuid);
    }

    @Override
    public int hashCode() {
        int result = uuid.hashCode();
        result = 31 * result + major;
        result = 31 * result + minor;
        return result;
    }

    public boolean isLost() {
        return count == 0;
    }

    /**
     * Trace from stable at 4: the first miss gives 3 and returns false; the second gives 2,
     * switches to unstable and returns true; two more misses reach 0 and isLost.
     */
    public boolean onMissed() {
        count--;

        if (count == 2 && status.equals("stable")) {
            status = "unstable";
            return true;
        }

        return false;
    }

    /**
     * From the initial 2, the second sighting reaches 4, flips unstable to stable and returns
     * true; at 4, further calls change nothing and return false.
     */
    public boolean onSeen() {
        if (count < 4) {
            count++;

            if (count == 4 && status.equals("unstable")) {
                status = "stable";
                return true;
            }
        }

        return false;
    }
}
