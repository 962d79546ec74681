// Stand-in for Google Play services base/basement (play-services-base): the served versions need AndroidX, which clashes with support 28.
package com.google.android.gms.common.api;

public final class Api<O extends Api.ApiOptions> {
    public interface ApiOptions {
        interface NotRequiredOptions extends ApiOptions {
        }

        final class NoOptions implements NotRequiredOptions {
            private NoOptions() {
            }
        }
    }

    private final String name;

    /** Stand-in constructor: the named API (e.g. LocationServices.API). */
    public Api(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
