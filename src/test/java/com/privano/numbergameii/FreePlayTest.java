/*
 * Tests the free-play screen JLIBRE, reached from the menu. It covers the range and time spinners,
 * the win and loss counters kept in preferences under text2 and text3, and a countdown that starts
 * at the first miss. A finished round is expected to recreate the screen, so several tests keep
 * the ActivityController and read controller.get(), which then returns the new instance. Counts
 * are written before the screen starts so that its start-up reads them.
 */
package com.privano.numbergameii;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

public class FreePlayTest extends AppTestBase {

    static ActivityController<JLIBRE> startFreePlay() {
        menu m = startMenu();
        click(m, R.id.jeulibre);
        return nextController(m, JLIBRE.class);
    }

    static void saveCounts(int wins, int losses) {
        // commit writes synchronously, so the values are in place before the screen reads them.
        prefs().edit().putInt("text2", wins).putInt("text3", losses).commit();
    }

    static void assertCounts(JLIBRE game, String wins, String losses) {
        assertEquals("Gagnée(s): " + wins, text(game, R.id.affgagner));
        assertEquals("Perdue(s): " + losses, text(game, R.id.affperdu));
    }

    @Test
    public void opensWithSpinnersAndSavedCountsWithPercentages() {
        saveCounts(2, 1);
        JLIBRE game = startFreePlay().get();
        // With 2 wins and 1 loss the shares are 2/3 and 1/3, shown as ~66% and ~33%, so they are
        // truncated rather than rounded.
        assertCounts(game, "2 - ~66%", "1 - ~33%");
        assertEquals("Entre 1 et 10", text(game, R.id.calcul));
        assertEquals(View.VISIBLE, game.findViewById(R.id.spinnernombre).getVisibility());
        assertEquals(View.VISIBLE, game.findViewById(R.id.spinnersecondes).getVisibility());
    }

    @Test
    public void choosingRangeAndTimeRestartsTheRound() {
        JLIBRE game = startFreePlay().get();
        // An empty guess still counts an attempt, giving 1 before the spinner change resets it to
        // 0.
        guess(game, "");
        assertEquals("Essai(s): 1", text(game, R.id.nombreessai));
        ((Spinner) game.findViewById(R.id.spinnernombre)).setSelection(2);
        // The selection listener runs through the main looper, so idle is needed before the new
        // range can be read; position 2 is expected to give 1 to 1000 and a fresh target.
        idle();
        assertEquals("Entre 1 et 1000", text(game, R.id.calcul));
        assertTrue(game.nombreatrouver >= 1 && game.nombreatrouver <= 1000);
        assertEquals("Essai(s): 0", text(game, R.id.nombreessai));
        ((Spinner) game.findViewById(R.id.spinnersecondes)).setSelection(3);
        // Position 3 of the time spinner is expected to give 30 seconds: a bar maximum of 30, the
        // label, and 30000 in secondes, which holds milliseconds.
        idle();
        assertEquals(30, ((ProgressBar) game.findViewById(R.id.timerbar)).getMax());
        assertEquals("30 secondes restantes", text(game, R.id.secremaning));
        assertEquals(30000, game.secondes);
    }

    @Test
    public void firstMissHidesSpinnersAndStartsTheCountdown() {
        JLIBRE game = startFreePlay().get();
        // One above the target gives the "less" hint and hides both spinners while the countdown
        // runs.
        guess(game, game.nombreatrouver + 1);
        assertEquals("C'est moins! (-)", ShadowToast.getTextOfLatestToast());
        assertEquals("Dernier nombre: " + (game.nombreatrouver + 1), text(game, R.id.derniernombre));
        assertEquals(View.INVISIBLE, game.findViewById(R.id.spinnernombre).getVisibility());
        assertEquals(View.INVISIBLE, game.findViewById(R.id.spinnersecondes).getVisibility());
        // Advancing the paused clock fires the countdown ticks that fall within those two seconds.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("2 secondes restantes", text(game, R.id.secremaning));
        guess(game, game.nombreatrouver - 1);
        assertEquals("C'est plus! (+)", ShadowToast.getTextOfLatestToast());
        guess(game, "");
        assertEquals("Oups l'entrée de nombre est vide!", dialogMessage());
        // Three attempts: the two misses and the empty entry.
        assertEquals("Essai(s): 3", text(game, R.id.nombreessai));
    }

    @Test
    public void rightNumberBeforeOrDuringTheCountdownCountsAWin() {
        ActivityController<JLIBRE> controller = startFreePlay();
        JLIBRE game = controller.get();
        // A first-try win is stored at once under text2, and the screen is recreated, so the
        // controller now holds a different instance.
        guess(game, game.nombreatrouver);
        assertEquals(1, prefs().getInt("text2", 0));
        assertNotSame(game, controller.get());
        assertCounts(controller.get(), "1 - ~100%", "0 - ~0%");

        game = controller.get();
        // Second round: a miss starts the countdown and the right number then wins during it;
        // idling 10 seconds afterwards checks that the stopped countdown does not also record a
        // loss.
        guess(game, game.nombreatrouver + 1);
        guess(game, game.nombreatrouver);
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(2, prefs().getInt("text2", 0));
        assertEquals(0, prefs().getInt("text3", 0));
        assertCounts(controller.get(), "2 - ~100%", "0 - ~0%");
    }

    @Test
    public void timeRunningOutCountsALoss() {
        saveCounts(1, 0);
        ActivityController<JLIBRE> controller = startFreePlay();
        JLIBRE game = controller.get();
        guess(game, game.nombreatrouver + 1);
        // Six seconds ends the countdown, so a loss is stored and the recreated screen shows the
        // spinners again; 1 win and 1 loss give ~50% each.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(1, prefs().getInt("text3", 0));
        assertCounts(controller.get(), "1 - ~50%", "1 - ~50%");
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.spinnernombre).getVisibility());
    }

    @Test
    public void resetClearsCountsButNotDuringACountdown() {
        saveCounts(3, 1);
        JLIBRE game = startFreePlay().get();
        guess(game, game.nombreatrouver + 1);
        // Reset is refused while a countdown runs, so the saved wins stay at 3.
        click(game, R.id.resetb);
        assertEquals("La fonction reset est désactivée lorsqu'une partie est lancée!", dialogMessage());
        assertEquals(3, prefs().getInt("text2", 0));

        // A fresh screen has no countdown, so reset zeroes both counters; the -1 defaults show
        // that the keys were written as 0 rather than removed.
        game = startFreePlay().get();
        click(game, R.id.resetb);
        assertEquals(0, prefs().getInt("text2", -1));
        assertEquals(0, prefs().getInt("text3", -1));
        assertCounts(game, "0 - ~0%", "0 - ~0%");
    }

    @Test
    public void menuButtonOrBackStopsTheCountdown() {
        JLIBRE game = startFreePlay().get();
        guess(game, game.nombreatrouver + 1);
        click(game, R.id.menup);
        next(game, menu.class);
        // The menu button must cancel the countdown: ten seconds later no loss is stored.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(0, prefs().getInt("text3", 0));

        ActivityController<JLIBRE> controller = startFreePlay();
        game = controller.get();
        guess(game, game.nombreatrouver + 1);
        game.getOnBackPressedDispatcher().onBackPressed();
        // Back finishes the screen, and destroying it through the controller runs the lifecycle
        // the system would; the later idle checks that no leftover timer callback stores a loss.
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(0, prefs().getInt("text3", 0));
    }
}
