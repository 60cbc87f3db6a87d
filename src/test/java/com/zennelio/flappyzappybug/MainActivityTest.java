/*
 * Checks how MainActivity sets up its window and answers ZappyBug's ActionResolver calls on an
 * activity built by Robolectric. Sign-in follows the lifecycle: setup runs onStart, which signs
 * in, and pause then stop signs out. Leaderboard, achievement and ad screens are observed as
 * started activities, whose extras carry the scores, unlocked ids and ad unit that were recorded.
 */
package com.zennelio.flappyzappybug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.games.Games;
import com.zennelio.Helpers.AssetLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

/** What MainActivity does for the game, on MainActivity as the program starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * setup runs create, start and resume, so each test begins signed in with the game attached.
     * JUnit builds a new instance, and so a new activity, for every test.
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity activity = controller.get();

    private Intent started() {
        // Removes and returns the oldest Intent not yet read, or null when there is none.
        return shadowOf(activity).getNextStartedActivity();
    }

    private void signOut() {
        controller.pause().stop();
        // Confirms that stopping really signed out before the step under test runs.
        assertFalse(activity.getSignedInGPGS());
    }

    @Test
    public void startsFullScreenWithTheBannerOverTheGame() {
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        ViewGroup content = activity.findViewById(android.R.id.content);
        RelativeLayout layout = (RelativeLayout) content.getChildAt(0);
        assertEquals(2, layout.getChildCount());
        assertTrue(layout.getChildAt(0) instanceof GLSurfaceView);
        assertTrue(layout.getChildAt(1) instanceof AdView);
        // The banner is pinned to the bottom left of the layout, above the game surface.
        int[] rules = ((RelativeLayout.LayoutParams) layout.getChildAt(1).getLayoutParams()).getRules();
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_LEFT]);
        assertTrue(activity.getApplicationListener() instanceof ZappyBug);
    }

    @Test
    public void signInFollowsStartAndStopAndLogin() {
        assertTrue(activity.getSignedInGPGS());
        signOut();
        activity.loginGPGS();
        assertTrue(activity.getSignedInGPGS());
    }

    @Test
    public void scoreReachesTheBoardOnlyWhileSignedIn() {
        activity.submitScoreGPGS(42);
        activity.getLeaderboardGPGS();
        Intent board = started();
        assertEquals("YOUR_LEADERBOARD_ID", board.getStringExtra(Games.EXTRA_LEADERBOARD_ID));
        assertEquals(42, board.getLongExtra(Games.EXTRA_BEST_SCORE, -1));

        // If 99 had reached the board, keeping the higher score would show 99. Seeing 42 after
        // login proves the signed-out submit was dropped.
        signOut();
        activity.submitScoreGPGS(99);
        activity.loginGPGS();
        activity.getLeaderboardGPGS();
        assertEquals(42, started().getLongExtra(Games.EXTRA_BEST_SCORE, -1));
    }

    @Test
    public void achievementUnlocksOnlyWhileSignedIn() {
        activity.unlockAchievementGPGS("first");
        signOut();
        activity.unlockAchievementGPGS("second");
        activity.getAchievementsGPGS();
        // While signed out, the achievements screen does not open at all.
        assertNull(started());

        activity.loginGPGS();
        activity.getAchievementsGPGS();
        ArrayList<String> unlocked = started().getStringArrayListExtra(Games.EXTRA_UNLOCKED);
        assertTrue(unlocked.contains("first"));
        // "first" was unlocked while signed in and is kept; "second" was sent while signed out and
        // is absent.
        assertFalse(unlocked.contains("second"));
    }

    @Test
    public void leaderboardButtonSendsTheHighScoreAndOpensTheBoard() {
        // The high score goes through libGDX Preferences, which work because the activity has set
        // Gdx.app.
        AssetLoader.setHighScore(17);
        activity.getLeaderboardbutton();
        assertEquals(17, started().getLongExtra(Games.EXTRA_BEST_SCORE, -1));
    }

    @Test
    public void leaderboardButtonSignedOutOpensNothingAndSignsInAgain() {
        signOut();
        activity.getLeaderboardbutton();
        assertNull(started());
        // While signed out, the button opens no board but starts sign-in again.
        assertTrue(activity.getSignedInGPGS());
    }

    @Test
    public void leaderboardOpensNothingWhileSignedOut() {
        signOut();
        activity.getLeaderboardGPGS();
        assertNull(started());
    }

    @Test
    public void interstitialShowsWhenLoadedElseIsRequested() {
        // The calls alternate: showing uses up the loaded ad, the next call only requests one, and
        // the call after that shows it.
        activity.showOrLoadInterstital();
        Intent ad = started();
        assertEquals(PublisherInterstitialAd.ACTION_SHOW, ad.getAction());
        assertEquals("YOUR_INTERSTITIAL_AD_UNIT_ID", ad.getStringExtra(PublisherInterstitialAd.EXTRA_AD_UNIT_ID));

        activity.showOrLoadInterstital();
        assertNull(started());
        activity.showOrLoadInterstital();
        assertEquals(PublisherInterstitialAd.ACTION_SHOW, started().getAction());
    }
}
