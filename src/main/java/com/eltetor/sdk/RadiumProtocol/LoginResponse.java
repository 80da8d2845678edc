/*
 * Login response that adds the returned PassportInfo to the fields inherited from CommResponse.
 */
package com.eltetor.sdk.RadiumProtocol;

public class LoginResponse extends CommResponse {
    public PassportInfo passport_info;
}
