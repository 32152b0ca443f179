/*
 * Holds one qualification record for CoachUserData: an int check status, a brief text and three
 * lists of strings, all set and read through plain accessors with no validation.
 */
package com.sylalin.app.data.usercenter;

import com.sylalin.app.data.Entry;

import java.util.ArrayList;

public class QualificationInfo extends Entry {

	/**
	 * Defaults to 0 until set; no set of allowed values is enforced here.
	 */
	private int checkStatus;
	private String brief;
	/**
	 * The three lists start null, and the setters store the caller's list itself, so the getters
	 * may return null or a list shared with the caller.
	 */
	private ArrayList<String> qualificationWord;
	private ArrayList<String> qualificationImg;
	private ArrayList<String> beautyImg;

	public void setCheckStatus(int checkStatus) {
		this.checkStatus = checkStatus;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public void setQualificationWord(ArrayList<String> qualificationWord) {
		this.qualificationWord = qualificationWord;
	}

	public void setQualificationImg(ArrayList<String> qualificationImg) {
		this.qualificationImg = qualificationImg;
	}

	public void setBeautyImg(ArrayList<String> beautyImg) {
		this.beautyImg = beautyImg;
	}

	public int getCheckStatus() {
		return checkStatus;
	}

	public String getBrief() {
		return brief;
	}

	public ArrayList<String> getQualificationWord() {
		return qualificationWord;
	}

	public ArrayList<String> getQualificationImg() {
		return qualificationImg;
	}

	public ArrayList<String> getBeautyImg() {
		return beautyImg;
	}
}
