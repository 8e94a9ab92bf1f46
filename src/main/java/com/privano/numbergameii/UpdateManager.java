/*
 * Checks a remote JSON manifest for a newer build of the running app, offers it in a dialog,
 * downloads the APK with a progress dialog, verifies it, and opens the system installer. Network
 * and file work run on a single-thread executor, and every dialog, toast or view change is posted
 * back to the main thread through the handler. The usual order is checkForUpdates, then
 * showUpdateDialog, then downloadApk, then installApk. If installing from this app is not yet
 * allowed, installApk opens the settings screen, and the host activity must call
 * resumePendingInstallation when it resumes to finish the install.
 */
package com.privano.numbergameii;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class UpdateManager {

    private static final String TAG = "UpdateManager";

    // Adresse HTTPS directe de version.json
    private static final String UPDATE_URL =
            "https://site.example/updates/version.json";

    private final Activity activity;
    /**
     * Bound to the main looper, so runnables posted from the executor thread run where views and
     * dialogs may be touched.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One worker thread, so an update check and a download submitted later run one after the other
     * in submission order, never in parallel.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * The dialog and its two views are created by showProgressDialog; progressDialog is set back
     * to null by closeProgressDialog.
     */
    private AlertDialog progressDialog;
    private ProgressBar progressBar;
    private TextView progressText;

    /**
     * Assigned only after the hash, package name and version code of the downloaded file all
     * match; installApk and resumePendingInstallation read it.
     */
    private File downloadedApk;
    /**
     * Set when installApk sends the user to the permission screen, so that
     * resumePendingInstallation installs only when such a request is pending.
     */
    private boolean waitingForPermission = false;
    /**
     * Set on the main thread before the download task is queued and cleared by the posted
     * end-of-task runnables, so repeated taps on the download button start only one download.
     */
    private boolean downloading = false;

    public UpdateManager(Activity activity) {
        this.activity = activity;
    }

    public void checkForUpdates() {
        // The whole check runs off the main thread, since Android rejects network access on the
        // main thread.
        executor.execute(() -> {
            HttpURLConnection connection = null;

            try {
                URL url = new URL(UPDATE_URL);

                connection = (HttpURLConnection) url.openConnection();
                // A 10 s connect timeout and a 15 s read timeout; a stalled server ends in the
                // catch below, which only logs.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(15000);

                // Any status other than 200 is thrown and caught below, so the user sees nothing
                // and no dialog appears.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new Exception("Erreur HTTP");
                }

                String json;

                try (InputStream stream = connection.getInputStream()) {

                    ByteArrayOutputStream output =
                            new ByteArrayOutputStream();

                    byte[] buffer = new byte[4096];
                    int size;

                    // Copies the whole body into memory until read returns -1, then decodes it as
                    // UTF-8.
                    while ((size = stream.read(buffer)) != -1) {
                        output.write(buffer, 0, size);
                    }

                    json = output.toString("UTF-8");
                }

                // getString and getLong throw when a key is missing or has the wrong type; that
                // exception is caught below and silently ends the check.
                JSONObject data = new JSONObject(json);

                String packageName =
                        data.getString("packageName");

                // A manifest written for another package is rejected before any version is
                // compared.
                if (!packageName.equals(activity.getPackageName())) {
                    Log.e(TAG, "Package incorrect");
                    return;
                }

                long serverVersion =
                        data.getLong("versionCode");

                // getLongVersionCode needs API level 28 or later; it reads the version code of the
                // build that is installed now.
                long installedVersion =
                        activity.getPackageManager()
                                .getPackageInfo(
                                        activity.getPackageName(),
                                        0
                                )
                                .getLongVersionCode();

                Log.d(TAG, "Version actuelle : "
                        + installedVersion
                        + " / Disponible : "
                        + serverVersion);

                // Only a strictly higher server code goes on. For example, installed 12 and server
                // 12 returns here, while server 13 reaches the dialog.
                if (serverVersion <= installedVersion) {
                    return;
                }

                // The remaining fields are read only once an update exists. A missing apkUrl or
                // sha256 throws at this point and cancels the prompt.
                String versionName =
                        data.getString("versionName");

                String changelog =
                        data.optString("changelog", "");

                String apkUrl =
                        data.getString("apkUrl");

                String sha256 =
                        data.getString("sha256");

                boolean mandatory =
                        data.optBoolean("mandatory", false);

                // The dialog is built on the main thread. The activity may have finished while the
                // request ran, and a dialog cannot be shown on a finished or destroyed activity.
                handler.post(() -> {

                    if (activity.isFinishing()
                            || activity.isDestroyed()) {
                        return;
                    }

                    showUpdateDialog(
                            versionName,
                            changelog,
                            apkUrl,
                            sha256,
                            serverVersion,
                            mandatory
                    );
                });

            } catch (Exception exception) {
                Log.e(
                        TAG,
                        "Erreur vérification",
                        exception
                );

            } finally {
                // Runs on every path, including the early returns for a wrong package or no newer
                // version.
                if (connection != null) {
                    connection.disconnect();
                }
            }
        });
    }

    /**
     * The positive button passes the manifest's versionCode on, so downloadApk can require the
     * downloaded archive to carry exactly that code. When mandatory is true, the dialog has no
     * "later" button and ignores Back and outside taps, so Download is the only way to close it.
     */
    private void showUpdateDialog(
            String versionName,
            String changelog,
            String apkUrl,
            String sha256,
            long versionCode,
            boolean mandatory
    ) {

        AlertDialog.Builder builder =
                new AlertDialog.Builder(activity);

        builder.setTitle(
                "Mise à jour disponible : "
                        + versionName
        );

        builder.setMessage(
                "Une nouvelle version est disponible !"
                        + "\n\n"
                        + changelog
        );

        builder.setPositiveButton(
                "Télécharger",
                (dialog, which) ->
                        downloadApk(
                                apkUrl,
                                sha256,
                                versionCode
                        )
        );

        if (!mandatory) {
            builder.setNegativeButton(
                    "Plus tard",
                    null
            );
        }

        AlertDialog dialog = builder.create();

        dialog.setCancelable(!mandatory);

        dialog.setCanceledOnTouchOutside(
                !mandatory
        );

        dialog.show();
    }

    private void downloadApk(
            String apkUrl,
            String expectedSha256,
            long expectedVersionCode
    ) {

        // Ignores a second request while a download is running.
        if (downloading) {
            return;
        }

        // Only https addresses are accepted; anything else shows a toast before any state changes.
        if (!apkUrl.startsWith("https://")) {
            showToast("Adresse APK invalide");
            return;
        }

        // Set before the task is queued, so a second call on the main thread sees it at once.
        downloading = true;

        showProgressDialog();

        executor.execute(() -> {

            HttpURLConnection connection = null;
            File temporaryFile = null;

            try {

                URL url = new URL(apkUrl);

                connection =
                        (HttpURLConnection)
                                url.openConnection();

                connection.setConnectTimeout(15000);
                connection.setReadTimeout(30000);

                if (connection.getResponseCode()
                        != HttpURLConnection.HTTP_OK) {

                    throw new Exception(
                            "Téléchargement HTTP échoué"
                    );
                }

                // -1 when the server sends no length. In that case progress is never updated and
                // the completeness check below is skipped.
                long totalSize =
                        connection.getContentLengthLong();

                File cacheDirectory =
                        new File(
                                activity.getCacheDir(),
                                "updates"
                        );

                // mkdirs runs only when the folder is missing; if it fails, the whole download
                // fails.
                if (!cacheDirectory.exists()
                        && !cacheDirectory.mkdirs()) {

                    throw new Exception(
                            "Impossible de créer le dossier"
                    );
                }

                // The fixed name means each download overwrites the previous file in the updates
                // cache folder.
                temporaryFile =
                        new File(
                                cacheDirectory,
                                "numbergameii.apk"
                        );

                // The hash is computed while the file is streamed, so the file is never read a
                // second time.
                MessageDigest digest =
                        MessageDigest.getInstance(
                                "SHA-256"
                        );

                long downloaded = 0;

                try (InputStream input =
                             connection.getInputStream();
                     FileOutputStream output =
                             new FileOutputStream(
                                     temporaryFile
                             )) {

                    byte[] buffer = new byte[8192];
                    int size;

                    while ((size =
                            input.read(buffer)) != -1) {

                        output.write(
                                buffer,
                                0,
                                size
                        );

                        digest.update(
                                buffer,
                                0,
                                size
                        );

                        downloaded += size;

                        // Example: a total of 20,000,000 bytes with 5,000,000 downloaded gives
                        // 5,000,000 × 100 / 20,000,000 = 25. The product is computed in long, and
                        // Math.min caps the result at 100 if more bytes arrive than were declared.
                        if (totalSize > 0) {

                            int percent =
                                    (int) Math.min(
                                            100,
                                            downloaded
                                                    * 100
                                                    / totalSize
                                    );

                            // One runnable is posted per chunk of up to 8192 bytes, each carrying
                            // its own copy of percent.
                            handler.post(() ->
                                    updateProgress(percent)
                            );
                        }
                    }
                }

                // When a length was declared, a body that is shorter or longer than it is rejected
                // before the hash is checked.
                if (totalSize > 0
                        && downloaded != totalSize) {

                    throw new Exception(
                            "Téléchargement incomplet"
                    );
                }

                StringBuilder builder =
                        new StringBuilder();

                // Each byte is masked with 0xFF to drop sign extension, then written as two
                // lowercase hex digits; for example, byte -1 becomes 255, which becomes "ff".
                // Locale.ROOT keeps the digits ASCII, and the comparison below ignores case.
                for (byte part : digest.digest()) {

                    builder.append(
                            String.format(
                                    Locale.ROOT,
                                    "%02x",
                                    part & 0xFF
                            )
                    );
                }

                if (!builder.toString()
                        .equalsIgnoreCase(expectedSha256)) {

                    throw new Exception(
                            "Empreinte SHA-256 incorrecte"
                    );
                }

                // Parses the downloaded file; the result is null when the file is not a readable
                // package archive.
                PackageInfo apkInfo =
                        activity.getPackageManager()
                                .getPackageArchiveInfo(
                                        temporaryFile
                                                .getAbsolutePath(),
                                        0
                                );

                if (apkInfo == null
                        || !activity.getPackageName()
                        .equals(
                                apkInfo.packageName
                        )) {

                    throw new Exception(
                            "Le package APK est incorrect"
                    );
                }

                // The code must equal the manifest's versionCode exactly; being higher than the
                // installed version is not enough.
                if (apkInfo.getLongVersionCode()
                        != expectedVersionCode) {

                    throw new Exception(
                            "La version de l'APK est incorrecte"
                    );
                }

                // Written on the executor thread just before the install runnable is posted.
                downloadedApk = temporaryFile;

                handler.post(() -> {
                    downloading = false;
                    closeProgressDialog();
                    installApk();
                });

            } catch (Exception exception) {

                Log.e(
                        TAG,
                        "Erreur téléchargement APK",
                        exception
                );

                // A partial or rejected file is removed from the cache folder.
                if (temporaryFile != null) {
                    temporaryFile.delete();
                }

                // Every failure cause shows the same toast; only the log tells them apart.
                handler.post(() -> {
                    downloading = false;
                    closeProgressDialog();

                    showToast(
                            "Échec du téléchargement ou de la vérification"
                    );
                });

            } finally {

                if (connection != null) {
                    connection.disconnect();
                }
            }
        });
    }

    /**
     * Builds the layout in code: a centred label above a horizontal bar that runs from 0 to 100.
     * The dialog cannot be cancelled, so it stays until closeProgressDialog runs.
     */
    private void showProgressDialog() {

        LinearLayout layout =
                new LinearLayout(activity);

        layout.setOrientation(
                LinearLayout.VERTICAL
        );

        layout.setPadding(
                60,
                40,
                60,
                30
        );

        layout.setGravity(
                Gravity.CENTER
        );

        progressText =
                new TextView(activity);

        progressText.setText(
                "Téléchargement : 0 %"
        );

        progressText.setTextSize(
                16
        );

        progressText.setGravity(
                Gravity.CENTER
        );

        layout.addView(progressText);

        // The horizontal style gives a bar that shows a fixed percentage instead of an endless
        // spinner.
        progressBar =
                new ProgressBar(
                        activity,
                        null,
                        android.R.attr.progressBarStyleHorizontal
                );

        progressBar.setMax(100);

        progressBar.setProgress(0);

        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );

        params.topMargin = 30;

        layout.addView(
                progressBar,
                params
        );

        progressDialog =
                new AlertDialog.Builder(activity)
                        .setTitle(
                                "Mise à jour en cours"
                        )
                        .setView(layout)
                        .setCancelable(false)
                        .create();

        progressDialog.show();
    }

    /**
     * Runs on the main thread from runnables posted by the download loop; the null checks cover a
     * call made before showProgressDialog has created the views.
     */
    private void updateProgress(
            int percent
    ) {

        if (progressBar != null) {
            progressBar.setProgress(percent);
        }

        if (progressText != null) {

            progressText.setText(
                    "Téléchargement : "
                            + percent
                            + " %"
            );
        }
    }

    /**
     * Clearing the field makes a second call do nothing.
     */
    private void closeProgressDialog() {

        if (progressDialog != null) {

            progressDialog.dismiss();

            progressDialog = null;
        }
    }

    private void installApk() {

        // The file can be absent if nothing was verified yet or if the cache was cleared after the
        // download.
        if (downloadedApk == null
                || !downloadedApk.exists()) {

            showToast("Fichier APK introuvable");

            return;
        }

        // When installs from this app are not allowed, the user is sent to the per-app "install
        // unknown apps" settings screen and the install stops here. It continues later from
        // resumePendingInstallation.
        if (!activity.getPackageManager()
                .canRequestPackageInstalls()) {

            waitingForPermission = true;

            Intent settings =
                    new Intent(
                            Settings
                                    .ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                            Uri.parse(
                                    "package:"
                                            + activity
                                            .getPackageName()
                            )
                    );

            activity.startActivity(
                    settings
            );

            showToast(
                    "Autorise l'installation depuis cette application"
            );

            return;
        }

        waitingForPermission = false;

        try {

            // The authority must match a FileProvider declared for this package, and the file must
            // lie under a path it exposes; otherwise this throws, and the catch below shows a
            // toast.
            Uri apkUri =
                    FileProvider.getUriForFile(
                            activity,
                            activity.getPackageName()
                                    + ".fileprovider",
                            downloadedApk
                    );

            Intent installIntent =
                    new Intent(
                            Intent.ACTION_VIEW
                    );

            installIntent.setDataAndType(
                    apkUri,
                    "application/vnd.android.package-archive"
            );

            // Lets the installer read the content URI, which points into this app's private cache.
            installIntent.addFlags(
                    Intent
                            .FLAG_GRANT_READ_URI_PERMISSION
            );

            activity.startActivity(
                    installIntent
            );

        } catch (Exception exception) {

            Log.e(
                    TAG,
                    "Erreur installation",
                    exception
            );

            showToast(
                    "Impossible d'ouvrir l'installateur"
            );
        }
    }

    /**
     * Meant for the host's onResume. It installs only after a settings redirect, only while the
     * file still exists, and only once permission is granted. If the user comes back without
     * granting it, nothing happens and the request stays pending.
     */
    public void resumePendingInstallation() {

        if (waitingForPermission
                && downloadedApk != null
                && downloadedApk.exists()
                && activity.getPackageManager()
                .canRequestPackageInstalls()) {

            installApk();
        }
    }

    /**
     * Every caller in this class runs on the main thread, either directly or through the handler.
     */
    private void showToast(
            String message
    ) {

        Toast.makeText(
                activity,
                message,
                Toast.LENGTH_LONG
        ).show();
    }
}
