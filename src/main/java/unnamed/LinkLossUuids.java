/*
 * Fixed UUID constants plus three one-byte payloads, 0, 1 and 2; the characteristic UUID equals
 * ImmediateAlertUuids.alertLevelCharacteristic.
 */
package unnamed;

import java.util.UUID;

public class LinkLossUuids {
    public static UUID linkLossService = UUID.fromString("00001803-0000-1000-8000-00805f9b34fb");
    public static UUID alertLevelCharacteristic = UUID.fromString("00002a06-0000-1000-8000-00805f9b34fb");
    public static byte[] lowAlert = new byte[]{(byte) 0};
    public static byte[] midAlert = new byte[]{(byte) 1};
    public static byte[] highAlert = new byte[]{(byte) 2};
}
