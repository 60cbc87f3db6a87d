/*
 * Plays ZappyBug through its package-level rules, with the started MainActivity as its
 * ActionResolver. World-coordinate touches go straight to touchDown and touchUp, and update is
 * stepped in 1/60 s frames. Some tests set fields directly to force bar positions, scores or
 * crashes. Results are read back from the game's fields, from the stored best in AssetLoader and
 * from the Intents the activity starts.
 */
package com.zennelio.flappyzappybug;

import static com.zennelio.flappyzappybug.ZappyBug.BAR_WIDTH;
import static com.zennelio.flappyzappybug.ZappyBug.BUG_X;
import static com.zennelio.flappyzappybug.ZappyBug.GROUND;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.games.Games;
import com.zennelio.Helpers.AssetLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** The game's rules, played through touches and updates with the started MainActivity as its ActionResolver. */
@RunWith(RobolectricTestRunner.class)
public class ZappyBugTest {

    private static final float STEP = 1 / 60f;

    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity activity = controller.get();
    /**
     * The listener is the game MainActivity created, so its ActionResolver is this activity.
     */
    private final ZappyBug game = (ZappyBug) activity.getApplicationListener();

    /**
     * Press and release at the same point. A shown button there fires; anywhere else the tap only
     * starts, flaps or restarts.
     */
    private void tap(float x, float y) {
        game.touchDown(x, y);
        game.touchUp(x, y);
    }

    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Opens the achievements screen and reads its unlocked ids, which consumes that Intent.
     */
    private List<String> unlocked() {
        activity.getAchievementsGPGS();
        return started().getStringArrayListExtra(Games.EXTRA_UNLOCKED);
    }

    /** Ends a running game with the given score by dropping the bug onto the ground. */
    private void crashWith(int score) {
        // With the bug at GROUND and a velocity that is zero or falling, one step leaves bugY at
        // or below GROUND, so the run ends.
        game.state = ZappyBug.State.RUNNING;
        game.score = score;
        game.bugY = GROUND;
        game.update(STEP);
        assertEquals(ZappyBug.State.GAME_OVER, game.state);
    }

    @Test
    public void playsARunFromReadyToGameOver() {
        assertEquals(ZappyBug.State.READY, game.state);
        // No button spans x = 300 (buttons cover 80–240), so this tap only starts the run with a
        // flap.
        tap(300, 450);
        assertEquals(ZappyBug.State.RUNNING, game.state);
        while (game.state == ZappyBug.State.RUNNING) {
            int next = -1;
            for (int i = 0; i < ZappyBug.PAIRS; i++) {
                // The next pair is the nearest one whose right edge has not yet passed BUG_X.
                if (game.barX[i] + BAR_WIDTH >= BUG_X && (next < 0 || game.barX[i] < game.barX[next])) {
                    next = i;
                }
            }
            // Flaps whenever the bug is less than 20 above the bottom of the gap. Flapping stops
            // at 12 points, so the bug falls to the ground with exactly 12.
            if (game.score < 12 && game.bugY < game.gapY[next] + 20) {
                tap(160, 300);
            }
            game.update(STEP);
        }
        assertEquals(12, game.score);
        assertEquals(12, AssetLoader.getHighScore());
        assertEquals(PublisherInterstitialAd.ACTION_SHOW, started().getAction());
        // A score of 12 reaches only the 10-point ribbon.
        assertEquals(List.of("YOUR_BLUE_RIBBON_ID"), unlocked());

        // The offset of 1 lands inside the button. After a run the leaderboard button shows the
        // submitted score, 12.
        tap(game.leaderboardButton.x + 1, game.leaderboardButton.y + 1);
        assertEquals(12, started().getLongExtra(Games.EXTRA_BEST_SCORE, -1));
        // A tap off the buttons after game over returns to READY with the score at 0.
        tap(300, 450);
        assertEquals(ZappyBug.State.READY, game.state);
        assertEquals(0, game.score);
    }

    @Test
    public void aPairScoresOnce() {
        tap(300, 450);
        // The bar's right edge starts at 71, one unit right of the bug. The first step moves it 2
        // units left, so it scores. Ten steps move it 20 units, and the passed flag keeps the
        // total at 1.
        game.barX[0] = BUG_X - BAR_WIDTH + 1;
        // The gap spans from 50 below the bug's bottom to 80 above it, so the bug stays clear
        // through all ten steps.
        game.gapY[0] = game.bugY - 50;
        for (int i = 0; i < 10; i++) {
            game.update(STEP);
        }
        assertEquals(ZappyBug.State.RUNNING, game.state);
        assertEquals(1, game.score);
    }

    @Test
    public void hittingABarEndsTheRun() {
        tap(300, 450);
        game.barX[0] = BUG_X;
        // The gap bottom is 10 above the bug and the bug rises about 4.75 in one step, so it is
        // still below the gap and hits the lower bar.
        game.gapY[0] = game.bugY + 10;
        game.update(STEP);
        assertEquals(ZappyBug.State.GAME_OVER, game.state);

        // The first tap resets to READY and the second starts a new run.
        tap(300, 450);
        tap(300, 450);
        game.barX[0] = BUG_X;
        // The gap top is 10 above the bug's bottom but the bug is 24 tall, so it hits the upper
        // bar.
        game.gapY[0] = game.bugY - ZappyBug.GAP + 10;
        game.update(STEP);
        assertEquals(ZappyBug.State.GAME_OVER, game.state);
    }

    @Test
    public void theBestOnlyRises() {
        AssetLoader.setHighScore(30);
        // 5 is below 30, so the stored best is left alone.
        crashWith(5);
        assertEquals(30, AssetLoader.getHighScore());
    }

    @Test
    public void ribbonsUnlockAtTheirThresholds() {
        crashWith(19);
        assertEquals(List.of("YOUR_BLUE_RIBBON_ID"), unlocked());
        // Ids add up across runs, and the blue ribbon is not listed twice.
        crashWith(40);
        assertEquals(List.of("YOUR_BLUE_RIBBON_ID", "YOUR_RED_RIBBON_ID", "YOUR_GOLD_RIBBON_ID",
                "YOUR_PLATINUM_RIBBON_ID"), unlocked());
    }

    @Test
    public void eachButtonCallsItsOwnMethod() {
        AssetLoader.setHighScore(50);
        // The score is 0 while the stored best is 50. The started() call drains the interstitial
        // Intent so the next read is the leaderboard.
        crashWith(0);
        started();
        tap(game.leaderboardButton.x + 1, game.leaderboardButton.y + 1);
        assertEquals(0, started().getLongExtra(Games.EXTRA_BEST_SCORE, -1));

        tap(300, 450);
        tap(game.leaderboardButton.x + 1, game.leaderboardButton.y + 1);
        // On the ready screen the leaderboard shows the stored best, 50, not the last score.
        assertEquals(50, started().getLongExtra(Games.EXTRA_BEST_SCORE, -1));
        tap(game.achievementsButton.x + 1, game.achievementsButton.y + 1);
        assertTrue(started().hasExtra(Games.EXTRA_UNLOCKED));
        // Button taps never start a run, so the game is still on the ready screen.
        assertEquals(ZappyBug.State.READY, game.state);
    }

    @Test
    public void signInShowsOnlyWhileSignedOut() {
        tap(game.signInButton.x + 1, game.signInButton.y + 1);
        // While signed in the sign-in button is hidden, so the tap falls through and starts the
        // run.
        assertEquals(ZappyBug.State.RUNNING, game.state);

        game.reset();
        controller.pause().stop();
        // Signed out on the ready screen, the button is shown. Tapping it signs in and leaves the
        // game in READY.
        tap(game.signInButton.x + 1, game.signInButton.y + 1);
        assertEquals(ZappyBug.State.READY, game.state);
        assertTrue(activity.getSignedInGPGS());
    }
}
