/*
 * Immutable pair of an advertising id and its limit-ad-tracking flag, both set once in the
 * constructor and only read afterwards.
 */
package unnamed;

/**
 * The advertising id and its limit-ad-tracking flag (1 = limited).
 */
public class AdvertisingIdInfo {

    private final String id;
    private final int limitAdTracking;

    public AdvertisingIdInfo(String id, int limitAdTracking) {
        this.id = id;
        this.limitAdTracking = limitAdTracking;
    }

    public String getId() {
        return id;
    }

    public int getLimitAdTracking() {
        return limitAdTracking;
    }
}
