package unnamed;

/**
 * What a feedback form leaves behind when the user backs out of it: its attachment, if any.
 */
public class FeedbackDraft {

    private String attachmentPath;

    public FeedbackDraft() {
    }

    public String getAttachmentPath() {
        return attachmentPath;
    }

    public void setAttachmentPath(String attachmentPath) {
        this.attachmentPath = attachmentPath;
    }
}
