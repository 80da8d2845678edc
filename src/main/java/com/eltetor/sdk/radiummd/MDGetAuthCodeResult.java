/*
 * Result model for an auth-code request, holding a return code and message, the auth code and a
 * trade sequence, with plain getters and setters. The fields keep their capitalised spelling, so
 * renaming them changes the keys any reflective JSON mapping of this class uses.
 */
package com.eltetor.sdk.radiummd;

import com.eltetor.sdk.RadiumProtocol.CommResponse;

public class MDGetAuthCodeResult extends CommResponse {

    public String ReturnCode;
    public String ReturnMsg;
    public String AuthCode;
    public String TradeSeq;

    public String getReturnCode() {
        return ReturnCode;
    }

    public void setReturnCode(String returnCode) {
        ReturnCode = returnCode;
    }

    public String getReturnMsg() {
        return ReturnMsg;
    }

    public void setReturnMsg(String returnMsg) {
        ReturnMsg = returnMsg;
    }

    public String getAuthCode() {
        return AuthCode;
    }

    public void setAuthCode(String authCode) {
        AuthCode = authCode;
    }

    public String getTradeSeq() {
        return TradeSeq;
    }

    public void setTradeSeq(String tradeSeq) {
        TradeSeq = tradeSeq;
    }
}
