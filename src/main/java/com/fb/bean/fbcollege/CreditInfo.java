/*
 * Plain data holder for one credential record: a number and country as Strings, an int type, and
 * picture references for passport, ID card and diploma, each with a getter and setter.
 */
package com.fb.bean.fbcollege;

public class CreditInfo {
	String creditNum;
	/**
	 * Defaults to 0 until set.
	 */
	int creditType;
	String creditCountry;
	String passportPic;
	String idCardPic;
	/**
	 * 学历
	 */
	String diplomaPic;
	public String getCreditNum() {
		return creditNum;
	}
	public void setCreditNum(String creditNum) {
		this.creditNum = creditNum;
	}
	/**
	 * No range check is done, so any int a caller stores is returned as is.
	 */
	public int getCreditType() {
		return creditType;
	}
	public void setCreditType(int creditType) {
		this.creditType = creditType;
	}
	public String getCreditCountry() {
		return creditCountry;
	}
	public void setCreditCountry(String creditCountry) {
		this.creditCountry = creditCountry;
	}
	public String getPassportPic() {
		return passportPic;
	}
	public void setPassportPic(String passportPic) {
		this.passportPic = passportPic;
	}
	public String getIdCardPic() {
		return idCardPic;
	}
	public void setIdCardPic(String idCardPic) {
		this.idCardPic = idCardPic;
	}
	public String getDiplomaPic() {
		return diplomaPic;
	}
	public void setDiplomaPic(String diplomaPic) {
		this.diplomaPic = diplomaPic;
	}
	
	
}
