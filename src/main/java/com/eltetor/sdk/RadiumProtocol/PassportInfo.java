/*
 * Holds the session details returned for a passport, with every field defaulting to an empty
 * string or zero rather than null. toString joins passport, account type, token and email with
 * commas. Two instances with different tokens for the same passport compare equal.
 */
package com.eltetor.sdk.RadiumProtocol;

public class PassportInfo {
    public String acc_type = "";
    public String passport = "";
    public String timestamp = "";
    public String sign = "";
    public String token = "";
    public int expire_in = 0;
    public String email = "";
    public String  bind_list = "";


    @Override
    public String toString() {
        return  String.format("%s,%s,%s,%s",this.passport,this.acc_type,this.token,this.email);
    }

    @Override
    public boolean equals(Object o) {
        // Equality is by passport alone, and hashCode matches it.
        if(o instanceof PassportInfo) {
            PassportInfo r =(PassportInfo)o;
            return r.passport.equals(this.passport);
        } else {
            // An argument of another type is asked to compare itself with this instance instead.
            return o.equals(this);
        }
    }

    @Override
    public int hashCode() {
        // A passport set to null after construction hashes to 0.
        return passport != null ? passport.hashCode() : 0;
    }

}
