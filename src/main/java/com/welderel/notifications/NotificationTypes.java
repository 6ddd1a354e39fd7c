/*
 * Translates between notification type or action names and integer codes, with types and actions
 * sharing one table. A static map built once at class load turns names into codes for codeOf,
 * typeCode and matches, and returns 0 for null or unknown names. A switch turns codes back into
 * names for nameOf and nameOfAlias, and returns null for unknown codes.
 */
package com.welderel.notifications;

import java.util.HashMap;

public abstract class NotificationTypes {

    /**
     * Raw map from name to Integer code, filled only by initTables during static initialization.
     */
    private static final HashMap TYPE_CODES = new HashMap();

    static {
        initTables();
    }

    public static int defaultType() {
        return 0;
    }

    public static int defaultAction() {
        return 0;
    }

    public static int codeOf(String type) {
        return lookupCode(type);
    }

    public static int typeCode(String stateAction) {
        return lookupCode(stateAction);
    }

    /**
     * For example, HOTEL_NIGHT gives 21, while a null or unlisted name gives 0, the same value as
     * defaultType and defaultAction.
     */
    private static int lookupCode(String key) {
        if (key != null) {
            Integer code = (Integer) TYPE_CODES.get(key);
            if (code != null) {
                return code.intValue();
            }
        }
        return 0;
    }

    public static String nameOf(int type) {
        return lookupName(type);
    }

    private static String lookupName(int code) {
        // Must list the same pairs as initTables so names round-trip, e.g.
        // nameOf(codeOf("MEETING")) returns MEETING. Code 0 and unlisted codes return null.
        switch (code) {
            case 30:
                return "TRIP";

            case 17:
                return "FLIGHT_CONNECTION";

            case 19:
                return "FLIGHT_ARRIVAL";

            case 16:
                return "FLIGHT_CHECKIN";

            case 18:
                return "FLIGHT";

            case 20:
                return "HOTEL_CHECKIN";

            case 21:
                return "HOTEL_NIGHT";

            case 22:
                return "HOTEL_CHECKOUT";

            case 23:
                return "CAR_PICKUP";

            case 24:
                return "CAR_DROPOFF";

            case 25:
                return "TRAIN_DEPARTURE";

            case 26:
                return "TRAIN_ARRIVAL";

            case 27:
                return "TRAIN_CHANGE";

            case 28:
                return "MEETING";

            case 29:
                return "WELCOME";

            default:
                break;
        }
        return null;
    }

    public static String nameOfAlias(int code) {
        return lookupName(code);
    }

    /**
     * An unknown name resolves to 0, so it matches code 0.
     */
    public static boolean matches(int code, String name) {
        return code == typeCode(name);
    }

    private final static void initTables() {
        // codes and keys are parallel arrays paired by index, so any entry must be added or moved
        // in both. The loop runs over codes, so a shorter keys array would throw.
        Integer[] codes = new Integer[]{
                30,

                17,
                19,
                16,
                18,

                20,
                21,
                22,

                23,
                24,

                25,
                26,
                27,

                28,
                29
        };

        String[] keys = new String[]{
                "TRIP",

                "FLIGHT_CONNECTION",
                "FLIGHT_ARRIVAL",
                "FLIGHT_CHECKIN",
                "FLIGHT",

                "HOTEL_CHECKIN",
                "HOTEL_NIGHT",
                "HOTEL_CHECKOUT",

                "CAR_PICKUP",
                "CAR_DROPOFF",

                "TRAIN_DEPARTURE",
                "TRAIN_ARRIVAL",
                "TRAIN_CHANGE",

                "MEETING",
                "WELCOME"
        };

        for (int i = 0; i < codes.length; ++i) {
            Integer code = codes[i];
            String key = keys[i];
            TYPE_CODES.put(key, code);
        }
    }
}
