/*
 * Immutable feedback body with subject, message and a float star value. No range is checked on
 * stars.
 */
package com.daldetec.core.models.retrofit.body;

public class FeedbackBody {
    public final String subject;
    public final String message;
    public final float stars;

    public FeedbackBody(String subject, String message, float stars) {
        this.subject = subject;
        this.message = message;
        this.stars = stars;
    }
}
