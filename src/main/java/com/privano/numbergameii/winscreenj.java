/*
 * Shows the win screen locked to portrait and light mode, and wires three buttons that each play
 * one shared bounce animation before closing this activity; two of them first open another screen
 * with a slide transition.
 */
package com.privano.numbergameii;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.gms.ads.AdView;

// This class is called when the user win the game and proposes three buttons : play again (MainActivity) / quit and go back in the menu

public class winscreenj extends AppCompatActivity {
    Button Continuer;
    Button Quitter;
    Button menup;
    AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.winscreenlayout);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // This sets the night mode for the whole app, not only this screen, so every later
        // activity also uses the light theme.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        Continuer = findViewById(R.id.Continuer);
        Quitter = findViewById(R.id.quitter);
        menup = findViewById(R.id.menup);
        // Loaded once and shared by all three buttons.
        final Animation animation = AnimationUtils.loadAnimation(this, R.anim.bounce);
        Continuer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Continuer.startAnimation(animation);
                Intent intent = new Intent(winscreenj.this, MainActivity.class);
                startActivity(intent);
                // Called right after startActivity so these slide animations replace the default
                // transition for this switch.
                overridePendingTransition(R.anim.right, R.anim.left);
                // Removes the win screen from the back stack, so Back from the new game does not
                // return here.
                finish();
            }
        });
        menup.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                menup.startAnimation(animation);
                Intent intent = new Intent(winscreenj.this, menu.class);
                startActivity(intent);
                overridePendingTransition(R.anim.right, R.anim.left);
                finish();
            }
        });
        Quitter.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                Quitter.startAnimation(animation);
                // No activity is started, so the user lands on whatever activity sits below in the
                // task.
                finish();
            }
        });
    }
}
