package unnamed;

/**
 * Text clean-up for what users type into the help-desk forms.
 */
public class StringUtils {

    /**
     * Drops control characters other than newline and tab, which a ticket body cannot carry.
     */
    public static String sanitize(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\n' || c == '\t' || !Character.isISOControl(c)) {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
