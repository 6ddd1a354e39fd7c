package com.welderel.tripsapi.model;

import com.welderel.tripsapi.UserContext;

/**
 * What opens an arrangee's daily plan: whose trip it is and the screen's title and subtitle.
 */
public class DailyPlanInfo {

    public UserContext userContext;
    public String title;
    public String subtitle;
}
