/*
 * Contract for mapping a slot's ad type code to an int and for hashing a slot key.
 */
package com.fenvenex.shadow.mediation.api;

public interface AdConfigParser {

    int resolveAdType(String slotKey, String adType);

    String hashKey(String slotKey);
}
