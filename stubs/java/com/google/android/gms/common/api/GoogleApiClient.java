// Stand-in for Google Play services' API client: no Play services here, so connecting always succeeds.
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {
    private boolean connected;

    public void connect() {
        connected = true;
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public static class Builder {
        public Builder(Context context) { }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
