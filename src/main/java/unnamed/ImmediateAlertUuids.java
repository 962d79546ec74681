/*
 * Fixed UUID constants and three one-byte payloads with values 0, 1 and 2;
 * alertLevelCharacteristic has the same value as LinkLossUuids.alertLevelCharacteristic.
 */
package unnamed;

import java.util.UUID;

public class ImmediateAlertUuids {
    public static UUID immediateAlertService = UUID.fromString("00001802-0000-1000-8000-00805f9b34fb");
    public static UUID alertLevelCharacteristic = UUID.fromString("00002a06-0000-1000-8000-00805f9b34fb");
    public static byte[] noAlert = new byte[]{(byte) 0};
    public static byte[] mildAlert = new byte[]{(byte) 1};
    public static byte[] strongAlert = new byte[]{(byte) 2};
}
