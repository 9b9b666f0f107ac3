/*
 * Runs the about screen under Robolectric and checks what its taps start, reading started intents
 * from the activity's shadow queue in the order they were started. The first test checks the view,
 * store and mail-chooser intents. The second makes the shadow package manager resolve intents for
 * real, so unresolvable links push the screen onto its fallbacks.
 */
package com.fensarex.urdu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void linksAndSupportMailSendTheirIntents() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(about);

        about.findViewById(R.id.txt_registerformoreapps).performClick();
        Intent register = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, register.getAction());
        assertEquals("http://www.apps-portal.example/portal/User/SignUp.aspx", register.getDataString());

        about.findViewById(R.id.txt_moreapps).performClick();
        assertEquals("market://search?q=Example-Publisher", shadow.getNextStartedActivity().getDataString());

        about.findViewById(R.id.about_TextView03).performClick();
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The send intent is wrapped in the chooser's EXTRA_INTENT, so its action and recipient
        // are read from there.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("support@app-maker.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void moreAppsFallsBackToTheWebStoreThenToAToast() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(about);
        // checkActivities(true) makes starting an intent with no matching activity throw, as on a
        // device. That throw is what sends the screen down its fallbacks.
        shadowOf(about.getApplication()).checkActivities(true);

        // only a browser: the market link fails and the web store address is opened
        shadowOf(about.getPackageManager()).addActivityIfNotPresent(new ComponentName("web", "web.Browser"));
        // The fake browser accepts only https view intents. The store-scheme link finds no
        // activity, while the web address does.
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addDataScheme("https");
        web.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(about.getPackageManager()).addIntentFilterForActivity(new ComponentName("web", "web.Browser"), web);
        about.findViewById(R.id.txt_moreapps).performClick();
        assertEquals("https://market.android.com/search?q=Example-Publisher",
                shadow.getNextStartedActivity().getDataString());

        // no app at all for the register link
        about.findViewById(R.id.txt_registerformoreapps).performClick();
        // Runs pending main-looper tasks before the latest toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No Application Found to open link", ShadowToast.getTextOfLatestToast());
    }
}
