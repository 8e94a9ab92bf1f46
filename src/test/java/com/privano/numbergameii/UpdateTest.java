/*
 * Exercises the menu's update flow against UpdateServer. Each test gets a fresh server, sets the
 * JSON and APK it serves and starts a menu. It then waits on the update manager's executor before
 * reading the latest alert dialog. The cases are an offer dialog, a mandatory offer, answers that
 * must show nothing, and a verified download that waits for install permission before starting the
 * installer. Downloads are refused for a plain HTTP address, a wrong hash, or an APK of another
 * version.
 */
package com.privano.numbergameii;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.robolectric.util.ReflectionHelpers.getField;

public class UpdateTest extends AppTestBase {
    static final String PACKAGE = "com.privano.numbergameii";
    static final String APK_URL = "https://site.example/updates/app.apk";
    /**
     * Created again for each test, so served state does not leak between tests.
     */
    UpdateServer server;

    @Before
    public void serve() throws Exception {
        server = new UpdateServer();
    }

    @After
    public void stopServing() {
        server.stop();
    }

    static AlertDialog checkedDialog(menu m) throws Exception {
        drainUpdates(m);
        // Null when the check showed no dialog, which the test for answers that show nothing
        // relies on.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Offers version 2 with the APK served, taps "Télécharger" and waits for the download. */
    ActivityController<menu> download(long apkVersion, String sha256) throws Exception {
        server.apk = UpdateServer.apk(apkVersion);
        // A null hash means the true digest of the served APK; any other value is served as it is,
        // so a wrong hash can be tested.
        server.versionJson(PACKAGE, 2, false, APK_URL, sha256 == null ? UpdateServer.sha256(server.apk) : sha256);
        ActivityController<menu> controller = Robolectric.buildActivity(menu.class).setup();
        // Tapping the positive button starts the download; idle runs what the click posted, and
        // drainUpdates then waits for the queued download task.
        checkedDialog(controller.get()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        drainUpdates(controller.get());
        return controller;
    }

    @Test
    public void newerVersionIsOfferedAndCanBePostponed() throws Exception {
        // The hash is not checked here because no download is started.
        server.versionJson(PACKAGE, 2, false, APK_URL, "00");
        AlertDialog dialog = checkedDialog(startMenu());
        assertEquals("Mise à jour disponible : 2.0", shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("Nouveaux niveaux"));
        assertEquals("Télécharger", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Plus tard", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertTrue(shadowOf(dialog).isCancelable());
    }

    @Test
    public void mandatoryUpdateCannotBeDismissed() throws Exception {
        server.versionJson(PACKAGE, 2, true, APK_URL, "00");
        AlertDialog dialog = checkedDialog(startMenu());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertFalse(shadowOf(dialog).isCancelable());
    }

    @Test
    public void sameVersionOtherPackageOrServerErrorShowNothing() throws Exception {
        // Three answers that must show no dialog: the installed version code, another package, and
        // a server error.
        server.versionJson(PACKAGE, 1, false, APK_URL, "00");
        assertNull(checkedDialog(startMenu()));
        server.versionJson("com.example.other", 2, false, APK_URL, "00");
        assertNull(checkedDialog(startMenu()));
        server.versionJson(PACKAGE, 2, false, APK_URL, "00");
        server.status = 500;
        assertNull(checkedDialog(startMenu()));
    }

    @Test
    public void downloadIsVerifiedThenInstalledOnceInstallsAreAllowed() throws Exception {
        ActivityController<menu> controller = download(2, null);
        menu m = controller.get();
        // The progress label is read from a private field of the update manager.
        assertEquals("Téléchargement : 100 %", ((TextView) getField(getField(m, "updateManager"), "progressText")).getText().toString());
        // Install permission is not yet granted, so the first started intent is expected to open
        // the unknown-sources settings for this package, along with a toast asking for it.
        Intent settings = shadowOf(m).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        assertEquals("package:" + PACKAGE, settings.getDataString());
        assertEquals("Autorise l'installation depuis cette application", ShadowToast.getTextOfLatestToast());

        shadowOf(m.getPackageManager()).setCanRequestPackageInstalls(true);
        // Pausing and resuming lets the menu check the permission again on resume, and it is then
        // expected to start the installer.
        controller.pause().resume();
        Intent install = shadowOf(m).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The APK is expected to be shared through the app's file provider from the cache's
        // updates folder, with read permission granted to the installer.
        assertEquals("content://" + PACKAGE + ".fileprovider/updates/numbergameii.apk", install.getDataString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void httpAddressWrongHashOrOtherVersionIsRefused() throws Exception {
        // A plain HTTP address is refused before any download, and only a toast reports it.
        server.versionJson(PACKAGE, 2, false, "http://site.example/updates/app.apk", "00");
        menu m = startMenu();
        checkedDialog(m).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Adresse APK invalide", ShadowToast.getTextOfLatestToast());

        // download(2, "00") serves the right APK with a wrong hash, and download(3, null) serves a
        // correct hash for a version-3 APK while version 2 is offered; both must leave no cached
        // file and start no installer.
        for (ActivityController<menu> refused : new ActivityController[] {download(2, "00"), download(3, null)}) {
            assertEquals("Échec du téléchargement ou de la vérification", ShadowToast.getTextOfLatestToast());
            assertFalse(new File(refused.get().getCacheDir(), "updates/numbergameii.apk").exists());
            assertNull(shadowOf(refused.get()).getNextStartedActivity());
        }
    }
}
