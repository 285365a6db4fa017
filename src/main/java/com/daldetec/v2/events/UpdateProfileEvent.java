/*
 * Empty marker event: its type alone carries the signal, with no data.
 */
package com.daldetec.v2.events;

public class UpdateProfileEvent {
}
