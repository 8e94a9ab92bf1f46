/*
 * Tests the level game MainActivity, reached from the menu's play button. The level saved under
 * text1 picks the range and the countdown length. Guesses give hints and count attempts, and a
 * miss starts the countdown, which changes colour, sound and vibration near its end. Winning or
 * running out of time leads to the end screens. Time moves only when the tests advance
 * Robolectric's paused main looper, and the end-screen tests reuse startLevelGame.
 */
package com.privano.numbergameii;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.os.Vibrator;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

public class LevelGameTest extends AppTestBase {

    static MainActivity startLevelGame() {
        return startLevelGameController().get();
    }

    static ActivityController<MainActivity> startLevelGameController() {
        menu m = startMenu();
        click(m, R.id.Jouer);
        return nextController(m, MainActivity.class);
    }

    static void saveLevel(int level) {
        prefs().edit().putInt("text1", level).commit();
    }

    static int savedLevel() {
        // The -1 default tells an unwritten level apart from a saved one.
        return prefs().getInt("text1", -1);
    }

    static void seconds(long s) {
        // Advances the main looper's clock and runs every task due within that span, including
        // repeated countdown ticks.
        ShadowLooper.idleMainLooper(s, TimeUnit.SECONDS);
    }

    @Test
    public void newPlayerStartsAtLevelOne() {
        MainActivity game = startLevelGame();
        assertEquals("Niveau: 1", text(game, R.id.niveautext));
        assertEquals("Entre 1 et 100", text(game, R.id.calcul));
        assertEquals("25 secondes restantes", text(game, R.id.secremaning));
        assertEquals("Essai(s): 0", text(game, R.id.nombreessai));
        assertTrue(game.nombreatrouver >= 1 && game.nombreatrouver <= 100);
    }

    @Test
    public void lastLevelOfTheTableComesFromTheSavedLevel() {
        // Level 25 is expected to use the range 1 to 200000 and a 100-second countdown, which is
        // also the progress bar's maximum.
        saveLevel(25);
        MainActivity game = startLevelGame();
        assertEquals("Niveau: 25", text(game, R.id.niveautext));
        assertEquals("Entre 1 et 200000", text(game, R.id.calcul));
        assertEquals("100 secondes restantes", text(game, R.id.secremaning));
        assertEquals(100, ((ProgressBar) game.findViewById(R.id.timerbar)).getMax());
    }

    @Test
    public void guessesGiveHintsAndCountAttemptsEmptyOnesToo() {
        MainActivity game = startLevelGame();
        // One below the target gives the "more" hint both as a toast and as the input's hint.
        guess(game, game.nombreatrouver - 1);
        assertEquals("C'est plus! (+)", ShadowToast.getTextOfLatestToast());
        assertEquals("C'est plus! (+)", ((TextView) game.findViewById(R.id.purposenumber)).getHint().toString());
        assertEquals("Dernier nombre: " + (game.nombreatrouver - 1), text(game, R.id.derniernombre));
        guess(game, game.nombreatrouver + 1);
        assertEquals("C'est moins! (-)", ShadowToast.getTextOfLatestToast());
        guess(game, "");
        assertEquals("Oups l'entrée de nombre est vide!", dialogMessage());
        assertEquals("Essai(s): 3", text(game, R.id.nombreessai));
    }

    @Test
    public void countdownStartsAtFirstMissAndTurnsOrangeThenRedWithSoundAndVibration() {
        MainActivity game = startLevelGame();
        ((CheckBox) game.findViewById(R.id.soundquest)).setChecked(true);
        ((CheckBox) game.findViewById(R.id.vibquest)).setChecked(true);
        // Before any miss nothing counts down: after 30 seconds the label still shows 25.
        seconds(30);
        assertEquals("25 secondes restantes", text(game, R.id.secremaning));

        guess(game, game.nombreatrouver + 1);
        Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
        // With vibration checked, the miss is expected to vibrate for 100 ms.
        assertEquals(100, shadowOf(vibrator).getMilliseconds());
        TextView left = game.findViewById(R.id.secremaning);
        // Colour and sound are checked around two thresholds: black at 11 seconds left, orange
        // with tensec playing at 10 and still at 6, then red one second later with tensec stopped
        // and leftsec playing.
        seconds(13);
        assertEquals("11 secondes restantes", left.getText().toString());
        assertEquals(Color.BLACK, left.getCurrentTextColor());
        seconds(1);
        assertEquals("10 secondes restantes", left.getText().toString());
        assertEquals(game.getColor(R.color.orange), left.getCurrentTextColor());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(game.tensec).getState());
        assertTrue(((ProgressBar) game.findViewById(R.id.timerbar)).getProgress() > 10);
        seconds(4);
        assertEquals("6 secondes restantes", left.getText().toString());
        assertEquals(game.getColor(R.color.orange), left.getCurrentTextColor());
        seconds(1);
        assertEquals(Color.RED, left.getCurrentTextColor());
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(game.tensec).getState());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(game.leftsec).getState());
    }

    @Test
    public void rightNumberBeforeOrAfterTheCountdownRaisesTheLevelAndSubmitsIt() {
        // Level 24 wins into 25, and the next game at 25 wins into 26; the menu's leaderboard
        // intent is then expected to carry 26 as bestScore.
        saveLevel(24);
        MainActivity game = startLevelGame();
        guess(game, game.nombreatrouver);
        assertEquals(25, savedLevel());
        next(game, winscreenj.class);

        game = startLevelGame();
        guess(game, game.nombreatrouver + 1);
        assertEquals(2, game.timerState);
        guess(game, game.nombreatrouver);
        assertEquals(26, savedLevel());
        next(game, winscreenj.class);
        // 200 seconds after the win, the saved level is unchanged, so the countdown stopped with
        // the win.
        seconds(200);
        assertEquals(26, savedLevel());

        menu m = startMenu();
        click(m, R.id.classement);
        assertEquals(26, shadowOf(m).getNextStartedActivityForResult().intent.getLongExtra("bestScore", 0));
    }

    @Test
    public void timeRunningOutLosesAndKeepsTheLevel() {
        saveLevel(3);
        MainActivity game = startLevelGame();
        guess(game, game.nombreatrouver + 1);
        // 21 seconds is enough for level 3's countdown to end; a loss must neither raise nor lower
        // the saved level.
        seconds(21);
        assertTrue(game.isFinishing());
        assertEquals(3, savedLevel());
        next(game, loosescreenj.class);
    }

    @Test
    public void menuButtonOrBackStopsTheCountdown() {
        MainActivity game = startLevelGame();
        guess(game, game.nombreatrouver + 1);
        click(game, R.id.menup);
        next(game, menu.class);
        seconds(30);
        // The menu button must stop the countdown: after 30 more seconds no lose screen has been
        // started.
        assertNull(shadowOf(game).getNextStartedActivity());

        ActivityController<MainActivity> controller = startLevelGameController();
        game = controller.get();
        guess(game, game.nombreatrouver + 1);
        game.getOnBackPressedDispatcher().onBackPressed();
        // Destroying through the controller runs the lifecycle after back, and the idle afterwards
        // checks that no timer callback starts a screen.
        controller.pause().stop().destroy();
        seconds(30);
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void levelTwentySixAnnouncesNewLevelsAndRefusesGuesses() {
        // Level 26 has no range: the screen shows a notice instead, answers even the right number
        // with a dialog, and keeps the level.
        saveLevel(26);
        MainActivity game = startLevelGame();
        assertEquals("Quoi? Déjà! Bientôt de nouveaux niveaux ;)", text(game, R.id.calcul));
        guess(game, game.nombreatrouver);
        assertEquals("Patience!", dialogMessage());
        assertEquals(26, savedLevel());
        assertNull(shadowOf(game).getNextStartedActivity());
    }
}
