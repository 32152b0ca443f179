/*
 * Holds one sport record as a mutable data object extending Entry, with identifiers, type code,
 * name, calories, begin time, duration and timestamps. Values arrive through the full constructor,
 * the copy constructor or the setters. No method derives or checks a value, so callers must supply
 * consistent data.
 */
package database;

import com.sylalin.app.data.Entry;

public class SportInfo extends Entry
{
	private static final long serialVersionUID = -7200659338423442212L;
	/**
	 * Codes for the type field; only 0, 1 and 3 are declared, so the value 2 has no constant here.
	 */
	public static final int TYPE_COMMENT = 0;
	public static final int TYPE_MY_SPORT=1;
	public static final int TYPE_DAA_SPORT=3;
	private Long id;
	private Integer type;
	private Long groupId;
	private Integer userSportId;
	private Integer sportId;
	private String name;
	private Integer caloric;
	private String beginTime;
	private Integer sportTime;
	private Long createTime;
	private String userId;//id in the account
	private String day;
	private String defaultModulus;
	private Long updateTime;

	public SportInfo()
	{
		
	}
	
	public SportInfo(Long id)
	{
		this.id=id;
	}
	
	/**
	 * Arguments do not follow field order: sportId, defaultModulus and updateTime come before
	 * userSportId, so swapping neighbours of the same type still compiles. userId and day are not
	 * parameters and stay null.
	 */
	public SportInfo(Long id, Integer type, Long groupId, Integer sportId,String defaultModulus, Long updateTime, Integer userSportId,
			String name, Integer caloric, String beginTime, Integer sportTime, Long createTime)
	{
		this.id=id;
		this.type=type;
		this.groupId=groupId;
		this.sportId=sportId;
		this.userSportId=userSportId;
		this.name=name;
		this.caloric=caloric;
		this.beginTime=beginTime;
		this.sportTime=sportTime;
		this.createTime=createTime;
		this.defaultModulus=defaultModulus;
		this.updateTime=updateTime;
	}

	/**
	 * Copies field by field through the getters. userId and day are not read, so the copy has them
	 * null until set. Integer, Long and String values are shared by reference, which cannot leak
	 * changes because those types are immutable.
	 */
	public SportInfo( SportInfo sportInfo)
	{
		this.id=sportInfo.getId();
		this.type=sportInfo.getType();
		this.groupId=sportInfo.getGroupId();
		this.sportId=sportInfo.getSportId();
		this.userSportId=sportInfo.getUserSportId();
		this.name=sportInfo.getName();
		this.caloric=sportInfo.getCaloric();
		this.beginTime=sportInfo.getBeginTime();;
		this.sportTime=sportInfo.getSportTime();;
		this.createTime=sportInfo.getCreateTime();
		this.defaultModulus=sportInfo.getDefaultModulus();
		this.updateTime=sportInfo.getUpdateTime();
	}
	
	public Long getId()
	{
		return id;
	}

	public void setId(Long id)
	{
		this.id = id;
	}

	public Integer getType()
	{
		return type;
	}

	public void setType(Integer type)
	{
		this.type = type;
	}

	public Long getGroupId()
	{
		return groupId;
	}

	public void setGroupId(Long groupId)
	{
		this.groupId = groupId;
	}

	public Integer getSportId()
	{
		return sportId;
	}

	public void setSportId(Integer sportId)
	{
		this.sportId = sportId;
	}

	public Integer getUserSportId()
	{
		return userSportId;
	}

	public void setUserSportId(Integer userSportId)
	{
		this.userSportId = userSportId;
	}

	/**
	 * Overrides Entry's name accessors, so code that handles this object as an Entry reads and
	 * writes this record's own name field.
	 */
	@Override
	public String getName()
	{
		return name;
	}

	@Override
	public void setName(String name)
	{
		this.name = name;
	}

	public Integer getCaloric()
	{
		return caloric;
	}

	public void setCaloric(Integer caloric)
	{
		this.caloric = caloric;
	}

	public String getBeginTime()
	{
		return beginTime;
	}

	public void setBeginTime(String beginTime)
	{
		this.beginTime = beginTime;
	}

	public Integer getSportTime()
	{
		return sportTime;
	}

	public void setSportTime(Integer sportTime)
	{
		this.sportTime = sportTime;
	}

	public Long getCreateTime()
	{
		return createTime;
	}

	public void setCreateTime(Long createTime)
	{
		this.createTime = createTime;
	}

	public String getUserId()
	{
		return userId;
	}
	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	public String getDay()
	{
		return day;
	}

	public void setDay(String day)
	{
		this.day = day;
	}
	
	public String getDefaultModulus()
	{
		return defaultModulus;
	}

	public void setDefaultModulus(String defaultModulus)
	{
		this.defaultModulus = defaultModulus;
	}
	
	public Long getUpdateTime()
	{
		return updateTime;
	}

	public void setUpdateTime(Long updateTime)
	{
		this.updateTime = updateTime;
	}
}
