/*
 * Lists six crop overlay kinds as plain constants carrying no fields or behaviour.
 */
package unnamed;

public enum CropOverlayType {
    RECT,

    CIRCULAR,

    CUSTOMIZED_OVERLAY,

    MIN_MAX_OVERRIDE,

    SCALE_CENTER_INSIDE,

    CUSTOM
}
