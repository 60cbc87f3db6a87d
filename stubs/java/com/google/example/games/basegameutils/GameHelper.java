// Stand-in for BaseGameUtils' GameHelper: it owns the Play Games API client, whose stand-in always
// connects, so onStart signs in and onStop signs out.
package com.google.example.games.basegameutils;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;

public class GameHelper {
    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    private final Activity activity;
    private GoogleApiClient client;
    private GameHelperListener listener;

    public GameHelper(Activity activity, int clientsToUse) {
        this.activity = activity;
    }

    public void enableDebugLog(boolean enabled, String tag) { }

    public void setup(GameHelperListener helperListener) {
        listener = helperListener;
        client = new GoogleApiClient.Builder(activity).build();
    }

    public void onStart(Activity act) {
        client.connect();
        listener.onSignInSucceeded();
    }

    public void onStop() {
        client.disconnect();
    }

    public boolean isSignedIn() {
        return client != null && client.isConnected();
    }

    public GoogleApiClient getApiClient() {
        return client;
    }
}
