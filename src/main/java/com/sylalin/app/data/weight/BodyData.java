/*
 * Holds one weight record for a user. It keeps the weight and body fat as floats, body age and
 * status as ints, and the other body-composition readings as Strings, plus an optional list of
 * sub-records. setBodyData overwrites this instance field by field from another record. clear
 * wipes the measurements but keeps userId and weightId. toString renders every field into one
 * bracketed line.
 */
package com.sylalin.app.data.weight;

import com.sylalin.app.data.Entry;
import com.sylalin.app.data.ListEntry;

/**
 * 所有的体重是跟体成分数据
 */
public class BodyData extends Entry {
	private static final long serialVersionUID = -7490152363745436153L;

	/** 用户Id */
	private String userId;

	/** 体重 Id */
	private int weightId;

	/** 体重 */
	private float weight;
	
	/** 时间 */
	private String time;
	
	/** 体脂 */
	private float bf;
	
	/** 体水 */
	private String waterer;
	
	/** 肌肉 */
	private String muscle;
	
	/** 骨骼 */
	private String bone;
	
	/** 基础代谢 */
	private String bmr;
	
	/** 皮下脂肪 */
	private String sfat;
	
	/** 内脏脂肪 */
	private String infat;
	
	/** 身体年龄 */
	private int bodyage;
	
	/** 身体质量指数 */
	private String bmi;
	
	/** 日烯健康指数 */
	private String ryfitIndex;
	
	/** 体重子历史 */
	private ListEntry subBodyList;

	/** 体重状态 */
	private int status;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getWeightId() {
		return weightId;
	}

	public void setWeightId(int weightId) {
		this.weightId = weightId;
	}

	public float getWeight() {
		return weight;
	}

	public void setWeight(float weight) {
		this.weight = weight;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public float getBf() {
		return bf;
	}

	public void setBf(float bf) {
		this.bf = bf;
	}

	public String getWaterer() {
		return waterer;
	}

	public void setWaterer(String waterer) {
		this.waterer = waterer;
	}

	public String getMuscle() {
		return muscle;
	}

	public void setMuscle(String muscle) {
		this.muscle = muscle;
	}

	public String getBone() {
		return bone;
	}

	public void setBone(String bone) {
		this.bone = bone;
	}

	public String getBmr() {
		return bmr;
	}

	public void setBmr(String bmr) {
		this.bmr = bmr;
	}

	public String getSfat() {
		return sfat;
	}

	public void setSfat(String sfat) {
		this.sfat = sfat;
	}

	public String getInfat() {
		return infat;
	}

	public void setInfat(String infat) {
		this.infat = infat;
	}

	public int getBodyage() {
		return bodyage;
	}

	public void setBodyage(int bodyage) {
		this.bodyage = bodyage;
	}

	public String getBmi() {
		return bmi;
	}

	public void setBmi(String bmi) {
		this.bmi = bmi;
	}

	public String getRyfitIndex() {
		return ryfitIndex;
	}

	public void setRyfitIndex(String ryfitIndex) {
		this.ryfitIndex = ryfitIndex;
	}

	/**
	 * @return the status
	 */
	public int getStatus() {
		return status;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	public ListEntry getSubBodyList() {
		return subBodyList;
	}

	public void setSubBodyList(ListEntry subBodyList) {
		this.subBodyList = subBodyList;
	}

	/**
	 * Copies all sixteen fields from the argument, overwriting everything held here. A null
	 * argument throws NullPointerException on the first getter call, before any field changes.
	 * subBodyList is assigned by reference, so both objects share the same list object afterwards.
	 */
	public void setBodyData(BodyData bodyData) {
		
		this.userId = bodyData.getUserId();
		this.weightId = bodyData.getWeightId();
		this.weight = bodyData.getWeight();
		this.time = bodyData.getTime();
		this.bf = bodyData.getBf();
		this.waterer = bodyData.getWaterer();
		this.muscle = bodyData.getMuscle();
		this.bone = bodyData.getBone();
		this.bmr = bodyData.getBmr();
		this.sfat = bodyData.getSfat();
		this.infat = bodyData.getInfat();
		this.bodyage = bodyData.getBodyage();
		this.bmi = bodyData.getBmi();
		this.ryfitIndex = bodyData.getRyfitIndex();
		this.subBodyList = bodyData.getSubBodyList();
		this.status = bodyData.getStatus();
	}

	/**
	 * userId and weightId are left untouched, so the object still names the same user and record.
	 * The String readings become empty text rather than null, and subBodyList becomes null.
	 */
	public void clear() {
		weight = 0;
		time = "";
		bf = 0;
		waterer = "";
		muscle = "";
		bone = "";
		bmr =  "";
		sfat = "";
		infat = "";
		bodyage = 0;
		bmi = "";
		ryfitIndex = "";
		// status is set to 5, unlike the other numeric fields, which go back to 0.
		status = 5;
		subBodyList = null;
	}

	@Override
	public String toString() {
		// Null fields print as the text "null", and subBodyList prints through its own toString.
		return "BodyData [userId=" + userId + ", weightId=" + weightId
				+ ", weight=" + weight + ", time=" + time + ", bf=" + bf
				+ ", waterer=" + waterer + ", muscle=" + muscle + ", bone="
				+ bone + ", bmr=" + bmr + ", sfat=" + sfat + ", infat=" + infat
				+ ", bodyage=" + bodyage + ", bmi=" + bmi + ", ryfitIndex="
				+ ryfitIndex + ", subBodyList=" + subBodyList + ", status="
				+ status + "]";
	}

}
