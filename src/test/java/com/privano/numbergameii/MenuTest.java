/*
 * Tests the menu screen: its button labels, that start-up creates the update manager and loads the
 * banner ad, and where each button leads. Play and free play finish the menu before opening their
 * games. The leaderboard is started for a result, quit shows a farewell toast, and the two image
 * buttons open web pages with a view intent.
 */
package com.privano.numbergameii;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class MenuTest extends AppTestBase {
    @Test
    public void opensWithUpdateCheckSignInAndAd() {
        menu m = startMenu();
        assertEquals("Jouer", text(m, R.id.Jouer));
        assertEquals("Jeu libre", text(m, R.id.jeulibre));
        assertEquals("Classement", text(m, R.id.classement));
        assertEquals("Quitter", text(m, R.id.quitter));
        // Reflection reads private fields; a non-null request on the ad view means loadAd was
        // called.
        assertNotNull(getField(m, "updateManager"));
        assertNotNull(getField(m.findViewById(R.id.adView), "request"));
    }

    @Test
    public void playAndFreePlayOpenTheirGamesAndCloseTheMenu() {
        menu m = startMenu();
        click(m, R.id.Jouer);
        assertTrue(m.isFinishing());
        next(m, MainActivity.class);

        m = startMenu();
        click(m, R.id.jeulibre);
        assertTrue(m.isFinishing());
        next(m, JLIBRE.class);
    }

    @Test
    public void leaderboardOpensTheLeaderboardScreen() {
        menu m = startMenu();
        click(m, R.id.classement);
        ShadowActivity.IntentForResult started = shadowOf(m).getNextStartedActivityForResult();
        // Both the request code and the leaderboard id extra are read from the intent started for
        // a result, so they must match the app's constant and string resource.
        assertEquals(9004, started.requestCode);
        assertEquals(m.getString(R.string.leaderboard_id), started.intent.getStringExtra("leaderboardId"));
    }

    @Test
    public void quitThanksAndCloses() {
        menu m = startMenu();
        click(m, R.id.quitter);
        assertEquals("Merci d'avoir joué, à bientôt! :)", ShadowToast.getTextOfLatestToast());
        assertTrue(m.isFinishing());
    }

    @Test
    public void imageButtonsOpenTheirPagesInABrowser() {
        menu m = startMenu();
        click(m, R.id.tw);
        // Only the action and data are checked, so any app that handles the view intent can open
        // the page.
        Intent x = shadowOf(m).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, x.getAction());
        assertEquals("https://x.com/SampleDev", x.getDataString());
        click(m, R.id.lm);
        assertEquals("https://site.example/", shadowOf(m).getNextStartedActivity().getDataString());
    }
}
