package com.ralrolor.mobihelp;

/**
 * Which contact details a feedback form asks for; stored by name under "FEEDBACK_TYPE".
 */
public enum FeedbackType {
    ANONYMOUS,
    NAME_REQUIRED,
    NAME_AND_EMAIL_REQUIRED
}
