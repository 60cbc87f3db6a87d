/*
 * Runs a one-button flying game on a y-up field 320 by 480 world units. update moves the bug under
 * gravity and scrolls three bar pairs that are reused, and it ends the run on a crash. touchDown
 * flaps, starts or restarts the game, and touchUp fires a menu button that was pressed. A tap
 * moves the state from READY to RUNNING, a crash from RUNNING to GAME_OVER, and the next tap off a
 * button from GAME_OVER to READY. render calls update each frame before drawing. gameOver stores
 * the best score through AssetLoader and sends the score, the ribbons and an interstitial to the
 * ActionResolver.
 */
package com.zennelio.flappyzappybug;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Align;
import com.zennelio.Helpers.AssetLoader;

/**
 * The game. Its rules (update, touchDown, touchUp) run in world units on a portrait field and need
 * no GL; render draws them. It reaches Play Games and ads through the ActionResolver.
 */
public class ZappyBug extends ApplicationAdapter {

    enum State { READY, RUNNING, GAME_OVER }

    /**
     * World units. GROUND is the top of the ground strip, so the bug crashes once its bottom edge
     * falls to 60.
     */
    static final float WIDTH = 320, HEIGHT = 480, GROUND = 60;
    /**
     * GRAVITY is in units per second squared. FLAP replaces the velocity rather than adding to it,
     * so every flap gives the same lift.
     */
    static final float GRAVITY = -900, FLAP = 300;
    static final float BUG_X = 70, BUG_SIZE = 24;
    /**
     * SPACING is the distance between the left edges of neighbouring pairs. PAIRS * SPACING = 540
     * is the length of the loop the pairs cycle through.
     */
    static final float BAR_WIDTH = 52, GAP = 130, SPEED = 120, SPACING = 180;
    /**
     * Ribbon i needs a score of RIBBON_STEP * (i + 1): 10, 20, 30 and 40.
     */
    static final int PAIRS = 3, RIBBON_STEP = 10;

    /**
     * Ordered by threshold, because gameOver stops at the first ribbon whose score is not reached.
     */
    final private static String[] RIBBONS = {"YOUR_BLUE_RIBBON_ID", "YOUR_RED_RIBBON_ID",
            "YOUR_GOLD_RIBBON_ID", "YOUR_PLATINUM_RIBBON_ID"};
    /**
     * Label i belongs to buttons[i]; render pairs them by index, so both arrays must keep the same
     * order.
     */
    final private static String[] WORDS = {"Leaderboard", "Achievements", "Sign in"};

    final Rectangle leaderboardButton = new Rectangle(80, 200, 160, 40);
    final Rectangle achievementsButton = new Rectangle(80, 150, 160, 40);
    final Rectangle signInButton = new Rectangle(80, 100, 160, 40);
    /**
     * The three rectangles span y 100–140, 150–190 and 200–240, so they do not overlap and
     * buttonAt's first match is the only match.
     */
    private final Rectangle[] buttons = {leaderboardButton, achievementsButton, signInButton};

    private final ActionResolver actionResolver;
    private OrthographicCamera camera;

    State state;
    float bugY, bugVelocity;
    final float[] barX = new float[PAIRS], gapY = new float[PAIRS];
    private final boolean[] passed = new boolean[PAIRS];
    int score;
    /**
     * The shown button under the current touchDown, or null. It is drawn gray while held and
     * cleared on touchUp.
     */
    private Rectangle pressed;

    public ZappyBug(ActionResolver actionResolver) {
        this.actionResolver = actionResolver;
        // Called here rather than in create so the rules have valid state before any GL exists.
        reset();
    }

    /** Back to the ready screen: the bug in mid air, the bars off to the right, no score. */
    void reset() {
        state = State.READY;
        bugY = HEIGHT / 2;
        bugVelocity = 0;
        score = 0;
        for (int i = 0; i < PAIRS; i++) {
            // The pairs start at x 320, 500 and 680, just off the right edge and one spacing
            // apart.
            placePair(i, WIDTH + i * SPACING);
        }
    }

    /** Puts pair i at x with a new gap, not yet passed. */
    private void placePair(int i, float x) {
        barX[i] = x;
        // gapY is the bottom of the gap, between 100 and 310. The 130-unit gap therefore ends at
        // 440 at most, keeping 40 units clear of both the ground and the top.
        gapY[i] = MathUtils.random(GROUND + 40, HEIGHT - 40 - GAP);
        passed[i] = false;
    }

    void update(float delta) {
        if (state != State.RUNNING) {
            return;
        }
        // Velocity is updated before position. From a flap at 300, one 1/60 s step gives a
        // velocity of 285 and a rise of 4.75.
        bugVelocity += GRAVITY * delta;
        bugY += bugVelocity * delta;
        boolean crashed = bugY <= GROUND;
        for (int i = 0; i < PAIRS; i++) {
            barX[i] -= SPEED * delta;
            if (barX[i] + BAR_WIDTH < 0) {
                // A pair whose right edge has left the screen moves 540 to the right of where it
                // is. For example, -53 becomes 487, which is 180 past the pair at 307, so the
                // spacing holds.
                placePair(i, barX[i] + PAIRS * SPACING);
            }
            // The pair scores once, when its right edge passes the bug's left edge. passed stays
            // true until placePair reuses the pair.
            if (!passed[i] && barX[i] + BAR_WIDTH < BUG_X) {
                passed[i] = true;
                score++;
            }
            // The x ranges overlap only with strict inequalities, so edges that merely touch do
            // not count.
            boolean besideBar = barX[i] < BUG_X + BUG_SIZE && BUG_X < barX[i] + BAR_WIDTH;
            // The bug must lie wholly inside [gapY, gapY + GAP]. crashed accumulates, so every
            // pair still moves and scores this frame before the run ends.
            crashed |= besideBar && (bugY < gapY[i] || bugY + BUG_SIZE > gapY[i] + GAP);
        }
        if (crashed) {
            gameOver();
        }
    }

    /** Once a run: keeps a new best, sends the score and the ribbons reached, then an interstitial. */
    private void gameOver() {
        // Setting the state first makes later update calls return early, so gameOver runs once per
        // run.
        state = State.GAME_OVER;
        if (score > AssetLoader.getHighScore()) {
            AssetLoader.setHighScore(score);
        }
        actionResolver.submitScoreGPGS(score);
        // A score of 19 unlocks only the first ribbon, because 20 fails for index 1. A score of 40
        // unlocks all four.
        for (int i = 0; i < RIBBONS.length && score >= RIBBON_STEP * (i + 1); i++) {
            actionResolver.unlockAchievementGPGS(RIBBONS[i]);
        }
        actionResolver.showOrLoadInterstital();
    }

    /**
     * Nothing is shown while running. The leaderboard button shows in READY and GAME_OVER. The
     * achievements button shows only in READY. Sign-in shows only in READY while signed out,
     * because && binds tighter than ||.
     */
    private boolean shown(Rectangle button) {
        if (state == State.RUNNING) {
            return false;
        }
        return button == leaderboardButton
                || state == State.READY && (button == achievementsButton || !actionResolver.getSignedInGPGS());
    }

    private Rectangle buttonAt(float x, float y) {
        for (Rectangle button : buttons) {
            if (shown(button) && button.contains(x, y)) {
                return button;
            }
        }
        return null;
    }

    /**
     * A touch on a shown button only marks it and does not flap. Otherwise GAME_OVER goes back to
     * READY, while READY or RUNNING becomes RUNNING with the velocity set to FLAP.
     */
    void touchDown(float x, float y) {
        pressed = buttonAt(x, y);
        if (pressed != null) {
            return;
        }
        if (state == State.GAME_OVER) {
            reset();
        } else {
            state = State.RUNNING;
            bugVelocity = FLAP;
        }
    }

    /** A button acts when the touch that pressed it is let go over it. */
    void touchUp(float x, float y) {
        // The action fires only if the release lands on the same shown button. Sliding off cancels
        // it, and visibility is checked again at release.
        if (pressed != null && pressed == buttonAt(x, y)) {
            if (pressed == achievementsButton) {
                actionResolver.getAchievementsGPGS();
            } else if (pressed == signInButton) {
                actionResolver.loginGPGS();
            } else if (state == State.READY) {
                actionResolver.getLeaderboardbutton();
            } else {
                actionResolver.getLeaderboardGPGS();
            }
        }
        pressed = null;
    }

    @Override
    public void create() {
        AssetLoader.load();
        camera = new OrthographicCamera();
        // y-up, with the whole 320 by 480 world mapped onto the screen.
        camera.setToOrtho(false, WIDTH, HEIGHT);
        Gdx.input.setInputProcessor(new InputAdapter() {
            @Override
            public boolean touchDown(int screenX, int screenY, int pointer, int button) {
                // Turns screen pixels, whose y runs downward, into world coordinates. Returning
                // true marks the event as handled.
                Vector3 touch = camera.unproject(new Vector3(screenX, screenY, 0));
                ZappyBug.this.touchDown(touch.x, touch.y);
                return true;
            }

            @Override
            public boolean touchUp(int screenX, int screenY, int pointer, int button) {
                Vector3 touch = camera.unproject(new Vector3(screenX, screenY, 0));
                ZappyBug.this.touchUp(touch.x, touch.y);
                return true;
            }
        });
    }

    @Override
    public void render() {
        // The rules advance by the frame time before anything is drawn. update does nothing unless
        // the state is RUNNING.
        update(Gdx.graphics.getDeltaTime());

        ShapeRenderer shapes = AssetLoader.shapes;
        shapes.setProjectionMatrix(camera.combined);
        shapes.begin(ShapeRenderer.ShapeType.Filled);
        shapes.setColor(0.55f, 0.8f, 0.95f, 1);
        // Drawn back to front: sky, then ground, then bars, bug and buttons, so each layer covers
        // the ones before it.
        shapes.rect(0, 0, WIDTH, HEIGHT);
        shapes.setColor(0.45f, 0.3f, 0.15f, 1);
        shapes.rect(0, 0, WIDTH, GROUND);
        shapes.setColor(0.2f, 0.65f, 0.2f, 1);
        for (int i = 0; i < PAIRS; i++) {
            // The lower bar runs from the ground to the bottom of the gap, and the upper bar from
            // the top of the gap to HEIGHT.
            shapes.rect(barX[i], GROUND, BAR_WIDTH, gapY[i] - GROUND);
            shapes.rect(barX[i], gapY[i] + GAP, BAR_WIDTH, HEIGHT - gapY[i] - GAP);
        }
        shapes.setColor(0.95f, 0.85f, 0.1f, 1);
        shapes.rect(BUG_X, bugY, BUG_SIZE, BUG_SIZE);
        for (Rectangle button : buttons) {
            if (shown(button)) {
                shapes.setColor(button == pressed ? Color.GRAY : Color.WHITE);
                shapes.rect(button.x, button.y, button.width, button.height);
            }
        }
        shapes.end();

        SpriteBatch batch = AssetLoader.batch;
        BitmapFont font = AssetLoader.font;
        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        font.setColor(Color.BLACK);
        // The score is centred across the full width, 20 units below the top.
        font.draw(batch, Integer.toString(score), 0, HEIGHT - 20, WIDTH, Align.center, false);
        if (state == State.READY) {
            font.draw(batch, "Flappy Zappy Bug", 0, 400, WIDTH, Align.center, false);
            font.draw(batch, "Best: " + AssetLoader.getHighScore(), 0, 370, WIDTH, Align.center, false);
        } else if (state == State.GAME_OVER) {
            font.draw(batch, "Game Over", 0, 400, WIDTH, Align.center, false);
        }
        for (int i = 0; i < buttons.length; i++) {
            Rectangle button = buttons[i];
            if (shown(button)) {
                // font.draw takes the top of the text as y. Placing that top at the button's
                // centre plus half the cap height centres the capitals vertically.
                font.draw(batch, WORDS[i], button.x, button.y + (button.height + font.getCapHeight()) / 2,
                        button.width, Align.center, false);
            }
        }
        batch.end();
    }

    @Override
    public void dispose() {
        AssetLoader.dispose();
    }
}
