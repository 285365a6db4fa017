/*
 * Lists the three kinds of media used: profile, image and audio.
 */
package com.daldetec.core.enums;

public enum MediaType {
    PROFILE,
    IMAGE,
    AUDIO
}
