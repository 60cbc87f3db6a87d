package com.zennelio.Helpers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

/**
 * Holds what the game draws with, and keeps the high score in libGDX Preferences, which work as
 * soon as Gdx.app is set.
 */
public class AssetLoader {

    public static ShapeRenderer shapes;
    public static SpriteBatch batch;
    public static BitmapFont font;

    public static void load() {
        shapes = new ShapeRenderer();
        batch = new SpriteBatch();
        font = new BitmapFont();
    }

    private static Preferences prefs() {
        return Gdx.app.getPreferences("ZappyBug");
    }

    public static int getHighScore() {
        return prefs().getInteger("highScore");
    }

    public static void setHighScore(int val) {
        prefs().putInteger("highScore", val).flush();
    }

    public static void dispose() {
        shapes.dispose();
        batch.dispose();
        font.dispose();
    }
}
