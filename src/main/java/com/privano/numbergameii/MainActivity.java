/*
 * Runs one level of a timed number-guessing game. init() reads the saved level from
 * SharedPreferences, draws a secret between 1 and a per-level upper bound, and sets the time limit
 * and progress bar. Each press of the guess button counts a try, compares the entry with the
 * secret and shows a "plus" or "moins" hint, and the first wrong guess starts a CountDownTimer
 * that recolors the bar and plays warning sounds near the end. A correct guess goes through
 * gagner() or gagner2(), which raise and save the level, submit it to the Play Games leaderboard
 * and open the win screen; the timer running out calls perdu(). LevelN, nombreatrouver, essai,
 * timerState and the warning counters are shared by the click handlers, the timer callbacks and
 * these outcome methods.
 */
package com.privano.numbergameii;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.tasks.OnSuccessListener;

public class MainActivity extends AppCompatActivity {

    /**
     * Name of the preference file that both saveData() and loadData() open, so the level survives
     * between launches.
     */
    public static final String SHARED_PREFS = "sharedPrefs";
    /**
     * Key under which the current level number is stored; loadData() falls back to 1 when the key
     * is absent.
     */
    public static final String NIVEAU = "text1";
    Button purposebutton, menup;
    /**
     * Current level, read from preferences. Levels 1 to 25 each get a range and a time limit in
     * init(), and at 26 the guess handler refuses every guess.
     */
    int LevelN;
    CheckBox vibquest, soundquest;
    EditText purposenumber;
    TextView derniernombre, niveautext, nombreessai, calcul, nombreatrouvertextdev, secremaning;
    /**
     * timerState tracks the countdown: 0 before any wrong guess, 1 for one step inside the guess
     * handler, and 2 once timer1 has been created and started.
     */
    int nombreatrouver, essai, timerState, secondes, entre1et, lefts, secremaining, leftsten;
    String derniernombree;
    /**
     * leftsec plays once fewer than 6 seconds remain, tensec from under 11 seconds; both are
     * created once in onCreate and released in onDestroy.
     */
    MediaPlayer leftsec, tensec;
    ProgressBar timerbar;
    /**
     * Stays null until startTimer() first runs; gagner() is only reached from the guess handler
     * while timerState is 2, after this has been assigned.
     */
    CountDownTimer timer1;
    AdView mAdView;

    /**
     * Request code passed with the leaderboard screen intent in showLeaderboard().
     */
    private static final int RC_LEADERBOARD_UI = 9004;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The Play Games SDK is initialized before any of the PlayGames clients below are
        // requested.
        PlayGamesSdk.initialize(this);


        // Portrait only, and the light theme no matter the system setting.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        purposebutton = findViewById(R.id.purposebutton);
        derniernombre = findViewById(R.id.derniernombre);
        niveautext = findViewById(R.id.niveautext);
        purposenumber = findViewById(R.id.purposenumber);
        nombreessai = findViewById(R.id.nombreessai);
        timerbar = findViewById(R.id.timerbar);
        secremaning = findViewById(R.id.secremaning);
        calcul = findViewById(R.id.calcul);
        menup = findViewById(R.id.menup);
        vibquest = findViewById(R.id.vibquest);
        soundquest = findViewById(R.id.soundquest);
        derniernombree = "R.anim.bounce";
        // MediaPlayer.create returns an already prepared player, so the timer ticks can call
        // start() directly.
        leftsec = MediaPlayer.create(this, R.raw.fast_timer);
        tensec = MediaPlayer.create(this, R.raw.ticking);


        // One Animation instance, played by both the menu and the guess button on each press.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.bounce);


        GamesSignInClient gamesSignInClient = PlayGames.getGamesSignInClient(this);


        gamesSignInClient.isAuthenticated().addOnCompleteListener(isAuthenticatedTask -> {
            // Counts as signed in only when the task itself succeeded and its result reports
            // authentication.
            boolean isAuthenticated =
                    (isAuthenticatedTask.isSuccessful() &&
                            isAuthenticatedTask.getResult().isAuthenticated());
        });


        PlayersClient playersClient = PlayGames.getPlayersClient(this);


        playersClient.getCurrentPlayer()
                .addOnCompleteListener(task -> {
                });


        // The banner declared in the layout is the one that receives the ad request further down.
        mAdView = findViewById(R.id.adView);

        AdView adView = new AdView(MainActivity.this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");


        // The completion callback does nothing; the ad request below is issued right away rather
        // than after initialization finishes.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        // Counters start at zero here; init() sets them again once the level is known.
        nombreatrouver = 0;
        essai = 0;
        timerState = 0;
        lefts = 0;
        leftsten = 0;
        // LevelN is read here, and init() reads it once more before using it.
        loadData();


        // Leaving for the menu cancels the countdown first when one is running, so onFinish()
        // cannot call perdu() and open the loss screen afterwards; both branches then open the
        // menu and finish this activity.
        menup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                menup.startAnimation(animation);
                // timerState 2 is the only state in which timer1 has been created, so cancel() is
                // called only then.
                if (timerState == 2) {
                    timer1.cancel();
                    timerState = 0;
                    essai = 0;
                    Intent menuintent = new Intent(MainActivity.this, menu.class);
                    startActivity(menuintent);
                    overridePendingTransition(R.anim.right, R.anim.left);
                    finish();
                } else {
                    Intent menuintent = new Intent(MainActivity.this, menu.class);
                    startActivity(menuintent);
                    overridePendingTransition(R.anim.right, R.anim.left);
                    finish();
                }

            }
        });


        // Guess handler: validates the entry, then either wins the level or gives a hint and makes
        // sure the countdown is running.
        purposebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                purposebutton.startAnimation(animation);

                // The try counter goes up before any check, so an empty entry or a press at level
                // 26 still counts as a try.
                essai++;
                nombreessai.setText("Essai(s): " + essai);
                // Check empty view.
                if (String.valueOf(purposenumber.getText()).equals("")) {
                    {
                        // A dialog with a single OK button that only closes it; no guess is
                        // compared.
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                        // Set the Alert Dialog Message
                        builder.setTitle(R.string.app_name);
                        builder.setMessage("Oups l'entrée de nombre est vide!");
                        builder.setPositiveButton("OK",
                                null);
                        // Create the Alert dialog
                        builder.show();

                    }

                }else if (LevelN == 26) {
                    {
                        // At level 26 init() sets no range or limit, so guesses are turned away
                        // here instead of being compared.
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                        // Set the Alert Dialog Message
                        builder.setTitle(R.string.app_name);
                        builder.setMessage("Patience!");
                        builder.setPositiveButton("OK",
                                null);
                        // Create the Alert dialog
                        builder.show();

                    }

                }
                else {


                    // The entry is echoed as the last number before it is compared.
                    derniernombre.setText("Dernier nombre: " + purposenumber.getText());
                    // The field text is parsed as an int and compared with the secret drawn in
                    // init().
                    if (Integer.parseInt(purposenumber.getText().toString()) == nombreatrouver)
                    {
                        // With the countdown running, gagner() also cancels it; otherwise the
                        // guess was right before any miss, and gagner2() skips the cancel because
                        // timer1 was never created.
                        if(timerState == 2){
                            gagner();
                        }
                        else{
                            gagner2();
                        }
                        purposenumber.setText("");
                        recreate();

                    } else if (String.valueOf(purposenumber.getText()).equals("")) {
                        {
                            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                            // Set the Alert Dialog Message
                            builder.setTitle(R.string.app_name);
                            builder.setMessage("Oups l'entrée de nombre est vide!");
                            builder.setPositiveButton("OK",
                                    null);
                            // Create the Alert dialog
                            builder.show();

                        }

                    } else {
                        // The first wrong guess moves the state from 0 to 1, and startTimer() below
                        // turns it into 2. The countdown therefore starts on the first miss, not
                        // when the level opens.
                        if (timerState == 0) {
                            timerState = 1;
                        }
                        if (Integer.parseInt(purposenumber.getText().toString()) == nombreatrouver) {
                            gagner();
                            timer1.cancel();
                            timerState = 0;
                            essai = 0;
                        } else if (Integer.parseInt(purposenumber.getText().toString()) < nombreatrouver) {
                            // The hint is also placed in the field's hint, so once the text is
                            // cleared below the last direction stays visible.
                            Toast.makeText(MainActivity.this, "C'est plus! (+)", Toast.LENGTH_SHORT).show();
                            purposenumber.setHint("C'est plus! (+)");
                            // Vibration happens only while the vibration checkbox is ticked.
                            if (vibquest.isChecked()) {
                                vibreurentre();
                            }
                        } else {
                            Toast.makeText(MainActivity.this, "C'est moins! (-)", Toast.LENGTH_SHORT).show();
                            purposenumber.setHint("C'est moins! (-)");
                            if (vibquest.isChecked()) {
                                vibreurentre();
                            }
                        }

                        purposenumber.setText("");
                        // Called after every wrong guess, but startTimer() only acts while
                        // timerState is 1, so later misses keep the running countdown instead of
                        // restarting it.
                        startTimer();

                    }


                }

            }


        });
        init();
    }
    /**
     * Creates and starts the countdown once per level: only when timerState is 1, which it changes
     * to 2. Example: at level 1 secondes is 25000, so ticks come every 1000 ms for 25 seconds and
     * each tick adds 1 to a bar whose max is 25.
     */
    private void startTimer()
    {
        if (timerState == 1) {
            timerState = 2;
            // secondes holds the level's limit in milliseconds, as set in init().
            timer1 = new CountDownTimer(secondes, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates, so 24 987 ms remaining shows as 24 seconds.
                    secremaning.setText(millisUntilFinished / 1000 + " secondes restantes");
                    // The bar grows by one per tick rather than being set from the remaining time,
                    // so it depends on being reset to 0 in init().
                    timerbar.setProgress(timerbar.getProgress() + 1);

                    // lefts turns nonzero on the first tick under 6 seconds, after which neither
                    // block runs again. Before that, every tick under 11 seconds repeats the
                    // orange block and adds one to leftsten, which gagner() and perdu() test when
                    // stopping tensec.
                    if (lefts == 0) {

                        if (millisUntilFinished < 11000) {
                            leftsten++;
                            // mutate() gives the bar its own drawable state, so the color filter
                            // does not spread to other drawables loaded from the same resource.
                            Drawable progressDrawable = timerbar.getProgressDrawable().mutate();
                            progressDrawable.setColorFilter(getResources().getColor(R.color.orange), PorterDuff.Mode.SRC_IN);
                            timerbar.setProgressDrawable(progressDrawable);
                            secremaning.setTextColor(getResources().getColor(R.color.orange));
                            if (soundquest.isChecked()) {
                                tensec.start();
                            }
                        }

                        // On the first tick under 6 seconds both conditions hold: the orange block
                        // runs first in the same tick, then this one overrides the color with red
                        // and swaps tensec for leftsec.
                        if (millisUntilFinished < 6000) {
                            lefts++;
                            Drawable progressDrawable = timerbar.getProgressDrawable().mutate();
                            progressDrawable.setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
                            timerbar.setProgressDrawable(progressDrawable);
                            secremaning.setTextColor(Color.RED);

                            if (soundquest.isChecked()) {
                                tensec.stop();
                                leftsec.start();
                            }
                        }
                    }



                }


                // The countdown reached zero without a correct guess, so the level is lost.
                public void onFinish() {
                    perdu();
                    leftsec.stop();
                }

            }.start();

        }

    }


    /**
     * Cancel that tolerates a level where no wrong guess was made and timer1 was never created.
     */
    void cancelTimer() {
        if (timer1 != null)
            timer1.cancel();
    }

    /**
     * Leaving the level stops the countdown, so no loss screen follows, and releases the warning
     * sounds.
     */
    @Override
    protected void onDestroy() {
        // Without this, a countdown still running when the activity is destroyed would later call
        // perdu() and open the loss screen.
        cancelTimer();
        tensec.release();
        leftsec.release();
        super.onDestroy();
    }

    /**
     * Resets the level display and state from the saved level, then lets the matching level block
     * set the time limit, range, bar maximum and secret. The generic draw below uses whatever
     * entre1et held before, and the level block draws again with the new range.
     */
    public void init() {
        loadData();
        essai = 0;
        niveautext.setText("Niveau: " + LevelN);
        calcul.setText("Entre 1 et " + entre1et);
        nombreessai.setText("Essai(s): " + essai);
        derniernombre.setText("Dernier nombre: ");

        // Math.random() is in [0, 1), so with entre1et at 500 the cast gives 0 to 499 and the +1
        // shifts this to 1 to 500.
        nombreatrouver = (int) (Math.random() * entre1et) + 1;

        timerbar.setProgress(0);

        // Back to the state before any miss, so the first wrong guess in this level starts a new
        // countdown.
        timerState = 0;
        lefts = 0;
        // The bar and the seconds text go back to black after the orange and red of a previous
        // countdown.
        Drawable progressDrawable = timerbar.getProgressDrawable().mutate();
        progressDrawable.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
        timerbar.setProgressDrawable(progressDrawable);
        secremaning.setTextColor(Color.BLACK);
        // Each level block sets the same fields: secondes in milliseconds, secremaining as the
        // matching whole seconds, timerbar max equal to those seconds, and entre1et as the top of
        // the range.
        if (LevelN == 1) {

            secondes = 25000;
            secremaining = 25;
            entre1et = 100;
            nombreatrouver = (int) (Math.random() * entre1et) + 1;
            timerbar.setMax(25);
            calcul.setText("Entre 1 et " + entre1et);
            secremaning.setText(secremaining + " secondes restantes");
        }
        if (LevelN == 2) {

            secondes = 25000;
            secremaining = 25;
            entre1et = 250;
            nombreatrouver = (int) (Math.random() * entre1et) + 1;
            timerbar.setMax(25);
            calcul.setText("Entre 1 et " + entre1et);
            secremaning.setText(secremaining + " secondes restantes");
        }

        if (LevelN == 3) {

            secondes = 20000;
            secremaining = 20;
            entre1et = 500;
            nombreatrouver = (int) (Math.random() * entre1et) + 1;
            timerbar.setMax(20);
            calcul.setText("Entre 1 et " + entre1et);
            secremaning.setText(secremaining + " secondes restantes");
        }
        if (LevelN == 4) {

            secondes = 20000;
            secremaining = 20;
            entre1et = 750;
            nombreatrouver = (int) (Math.random() * entre1et) + 1;
            timerbar.setMax(20);
            calcul.setText("Entre 1 et " + entre1et);
            secremaning.setText(secremaining + " secondes restantes");
        }

        if (LevelN == 5) {

            secondes = 25000;
            secremaining = 25;
            entre1et = 1000;
            nombreatrouver = (int) (Math.random() * entre1et) + 1;
            timerbar.setMax(25);
            calcul.setText("Entre 1 et " + entre1et);
            secremaning.setText(secremaining + " secondes restantes");
        }
        if (LevelN == 6) {

            secondes = 20000;
            secremaining = 20;
            entre1et = 1500;
            nombreatrouver = (int) (Math.random() * entre1et) + 1;
            timerbar.setMax(20);
            calcul.setText("Entre 1 et " + entre1et);
            secremaning.setText(secremaining + " secondes restantes");
        }
        if (LevelN == 7) {

            secondes = 30000;
            secremaining = 30;
            entre1et = 3000;
            nombreatrouver = (int) (Math.random() * entre1et) + 1;
            timerbar.setMax(30);
            calcul.setText("Entre 1 et " + entre1et);
            secremaning.setText(secremaining + " secondes restantes");
        }

        if (LevelN == 8) {

            secondes = 20000;
            secremaining = 20;
            entre1et = 3000;
            nombreatrouver = (int) (Math.random() * entre1et) + 1;
            timerbar.setMax(20);
            calcul.setText("Entre 1 et " + entre1et);
            secremaning.setText(secremaining + " secondes restantes");
        }
        if (LevelN == 9) {

            secondes = 20000;
            secremaining = 20;
            entre1et = 3500;
            nombreatrouver = (int) (Math.random() * entre1et) + 1;

            timerbar.setMax(20);
            calcul.setText("Entre 1 et " + entre1et);
            secremaning.setText(secremaining + " secondes restantes");
        }
        // Level 10 has the shortest limit so far, 15 seconds, for a range of 1 to 4000.
        if (LevelN == 10) {

            secondes = 15000;
            secremaining = 15;
            entre1et = 4000;
            nombreatrouver = (int) (Math.random() * entre1et) + 1;
            timerbar.setMax(15);
            calcul.setText("Entre 1 et " + entre1et);
            secremaning.setText(secremaining + " secondes restantes");
        }
        if (LevelN == 11) {

            secondes = 20000;
            secremaining = 20;
            entre1et = 4500;
            nombreatrouver = (int) (Math.random() * entre1et) + 1;
            timerbar.setMax(20);
            calcul.setText("Entre 1 et " + entre1et);
            secremaning.setText(secremaining + " secondes restantes");
        }

        if (LevelN == 12) {

            secondes = 15000;
            secremaining = 15;
            entre1et = 5000;
            nombreatrouver = (int) (Math.random() * entre1et) + 1;
            timerbar.setMax(15);
            calcul.setText("Entre 1 et " + entre1et);
            secremaning.setText(secremaining + " secondes restantes");
        }
        if (LevelN == 13) {

            secondes = 20000;
            secremaining = 20;
            entre1et = 7500;
            nombreatrouver = (int) (Math.random() * entre1et) + 1;
            timerbar.setMax(20);
            calcul.setText("Entre 1 et " + entre1et);
            secremaning.setText(secremaining + " secondes restantes");
        }
        if (LevelN == 14) {

            secondes = 20000;
            secremaining = 20;
            entre1et = 8500;
            nombreatrouver = (int) (Math.random() * entre1et) + 1;
            timerbar.setMax(20);
            calcul.setText("Entre 1 et " + entre1et);
            secremaning.setText(secremaining + " secondes restantes");
        }
        if (LevelN == 15) {

            secondes = 30000;
            secremaining = 30;
            entre1et = 10000;
            nombreatrouver = (int) (Math.random() * entre1et) + 1;
            timerbar.setMax(30);
            calcul.setText("Entre 1 et " + entre1et);
            secremaning.setText(secremaining + " secondes restantes");
        }

        if (LevelN == 16) {

            secondes = 30000;
            secremaining = 30;
            entre1et = 15000;
            nombreatrouver = (int) (Math.random() * entre1et) + 1;
            timerbar.setMax(30);
            calcul.setText("Entre 1 et " + entre1et);
            secremaning.setText(secremaining + " secondes restantes");
        }
        if (LevelN == 17) {

            secondes = 45000;
            secremaining = 45;
            entre1et = 20000;
            nombreatrouver = (int) (Math.random() * entre1et) + 1;
            timerbar.setMax(45);
            calcul.setText("Entre 1 et " + entre1et);
            secremaning.setText(secremaining + " secondes restantes");
        }

        if (LevelN == 18) {

            secondes = 60000;
            secremaining = 60;
            entre1et = 25000;
            nombreatrouver = (int) (Math.random() * entre1et) + 1;
            timerbar.setMax(60);
            calcul.setText("Entre 1 et " + entre1et);
            secremaning.setText(secremaining + " secondes restantes");
        }
        if (LevelN == 19) {

            secondes = 60000;
            secremaining = 60;
            entre1et = 30000;
            nombreatrouver = (int) (Math.random() * entre1et) + 1;
            timerbar.setMax(60);
            calcul.setText("Entre 1 et " + entre1et);
            secremaning.setText(secremaining + " secondes restantes");
        }
        if (LevelN == 20) {

            secondes = 60000;
            secremaining = 60;
            entre1et = 50000;
            nombreatrouver = (int) (Math.random() * entre1et) + 1;
            timerbar.setMax(60);
            calcul.setText("Entre 1 et " + entre1et);
            secremaning.setText(secremaining + " secondes restantes");
        }

        // From here the ranges reach tens of thousands, and the time limit grows to 75 seconds and
        // later 100 seconds.
        if (LevelN == 21) {

            secondes = 75000;
            secremaining = 75;
            entre1et = 75000;
            nombreatrouver = (int) (Math.random() * entre1et) + 1;
            timerbar.setMax(75);
            calcul.setText("Entre 1 et " + entre1et);
            secremaning.setText(secremaining + " secondes restantes");
        }
        if (LevelN == 22) {

            secondes = 45000;
            secremaining = 45;
            entre1et = 75000;
            nombreatrouver = (int) (Math.random() * entre1et) + 1;
            timerbar.setMax(45);
            calcul.setText("Entre 1 et " + entre1et);
            secremaning.setText(secremaining + " secondes restantes");
        }
        if (LevelN == 23) {

            secondes = 100000;
            secremaining = 100;
            entre1et = 100000;
            nombreatrouver = (int) (Math.random() * entre1et) + 1;
            timerbar.setMax(100);
            calcul.setText("Entre 1 et " + entre1et);
            secremaning.setText(secremaining + " secondes restantes");
        }
        if (LevelN == 24) {

            secondes = 100000;
            secremaining = 100;
            entre1et = 150000;
            nombreatrouver = (int) (Math.random() * entre1et) + 1;
            timerbar.setMax(100);
            calcul.setText("Entre 1 et " + entre1et);
            secremaning.setText(secremaining + " secondes restantes");
        }
        if (LevelN == 25) {

            secondes = 100000;
            secremaining = 100;
            entre1et = 200000;
            nombreatrouver = (int) (Math.random() * entre1et) + 1;
            timerbar.setMax(100);
            calcul.setText("Entre 1 et " + entre1et);
            secremaning.setText(secremaining + " secondes restantes");
        }

        // Level 26 sets no limit or range; the guess handler rejects every guess here, so the
        // secret drawn below is never compared and the player stays on this level.
        if (LevelN == 26) {
            secremaining = 99999;
            calcul.setText("Quoi? Déjà! Bientôt de nouveaux niveaux ;)");
            nombreatrouver = (int) (Math.random() * entre1et) + 1;
            secremaning.setText("");
        }
    }

    /**
     * Win while the countdown is running. It stops any warning sound that has started, gives
     * feedback, cancels the timer, raises the level, submits it, saves it and opens the win
     * screen. Example: winning level 4 stores and submits 5.
     */
    public void gagner() {
        if (lefts == 1) {
            leftsec.stop();
        }
        if (leftsten >= 1) {
            tensec.stop();
        }
        if (vibquest.isChecked()) {
            vibreurwin();
        }
        if (soundquest.isChecked()) {
            MediaPlayer winsound = MediaPlayer.create(this, R.raw.succes);
            // The local player is not kept anywhere, so it releases itself once the sound ends.
            winsound.setOnCompletionListener(MediaPlayer::release);
            winsound.start();
        }
        // Cancelling here keeps onFinish() from calling perdu() after the level was won.
        timer1.cancel();
        LevelN++;
        // The score submitted is the level just reached, after the increment.
        PlayGames.getLeaderboardsClient(this).submitScore(getString(R.string.leaderboard_id), LevelN);
        saveData();
        startActivity(new Intent(MainActivity.this, winscreenj.class));
        overridePendingTransition(R.anim.right, R.anim.left);
        finish();
    }

    /**
     * Win reached before any wrong guess, when there is no countdown to cancel; otherwise it does
     * the same steps as gagner().
     */
    public void gagner2() {
        if (lefts == 1) {
            leftsec.stop();
        }
        if (leftsten == 1) {
            tensec.stop();
        }
        if (vibquest.isChecked()) {
            vibreurwin();
        }
        if (soundquest.isChecked()) {
            MediaPlayer winsound = MediaPlayer.create(this, R.raw.succes);
            winsound.setOnCompletionListener(MediaPlayer::release);
            winsound.start();
        }
        LevelN++;
        PlayGames.getLeaderboardsClient(this).submitScore(getString(R.string.leaderboard_id), LevelN);
        saveData();
        startActivity(new Intent(MainActivity.this, winscreenj.class));
        overridePendingTransition(R.anim.right, R.anim.left);
        finish();
    }

    /**
     * Loss when time runs out. LevelN is not changed, so the saved value stays the same and the
     * next round replays this level.
     */
    public void perdu() {
        if (lefts == 1) {
            leftsec.stop();
        }
        if (leftsten >= 1) {
            tensec.stop();
        }
        if (vibquest.isChecked()) {
            vibreurloose();
        }
        // Writes the unchanged level back before the loss screen opens.
        saveData();
        if (soundquest.isChecked()) {
            MediaPlayer loosesound = MediaPlayer.create(this, R.raw.loosesound);
            loosesound.setOnCompletionListener(MediaPlayer::release);
            loosesound.start();
        }
        startActivity(new Intent(MainActivity.this, loosescreenj.class));
        overridePendingTransition(R.anim.right, R.anim.left);
        finish();
    }

    public void vibreurloose() {
        // VibrationEffect is an Android 8.0 (API 26) API; a one-shot pulse at the device's default
        // strength.
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // The duration is in milliseconds. The loss
        // pattern is the longest of the three.
        v.vibrate(VibrationEffect.createOneShot(516, VibrationEffect.DEFAULT_AMPLITUDE));
    }

    /**
     * A short 100 ms pulse after each wrong guess, against 250 ms for a win and 516 ms for a loss.
     */
    public void vibreurentre() {
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
    }

    public void vibreurwin() {
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(VibrationEffect.createOneShot(250, VibrationEffect.DEFAULT_AMPLITUDE));
    }

    /**
     * apply() writes to disk in the background, but the new value is at once visible to later
     * reads of the same preferences, such as loadData() on the next screen.
     */
    public void saveData() {
        SharedPreferences sharedPreferences = getSharedPreferences(SHARED_PREFS, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(NIVEAU, LevelN);
        editor.apply();
    }

    /**
     * Returns level 1 when nothing has been saved yet.
     */
    public void loadData() {
        SharedPreferences sharedPreferences = getSharedPreferences(SHARED_PREFS, MODE_PRIVATE);
        LevelN = sharedPreferences.getInt(NIVEAU, 1);
    }

    /**
     * Opens the Play Games leaderboard once its intent is ready; only a success listener is
     * attached, so a failure opens nothing.
     */
    private void showLeaderboard() {
        PlayGames.getLeaderboardsClient(this)
                .getLeaderboardIntent(getString(R.string.leaderboard_id))
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        startActivityForResult(intent, RC_LEADERBOARD_UI);
                    }
                });
    }



}
