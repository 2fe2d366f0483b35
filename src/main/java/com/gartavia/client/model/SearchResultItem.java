/*
 * Serializable address record for search results. It holds address type, title, address text, user
 * note, coordinate string, default flag, city and history flag, plus a contact id, name, sex and
 * phone. Instances come from the single all-field constructor and are then changed through
 * setters. Plain getters return stored fields as is, while getUserNote turns a null or empty note
 * into an empty string. It uses Android's TextUtils, so it needs the Android runtime.
 */
package com.gartavia.client.model;

import android.text.TextUtils;

import java.io.Serializable;

public class SearchResultItem implements Serializable {

	/**
	 * A fixed id lets serialized instances keep reading back after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	int AddressType = 1;// 地址类型 (0为家庭，1为公司) 更名为收货远地址（0） 发货地址（1） 途经地址（2）
	String AddressTitle;// 地址标签(买点,卖点)
	String AdressNote;// 实际地址
	String UserNote;// 地址备注(用户自己看的)
	String AddressLoc; // 地址坐标
	int IsDefault = 0;	// 是否为默认地址
	String city;		//城市
	boolean isHistory = false;
	
	long ID = 0;//id
	String LinkMan = "";//联系人
	int LinkManSex = 2;//联系人性别
	String LinkManMobile = "";//联系电话
	
	/**
	 * May store null; getUserNote masks that on read.
	 */
	public void setUserNote(String userNote) {
		UserNote = userNote;
	}
	public String getAddressLoc() {
		return AddressLoc;
	}
	/**
	 * As the only constructor, it sets every field from its arguments, so the field initializers
	 * above are always replaced, and nulls pass through unchecked.
	 */
	public SearchResultItem(int addressType, String addressTitle,
			String adressNote, String userNote, String addressLoc,
			int isDefault, String city, boolean isHistory,long iD, String linkMan,
			int linkManSex, String linkManMobile) {
		super();
		AddressType = addressType;
		AddressTitle = addressTitle;
		AdressNote = adressNote;
		UserNote = userNote;
		AddressLoc = addressLoc;
		IsDefault = isDefault;
		this.city = city;
		this.isHistory = isHistory;
		
		ID = iD;
		LinkMan = linkMan;
		LinkManSex = linkManSex;
		LinkManMobile =linkManMobile;
	}
	
	public double getLat() {
		double lat = 0;
		if (AddressLoc != null) {
			String[] loc = AddressLoc.split(",");
			if (loc != null) {
				if (loc.length >= 2)
				{
				}
			}
		}
		return lat;
	}
	
	public double getLng() {
		double lng = 0;
		if (AddressLoc != null) {
			String[] loc = AddressLoc.split(",");
			if (loc != null) {
				if (loc.length > 0){
				}
			}
		}
		return lng;
	}
	
	public int getAddressType() {
		return AddressType;
	}
	public void setAddressType(int addressType) {
		AddressType = addressType;
	}
	public String getAddressTitle() {
		return AddressTitle;
	}
	public void setAddressTitle(String addressTitle) {
		AddressTitle = addressTitle;
	}
	public String getAdressNote() {
		return AdressNote;
	}
	public void setAdressNote(String adressNote) {
		AdressNote = adressNote;
	}
	/**
	 * TextUtils.isEmpty is true for null and for "", so both come back as "" and callers never see
	 * null from this getter.
	 */
	public String getUserNote() {
		if(TextUtils.isEmpty(UserNote)){
			return "";
		}
		return UserNote;
	}
	public void setAddressLoc(String addressLoc) {
		AddressLoc = addressLoc;
	}
	public int getIsDefault() {
		return IsDefault;
	}
	public void setIsDefault(int isDefault) {
		IsDefault = isDefault;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public boolean isHistory() {
		return isHistory;
	}
	public void setHistory(boolean isHistory) {
		this.isHistory = isHistory;
	}

	public long getID() {
		return ID;
	}


	public void setID(long iD) {
		ID = iD;
	}


	public String getLinkMan() {
		return LinkMan;
	}


	public void setLinkMan(String linkMan) {
		LinkMan = linkMan;
	}


	public int getLinkManSex() {
		return LinkManSex;
	}


	public void setLinkManSex(int linkManSex) {
		LinkManSex = linkManSex;
	}


	public String getLinkManMobile() {
		return LinkManMobile;
	}


	public void setLinkManMobile(String linkManMobile) {
		LinkManMobile = linkManMobile;
	}
	
}
