/*
 * Holds one page of CircleData items with a lastId and an int isEndPage value, each with a plain
 * getter and setter.
 */
package com.sylalin.app.data.circle;

import com.sylalin.app.data.Entry;

import java.util.ArrayList;

/**
 * 我的好友圈信息
 */
public class CircleVoData extends Entry  {



	private long lastId;
	private ArrayList<CircleData> circleList;
	private int isEndPage;

	public long getLastId() {
		return lastId;
	}

	public void setLastId(long lastId) {
		this.lastId = lastId;
	}
	
	/**
	 * Accessors are named CircleListData although the field is circleList, so bean-style property
	 * lookup sees circleListData.
	 */
	public ArrayList<CircleData> getCircleListData() {
		return circleList;
	}

	public void setCircleListData(ArrayList<CircleData> circleList) {
		this.circleList = circleList;
	}
	
	public int getIsEndPage() {
		return isEndPage;
	}

	public void setIsEndPage(int isEndPage) {
		this.isEndPage = isEndPage;
	}


}
