package unnamed;

import org.json.JSONObject;

/**
 * Stores the optional Ralrolor settings from a config object, then requests a sync.
 */
public abstract class RalrolorSettingsSaver extends ScreenTrackingFragment
{
    protected boolean saveRalrolorSettings(JSONObject config)
    {
        boolean result;

        try
        {
            // Each key is optional. A missing key leaves its stored value as it was.
            if ( config.has("ralrolorUrl") )
            {
                PreferenceStore.setRalrolorUrl(j(), config.getString("ralrolorUrl"));
            }

            if ( config.has("ralrolorClient") )
            {
                PreferenceStore.setRalrolorClient(j(), config.getString("ralrolorClient"));
            }

            if ( config.has("ralrolorApiKeys") )
            {
                PreferenceStore.setRalrolorApiKeys(j(), config.getString("ralrolorApiKeys"));
            }

            if ( config.has("ralrolorApiKeys") )
            {
                PreferenceStore.setRalrolorApiKeys(j(), config.getString("ralrolorApiKeys"));
            }

            // The sync is requested even when none of the keys were present.
            AppSyncAdapter.ensureAccount(j());
            AppSyncAdapter.requestExpeditedSync(j());
            result = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Any failure returns false, but settings stored before it remain saved.
            result = false;
        }

        return result;
    }

}
