/*
 * Tests the company form opened from the chooser's create button for a user who has no company.
 * form logs the user in, launches the chooser, and keeps it in the static chooser field, so the
 * result can be returned to it. One test saves a company and checks the server's record, the
 * cached company and the move to the main screen. The other checks that a malformed company e-mail
 * is marked on the field and nothing is sent.
 */
package com.daldetec.v2.activities.company;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.EditText;

import com.daldetec.R;
import com.daldetec.v2.activities.MainActivity;
import com.daldetec.v2.helper.SharedPrefsHelper;
import com.google.gson.JsonObject;

import backend.standin.AccountRoutes;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The company form reached from the company screens: filled in and saved, the user lands in the company. */
public class CompanyEditionTest extends CompanyHost {

    /**
     * Each call of form replaces this, so it always holds the chooser that opened the latest form.
     */
    static CompanyChooserActivity chooser;

    static CompanyEditionActivity form(Account a) {
        logIn(a.email, PASSWORD);
        chooser = launch(new Intent(RuntimeEnvironment.getApplication(), CompanyChooserActivity.class));
        tap(chooser, R.id.createButton);
        return follow(CompanyEditionActivity.class);
    }

    @Test
    public void fillInTheCompanyAndSaveIt() {
        // The name reuses the domain's first label: firm123.example gives "Obras firm123".
        String domain = domain(), name = "Obras " + domain.substring(0, domain.indexOf('.'));
        // false means the user has no company yet, so the chooser offers to create one.
        Account a = account("Mara", domain, false);
        CompanyEditionActivity form = form(a);
        // The form fills its domain from the user's e-mail domain.
        assertEquals(domain, ((EditText) form.findViewById(R.id.domain)).getText().toString());
        type(form, R.id.name, name);
        type(form, R.id.email, "office@" + domain);
        type(form, R.id.description, "Roads and bridges");
        tap(form, R.id.createButton);
        waitUntil("the company to be saved", form::isFinishing);
        // The company is found through the user's own server record, which also shows the user was
        // linked to it.
        JsonObject company = server().find("companies", AccountRoutes.companyId(server().find("users", a.id)));
        assertEquals(name, company.get("name").getAsString());
        assertEquals("Roads and bridges", company.get("description").getAsString());
        // The cached company's id must match the server's, so the app stored the company it
        // created.
        assertEquals(company.get("_id").getAsString(), SharedPrefsHelper.getCachedCompany(form).getId());
        returnResult(chooser, form);
        follow(MainActivity.class);
    }

    @Test
    public void aMalformedEmailIsMarkedAndNothingIsSaved() {
        Account a = account("Nuno", domain(), false);
        CompanyEditionActivity form = form(a);
        type(form, R.id.name, "Nuno Obras");
        type(form, R.id.email, "office@");
        int requests = server().log.size();
        tap(form, R.id.createButton);
        // The error is set on the field as soon as the button is tapped, with no waiting.
        assertEquals(form.getString(R.string.validation_company_email), ((EditText) form.findViewById(R.id.email)).getError().toString());
        waitUntil("the main looper to settle", () -> true);
        // An unchanged request count shows nothing was sent.
        assertEquals(requests, server().log.size());
        assertFalse(form.isFinishing());
    }
}
