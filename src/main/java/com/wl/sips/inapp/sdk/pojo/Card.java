/*
 * Mutable holder for a card's number, CSC value, expiry date and payment-mean alias, all kept as
 * strings with no checking. The fields are package-private, so classes in this package can read
 * and set them without the accessors.
 */
package com.wl.sips.inapp.sdk.pojo;

public class Card {
	String cardNumber;
	String cardCSCValue;
	String cardExpiryDate;
	String paymentMeanAlias;
	
	public Card() {
		super();
	}

	/**
	 * Arguments are stored by position, and all four are Strings, so a swapped pair still
	 * compiles.
	 */
	public Card(String cardNumber, String cardCSCValue, String cardExpiryDate, String paymentMeanAlias) {
		super();
		this.cardNumber = cardNumber;
		this.cardCSCValue = cardCSCValue;
		this.cardExpiryDate = cardExpiryDate;
		this.paymentMeanAlias = paymentMeanAlias;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getCardCSCValue() {
		return cardCSCValue;
	}

	public void setCardCSCValue(String cardCSCValue) {
		this.cardCSCValue = cardCSCValue;
	}

	public String getCardExpiryDate() {
		return cardExpiryDate;
	}

	public void setCardExpiryDate(String cardExpiryDate) {
		this.cardExpiryDate = cardExpiryDate;
	}

	public String getPaymentMeanAlias() {
		return paymentMeanAlias;
	}

	public void setPaymentMeanAlias(String paymentMeanAlias) {
		this.paymentMeanAlias = paymentMeanAlias;
	}
}
