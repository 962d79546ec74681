/*
 * Lists seven movement states, with Unknown first and the vehicle, bicycle and on-foot states
 * last.
 */
package unnamed;

public enum ActivityType {
    Unknown,
    Still,
    Walking,
    Running,
    IN_VEHICLE,
    ON_BICYCLE,
    ON_FOOT
}
