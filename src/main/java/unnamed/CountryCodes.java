/*
 * Answers country lookups from the bundled asset files/countrycode.json, whose root object holds a
 * "countries" array of objects with name, dial_code, code and an optional emergency field.
 * loadCountries turns that array into CountryJson objects held in the static list. Each public
 * lookup calls a private builder that rereads and reparses the whole asset on every call and keys
 * a fresh HashMap. A builder that fails prints the error and returns null, which the public
 * lookups turn into an empty or default result.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;

import com.velrolio.android.support.CountryJson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CountryCodes {
    /**
     * Only loadCountries fills this list, and the list it returns is this same object. Every
     * builder also replaces it with an empty list, so after any lookup it stays empty until
     * loadCountries runs again.
     */
    private static List countries;

    /**
     * Pass the dial code without '+', since the map keys have it stripped: "+1" in the asset is
     * found with "1". An empty input skips the asset read and returns "". A code with no entry
     * yields null, and a failed read yields "".
     */
    public static String getCountryIsoByDialCode(Context context, String dialCode) {
        String result = "";
        if (dialCode.equals("")) {
            result = "";
        } else {
            HashMap<String, String> hashMap = CountryCodes.buildDialCodeToIsoMap(context);
            if (hashMap != null) {
                result = hashMap.get(dialCode);
            }
        }
        return result;
    }

    /**
     * Unlike the builders, this lets IOException and JSONException reach the caller. An element
     * missing name, dial_code or code throws and stops the loop, and entries added before it
     * remain in the static list.
     */
    public static List loadCountries(Context context) throws IOException, JSONException {
        CountryCodes.countries = new ArrayList();
        InputStream inputStream = context.getAssets().open("files/countrycode.json", AssetManager.ACCESS_UNKNOWN);
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder stringBuilder = new StringBuilder("");
        try {
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) break;
                stringBuilder.append(line);
            }
        } finally {
            bufferedReader.close();
        }
        JSONArray jsonArray = new JSONObject(stringBuilder.toString()).getJSONArray("countries");
        int n = 0;
        while (n < jsonArray.length()) {
            JSONObject jsonObject = jsonArray.getJSONObject(n);
            CountryJson countryJson = new CountryJson();
            countryJson.setName(jsonObject.getString("name"));
            // Only spaces are removed here, so the leading '+' stays, unlike the keys built in
            // buildDialCodeToIsoMap.
            countryJson.setDialCode(jsonObject.getString("dial_code").replace(" ", ""));
            countryJson.setCode(jsonObject.getString("code"));
            CountryCodes.countries.add(countryJson);
            ++n;
        }
        return CountryCodes.countries;
    }

    /**
     * Maps dial code to ISO code. Keys drop '+' but keep inner spaces, so "+1 264" is keyed "1
     * 264". When two entries share a dial code, the later array entry overwrites the earlier one.
     */
    private static HashMap<String, String> buildDialCodeToIsoMap(Context context) {
        try {
            CountryCodes.countries = new ArrayList();
            InputStream inputStream = context.getAssets().open("files/countrycode.json", AssetManager.ACCESS_UNKNOWN);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder stringBuilder = new StringBuilder("");
            try {
                while (true) {
                    String line = bufferedReader.readLine();
                    if (line == null) break;
                    stringBuilder.append(line);
                }
            } finally {
                bufferedReader.close();
            }
            JSONObject jsonObject = new JSONObject(stringBuilder.toString());
            JSONArray jsonArray = jsonObject.getJSONArray("countries");
            HashMap<String, String> hashMap = new HashMap<String, String>();
            int n = 0;
            while (n < jsonArray.length()) {
                JSONObject countryObject = jsonArray.getJSONObject(n);
                hashMap.put(countryObject.getString("dial_code").replace("+", ""), countryObject.getString("code"));
                ++n;
            }
            return hashMap;
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }

    }

    /**
     * Returns {name, dial code} for an ISO code. The map is built even when isoCode is empty; in
     * that case a localized prompt and a bare "+" are returned instead. If the map could not be
     * built, the result is a two-element array of nulls.
     */
    public static String[] getCountryInfo(Context context, String isoCode) {
        String[] countryInfo;
        HashMap<String, String> hashMap = CountryCodes.buildIsoToNameAndDialMap(context);
        if (isoCode.equals("")) {
            countryInfo = new String[]{context.getString(R.string.select_country), "+"};
        } else {
            countryInfo = new String[2];
            if (hashMap != null) {
                // Splits at the first comma only: "Name,+12" gives {"Name", "+12"}.
                countryInfo = hashMap.get(isoCode).split(",", 2);
            }
        }
        return countryInfo;
    }

    /**
     * Returns the entry's emergency number. It is "" when the entry has no emergency field or the
     * map could not be built, and null for an ISO code not in the asset.
     */
    public static String getEmergencyNumber(Context context, String isoCode) {
        String emergencyNumber = "";
        HashMap<String, String> hashMap = CountryCodes.buildEmergencyNumberMap(context);
        if (hashMap != null) {
            emergencyNumber = hashMap.get(isoCode);
        }
        return emergencyNumber;
    }

    /**
     * Keys are ISO codes. Each value joins name and dial_code with a comma so that getCountryInfo
     * can split them back apart.
     */
    private static HashMap<String, String> buildIsoToNameAndDialMap(Context context) {
        try {
            CountryCodes.countries = new ArrayList();
            InputStream inputStream = context.getAssets().open("files/countrycode.json", AssetManager.ACCESS_UNKNOWN);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder stringBuilder = new StringBuilder("");
            try {
                while (true) {
                    String line = bufferedReader.readLine();
                    if (line == null) break;
                    stringBuilder.append(line);
                }
            } finally {
                bufferedReader.close();
            }
            JSONObject jsonObject = new JSONObject(stringBuilder.toString());
            JSONArray jsonArray = jsonObject.getJSONArray("countries");
            HashMap<String, String> hashMap = new HashMap<String, String>();
            int n = 0;
            while (n < jsonArray.length()) {
                JSONObject countryObject = jsonArray.getJSONObject(n);
                hashMap.put(countryObject.getString("code").replace("+", ""), countryObject.getString("name") + "," + countryObject.getString("dial_code"));
                ++n;
            }
            return hashMap;
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }

    }

    private static HashMap<String, String> buildEmergencyNumberMap(Context context) {
        try {
            CountryCodes.countries = new ArrayList();
            InputStream inputStream = context.getAssets().open("files/countrycode.json", AssetManager.ACCESS_UNKNOWN);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder stringBuilder = new StringBuilder("");
            try {
                while (true) {
                    String line = bufferedReader.readLine();
                    if (line == null) break;
                    stringBuilder.append(line);
                }
            } finally {
                bufferedReader.close();
            }
            JSONObject jsonObject = new JSONObject(stringBuilder.toString());
            JSONArray jsonArray = jsonObject.getJSONArray("countries");
            HashMap<String, String> hashMap = new HashMap<String, String>();
            int n = 0;
            while (n < jsonArray.length()) {
                JSONObject countryObject = jsonArray.getJSONObject(n);
                // Entries without an emergency field still get a key, mapped to "", so a known
                // country without a number can be told apart from an unknown code, which yields
                // null.
                if (countryObject.has("emergency")) {
                    hashMap.put(countryObject.getString("code").replace("+", ""), countryObject.getString("emergency"));
                } else {
                    hashMap.put(countryObject.getString("code").replace("+", ""), "");
                }
                ++n;
            }
            return hashMap;
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }

    }
}
