/*
 * Plain data holder for one package offer, with int fields for price, lesson counts, gift time,
 * coupon and bonus, two int period types, three boolean flags and a text explanation. Every member
 * is a private field reached through a getter and setter, and no setter validates or relates its
 * value to another field.
 */
package com.fb.bean.fbcollege;

public class CourseSuite  {	

	 //优惠套餐ID
	 private long id;
	 //套餐类型
	 private int category;	
	 //价格	 
	 private int price;
	 //课时数
	 private int value; 
	 //赠送课程
	 private int ftTime;
	 /**
	  * Kept apart from bonus; nothing here links the two or checks either for range.
	  */
	 private int coupon;	
	 //课程总量
	 private int courseCount;
	 //优惠券
	 private int bonus;
	 //标识是否周年庆
	 private boolean isAnniv;
	 //标识是否有赠币
	 private boolean giftFlag;
	 //学员Vip标识
	 private boolean studengVipFlag;
	 //学员优惠标识说明
	 private String priceExp;
	 //期数类型
	 private int vipType;
	 //时间期数
	 private int dateType;
	 
	/**
	 * dateType and vipType are plain ints, and any value a caller sets comes back unchanged.
	 */
	public int getDateType() {
		return dateType;
	}
	public void setDateType(int dateType) {
		this.dateType = dateType;
	}
	public int getVipType() {
		return vipType;
	}
	public void setVipType(int vipType) {
		this.vipType = vipType;
	}
	public String getPriceExp() {
		return priceExp;
	}
	public void setPriceExp(String priceExp) {
		this.priceExp = priceExp;
	}
	public boolean isStudengVipFlag() {
		return studengVipFlag;
	}
	public void setStudengVipFlag(boolean studengVipFlag) {
		this.studengVipFlag = studengVipFlag;
	}
	public boolean isGiftFlag() {
		return giftFlag;
	}
	public void setGiftFlag(boolean giftFlag) {
		this.giftFlag = giftFlag;
	}
	public boolean isAnniv() {
		return isAnniv;
	}
	public void setAnniv(boolean isAnniv) {
		this.isAnniv = isAnniv;
	}
	public int getBonus() {
		return bonus;
	}
	public void setBonus(int bonus) {
		this.bonus = bonus;
	}
	public int getCategory() {
		return category;
	}
	public void setCategory(int category) {
		this.category = category;
	}
	/**
	 * id is the only long field, so storing it in an int elsewhere can truncate large values.
	 */
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	/**
	 * Returns the int exactly as set; no unit conversion or formatting happens here.
	 */
	public int getPrice() {
		return price;
	}
	public void setPrice(int price) {
		this.price = price;
	}
	public int getValue() {
		return value;
	}
	public void setValue(int value) {
		this.value = value;
	}
	public int getFtTime() {
		return ftTime;
	}
	public void setFtTime(int ftTime) {
		this.ftTime = ftTime;
	}
	public int getCoupon() {
		return coupon;
	}
	public void setCoupon(int coupon) {
		this.coupon = coupon;
	}
	public int getCourseCount() {
		return courseCount;
	}
	public void setCourseCount(int courseCount) {
		this.courseCount = courseCount;
	}	      
	 
	 
	
	
}
