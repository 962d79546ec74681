/*
 * Copies the optional url, client and API-key strings from a JSON config into PreferenceStore. It
 * then calls SaferSyncAdapter.ensureAccount and requests an expedited sync. It returns true when
 * every step completes. Any exception is printed and makes it return false, but settings stored
 * before the exception stay stored.
 */
package unnamed;

import android.support.v4.app.Fragment;

import org.json.JSONObject;

/**
 * Stores the optional Ralrolor settings from a config object, then requests a sync.
 */
public abstract class RalrolorSettingsSaver extends Fragment
{
    protected boolean saveRalrolorSettings(JSONObject config)
    {
        boolean result;

        try
        {
            // Each key is optional. An absent key leaves its stored value unchanged.
            if ( config.has("ralrolorUrl") )
            {
                PreferenceStore.setRalrolorUrl(getActivity(), config.getString("ralrolorUrl"));
            }

            if ( config.has("ralrolorClient") )
            {
                PreferenceStore.setRalrolorClient(getActivity(), config.getString("ralrolorClient"));
            }

            if ( config.has("ralrolorApiKeys") )
            {
                PreferenceStore.setRalrolorApiKeys(getActivity(), config.getString("ralrolorApiKeys"));
            }

            if ( config.has("ralrolorApiKeys") )
            {
                PreferenceStore.setRalrolorApiKeys(getActivity(), config.getString("ralrolorApiKeys"));
            }

            // Reached only if every key present was read and stored without throwing.
            SaferSyncAdapter.ensureAccount(getActivity());
            SaferSyncAdapter.requestExpeditedSync(getActivity());
            result = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

}
