/*
 * Main menu: portrait only with night mode turned off. It starts the Play Games SDK, a background
 * update check, a silent sign-in status check and a banner ad. Its buttons open the game modes,
 * the leaderboard, two external web pages, or close the menu. onResume hands control to the
 * UpdateManager, so an install that was waiting on the "install unknown apps" permission goes
 * ahead when the user returns from settings.
 */
package com.privano.numbergameii;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.games.AuthenticationResult;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public class menu extends AppCompatActivity {
    Button Classement;
    Button JeuLibre;
    Button Jouer;
    Button Quitter;
    Intent i;
    TextView Copy;
    String derniernombree;

    private UpdateManager updateManager;

    /**
     * Request code passed with the leaderboard intent to startActivityForResult.
     */
    private static final int RC_LEADERBOARD_UI = 9004;
    AdView mAdView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu);
        //pour le mettre en portrait
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //Désactivation du mode sombre
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);


        // Runs before any PlayGames client is requested below.
        PlayGamesSdk.initialize(this);

        // Initialisation des boutons
        Jouer = findViewById(R.id.Jouer);
        Quitter = findViewById(R.id.quitter);
        JeuLibre = findViewById(R.id.jeulibre);
        Classement = findViewById(R.id.classement);
        final Animation animation = AnimationUtils.loadAnimation(this, R.anim.bounce);

        // The manager keeps this activity for its dialogs; the check runs in the background and
        // may open a dialog over the menu later.
        updateManager = new UpdateManager(this);
        updateManager.checkForUpdates();

        // Authentification SANS fenêtre (silent sign-in)
        GamesSignInClient gamesSignInClient = PlayGames.getGamesSignInClient(this);
        // Asks for the sign-in state without showing any sign-in screen; an unauthenticated result
        // triggers no prompt.
        gamesSignInClient.isAuthenticated()
                .addOnCompleteListener((Task<AuthenticationResult> isAuthenticatedTask) -> {
                    if (isAuthenticatedTask.isSuccessful()) {
                        if (!isAuthenticatedTask.getResult().isAuthenticated()) {
                            // Si l'utilisateur n'est pas encore connecté, on n'affiche pas de pop-up maintenant
                        }
                    }
                });

        // Récupération du profil
        PlayersClient playersClient = PlayGames.getPlayersClient(this);
        playersClient.getCurrentPlayer().addOnCompleteListener((Task<Player> task) -> {
        });


        //Pub Bnanniere
        mAdView = findViewById(R.id.adView);

        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");


        // The completion callback does nothing; the ad request below is sent without waiting for
        // it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AdRequest request = new AdRequest.Builder().build();
        mAdView.loadAd(request);

        // --- ACTIONS DES BOUTONS ---

        Classement.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Classement.startAnimation(animation);

                // Appel du classement officiel
                showLeaderboard();
            }
        });

        // Each navigation button finishes the menu after starting the next screen, so Back from
        // there does not return to this menu.
        Jouer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Jouer.startAnimation(animation);
                Intent i = new Intent(menu.this, MainActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.right, R.anim.left);
                menu.this.finish();
            }
        });

        JeuLibre.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                JeuLibre.startAnimation(animation);
                Intent i = new Intent(menu.this, JLIBRE.class);
                startActivity(i);
                overridePendingTransition(R.anim.right, R.anim.left);
                menu.this.finish();
            }
        });

        // Closing the menu ends this screen with a goodbye toast.
        Quitter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Quitter.startAnimation(animation);
                overridePendingTransition(R.anim.right, R.anim.left);
                Toast.makeText(menu.this, "Merci d'avoir joué, à bientôt! :)", Toast.LENGTH_SHORT).show();
                menu.this.finish();
            }
        });

        // --- RÉSEAUX SOCIAUX ---
        ImageButton twit = findViewById(R.id.tw);
        // Both social buttons open a web page through ACTION_VIEW in whatever app handles the
        // link.
        twit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                twit.startAnimation(animation);
                overridePendingTransition(R.anim.right, R.anim.left);
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://x.com/SampleDev"));
                startActivity(i);
            }
        });

        ImageButton lm = findViewById(R.id.lm);
        lm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                lm.startAnimation(animation);
                overridePendingTransition(R.anim.right, R.anim.left);
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://site.example/"));
                startActivity(i);
            }
        });
    }

    // Méthode appelée quand on clique sur le bouton du classement
    private void showLeaderboard() {
        // The leaderboard intent is fetched asynchronously, and only a success listener is
        // attached; if the fetch fails, nothing is shown.
        LeaderboardsClient leaderboardsClient = PlayGames.getLeaderboardsClient(this);

        leaderboardsClient.getLeaderboardIntent(getString(R.string.leaderboard_id))
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        startActivityForResult(intent, RC_LEADERBOARD_UI);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (updateManager != null) {
            updateManager.resumePendingInstallation();
        }
    }
}
