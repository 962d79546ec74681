/*
 * Fixed UUID constants for serialService, serialCharacteristic and clientConfigDescriptor; the
 * last equals BatteryUuids.clientConfigDescriptor.
 */
package unnamed;

import java.util.UUID;

public class SerialServiceUuids {
    public static UUID serialService = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static UUID serialCharacteristic = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    public static UUID clientConfigDescriptor = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
}
