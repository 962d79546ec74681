package com.ralrolor.mobihelp;

import android.text.TextUtils;
import android.webkit.URLUtil;

/**
 * The help desk an app talks to: its domain URL and the app key and secret it was issued. The
 * three values come from the settings the server sends at sign-in; a config that cannot work is
 * refused at construction.
 */
public class MobihelpConfig {

    private final String domainUrl;
    private final String appKey;
    private final String appSecret;

    public MobihelpConfig(String domainUrl, String appKey, String appSecret) {
        if (!URLUtil.isNetworkUrl(domainUrl) || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
            throw new IllegalArgumentException("Mobihelp needs a domain URL, an app key and an app secret");
        }
        // A trailing slash would double the one every path starts with.
        this.domainUrl = domainUrl.endsWith("/") ? domainUrl.substring(0, domainUrl.length() - 1) : domainUrl;
        this.appKey = appKey;
        this.appSecret = appSecret;
    }

    public String getDomainUrl() {
        return domainUrl;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }
}
