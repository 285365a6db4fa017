/*
 * The three states a Resource can report: success, error, loading.
 */
package com.daldetec.v2.models;

public enum Status {SUCCESS, ERROR, LOADING}
