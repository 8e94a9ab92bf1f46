/*
 * Screen shown after a lost game, locked to portrait with night mode turned off. Each of its three
 * buttons plays the same bounce animation. Continuer then opens MainActivity and menup opens menu,
 * each with a slide transition and then finishing this screen. Quitter only finishes it.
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

public class loosescreenj extends AppCompatActivity {
    Button Continuer;
    Button Quitter;
    Button menup;
    AdView mAdView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loosescreenlayout);
        //pour le mettre en portrait
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //Désactivation du mode sombre
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO) ;

        Continuer = findViewById(R.id.Continuer);
        Quitter = findViewById(R.id.quitter);
        menup = findViewById(R.id.menup);
        // Loaded once and shared by all three buttons.
        final Animation animation = AnimationUtils.loadAnimation(this,R.anim.bounce);
        Continuer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Continuer.startAnimation(animation);
                Intent i = new Intent(loosescreenj.this,MainActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.right,R.anim.left);
                // Finishing keeps the lose screen off the back stack, so Back from the new screen
                // does not return here.
                loosescreenj.this.finish();
            }
        });
        menup.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                menup.startAnimation(animation);
                Intent i = new Intent(loosescreenj.this,menu.class);
                startActivity(i);
                overridePendingTransition(R.anim.right,R.anim.left);
                loosescreenj.this.finish();
            }
        });
        Quitter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Quitter.startAnimation(animation);
             loosescreenj.this.finish();
            }
        });

    }

}
