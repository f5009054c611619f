/*
 * Holds one stored payment mean from a wallet reply and lets Android pass it between components as
 * a Parcel. GetWalletDataResponse fills it through the setters. writeToParcel and the Parcel
 * constructor must keep the same field order, or reading back shifts every value into the wrong
 * field.
 */
package com.wl.sips.inapp.sdk.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * 
 * POJO class for Wallet Payment Mean Data
 *
 */
public class WalletPaymentMeanData implements Parcelable {

	/**
	 * Returns 0 because no file descriptors are written.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Holds the instant parsed from the yyyyMM expiry, so only the year and month carry meaning.
	 * It may be null.
	 */
	Date panExpiryDate;
	String paymentMeanAlias;
	String paymentMeanBrand;
	int paymentMeanId;
	String maskedPan;

	/**
	 * Default Constructor
	 */
	public WalletPaymentMeanData()
	{
		super();
	}

	/**
	 * Parameterized Constructor
	 */
	public WalletPaymentMeanData(Date panExpiryDate, String paymentMeanAlias, String paymentMeanBrand, int paymentMeanId,
			String maskedPan) {
		super();
		this.panExpiryDate = panExpiryDate;
		this.paymentMeanAlias = paymentMeanAlias;
		this.paymentMeanBrand = paymentMeanBrand;
		this.paymentMeanId = paymentMeanId;
		this.maskedPan = maskedPan;
	}

	public Date getPanExpiryDate()
	{
		return panExpiryDate;
	}

	public void setPanExpiryDate(Date panExpiryDate)
	{
		this.panExpiryDate = panExpiryDate;
	}

	public String getPaymentMeanAlias()
	{
		return paymentMeanAlias;
	}

	public void setPaymentMeanAlias(String paymentMeanAlias)
	{
		this.paymentMeanAlias = paymentMeanAlias;
	}

	public String getPaymentMeanBrand()
	{
		return paymentMeanBrand;
	}

	public void setPaymentMeanBrand(String paymentMeanBrand)
	{
		this.paymentMeanBrand = paymentMeanBrand;
	}

	public int getPaymentMeanId()
	{
		return paymentMeanId;
	}

	public void setPaymentMeanId(int paymentMeanId)
	{
		this.paymentMeanId = paymentMeanId;
	}

	public String getMaskedPan()
	{
		return maskedPan;
	}

	public void setMaskedPan(String maskedPan)
	{
		this.maskedPan = maskedPan;
	}

	/**
	 * Reads the fields in the exact order writeToParcel writes them. A date exactly one
	 * millisecond before the epoch also has time -1, so it would read back as null.
	 */
	protected WalletPaymentMeanData(Parcel in) {
		// -1 marks a missing expiry date
		long tmpPanExpiryDate = in.readLong();
		panExpiryDate = tmpPanExpiryDate != -1 ? new Date(tmpPanExpiryDate) : null;
		paymentMeanAlias = in.readString();
		paymentMeanBrand = in.readString();
		paymentMeanId = in.readInt();
		maskedPan = in.readString();
	}

	/**
	 * Android uses this to rebuild single instances and arrays from a Parcel. It must stay public
	 * static final and be named CREATOR to be found.
	 */
	public static final Creator<WalletPaymentMeanData> CREATOR = new Creator<WalletPaymentMeanData>() {
		@Override
		public WalletPaymentMeanData createFromParcel(Parcel in) {
			return new WalletPaymentMeanData(in);
		}

		@Override
		public WalletPaymentMeanData[] newArray(int size) {
			return new WalletPaymentMeanData[size];
		}
	};

	/**
	 * A null expiry is still written as a long, so the long slot is always filled and the later
	 * fields keep their positions.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(panExpiryDate != null ? panExpiryDate.getTime() : -1);
		dest.writeString(paymentMeanAlias);
		dest.writeString(paymentMeanBrand);
		dest.writeInt(paymentMeanId);
		dest.writeString(maskedPan);
	}

	@Override
	public String toString() {
		return "WalletPaymentMeanData [panExpiryDate=" + panExpiryDate + ", paymentMeanAlias=" + paymentMeanAlias
				+ ", paymentMeanBrand=" + paymentMeanBrand + ", paymentMeanId=" + paymentMeanId + ", maskedPan="
				+ maskedPan + "]";
	}

}
