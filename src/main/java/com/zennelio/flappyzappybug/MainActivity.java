/*
 * Hosts the libGDX game view with a banner ad pinned bottom-left, and implements ActionResolver so
 * the game can reach Google Play Games and an interstitial ad. onCreate builds the layout, starts
 * loading both ads and sets up the GameHelper. onStart and onStop forward the activity lifecycle
 * to that helper. Score, achievement and screen calls act only while the helper reports signed in;
 * getLeaderboardbutton instead restarts the connection. The interstitial field is shared between
 * onCreate and showOrLoadInterstital.
 */
package com.zennelio.flappyzappybug;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.GameHelper;
import com.zennelio.Helpers.AssetLoader;

public class MainActivity extends AndroidApplication implements GameHelper.GameHelperListener, ActionResolver {

	private GoogleApiClient gapiClient; //gapi = google api

    private int score;
    private String achievementId;

    private GameHelper gameHelper;
    private PublisherInterstitialAd interstitial;
    private AdView adView;


    final private static String AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";
    final private static String IN_AD_UNIT_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    final private static String leaderboard = "YOUR_LEADERBOARD_ID";


	public MainActivity()
	{
		// onCreate replaces this helper with a new one, so only that second instance receives
		// setup and the lifecycle calls.
		gameHelper = new GameHelper(this, 7);
		gameHelper.enableDebugLog(true, "GPGS");
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
        gameHelper = new GameHelper(this, 7);

        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
        GameHelper.GameHelperListener gameHelperListener = new GameHelper.GameHelperListener() {
            @Override
            public void onSignInFailed() { }

            @Override
            public void onSignInSucceeded() { }
        };

        super.onCreate(savedInstanceState);
		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
        RelativeLayout layout = new RelativeLayout(this);


        // Create an Interstitial ad

        interstitial = new PublisherInterstitialAd(this);
        interstitial.setAdUnitId(IN_AD_UNIT_ID);
        PublisherAdRequest interstitialRequest = new PublisherAdRequest.Builder().build();
        // Loading starts at launch so an ad may already be ready the first time
        // showOrLoadInterstital runs.
        interstitial.loadAd(interstitialRequest);
        interstitial.setAdListener(new AdListener() {
            @Override

            public void onAdLoaded() {
                interstitial.isLoaded();
            }


            public void onAdClosed() { }


        });




		// Window features must be requested before setContentView, which happens at the end of
		// onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		// The game receives this activity, which implements ActionResolver, so game code can call
		// back into the methods below.
		View gameView = initializeForView(new ZappyBug(this), cfg);


        // Ad Banner
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(AD_UNIT_ID);
        adView.setBackgroundColor(Color.TRANSPARENT);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Add the AdView to the view hierarchy. The view will have no size
        // until the ad is loaded.
        RelativeLayout.LayoutParams adParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Combined with WRAP_CONTENT, the banner sits in the bottom-left corner at its own size.
        adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);


        // The game view is added first so the banner, added second, draws on top of it.
        layout.addView(gameView);
        layout.addView(adView, adParams);

        setContentView(layout);




        // The anonymous listener is registered, so this activity's own onSignInFailed and
        // onSignInSucceeded are not the callbacks the helper uses.
        gameHelper.setup(gameHelperListener);


	}



    @Override
    protected void onStart(){
        super.onStart();
        // The helper connects when the activity becomes visible and disconnects when it stops.
        gameHelper.onStart(this);
	}
    @Override
    protected void onStop(){
        super.onStop();
        gameHelper.onStop();

	}

    public void showOrLoadInterstital() {
        try {
            // Ad calls are posted to the UI thread because the caller may be on the libGDX render
            // thread.
            runOnUiThread(new Runnable() {
                public void run() {
                    if (interstitial.isLoaded()) {
                        interstitial.show();
                    } else {
                    PublisherAdRequest interstitialRequest = new PublisherAdRequest.Builder().build();
                    interstitial.loadAd(interstitialRequest);
                    }
                }
            });
        } catch (Exception ex) {
        }
    }

    @Override
    public boolean getSignedInGPGS() {



        return gameHelper.isSignedIn();
    }

    @Override
    public void loginGPGS() {

        // Sign-in reuses the helper's start path, which begins a connection attempt.
        gameHelper.onStart(this);


    }

    @Override
    public void submitScoreGPGS(int gScore) {

        score = gScore;
        // When not signed in nothing is sent; the value stays only in the score field.
        if (gameHelper.isSignedIn()){
               Games.Leaderboards.submitScore(gameHelper.getApiClient(), leaderboard, score);

        }




    }

    @Override
    public void onSignInFailed() {

    }

    @Override
    public void onSignInSucceeded() {


    }

    @Override
    public void unlockAchievementGPGS(String achievementId) {

        this.achievementId = achievementId;


        if (gameHelper.isSignedIn()){
            Games.Achievements.unlock(gameHelper.getApiClient(), achievementId);
            Games.Achievements.getAchievementsIntent(gameHelper.getApiClient());
        }

    }

    @Override
    public void getLeaderboardbutton() {
        // Request codes 1 and 2 let an activity result be told apart as leaderboard or
        // achievements.
        int REQUEST_LEADERBOARD = 1;


        if (gameHelper.isSignedIn()) {
            // The stored high score is submitted first so the leaderboard opened next includes it.
            submitScoreGPGS(AssetLoader.getHighScore());

            startActivityForResult(Games.Leaderboards.getLeaderboardIntent(gameHelper.getApiClient(), leaderboard), REQUEST_LEADERBOARD );

        } else {
            // Without sign-in, the connection is dropped and restarted to prompt sign-in again;
            // the leaderboard is not opened on this call, so the user has to press again
            // afterwards.
            gameHelper.getApiClient().disconnect();
            gameHelper.onStop();
            gameHelper.onStart(this);
            gameHelper.getApiClient().connect();

        }



    }
    @Override
    public void getLeaderboardGPGS() {

        int REQUEST_LEADERBOARD = 1;


        if (gameHelper.isSignedIn()) {

            startActivityForResult(Games.Leaderboards.getLeaderboardIntent(gameHelper.getApiClient(), leaderboard), REQUEST_LEADERBOARD );

        }

    }


    @Override
    public void getAchievementsGPGS() {

        int REQUEST_ACHIEVEMENTS = 2;

        if (gameHelper.isSignedIn()) {

            startActivityForResult(Games.Achievements.getAchievementsIntent(gameHelper.getApiClient()), REQUEST_ACHIEVEMENTS);

        }

    }




}
