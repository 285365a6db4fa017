package com.daldetec.v2.activities.company;

import android.os.Bundle;

import com.daldetec.AppHost;
import com.daldetec.v2.fcm.ConstructMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;

/** The company jobs' accounts: people of one e-mail domain of their own, so the server matches them to one company. */
abstract class CompanyHost extends AppHost {

    /**
     * The remainder keeps at most eight digits, e.g. "firm12345678.example". Other tests rebuild
     * names from the part before the first dot.
     */
    static String domain() { return "firm" + System.nanoTime() % 100000000 + ".example"; }

    /** A validated, signed-in user at the domain, admin of a new company of that domain when withCompany. */
    static Account account(String first, String domain, boolean withCompany) {
        Account a = new Account();
        a.email = first.toLowerCase() + "@" + domain;
        JsonObject body = new JsonObject();
        body.addProperty("email", a.email);
        body.addProperty("password", PASSWORD);
        body.addProperty("name", first + " Tester");
        a.id = call("POST", "/v1/users?lang=en", null, body).getAsJsonObject().get("_id").getAsString();
        // Validated before the login below, so the token belongs to a validated account.
        validate(a);
        // Login takes HTTP Basic credentials, the Base64 of "email:password"; getBytes uses the
        // default charset, which is enough for these ASCII addresses.
        a.token = call("POST", "/v1/auth/login", "Basic " + java.util.Base64.getEncoder()
                .encodeToString((a.email + ":" + PASSWORD).getBytes()), null).getAsJsonObject().get("token").getAsString();
        if (withCompany) {
            JsonObject company = new JsonObject();
            // Gives "firm12345678 Builders"; tests rebuild this exact name to find the matching
            // company.
            company.addProperty("name", domain.substring(0, domain.indexOf('.')) + " Builders");
            body = new JsonObject();
            body.add("company", company);
            a.companyId = call("POST", "/v1/companies", a.token, body).getAsJsonObject().get("_id").getAsString();
        }
        return a;
    }

    /** The push the server sends for a company event, delivered to the app's messaging service as FCM would. */
    static void push(String action) {
        Bundle data = new Bundle();
        data.putString("action", action);
        // The action string also serves as the message text.
        data.putString("message", action);
        Robolectric.setupService(ConstructMessagingService.class).onMessageReceived(new RemoteMessage(data));
    }

    /**
     * The first join request from that user to that company, or null when there is none.
     */
    static JsonObject request(String userId, String companyId) {
        for (JsonObject q : server().all("requests"))
            if (userId.equals(q.get("userId").getAsString()) && companyId.equals(q.get("companyId").getAsString())) return q;
        return null;
    }
}
