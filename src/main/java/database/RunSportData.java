/*
 * Holds one recorded run or exercise session as a mutable bean that RunSportDataDao maps to the
 * RUN_SPORT_DATA table. Fourteen boxed fields are persisted by that DAO and may be null. type and
 * isShare are plain ints that the DAO neither writes nor reads. entryCompare exposes sportId to
 * the Entry base.
 */
package database;

import com.sylalin.app.data.Entry;

public class RunSportData extends Entry {

	/**
	 * Values meant for isShare and type. A new or DAO-loaded instance holds 0 in both fields,
	 * which matches none of these constants until a setter runs.
	 */
	public static final int SPORT_UNSHARE = 1;
	public static final int SPORT_SHARE = 2;
	public static final int SPORT_TYPE_NORMAL = 1;
	public static final int SPORT_TYPE_MACHINE = 2;
	private Long id;
	private Long sportId;
	private String account;
	private String runCeated;
	private Long runTime;
	private Double distance;
	private Double cal;
	private Integer speed;
	private Integer mode;
	private Double altitude;
	private Integer step;
	private Double weight;
	private String wxId;
	private String devid;
	private int type;
	private int isShare;


	
	public RunSportData() {
	}

	public RunSportData(Long id) {
		this.id = id;
	}

	/**
	 * Parameters follow the DAO column order rather than field order, with devid before altitude.
	 * RunSportDataDao.readEntity passes cursor columns 0 to 13 by position, so reordering these
	 * parameters would swap values of the same type without any compile error.
	 */
	public RunSportData(Long id, Long sportId, String account, String runCeated,
			Long runTime, Double distance, Double cal, Integer speed, Integer mode,
			String devid,Double altitude,Integer step,Double weight,String wxId) {
		this.id = id;
		this.sportId = sportId;
		this.account = account;
		this.runCeated = runCeated;
		this.runTime = runTime;
		this.distance = distance;
		this.cal = cal;
		this.speed = speed;
		this.mode = mode;
		this.devid = devid;
		this.altitude = altitude;
		this.step = step;
		this.weight = weight;
		this.wxId = wxId;
	}
	
	/**
	 * Copies the fourteen persisted fields by reference from sport, which must not be null. type
	 * and isShare are not copied and stay 0 in the copy.
	 */
	public RunSportData(RunSportData sport) {
		this.id = sport.getId();
		this.sportId = sport.getSportId();
		this.account = sport.getAccount();
		this.runCeated = sport.getRunCeated();
		this.runTime = sport.getRunTime();
		this.distance = sport.getDistance();
		this.cal = sport.getCal();
		this.speed = sport.getSpeed();
		this.mode = sport.getMode();
		this.devid = sport.getDevid();
		this.altitude = sport.getAltitude();
		this.step = sport.getStep();
		this.weight = sport.getWeight();
		this.wxId = sport.getWxId();
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getSportId() {
		return sportId;
	}

	public void setSportId(Long sportId) {
		this.sportId = sportId;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getRunCeated() {
		return runCeated;
	}

	public void setRunCeated(String runCeated) {
		this.runCeated = runCeated;
	}

	public Long getRunTime() {
		return runTime;
	}

	public void setRunTime(Long runTime) {
		this.runTime = runTime;
	}

	public Double getDistance() {
		return distance;
	}

	public void setDistance(Double distance) {
		this.distance = distance;
	}

	public Double getCal() {
		return cal;
	}

	public void setCal(Double cal) {
		this.cal = cal;
	}

	public Integer getSpeed() {
		return speed;
	}

	public void setSpeed(Integer speed) {
		this.speed = speed;
	}

	public Integer getMode() {
		return mode;
	}

	public void setMode(Integer mode) {
		this.mode = mode;
	}

	public String getDevid() {
		return devid;
	}

	public void setDevid(String devid) {
		this.devid = devid;
	}


	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getIsShare() {
		return isShare;
	}

	public void setIsShare(int isShare) {
		this.isShare = isShare;
	}

	public Double getAltitude() {
		return altitude;
	}

	public void setAltitude(Double altitude) {
		this.altitude = altitude;
	}

	public Integer getStep() {
		return step;
	}

	public void setStep(Integer step) {
		this.step = step;
	}

	public Double getWeight() {
		return weight;
	}

	public void setWeight(Double weight) {
		this.weight = weight;
	}

	public String getWxId() {
		return wxId;
	}

	public void setWxId(String wxId) {
		this.wxId = wxId;
	}
	

	/**
	 * Unboxes sportId, so a null sportId throws NullPointerException here; a record loaded from a
	 * row whose SPORT_ID is NULL fails on this call.
	 */
	@Override
	public long entryCompare() {
		return getSportId();
	}

}
