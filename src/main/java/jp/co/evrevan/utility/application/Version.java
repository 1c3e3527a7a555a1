/*
 * Orders dotted version strings by number. compare walks both part arrays in step and stops at the
 * first part that differs, and part turns a missing or non-numeric entry into 0.
 */
package jp.co.evrevan.utility.application;

/**
 * Compares dotted version names such as "1.10.2".
 */
public class Version {

    public enum COMPARE {
        GREATER,
        EQUAL,
        LESS
    }

    /**
     * Compares the numbers part by part, so "1.10" is newer than "1.9"; a missing part counts as 0
     * and a part that is not a number as 0. A null first version is never newer.
     *
     * @return GREATER when first is newer than second, EQUAL when both are the same, else LESS
     */
    public static COMPARE compare(final String first, final String second) {
        if (first == null) {
            return COMPARE.LESS;
        }
        final String[] firstParts = first.split("\\.");
        // A null second version splits to no parts, so each of its parts reads as 0:
        // compare("1.0", null) is EQUAL and compare("1.1", null) is GREATER.
        final String[] secondParts = second == null ? new String[0] : second.split("\\.");
        // Going to the longer length makes "1.2" equal to "1.2.0" and makes "1.2.1" GREATER than
        // "1.2".
        final int length = Math.max(firstParts.length, secondParts.length);
        for (int i = 0; i < length; i++) {
            final int a = part(firstParts, i);
            final int b = part(secondParts, i);
            if (a != b) {
                return a > b ? COMPARE.GREATER : COMPARE.LESS;
            }
        }
        return COMPARE.EQUAL;
    }

    private static int part(final String[] parts, final int index) {
        if (index >= parts.length) {
            return 0;
        }
        try {
            return Integer.parseInt(parts[index].trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
