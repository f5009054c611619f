/*
 * Plain data holder for the details returned about a card: scheme, brand, product, issuer, and PAN
 * length and check fields. GetCardDataResponse builds instances with Gson, which fills the private
 * fields by reflection from JSON keys that match the field names. Renaming a field therefore
 * leaves it null in parsed results, with no error. The no-argument constructor lets Gson create an
 * empty instance before filling it; the full constructor and the setters serve code that builds
 * one by hand.
 */
package com.wl.sips.inapp.sdk.pojo;

public class CardData {
	/**
	 * Every field is a reference type, so any key absent from the JSON stays null rather than
	 * taking a default value.
	 */
	private String cardScheme;
	private String cardBrand;
	private String cardProductCode;
	private String cardProductName;
	private String cardCorporateIndicator;
	private String cardEffectiveDateIndicator;
	private String cardSeqNumberIndicator;
	private String issuerCode;
	private String issuerName;
	private String issuerCountryCode;
	private String issuerRegionCode;
	/**
	 * These are boxed Short rather than short so that an absent length reads as null instead of 0.
	 * A non-numeric JSON value here fails the whole Gson parse.
	 */
	private Short panLengthMin;
	private Short panLengthMax;
	private String panCheckAlgorithm;
	private String cardProductProfile;
	private String cardProductUsageLabel;

	public CardData() {
		super();
	}

	/**
	 * Takes sixteen arguments, fourteen of them Strings, assigned by position. The order differs
	 * from the toString order, so check names when calling, because a swapped pair of Strings
	 * still compiles.
	 */
	public CardData(String cardScheme, String cardBrand, String cardProductCode, String cardProductName,
			String cardCorporateIndicator, String cardEffectiveDateIndicator, String cardSeqNumberIndicator,
			String issuerCode, String issuerName, String issuerCountryCode, String issuerRegionCode, Short panLengthMin,
			Short panLengthMax, String panCheckAlgorithm, String cardProductProfile, String cardProductUsageLabel) {
		super();
		this.cardScheme = cardScheme;
		this.cardBrand = cardBrand;
		this.cardProductCode = cardProductCode;
		this.cardProductName = cardProductName;
		this.cardCorporateIndicator = cardCorporateIndicator;
		this.cardEffectiveDateIndicator = cardEffectiveDateIndicator;
		this.cardSeqNumberIndicator = cardSeqNumberIndicator;
		this.issuerCode = issuerCode;
		this.issuerName = issuerName;
		this.issuerCountryCode = issuerCountryCode;
		this.issuerRegionCode = issuerRegionCode;
		this.panLengthMin = panLengthMin;
		this.panLengthMax = panLengthMax;
		this.panCheckAlgorithm = panCheckAlgorithm;
		this.cardProductProfile = cardProductProfile;
		this.cardProductUsageLabel = cardProductUsageLabel;
	}

	public String getCardScheme() {
		return cardScheme;
	}

	public void setCardScheme(String cardScheme) {
		this.cardScheme = cardScheme;
	}

	public String getCardBrand() {
		return cardBrand;
	}

	public void setCardBrand(String cardBrand) {
		this.cardBrand = cardBrand;
	}

	public String getCardProductCode() {
		return cardProductCode;
	}

	public void setCardProductCode(String cardProductCode) {
		this.cardProductCode = cardProductCode;
	}

	public String getCardProductName() {
		return cardProductName;
	}

	public void setCardProductName(String cardProductName) {
		this.cardProductName = cardProductName;
	}

	public String getCardCorporateIndicator() {
		return cardCorporateIndicator;
	}

	public void setCardCorporateIndicator(String cardCorporateIndicator) {
		this.cardCorporateIndicator = cardCorporateIndicator;
	}

	public String getCardEffectiveDateIndicator() {
		return cardEffectiveDateIndicator;
	}

	public void setCardEffectiveDateIndicator(String cardEffectiveDateIndicator) {
		this.cardEffectiveDateIndicator = cardEffectiveDateIndicator;
	}

	public String getCardSeqNumberIndicator() {
		return cardSeqNumberIndicator;
	}

	public void setCardSeqNumberIndicator(String cardSeqNumberIndicator) {
		this.cardSeqNumberIndicator = cardSeqNumberIndicator;
	}

	public String getIssuerCode() {
		return issuerCode;
	}

	public void setIssuerCode(String issuerCode) {
		this.issuerCode = issuerCode;
	}

	public String getIssuerName() {
		return issuerName;
	}

	public void setIssuerName(String issuerName) {
		this.issuerName = issuerName;
	}

	public String getIssuerCountryCode() {
		return issuerCountryCode;
	}

	public void setIssuerCountryCode(String issuerCountryCode) {
		this.issuerCountryCode = issuerCountryCode;
	}

	public String getIssuerRegionCode() {
		return issuerRegionCode;
	}

	public void setIssuerRegionCode(String issuerRegionCode) {
		this.issuerRegionCode = issuerRegionCode;
	}

	public Short getPanLengthMin() {
		return panLengthMin;
	}

	public void setPanLengthMin(Short panLengthMin) {
		this.panLengthMin = panLengthMin;
	}

	/**
	 * Nothing ties the minimum to the maximum; either can be null independently of the other.
	 */
	public Short getPanLengthMax() {
		return panLengthMax;
	}

	public void setPanLengthMax(Short panLengthMax) {
		this.panLengthMax = panLengthMax;
	}

	public String getPanCheckAlgorithm() {
		return panCheckAlgorithm;
	}

	public void setPanCheckAlgorithm(String panCheckAlgorithm) {
		this.panCheckAlgorithm = panCheckAlgorithm;
	}

	public String getCardProductProfile() {
		return cardProductProfile;
	}

	public void setCardProductProfile(String cardProductProfile) {
		this.cardProductProfile = cardProductProfile;
	}

	public String getCardProductUsageLabel() {
		return cardProductUsageLabel;
	}

	public void setCardProductUsageLabel(String cardProductUsageLabel) {
		this.cardProductUsageLabel = cardProductUsageLabel;
	}

    /**
     * Lists every field in alphabetical order of name and prints null for unset ones. A field
     * added to the class appears here only if it is added to this string by hand.
     */
    @Override
    public String toString() {
        return "CardData[cardBrand=" + cardBrand + ", cardCorporateIndicator=" + cardCorporateIndicator
                + ", cardEffectiveDateIndicator=" + cardEffectiveDateIndicator + ", cardProductCode="
                + cardProductCode + ", cardProductName=" + cardProductName + ", cardProductProfile="
                + cardProductProfile + ", cardProductUsageLabel=" + cardProductUsageLabel + ", cardScheme="
                + cardScheme + ", cardSeqNumberIndicator=" + cardSeqNumberIndicator + ", issuerCode=" + issuerCode
                + ", issuerCountryCode=" + issuerCountryCode + ", issuerName=" + issuerName + ", issuerRegionCode="
                + issuerRegionCode + ", panCheckAlgorithm=" + panCheckAlgorithm + ", panLengthMax=" + panLengthMax
                + ", panLengthMin=" + panLengthMin + "]";
    }
	
}
