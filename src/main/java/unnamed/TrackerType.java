package unnamed;

/**
 * What a LocationRequestor does once connected.
 */
public enum TrackerType {
    TRACK_LOCATION,
    SET_GEOFENCE
}
