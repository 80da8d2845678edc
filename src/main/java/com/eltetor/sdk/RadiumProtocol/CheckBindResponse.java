/*
 * Response to a bind check, adding the isbind flag to the fields inherited from CommResponse.
 */
package com.eltetor.sdk.RadiumProtocol;

public class CheckBindResponse extends CommResponse {
    public boolean isbind;
}
