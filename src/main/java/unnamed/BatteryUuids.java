/*
 * Holds three fixed UUID constants as public static fields, parsed once when the class loads;
 * clientConfigDescriptor has the same value as SerialServiceUuids.clientConfigDescriptor.
 */
package unnamed;

import java.util.UUID;

public class BatteryUuids {
    public static UUID batteryService = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");
    public static UUID batteryLevelCharacteristic = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");
    public static UUID clientConfigDescriptor = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
}
