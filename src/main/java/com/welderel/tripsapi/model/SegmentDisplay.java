/*
 * Holds one flight's styled display text, its alert list, its user context and whether its
 * outgoing connection is short.
 */
package com.welderel.tripsapi.model;

import android.text.SpannableStringBuilder;

import com.welderel.tripsapi.UserContext;

import java.util.ArrayList;

public class SegmentDisplay {
    public SpannableStringBuilder text;
    public ArrayList alerts;
    public UserContext userContext;
    public boolean shortConnection;
}
