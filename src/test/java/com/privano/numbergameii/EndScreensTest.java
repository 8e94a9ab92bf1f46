/*
 * Reaches the win and lose screens by playing a level game to each end, then checks where their
 * buttons lead. Continue reopens the level game, the menu button opens the menu, and quit finishes
 * with nothing started. Each test starts with no saved level, so continue shows level 2 after a
 * win and level 1 after a loss.
 */
package com.privano.numbergameii;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class EndScreensTest extends AppTestBase {

    static winscreenj winScreen() {
        MainActivity game = LevelGameTest.startLevelGame();
        // Guessing the target on the first try wins at once, before any countdown starts.
        guess(game, game.nombreatrouver);
        return next(game, winscreenj.class);
    }

    static loosescreenj loseScreen() {
        MainActivity game = LevelGameTest.startLevelGame();
        // A miss starts the level-1 countdown of 25 seconds; advancing 26 seconds passes its end,
        // so the lose screen is started.
        guess(game, game.nombreatrouver + 1);
        ShadowLooper.idleMainLooper(26, TimeUnit.SECONDS);
        return next(game, loosescreenj.class);
    }

    static void assertContinuesAtLevel(Activity screen, int level) {
        click(screen, R.id.Continuer);
        // Finishing is checked before the started intent is followed.
        assertTrue(screen.isFinishing());
        // The level text shows whether a level was saved: 2 after a win, 1 after a loss.
        assertEquals("Niveau: " + level, text(next(screen, MainActivity.class), R.id.niveautext));
    }

    @Test
    public void winScreenContinuesToTheNextLevel() {
        assertContinuesAtLevel(winScreen(), 2);
    }

    @Test
    public void loseScreenContinuesOnTheSameLevel() {
        assertContinuesAtLevel(loseScreen(), 1);
    }

    @Test
    public void menuButtonsOpenTheMenu() {
        Activity win = winScreen();
        click(win, R.id.menup);
        assertTrue(win.isFinishing());
        next(win, menu.class);
        Activity lose = loseScreen();
        click(lose, R.id.menup);
        assertTrue(lose.isFinishing());
        next(lose, menu.class);
    }

    @Test
    public void quitCloses() {
        Activity win = winScreen();
        click(win, R.id.quitter);
        assertTrue(win.isFinishing());
        // Quit is expected to start nothing, so the next started intent is null.
        assertNull(shadowOf(win).getNextStartedActivity());
        Activity lose = loseScreen();
        click(lose, R.id.quitter);
        assertTrue(lose.isFinishing());
        assertNull(shadowOf(lose).getNextStartedActivity());
    }
}
