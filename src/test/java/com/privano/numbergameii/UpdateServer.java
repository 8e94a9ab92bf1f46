/*
 * Runs a local HTTPS server for the update tests. It makes a self-signed key pair with keytool and
 * installs it as both key and trust material for the default HttpsURLConnection socket factory.
 * Any path under /updates/ is served from three mutable fields: a path ending in .apk gets the apk
 * bytes, anything else gets the version JSON, both with the current status. Tests change what the
 * app sees by assigning fields between requests, and helpers build a minimal APK with aapt plus
 * its SHA-256 hex digest.
 */
package com.privano.numbergameii;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Serves https://site.example/updates/ on 127.0.0.1:443 (the tests' hosts file points the name
 * here) with a certificate for site.example made by keytool, which the JVM is told to trust.
 */
class UpdateServer {
    /**
     * volatile because the server's handler threads read these fields while the test thread sets
     * them.
     */
    volatile int status = 200;
    volatile String versionJson = "{}";
    volatile byte[] apk = new byte[0];
    private final HttpsServer server;

    UpdateServer() throws Exception {
        File dir = Files.createTempDirectory("update").toFile();
        File keys = new File(dir, "keys.p12");
        // Each construction makes a new temporary key store, so no key carries over between tests;
        // run throws if keytool exits non-zero.
        run(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "RSA",
                "-alias", "site", "-dname", "CN=site.example", "-ext", "SAN=dns:site.example",
                "-storetype", "PKCS12", "-keystore", keys.getPath(), "-storepass", "secret");
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keys)) {
            store.load(in, "secret".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, "secret".toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // Trusting the same store that holds the server key makes clients using this context
        // accept the self-signed certificate.
        tmf.init(store);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        // This sets the JVM-wide default, so every later HttpsURLConnection in the process uses
        // this context, including the app's update requests.
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());

        // Backlog 0 leaves the system default; binding a port below 1024 needs a process allowed
        // to use it.
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/updates/", exchange -> {
            // Only the path suffix picks the body, so any other name under the context gets the
            // version text.
            byte[] body = exchange.getRequestURI().getPath().endsWith(".apk") ? apk : versionJson.getBytes("UTF-8");
            // The body length is sent with any status, so a 500 answer still carries the body.
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            // close ends the exchange so the connection is free for the next request.
            exchange.close();
        });
        server.start();
    }

    void stop() {
        // A delay of 0 stops at once and frees the port for the next test's server.
        server.stop(0);
    }

    String versionJson(String packageName, long versionCode, boolean mandatory, String apkUrl, String sha256) {
        // Stores the JSON in the field as well as returning it; versionName is versionCode plus
        // ".0", so 2 gives "2.0", the text the offer dialog's title shows.
        return versionJson = "{\"packageName\":\"" + packageName + "\",\"versionCode\":" + versionCode
                + ",\"versionName\":\"" + versionCode + ".0\",\"changelog\":\"Nouveaux niveaux\""
                + ",\"apkUrl\":\"" + apkUrl + "\",\"sha256\":\"" + sha256 + "\",\"mandatory\":" + mandatory + "}";
    }

    /** A real APK of this package and {@code versionCode}, made by aapt. */
    static byte[] apk(long versionCode) throws Exception {
        File dir = Files.createTempDirectory("apk").toFile();
        File manifest = new File(dir, "AndroidManifest.xml");
        // The manifest holds only the package name and version code, enough for a package parser
        // to read both back from the file.
        Files.writeString(manifest.toPath(), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\""
                + " package=\"com.privano.numbergameii\" android:versionCode=\"" + versionCode + "\"/>");
        File apk = new File(dir, "app.apk");
        // aapt links against framework resources at a fixed system path; run throws if it exits
        // non-zero.
        run("aapt", "package", "-M", manifest.getPath(), "-I",
                "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath());
        return Files.readAllBytes(apk.toPath());
    }

    static String sha256(byte[] bytes) throws Exception {
        // Signum 1 makes BigInteger treat the digest as positive, and %064x pads with leading
        // zeros to the 64 hex digits that 32 bytes need.
        return String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(bytes)));
    }

    private static void run(String... command) throws Exception {
        // inheritIO puts the tool's output in the test log; waitFor blocks until the tool exits.
        if (new ProcessBuilder(command).inheritIO().start().waitFor() != 0) {
            throw new IllegalStateException(String.join(" ", command));
        }
    }
}
