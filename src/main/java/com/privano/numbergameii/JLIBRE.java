/*
 * Runs a one-screen number-guessing game. Two spinners pick the range of the secret number and the
 * length of the countdown, and each guess gets a higher or lower hint. The first wrong guess
 * starts a CountDownTimer whose ticks fill the progress bar and turn it orange, then red. Running
 * out of time counts a loss, and a correct guess counts a win. Win and loss totals live in
 * SharedPreferences: saveData writes them after each result, and init reloads them through
 * loadData before showing counts and percentages. Each finished round ends with recreate(), and
 * onDestroy then cancels any timer and releases the warning sounds.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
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

/**
 * All game state sits in fields shared by the listeners, the timer callbacks and the helper
 * methods, since one round lives inside one activity instance until recreate rebuilds it.
 */
public class JLIBRE extends AppCompatActivity {

    public static final String SHARED_PREFS = "sharedPrefs";
    public static final String WIN = "text2";
    public static final String LOOSE = "text3";
    /**
     * Round phase: 0 before any wrong guess, 1 between the first wrong guess and startTimer, and 2
     * while timer1 exists and runs; init resets it to 0.
     */
    int timerState;
    int visible;
    /**
     * Counts ticks spent in the orange phase under 11 seconds; gagner and gagner2 read it to know
     * whether the ticking sound was started.
     */
    int leftsten;
    Spinner secondeachoisir;
    Spinner nombreachoisir;
    TextView nombreatrouvertextdev;
    TextView nombreessai;
    TextView calcul;
    TextView affgagner;
    TextView affperdu;
    EditText purposenumber;
    int enteredValue1;
    Button purposebutton;
    TextView derniernombre;
    int secremaining;
    String nombreposer1;
    String derniernombree;
    ProgressBar timerbar;
    CountDownTimer timer1;
    /**
     * Sum of wins and losses, used as the divisor for both percentages.
     */
    int total;
    /**
     * Win and loss percentages, truncated to int, shown in the labels that init writes.
     */
    int pcgg;
    int pcp;
    boolean isRunning = false;
    int nombrechoisis;
    int secchoisis;
    int gagnees;
    int perdues;
    /**
     * Secret number, drawn in 1..nombrechoisis whenever the range spinner reports a selection.
     */
    int nombreatrouver ;
    int entre1et;
    /**
     * Guess counter shown as "Essai(s)"; it goes up on every press of the guess button, even with
     * an empty entry.
     */
    int essai;
    int LevelN;
    /**
     * Becomes 1 on the first tick under 6000 ms; once it is non-zero, the colour and sound checks
     * in onTick are skipped, so the red phase is applied a single time.
     */
    int lefts;
    /**
     * Countdown length in milliseconds, equal to secchoisis times 1000; init sets it and
     * startTimer reads it.
     */
    int secondes;
    TextView secremaning;
    Button resetbutton;
    MediaPlayer tensec;
    MediaPlayer leftsec;
    Button menup;
    AdView mAdView;
    CheckBox soundquest;
    CheckBox vibquest;
    TextView niveautext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jeulibre_screen);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);


        final Animation animation = AnimationUtils.loadAnimation(this, R.anim.bounce);
        final Spinner nombreachoisir = findViewById(R.id.spinnernombre);
        final Spinner secondeachoisir = findViewById(R.id.spinnersecondes);
        purposebutton = findViewById(R.id.purposebutton);
        derniernombre = findViewById(R.id.derniernombre);
        purposenumber = findViewById(R.id.purposenumber);
        nombreessai = findViewById(R.id.nombreessai);
        timerbar = findViewById(R.id.timerbar);
        secremaning = findViewById(R.id.secremaning);
        calcul = findViewById(R.id.calcul);
        menup = findViewById(R.id.menup);
        affgagner = findViewById(R.id.affgagner);
        affperdu = findViewById(R.id.affperdu);
        resetbutton = findViewById(R.id.resetb);
        vibquest = findViewById(R.id.vibquest);
        soundquest = findViewById(R.id.soundquest);
        // Both warning players are created once per activity instance and released in onDestroy:
        // tensec plays in the orange phase and leftsec in the red phase.
        leftsec = MediaPlayer.create(this,R.raw.fast_timer);
        tensec = MediaPlayer.create(this,R.raw.ticking);
        mAdView = findViewById(R.id.adView);
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // The banner taken from the layout, mAdView, is the one that loads the ad request, after
        // the Mobile Ads SDK is initialized with an empty completion callback.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);



        // A running countdown is cancelled before leaving, so its onFinish cannot count a loss
        // after the screen is gone; the else branch does the same navigation without touching
        // timer1, which may still be null.
        menup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timerState==2){
                    timer1.cancel();
                    menup.startAnimation(animation);
                    Intent intent = new Intent(JLIBRE.this, menu.class);
                    startActivity(intent);
                    overridePendingTransition( R.anim.right,R.anim.left);
                    finish();
                }else {
                    menup.startAnimation(animation);
                    Intent intent = new Intent(JLIBRE.this, menu.class);
                    startActivity(intent);
                    overridePendingTransition( R.anim.right,R.anim.left);
                    finish();
                }
            }
        });

            // Reset is refused while timerState is 2, so the saved totals cannot be cleared in the
            // middle of a timed round.
            resetbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timerState == 2){
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(JLIBRE.this);
                    alertDialog.setTitle(R.string.app_name);
                    alertDialog.setMessage("La fonction reset est désactivée lorsqu'une partie est lancée!");
                    alertDialog.setPositiveButton("OK", null);
                    alertDialog.show();
                }else {
                    resetbutton.startAnimation(animation);
                    // Both totals are zeroed and saved; init then reloads these zeros from
                    // SharedPreferences and redraws the labels and percentages.
                    gagnees = 0;
                    perdues = 0;
                    pcgg = (int) (gagnees*100*1.0/total);
                    pcp = (int) (perdues*100*1.0/total);
                    saveData();
                    if (soundquest.isChecked()){
                        MediaPlayer clearsound = MediaPlayer.create(JLIBRE.this,R.raw.clearsound);
                        clearsound.setOnCompletionListener(MediaPlayer::release);
                        clearsound.start();
                    }
                    init();
                }
            }
        });



        // The string arrays supply the spinner choices, and the listeners below match their text
        // exactly, so a choice whose text matches none of the tests keeps the previous range or
        // duration.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.nombreachoisir, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_list_item_checked);

        ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(this, R.array.secondeachoisir, android.R.layout.simple_spinner_item);
        adapter2.setDropDownViewResource(android.R.layout.simple_list_item_checked);

        ArrayAdapter<CharSequence> adapter3 = ArrayAdapter.createFromResource(this, R.array.partieencours, android.R.layout.simple_spinner_item);
        adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


        nombreachoisir.setAdapter(adapter);
        secondeachoisir.setAdapter(adapter2);
        visible = 1;

        gagnees = 0;
        perdues = 0;

            nombreachoisir.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each range choice sets the upper bound and draws a new secret number.
                // Math.random() is in [0,1), so with 100 a draw of 0.4237 gives 42.37, truncated
                // to 42, plus 1 gives 43, and results run from 1 to 100.
                if (nombreachoisir.getSelectedItem().toString().equals("10")) {
                    nombrechoisis = 10;
                    calcul.setText("Entre 1 et 10");
                    nombreatrouver = (int) (Math.random() * nombrechoisis) + 1;
                }
                if (nombreachoisir.getSelectedItem().toString().equals("100")) {
                    nombrechoisis = 100;
                    calcul.setText("Entre 1 et 100");
                    nombreatrouver = (int) (Math.random() * nombrechoisis) + 1;
                }
                if (nombreachoisir.getSelectedItem().toString().equals("1000")) {
                    nombrechoisis = 1000;
                    calcul.setText("Entre 1 et 1000");
                    nombreatrouver = (int) (Math.random() * nombrechoisis) + 1;
                }
                if (nombreachoisir.getSelectedItem().toString().equals("10000")) {
                    nombrechoisis = 10000;
                    calcul.setText("Entre 1 et 10000");
                    nombreatrouver = (int) (Math.random() * nombrechoisis) + 1;
                }
                if (nombreachoisir.getSelectedItem().toString().equals("100000")) {
                    nombrechoisis = 100000;
                    calcul.setText("Entre 1 et 100000");
                    nombreatrouver = (int) (Math.random() * nombrechoisis) + 1;
                }
                if (nombreachoisir.getSelectedItem().toString().equals("1000000")) {
                    nombrechoisis = 1000000;
                    calcul.setText("Entre 1 et 1000000");
                    nombreatrouver = (int) (Math.random() * nombrechoisis) + 1;
                }
                // init clears the attempt count and the timer phase, so picking a new range starts
                // a fresh round with the newly drawn number.
                init();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        secondeachoisir.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each duration sets secchoisis and the progress bar maximum to the same number of
                // seconds; onTick adds 1 to the progress each second, so the bar nears its maximum
                // as the countdown ends.
                if (secondeachoisir.getSelectedItem().toString().equals("5")) {
                    secchoisis = 5;
                    secremaning.setText("5 secs restantes");
                    timerbar.setMax(5);
                }
                if (secondeachoisir.getSelectedItem().toString().equals("20")) {
                    secchoisis = 20;
                    secremaning.setText("20 secs restantes");
                    timerbar.setMax(20);
                }
                if (secondeachoisir.getSelectedItem().toString().equals("15")) {
                    secchoisis = 15;
                    secremaning.setText("15 secs restantes");
                    timerbar.setMax(15);
                }
                if (secondeachoisir.getSelectedItem().toString().equals("30")) {
                    secchoisis = 30;
                    secremaning.setText("30 secs restantes");
                    timerbar.setMax(30);
                }
                if (secondeachoisir.getSelectedItem().toString().equals("60")) {
                    secchoisis = 60;
                    secremaning.setText("60 secs restantes");
                    timerbar.setMax(60);
                }
                if (secondeachoisir.getSelectedItem().toString().equals("90")) {
                    secchoisis = 90;
                    secremaning.setText("90 secs restantes");
                    timerbar.setMax(90);
                }
                if (secondeachoisir.getSelectedItem().toString().equals("120")) {
                    secchoisis = 120;
                    secremaning.setText("120 secs restantes");
                    timerbar.setMax(120);
                }
                if (secondeachoisir.getSelectedItem().toString().equals("150")) {
                    secchoisis = 150;
                    secremaning.setText("150 secs restantes");
                    timerbar.setMax(150);
                }
                if (secondeachoisir.getSelectedItem().toString().equals("180")) {
                    secchoisis = 180;
                    secremaning.setText("180 secs restantes");
                    timerbar.setMax(180);
                }
                if (secondeachoisir.getSelectedItem().toString().equals("123456")) {
                    secchoisis = 123456;
                    secremaning.setText("123456 secs restantes");
                    timerbar.setMax(123456);
                }
                // init derives secondes from secchoisis, so it must run after the value above is
                // set.
                init();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        purposebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                purposebutton.startAnimation(animation);
                // The attempt is counted before the empty check, so pressing with no text still
                // raises the count.
                essai++;
                nombreessai.setText("Essai(s): " + essai);
                if(purposenumber.getText().toString().isEmpty()){
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(JLIBRE.this);
                    alertDialog.setTitle(R.string.app_name);
                    alertDialog.setMessage("Oups l\'entrée de nombre est vide!");
                    alertDialog.setPositiveButton("OK", null);
                    alertDialog.show();
                    return;
                }else {
                    nombreposer1 = purposenumber.getText().toString();
                    // The text is parsed once here, and the value kept in enteredValue1 drives the
                    // win tests below.
                    enteredValue1 = Integer.parseInt(nombreposer1);
                    derniernombre.setText("Dernier nombre: " + purposenumber.getText());
                }

                // Only when timerState is 2 has timer1 been created by startTimer(). That is why the
                // running case uses gagner(), which cancels it, and the other case uses gagner2(),
                // which never touches timer1.
                if(enteredValue1 == nombreatrouver && timerState == 2){
                    gagner();
                    purposenumber.setText("");
                    JLIBRE.this.recreate();
                }
                else if(enteredValue1 == nombreatrouver && timerState != 2){
                    gagner2();
                    purposenumber.setText("");
                    JLIBRE.this.recreate();
                }
                else if(String.valueOf(purposenumber.getText()).equals("")){
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(JLIBRE.this);
                    alertDialog.setTitle(R.string.app_name);
                    alertDialog.setMessage("Oups l\'entrée de nombre est vide!");
                    alertDialog.setPositiveButton("OK", null);
                    alertDialog.show();
                }else {
                    // A wrong guess hides both spinners, so range and duration cannot change while
                    // the round is under way; the next recreate shows them again.
                    secondeachoisir.setVisibility(View.INVISIBLE);
                    nombreachoisir.setVisibility(View.INVISIBLE);
                    visible = 0;
                    // Moving from 0 to 1 is what lets startTimer launch the countdown; at 2 it is
                    // left alone, so later wrong guesses only give hints.
                    if(timerState == 0){timerState = 1;}
                    if (Integer.parseInt(purposenumber.getText().toString()) == nombreatrouver) {
                        gagner();
                        saveData();
                        timerState = 0;
                        essai = 0;
                        JLIBRE.this.recreate();
                    }
                    else if (Integer.parseInt(purposenumber.getText().toString()) < nombreatrouver) {
                        Toast.makeText(JLIBRE.this, "C\'est plus! (+)", Toast.LENGTH_SHORT).show();
                        purposenumber.setHint("C\'est plus! (+)");
                        if (vibquest.isChecked()){
                        vibreurentre();
                        }
                        // startTimer does nothing once timerState is 2, so only the first wrong
                        // guess starts a countdown.
                        startTimer();
                    } else {
                        Toast.makeText(JLIBRE.this, "C\'est moins! (-)", Toast.LENGTH_SHORT).show();
                        purposenumber.setHint("C\'est moins! (-)");
                        if (vibquest.isChecked()){
                        vibreurentre();
                        }
                        startTimer();
                    }
                }
                // The field is cleared after every guess so the next number can be typed straight
                // in.
                purposenumber.setText("");
            }
        });
        }

    /**
     * Leaving the screen ends the round: the countdown would otherwise count a loss later, and the
     * warning sounds are released.
     */
    @Override
    protected void onDestroy() {
        // timer1 is assigned only by startTimer, so it is still null if no wrong guess was made.
        if (timer1 != null) {
            timer1.cancel();
        }
        tensec.release();
        leftsec.release();
        super.onDestroy();
    }

    /**
     * Resets per-round state and redraws the labels from the saved totals; it runs after each
     * spinner selection and after a reset.
     */
    public void init(){

        loadData();
        essai = 0;
        timerState = 0;
        lefts = 0;
        leftsten = 0;
        // mutate() gives the bar its own drawable, so the colour filter does not spread to other
        // users of the same drawable resource.
        Drawable mDrawable = timerbar.getProgressDrawable().mutate();
        mDrawable.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
        timerbar.setProgressDrawable(mDrawable);
        secremaning.setTextColor(Color.BLACK);
        secondes = secchoisis * 1000;
        nombreessai.setText("Essai(s): " + essai);
        derniernombre.setText("Dernier nombre: ");
        timerbar.setProgress(0);
            secremaning.setText(secchoisis + " secondes restantes");

        affgagner.setText("Gagnée(s): " + gagnees+" - ~" +pcgg+"%");
        affperdu.setText("Perdue(s): " + perdues+" - ~" +pcp+"%");
        // The percentages use double division. With 3 wins and 1 loss, 300.0/4 gives 75 and
        // 100.0/4 gives 25; with 2 and 1 they truncate to 66 and 33. With no games played, 0.0/0
        // is NaN, which the int cast turns into 0.
        total = perdues+gagnees;
        pcgg = (int) (gagnees*100*1.0/total);
        pcp = (int) (perdues*100*1.0/total);
    }

    private void startTimer(){
        // The countdown starts only on the first wrong guess, when timerState is 1, not when the
        // screen opens. timerState becomes 2 so later wrong guesses do not start a second timer.
        if(timerState == 1){
            timerState = 2;
            timer1 = new CountDownTimer(secondes, 1000){
            public void onTick(long millisUntilFinished) {
                    secremaning.setText(millisUntilFinished/1000 + " secondes restantes");
                    // Ticks come every 1000 ms and each adds 1 to the progress, so a 30-second
                    // round fills the bar in about 30 steps.
                    timerbar.setProgress(timerbar.getProgress() + 1);
                    isRunning = true;
                    // With a 30-second timer the ticks land near 29000, 28000 ms and so on; the
                    // tick near 10000 ms starts the orange phase, and the one near 5000 ms starts
                    // the red phase.
                    if (lefts == 0){
                        // The orange phase starts below 11000 ms. The label shows
                        // millisUntilFinished/1000, so at 10999 ms it already reads 10 seconds.
                        if (millisUntilFinished<11000) {
                            // Counted on each orange tick until the red phase closes the outer
                            // check; a value of 1 or more tells the win handlers the ticking sound
                            // may be playing.
                            leftsten++;
                            Drawable mDrawable = timerbar.getProgressDrawable().mutate();
                            mDrawable.setColorFilter(JLIBRE.this.getResources().getColor(R.color.orange), PorterDuff.Mode.SRC_IN);
                            timerbar.setProgressDrawable(mDrawable);
                            secremaning.setTextColor(JLIBRE.this.getResources().getColor(R.color.orange));
                            if (soundquest.isChecked()){
                            tensec.start();}
                        }
                        // Below 6000 ms the bar and label turn red, and the ticking gives way to
                        // the faster sound; lefts becomes 1, which shuts the outer lefts == 0
                        // check for the remaining ticks.
                        if (millisUntilFinished<6000) {
                            lefts++;
                            Drawable mDrawable = timerbar.getProgressDrawable().mutate();
                            mDrawable.setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
                            timerbar.setProgressDrawable(mDrawable);
                            secremaning.setTextColor(Color.RED);
                            if (soundquest.isChecked()){
                                tensec.stop();
                                leftsec.start();
                            }
                        }
                    }
            }
            // Time ran out: perdu plays the loss feedback and saves, then the loss is counted and
            // saved again. This second saveData is the one that stores the new perdues value.
            public void onFinish() {
                    perdu();
                    isRunning = false;
                    perdues = perdues +1;
                    leftsec.stop();
                    tensec.stop();
                    saveData();
                    JLIBRE.this.recreate();
            }
        }.start();
        }
    }

    /**
     * Win during a running countdown: it stops whichever warning sound was started and cancels
     * timer1 so onFinish cannot also count a loss. It then counts and saves the win and rebuilds
     * the screen. timer1 must already exist, so this runs only when timerState is 2.
     */
    public void gagner(){
        if (lefts ==1){
        leftsec.stop();
        }
        if (leftsten >=1){
            tensec.stop();
        }
        if (vibquest.isChecked()){
        vibreurwin();}
        isRunning = true;
        timer1.cancel();
        gagnees = gagnees + 1 ;
        if (soundquest.isChecked()){
        // Each win gets a fresh player that releases itself once playback completes, so no field
        // has to hold it.
        MediaPlayer winsound = MediaPlayer.create(JLIBRE.this,R.raw.succes);
        winsound.setOnCompletionListener(MediaPlayer::release);
        winsound.start();}
        saveData();
        JLIBRE.this.recreate();
    }

    /**
     * Win before any countdown, such as a correct first guess: it works like gagner but never
     * touches timer1 or isRunning.
     */
    public void gagner2(){
        if (lefts ==1){
            leftsec.stop();}
        if (leftsten ==1){
            tensec.stop();
        }
        if (vibquest.isChecked()){
        vibreurwin();}
        gagnees = gagnees + 1 ;
        if (soundquest.isChecked()){
        MediaPlayer winsound = MediaPlayer.create(JLIBRE.this,R.raw.succes);
        winsound.setOnCompletionListener(MediaPlayer::release);
        winsound.start();}
        saveData();
        JLIBRE.this.recreate();
    }
    /**
     * Loss feedback used by onFinish: vibration and sound follow the two checkboxes, and the
     * caller increments the loss count itself.
     */
    public void perdu()
    {
        if (vibquest.isChecked()){vibreurloose();}
        if (soundquest.isChecked()){
        MediaPlayer loosesound = MediaPlayer.create(JLIBRE.this,R.raw.loosesound);
        loosesound.setOnCompletionListener(MediaPlayer::release);
        loosesound.start();}
        saveData();
        JLIBRE.this.recreate();
    }

    /**
     * Each vibrate helper sends one pulse at default amplitude; the lengths are 516 ms for a loss,
     * 100 ms for a wrong guess and 250 ms for a win.
     */
    public void vibreurloose(){
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(VibrationEffect.createOneShot(516, VibrationEffect.DEFAULT_AMPLITUDE));
    }

    public void vibreurentre(){
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
    }

    public void vibreurwin(){
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(VibrationEffect.createOneShot(250, VibrationEffect.DEFAULT_AMPLITUDE));
    }

    /**
     * Writes both totals under the WIN and LOOSE keys. apply() writes to disk asynchronously, but
     * a later read through getSharedPreferences in the same process already sees the new values.
     */
    public void saveData(){
        SharedPreferences sharedPreferences = getSharedPreferences(SHARED_PREFS, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putInt(WIN, gagnees);
        editor.putInt(LOOSE, perdues);

        editor.apply();
    }
    /**
     * Reads the totals back, defaulting to 0 when nothing has been saved yet.
     */
    public void loadData(){
        SharedPreferences sharedPreferences = getSharedPreferences(SHARED_PREFS, MODE_PRIVATE);
        gagnees = sharedPreferences.getInt(WIN, 0);
        perdues = sharedPreferences.getInt(LOOSE, 0);
    }
}
