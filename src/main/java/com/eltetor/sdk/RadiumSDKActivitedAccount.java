/*
 * Holds a signed-in account's passport, token and related data, converts it to and from
 * PassportInfo, and builds a login request that reuses the token. CreateAccount and CreatePassport
 * copy the same eight fields in opposite directions, so a passport passed through both comes back
 * with equal field values. TokenInvalid has no PassportInfo counterpart and always starts false.
 */
package com.eltetor.sdk;

import com.eltetor.sdk.RadiumProtocol.LoginRequest;
import com.eltetor.sdk.RadiumProtocol.PassportInfo;

public class RadiumSDKActivitedAccount {

	public String passport;
	public String token;
	public String lastLoginType;
	public boolean TokenInvalid;
	public String sign;
	public String timestamp;
	public String email;
	public int expire_in;
	public String bind_list;

	/**
	 * Private, so instances come only from CreateAccount.
	 */
	private RadiumSDKActivitedAccount() {
	}


	/**
	 * The request carries only the passport and the access token under the CHANNEL_TOKEN account
	 * type; no other request field is set here.
	 */
	public LoginRequest createQuickLoginRequest()
	{
		LoginRequest loginRequest = new LoginRequest();
		loginRequest.acc_type = "CHANNEL_TOKEN";
		loginRequest.passport = this.passport;
		loginRequest.access_token = this.token;
		return loginRequest;
	}

	public static RadiumSDKActivitedAccount CreateAccount(PassportInfo passportinfo)
	{
		RadiumSDKActivitedAccount activitedAccount = new RadiumSDKActivitedAccount();
		activitedAccount.passport = passportinfo.passport;
		activitedAccount.token = passportinfo.token;
		// A fresh account is always marked as having a usable token, whatever the passport holds.
		activitedAccount.TokenInvalid = false;
		activitedAccount.lastLoginType = passportinfo.acc_type;
		activitedAccount.sign = passportinfo.sign;
		activitedAccount.timestamp = passportinfo.timestamp;
		activitedAccount.email = passportinfo.email;
		activitedAccount.expire_in = passportinfo.expire_in;
		activitedAccount.bind_list = passportinfo.bind_list;

		return activitedAccount;
	}

	public PassportInfo CreatePassport()
	{
		PassportInfo passportInfo = new PassportInfo();
		passportInfo.passport = this.passport;
		passportInfo.token = this.token;
		passportInfo.timestamp = this.timestamp;
		passportInfo.sign = this.sign;
		passportInfo.acc_type = this.lastLoginType;
		passportInfo.email = this.email;
		passportInfo.expire_in = this.expire_in;
		passportInfo.bind_list = this.bind_list;

		return passportInfo;
	}

	@Override
	public String toString()
	{
		return String.format("activedAccount info -- passport:%s ,token:%s ,lastlogintype:%s", passport, token, lastLoginType);
	}
}
