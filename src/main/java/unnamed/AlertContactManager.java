package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The contacts whose calls, SMS or WhatsApp messages make the connected button alert while the
 * screen is off. Each contact is stored under its name and under its national number with the
 * three alert flags, read back as ItemDisplayState: visible = call alert, expanded = SMS alert,
 * selected = WhatsApp alert. WhatsApp alerts as a whole are switched by "whatsappAlerts".
 */
public class AlertContactManager {
    private static final int CALL = 1;
    private static final int SMS = 2;
    private static final int WHATSAPP = 4;
    private static AlertContactManager instance;
    private final SharedPreferences prefs;

    private AlertContactManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("alert_contacts", Context.MODE_PRIVATE);
    }

    public static synchronized AlertContactManager getInstance(Context context) {
        if (instance == null) {
            instance = new AlertContactManager(context);
        }
        return instance;
    }

    public boolean isEnabled() {
        return prefs.getBoolean("whatsappAlerts", false);
    }

    /** Null when the name is no alert contact. */
    public ItemDisplayState findByName(String name) {
        return find("name:" + name);
    }

    /** Null when the number is no alert contact. */
    public ItemDisplayState findByNumber(String number) {
        return find("number:" + number);
    }

    private ItemDisplayState find(String key) {
        if (!prefs.contains(key)) {
            return null;
        }
        int flags = prefs.getInt(key, 0);
        ItemDisplayState state = new ItemDisplayState();
        state.visible = (flags & CALL) != 0;
        state.expanded = (flags & SMS) != 0;
        state.selected = (flags & WHATSAPP) != 0;
        return state;
    }
}
