/*
 * Thin wrapper that packs a subject, message and rating into one FeedbackBody and returns the
 * service call unchanged, so nothing is sent until the caller subscribes.
 */
package com.daldetec.v2.providers;

import com.daldetec.core.models.retrofit.body.FeedbackBody;
import com.daldetec.v2.network.services.FeedbackService;

import retrofit2.Response;

import rx.Observable;

public class FeedbackProvider {

    private final FeedbackService service;

    public FeedbackProvider(FeedbackService service) {
        this.service = service;
    }

    public Observable<Response<Void>> sendFeedback(String subject, String message, float rating) {
        return service.send(new FeedbackBody(subject, message, rating));
    }

}
