/*
 * Wraps a result with its load status, data, optional message, an empty flag and a focus index.
 */
package com.daldetec.v2.models;

public class EntitiesResource<T> {
	public final Status status;
	public final T data;
	public final String message;
	public final boolean empty;
	public final int focusIdx;

	public EntitiesResource(Status status, T data, String message, boolean empty, int focusIdx) {
		this.status = status;
		this.data = data;
		this.message = message;
		this.empty = empty;
		this.focusIdx = focusIdx;
	}

	public static <T> EntitiesResource<T> success(T data, boolean empty, int focusIdx) {
		return new EntitiesResource<>(Status.SUCCESS, data, null, empty, focusIdx);
	}

	/**
	 * Errors always report not empty and a focus index of -1.
	 */
	public static <T> EntitiesResource<T> error(String msg, T data) {
		return new EntitiesResource<>(Status.ERROR, data, msg, false, -1);
	}

	public static <T> EntitiesResource<T> loading(T data, boolean empty, int focusIdx) {
		return new EntitiesResource<>(Status.LOADING, data, null, empty, focusIdx);
	}
}
