package unnamed;

/**
 * One analytics event hit: category, action and label, sent by AppLoader.handleNotification.
 */
public class TrackingEvent {
    public final String category;
    public final String action;
    public final String label;

    public TrackingEvent(String category, String action, String label) {
        this.category = category;
        this.action = action;
        this.label = label;
    }
}
