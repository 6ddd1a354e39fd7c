/*
 * Describes one step passed through the logic queue: an event code plus sign-coded type and
 * period, all fixed at construction. It also carries an extra string, set afterward, that
 * ArrangerLogic reads as a user id or as the marker error.
 */
package com.welderel.telnetia.model;

public class LogicAction {

    private final String code;
    private final int type; //-1: skeleton 0: skeleton+full 1: full
    private final int period; //-1: past trips 0: past + upcoming 1: upcoming
    private String extra;

    /**
     * Package-private, so actions are built only inside this package, as postLogicAction does.
     */
    LogicAction(String code, int type, int period) {
        this.code = code;
        this.type = type;
        this.period = period;
    }


    public int getType() {
        return type;
    }

    public String getExtra() {
        return extra;
    }

    public String getCode() {
        return code;
    }

    public int getPeriod() {
        return period;
    }

    @Override
    public boolean equals(Object obj) {

        if (obj != null && obj instanceof LogicAction) {

            LogicAction that = (LogicAction) obj;
            // Compares all four fields; two null extras count as equal.
            return this.code.equals(that.code) && this.type == that.type && this.period == that.period && (this.extra == null ? that.extra == null : this.extra.equals(that.getExtra()));
        }

        return false;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public String toString() {

        final String TYPE_SKELETON = "skeleton";
        final String TYPE_FULL = "full";
        final String TYPE_SKELETONANDFULL = "skeleton+full";
        // Only the sign matters: type -1 prints skeleton, 0 prints skeleton+full and 5 prints
        // full. Period works the same way with past, past+upcoming and upcoming, so code X with
        // type -1 and period 1 prints X / type=skeleton / period=upcoming (extra=null).
        String TYPE_ALL = type < 0 ? TYPE_SKELETON : type > 0 ? TYPE_FULL : TYPE_SKELETONANDFULL;

        final String PERIOD_PAST = "past";
        final String PERIOD_UPCOMING = "upcoming";
        final String PERIOD_PASTANDUPCOMING = "past+upcoming";
        String PERIOD_ALL = period < 0 ? PERIOD_PAST : period > 0 ? PERIOD_UPCOMING : PERIOD_PASTANDUPCOMING;

        return String.format("%s / type=%s / period=%s (extra=%s)", code, TYPE_ALL, PERIOD_ALL, extra);
    }
}
