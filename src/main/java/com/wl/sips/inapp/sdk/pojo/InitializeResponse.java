/*
 * Holds the four values of an initialize reply in plain fields, set through the four-argument
 * constructor or one setter at a time. It keeps no JSON, so nothing is parsed or checked here, and
 * a field left unset stays null.
 */
package com.wl.sips.inapp.sdk.pojo;

/**
 * 
 * POJO class for Initialize Response
 *
 */
public class InitializeResponse {

	/**
	 * Package-private, so classes in this package can read and write these fields without the
	 * setters.
	 */
	String publicKeyValue;
	String redirectionData;
	String redirectionUrl;
	String redirectionVersion;

	public InitializeResponse() {

	}

	public InitializeResponse(String publicKeyValue, String redirectionData, String redirectionUrl, String redirectionVersion) {
		super();
		this.publicKeyValue = publicKeyValue;
		this.redirectionData = redirectionData;
		this.redirectionUrl = redirectionUrl;
		this.redirectionVersion = redirectionVersion;
	}

	public String getPublicKeyValue() {
		return publicKeyValue;
	}

	public void setPublicKeyValue(String publicKeyValue) {
		this.publicKeyValue = publicKeyValue;
	}

	public String getRedirectionData() {
		return redirectionData;
	}

	public void setRedirectionData(String redirectionData) {
		this.redirectionData = redirectionData;
	}

	public String getRedirectionUrl() {
		return redirectionUrl;
	}

	public void setRedirectionUrl(String redirectionUrl) {
		this.redirectionUrl = redirectionUrl;
	}

	public String getRedirectionVersion() {
		return redirectionVersion;
	}

	public void setRedirectionVersion(String redirectionVersion) {
		this.redirectionVersion = redirectionVersion;
	}

}
