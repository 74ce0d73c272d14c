/*
 * Holds constant key names for PreferenceHelper entries plus two empty int arrays.
 */
package com.daldelor.d10210.db;

public interface PreferenceKeys {

    String USER_ID = "userid";

    String HAS_REFUSE_FOREVER = "hasrefuseforever";

    public static final int[] EMPTY_INT_ARRAY_B = new int[]{};
    public static final int[] EMPTY_INT_ARRAY_C = new int[]{};
}
