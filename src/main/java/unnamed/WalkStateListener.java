package unnamed;

/**
 * Told when something is shown or hidden: the soft keyboard (FocusClearThread) or the walk being
 * followed on the walk screen (MapStateListener).
 */
public interface WalkStateListener {
    void onShow();

    void onHide();
}
