package com.ralrolor.mobihelp;

/**
 * One feedback ticket as the form or the app fills it in. Unset values stay null.
 */
public class FeedbackRequest {

    private String name;
    private String email;
    private String subject;
    private String description;
    private String attachmentPath;

    public FeedbackRequest() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Local file of the attached image, or null without an attachment.
     */
    public String getAttachmentPath() {
        return attachmentPath;
    }

    public void setAttachmentPath(String attachmentPath) {
        this.attachmentPath = attachmentPath;
    }
}
