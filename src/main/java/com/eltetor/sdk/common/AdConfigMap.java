/*
 * Token and sandbox flag read from the ADJConfigDefines tag, both defaulting to empty strings.
 */
package com.eltetor.sdk.common;

public class AdConfigMap {

    public String token ="";
    public String issanbox ="";

}
