/*
 * Builds and requests a PDF report for a project's resources. One REPORT analytics event is sent,
 * using the company, trial and user fields on MainActivity, and the device time zone goes into the
 * request body.
 */
package com.daldetec.v2.providers;

import com.daldetec.v2.activities.MainActivity;
import com.daldetec.v2.analytics.Analytics;
import com.daldetec.v2.analytics.AnalyticsAttributes;
import com.daldetec.v2.network.services.ReportService;

import java.util.List;
import java.util.TimeZone;

import rx.Observable;

public class ReportProvider {

    private final ReportService service;

    public ReportProvider(ReportService service) {
        this.service = service;
    }

    public Observable<ReportService.ReportBody> generate(String projectId, String resource, String layout, String title,
                                                         List<String> resourceIds, List<String> userIds) {
        // The default zone ID, such as "Europe/Berlin", lets the server format times in the user's
        // local time.
        String timezone = TimeZone.getDefault().getID();

        // The event is sent as soon as generate is called, before subscription. It is sent even if
        // the request is never subscribed or fails.
        Analytics.sendEvent("REPORT", AnalyticsAttributes.builder()
                .add("company", MainActivity.queryName)
                .add("trial", MainActivity.trial)
                .add("user", MainActivity.userEmail)
                .add("source", "collection")
                .add("format", "pdf")
        );

        return service.generate(new ReportService.ReportBody(null,
                projectId, null, resource, title, layout, resourceIds, userIds, timezone));
    }

}
