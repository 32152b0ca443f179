/*
 * Extends the database User type with coach-side extras: a coach-info flag, a photo URL, a join
 * time, lists of groups and qualification records, and two photo-wall flags. Each is exposed
 * through plain getters and setters that do no checking.
 */
package com.sylalin.app.data.usercenter;

import database.Groups;
import database.User;

import java.util.ArrayList;
import java.util.List;

public class CoachUserData extends User  {
	private boolean isHaveCoachInfo;
	private String photoUrl;
	private List<Groups> groups;
	/**
	 * A long, while the flags are boolean; it stays 0 until setJoinTime is called.
	 */
	private long joinTime;
	/**
	 * Both photo-wall flags start false, and their getters use the getIs prefix rather than is.
	 */
	private boolean isCheckHavePhotoWall=false;
	private boolean isUnCheckHavePhotoWall=false;

	/**
	 * The setter stores the caller's list itself without copying, so later changes the caller
	 * makes show here; the field stays null until set.
	 */
	private ArrayList<QualificationInfo> qualificationInfos;

	public boolean getIsCheckHavePhotoWall() {
		return isCheckHavePhotoWall;
	}

	public boolean getIsUnCheckHavePhotoWall() {
		return isUnCheckHavePhotoWall;
	}

	public void setIsCheckHavePhotoWall(boolean isCheckHavePhotoWall) {
		this.isCheckHavePhotoWall = isCheckHavePhotoWall;
	}

	public void setIsUnCheckHavePhotoWall(boolean isUnCheckHavePhotoWall) {
		this.isUnCheckHavePhotoWall = isUnCheckHavePhotoWall;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public List<Groups> getGroups() {
		return groups;
	}

	public void setGroups(List<Groups> groups) {
		this.groups = groups;
	}

	public boolean isHaveCoachInfo() {
		return isHaveCoachInfo;
	}

	public void setIsHaveCoachInfo(boolean isHaveCoachInfo) {
		this.isHaveCoachInfo = isHaveCoachInfo;
	}

	public long getJoinTime() {
		return joinTime;
	}

	public void setJoinTime(long joinTime) {
		this.joinTime = joinTime;
	}

	public void setQualificationInfos(ArrayList<QualificationInfo> qualificationInfos) {
		this.qualificationInfos = qualificationInfos;
	}

	public ArrayList<QualificationInfo> getQualificationInfos() {
		return qualificationInfos;
	}

}
