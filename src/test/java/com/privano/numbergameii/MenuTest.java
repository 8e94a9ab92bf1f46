package com.privano.numbergameii;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    @Test
    public void opens() {
        menu m = Robolectric.buildActivity(menu.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Jouer", ((Button) m.findViewById(R.id.Jouer)).getText().toString());
    }
}
