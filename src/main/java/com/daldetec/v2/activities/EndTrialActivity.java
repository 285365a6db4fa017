/*
 * Shows the trial-ended or plan screen, choosing its title and whether a logout link appears from
 * the static type set by start. Tapping upgrade sends an UPGRADE_ACCOUNT analytics event, built
 * from either the cached company or static fields of MainActivity, and then opens the plans page
 * in an external viewer. Type 1 also changes back navigation so that it simply finishes the
 * activity.
 */
package com.daldetec.v2.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.daldetec.R;
import com.daldetec.legacy.callbacks.DialogCallback;
import com.daldetec.legacy.views.DialogUtils;
import com.daldetec.v2.App;
import com.daldetec.v2.activities.base.BaseActivity;
import com.daldetec.v2.analytics.Analytics;
import com.daldetec.v2.analytics.AnalyticsAttributes;
import com.daldetec.v2.helper.SharedPrefsHelper;
import com.daldetec.v2.models.company.Company;
import com.daldetec.v2.providers.UserProvider;
import com.daldetec.v2.views.LayoutUtils;

import java.text.Normalizer;
import java.util.Locale;

import javax.inject.Inject;

public class EndTrialActivity extends BaseActivity {

    @Inject
    UserProvider provider;
    TextView title, body, logout;
    Button upgrade;
    /**
     * Static, so it is shared by every instance and holds the value from the most recent start
     * call; onCreate and onBackPressed both read it, since start puts nothing in the intent.
     */
    public static int type;
    private Toolbar toolbar;

    public EndTrialActivity() {
        super(R.layout.activity_end_trial);
    }

    public static void start(Context context, int typeI) {
        context.startActivity(new Intent(context, EndTrialActivity.class));
        type = typeI;
    }

    @Override
    protected void initToolbar() {
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        if(toolbar != null){
            toolbar.setTitle(R.string.plan_details);
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_play_transparent);
            // The layout's delete view is hidden on this screen, and this lookup expects it to
            // exist whenever the toolbar does.
            TextView done = (TextView)findViewById(R.id.delete);
            done.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Type 1 only finishes the activity; other types keep the default back handling.
        if(type == 1){
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutUtils = new LayoutUtils(this, R.id.progressBar, R.id.checkButton);
        upgrade = findViewById(R.id.upgrade_button);
        title = findViewById(R.id.message_title);
        body = findViewById(R.id.message_body);
        logout = findViewById(R.id.logout);

        // Only type 1 gets the trial-ended title and a logout link; for other types the title
        // stays as the layout sets it.
        if(type == 1){
            title.setText(getResources().getString(R.string.trial_end_title));
            logout.setVisibility(View.VISIBLE);
            logout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.showLogoutDialog(EndTrialActivity.this, new DialogCallback() {
                        @Override
                        public void onOK() {
                            // Logout runs only after the user confirms the dialog, and cancelling
                            // leaves everything as is.
                            App application = (App) getApplication();
                            application.logout(EndTrialActivity.this);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            });
        } else {
            logout.setVisibility(View.GONE);
        }
        upgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Company user = SharedPrefsHelper.getCachedCompany(getApplicationContext());

                // With no trial value, the event is built from the cached company name reduced to
                // ASCII by queryString, and it is skipped entirely when no company is cached;
                // otherwise it uses the name and email held in MainActivity's static fields.
                if (MainActivity.trial.isEmpty()) {
                    if (user != null) {
                        Analytics.sendEvent(
                                "UPGRADE_ACCOUNT",
                                AnalyticsAttributes.builder()
                                        .add("company",  queryString(user.getName()))
                                        .add("trial",  MainActivity.trial)
                                        .add("user", MainActivity.globalUser.getEmail())
                        );


                    }

                } else {
                    Analytics.sendEvent(
                            "UPGRADE_ACCOUNT",
                            AnalyticsAttributes.builder()
                                    .add("company", MainActivity.queryName)
                                    .add("trial", MainActivity.trial)
                                    .add("user", MainActivity.userEmail)
                    );
                }

                if(Locale.getDefault().getLanguage().equals("pt")) {
                    // The page opens in whichever app handles ACTION_VIEW for that URI.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://planning-tool.example/pt/planos-precos/"));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://planning-tool.example/pt/planos-precos/"));
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * Nothing is read from the launch intent, because start adds no extras.
     */
    @Override
    protected void extractIntentData(Intent data) {

    }

    // Strips diacritics and any non-ASCII characters.
    public static String queryString(String q) {

        // NFD splits accented letters into a base letter plus combining marks, which the next step
        // removes as non-ASCII; for example "São" becomes "Sa", a combining tilde, "o", and then
        // "Sao". The input must be non-null, and the returned text keeps its original case.
        q = Normalizer.normalize(q, Normalizer.Form.NFD);
        q = q.replaceAll("[^\\p{ASCII}]", "");
        q = q.replaceAll("\\p{M}", "");
        System.out.println("Teste: " +  q.toLowerCase());
        return q;
    }

}
