package unnamed;

import com.moe.pushlibrary.models.InAppMessage;

/**
 * Receives the in-app message MoEController decided to show.
 */
public interface InAppListener {

    void showInAppMessage(InAppMessage message, boolean showNudge);
}
