/*
 * Drives the company-creation wizard through the app against the in-process backend. The wizard is
 * reached from DemoExitActivity after the app's own log-in, so the session exists before any
 * company call. The Next button turning the colour #00596f is taken as the sign that the server
 * has found the name free. Three tests cover a full creation with an invitation and a first
 * project, a creation that fails because the name was taken in the meantime and is then retried
 * after the wizard is recreated, and a taken name that keeps the wizard on its first step.
 */
package com.daldetec.v2.activities.company;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.daldetec.R;
import com.daldetec.v2.activities.MainActivity;
import com.daldetec.v2.fragments.company.CompanyCreationInviteFragment;
import com.daldetec.v2.helper.SharedPrefsHelper;
import com.google.gson.JsonObject;

import backend.standin.AccountRoutes;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Creating a company with the wizard (name check, info, invitations) and its first project. */
public class CompanyCreationTest extends CompanyHost {

    /** Picks a date in the date picker a tap opened. */
    public static void pick(int year, int month, int day) {
        // Waits for a date picker that is actually showing, since an earlier dialog may still be
        // the latest one.
        waitUntil("the date picker", () -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog && ShadowDialog.getLatestDialog().isShowing());
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, as DatePicker counts months, so pick(2027, 2, 1) sets 1 March
        // 2027.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting for the dismissal keeps the next tap from landing while the dialog is still up.
        waitUntil("the date to be set", () -> !picker.isShowing());
    }

    /** The wizard's first step, opened from the company screens of a user without one. */
    static CompanyCreationActivity wizard(Account a) {
        logIn(a.email, PASSWORD);
        DemoExitActivity exit = launch(new Intent(RuntimeEnvironment.getApplication(), DemoExitActivity.class));
        waitUntil("the options", () -> exit.findViewById(R.id.optionsLayout).isShown());
        tap(exit, R.id.create_company);
        return follow(CompanyCreationActivity.class);
    }

    @Test
    public void createTheCompanyInviteSomeoneAndAddTheFirstProject() {
        // The company name is built from the domain's first label, so a domain such as "x.example"
        // gives "Casa x". The guest uses a different domain() call.
        String domain = domain(), name = "Casa " + domain.substring(0, domain.indexOf('.')), guest = "ivo@" + domain();
        Account a = account("Joana", domain, false);
        CompanyCreationActivity wizard = wizard(a);
        type(wizard, R.id.name, name);
        // The ColorDrawable check comes first, because the button's background may be some other
        // drawable before the name check answers.
        waitUntil("the name to be found free (Next turns petrol)", () -> wizard.findViewById(R.id.next).getBackground() instanceof ColorDrawable
                && ((ColorDrawable) wizard.findViewById(R.id.next).getBackground()).getColor() == Color.parseColor("#00596f"));
        tap(wizard, R.id.next);
        waitUntil("the invitations step", () -> wizard.findViewById(R.id.emails) != null);
        type(wizard, R.id.emails, guest);
        tap(wizard, R.id.addbtn);
        tap(wizard, R.id.done);
        CompanyCreationProjectActivity project = follow(CompanyCreationProjectActivity.class);
        // The company is found through the creator's user record, which shows the user is now
        // linked to it.
        JsonObject company = server().find("companies", AccountRoutes.companyId(server().find("users", a.id)));
        assertEquals(name, company.get("name").getAsString());
        assertTrue(server().all("invitations").stream().anyMatch(i -> guest.equals(i.get("email").getAsString())
                && company.get("_id").getAsString().equals(i.get("companyId").getAsString())));

        type(project, R.id.name, "First tower");
        tap(project, R.id.layout_start);
        // Sets 1 March 2027 as the start; the end below is 30 September 2027, since month 8 is
        // September.
        pick(2027, 2, 1);
        tap(project, R.id.layout_end);
        pick(2027, 8, 30);
        tap(project, R.id.done);
        follow(MainActivity.class);
        assertTrue(server().all("projects").stream().anyMatch(p -> "First tower".equals(p.get("name").getAsString())
                && company.get("_id").getAsString().equals(p.get("companyId").getAsString())));
        // The app must have cached the new company locally as well as creating it on the server.
        assertEquals(company.get("_id").getAsString(), SharedPrefsHelper.getCachedCompany(project).getId());
    }

    /** Types the company name and waits until the server finds it free (Next turns petrol). */
    static void name(CompanyCreationActivity wizard, String name) {
        type(wizard, R.id.name, name);
        waitUntil("the name to be found free", () -> wizard.findViewById(R.id.next).getBackground() instanceof ColorDrawable
                && ((ColorDrawable) wizard.findViewById(R.id.next).getBackground()).getColor() == Color.parseColor("#00596f"));
    }

    @Test
    public void invitationsOfACreationThatFailedAreKeptWhenTheWizardTurns() {
        // taken is derived from another domain, so it is free when typed and is taken only when
        // the account at the later step is created.
        String other = domain(), taken = other.substring(0, other.indexOf('.')) + " Builders", guest = "ivo@" + domain();
        Account a = account("Rita", domain(), false);
        logIn(a.email, PASSWORD);
        DemoExitActivity exit = launch(new Intent(RuntimeEnvironment.getApplication(), DemoExitActivity.class));
        waitUntil("the options", () -> exit.findViewById(R.id.optionsLayout).isShown());
        tap(exit, R.id.create_company);
        ActivityController<CompanyCreationActivity> wizard = Robolectric.buildActivity(CompanyCreationActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        name(wizard.get(), taken);
        tap(wizard.get(), R.id.next);
        waitUntil("the invitations step", () -> wizard.get().findViewById(R.id.emails) != null);
        type(wizard.get(), R.id.emails, guest);
        tap(wizard.get(), R.id.addbtn);
        account("Kiko", other, true);   // takes the name meanwhile
        tap(wizard.get(), R.id.done);
        // The static progress field becomes null once the failed request has closed its dialog.
        waitUntil("the creation to fail", () -> CompanyCreationActivity.progress == null);

        // Recreation rebuilds the wizard as a rotation would; a fresh, free name is then entered.
        CompanyCreationActivity turned = wizard.recreate().get();
        name(turned, "Rita Obras " + System.nanoTime());
        tap(turned, R.id.next);
        waitUntil("the invitations step", () -> turned.findViewById(R.id.emails) != null);
        // The invitation list survives in the static invitedEmails field, holding exactly the one
        // guest added before the failure.
        assertEquals(List.of(guest), CompanyCreationInviteFragment.invitedEmails);
        assertEquals(View.VISIBLE, turned.findViewById(R.id.recyclerView).getVisibility());
    }

    @Test
    public void aTakenNameIsRefusedAndTheWizardStays() {
        String domain = domain();
        Account owner = account("Kiko", domain, true), a = account("Lia", domain(), false);
        String taken = server().find("companies", owner.companyId).get("name").getAsString();
        CompanyCreationActivity wizard = wizard(a);
        type(wizard, R.id.name, taken);
        // A taken name is reported in the fill_email view with the same_name_company string.
        waitUntil("the name to be refused", () -> wizard.findViewById(R.id.fill_email).getVisibility() == View.VISIBLE);
        assertEquals(wizard.getString(R.string.same_name_company), ((TextView) wizard.findViewById(R.id.fill_email)).getText().toString());
        // performClick is used instead of tap, because tap would fail the test on a disabled
        // button; the only check that matters is that the wizard stays put.
        wizard.findViewById(R.id.next).performClick();
        assertNull(wizard.findViewById(R.id.emails));
        // No emails field means the invitations step never opened, and the user still has no
        // company.
        assertNull(AccountRoutes.companyId(server().find("users", a.id)));
    }
}
