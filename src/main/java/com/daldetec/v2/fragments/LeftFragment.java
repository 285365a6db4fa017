/*
 * Adds no members; all behavior comes from BaseLeftFragment.
 */
package com.daldetec.v2.fragments;

public class LeftFragment extends BaseLeftFragment {
}
