/*
 * Keys for Analytics.getTracker; each value gets one tracker, created and cached on first use.
 */
package unnamed;

public enum AnalyticsTarget {
    APP;

    private AnalyticsTarget() {
    }
}
