package com.daldetec.v2.activities;

import static com.daldetec.v2.activities.Ui.*;
import static org.junit.Assert.*;

import android.widget.RatingBar;
import android.widget.TextView;

import com.daldetec.AppHost;
import com.daldetec.R;
import com.daldetec.v2.fragments.project.ProjectsFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Sending feedback with a rating from the main screen. */
public class FeedbackTest extends AppHost {

    /**
     * Starts MainActivity from the finished log-in screen and opens the feedback form through the
     * toolbar's feedback menu item.
     */
    static MainActivity feedbackForm(Account a) {
        MainActivity.start(logIn(a.email, PASSWORD));
        MainActivity main = started(MainActivity.class);
        menuItem(main, R.id.toolbar, main.getString(R.string.shell_feedback));
        shown(main, R.id.sendButton);
        return main;
    }

    @Test
    public void feedbackWithFourStarsReachesTheStandIn() {
        Account a = registerWithCompany("Nora");
        MainActivity main = feedbackForm(a);
        type(main, R.id.subject, "Plans");
        type(main, R.id.message, "Zooming the plans is smooth");
        ((RatingBar) main.findViewById(R.id.ratingBar)).setRating(4);
        tap(main, R.id.sendButton);
        JsonObject[] sent = new JsonObject[1];
        waitUntil("the feedback on the stand-in", () -> (sent[0] = server().all("feedback").stream()
                .filter(f -> a.id.equals(str(f, "userId"))).findFirst().orElse(null)) != null);
        assertEquals("Plans", str(sent[0], "subject"));
        assertEquals("Zooming the plans is smooth", str(sent[0], "message"));
        assertEquals(4.0, sent[0].get("stars").getAsDouble(), 0);
        // After sending, the app is expected to show the thanks toast and put ProjectsFragment
        // back in the main container.
        waitUntil("the thanks and the projects list", () -> main.getString(R.string.feedback_sent).equals(ShadowToast.getTextOfLatestToast())
                && main.getSupportFragmentManager().findFragmentById(R.id.mainContainer) instanceof ProjectsFragment);
    }

    @Test
    public void anEmptyMessageIsMarkedAndNothingIsSent() {
        Account a = registerWithCompany("Olga");
        MainActivity main = feedbackForm(a);
        type(main, R.id.subject, "Plans");
        tap(main, R.id.sendButton);
        assertEquals(main.getString(R.string.error_missing_comment), String.valueOf(((TextView) main.findViewById(R.id.message)).getError()));
        assertTrue(server().all("feedback").stream().noneMatch(f -> a.id.equals(str(f, "userId"))));
    }
}
