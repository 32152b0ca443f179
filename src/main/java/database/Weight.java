/*
 * Holds one body measurement as a mutable data object extending Entry: weight, measurement time,
 * body-composition values kept as strings, a status and an optional sub-list. Values move between
 * instances through the copy constructor or setBodyData, which copy different subsets of fields.
 * clear resets the measurement in place, and entryCompare reports weightId to Entry.
 */
package database;

import com.sylalin.app.data.Entry;
import com.sylalin.app.data.ListEntry;

public class Weight extends Entry
{
	private static final long serialVersionUID = -9217481041764907332L;

	private Long id;
	private int weightId;
	/**
	 * Composition strings start as the text 0.0, but clear sets them to empty strings, so readers
	 * must handle both forms.
	 */
	private String bf = "0.0";// 脂肪
	private String bmi = "0.0";// bmi
	private String bmr = "0.0";//静息代谢
	private int bodyAge;// 身体年龄
	private String bone = "0.0";//骨骼
	private String inFat = "0.0";//内脏脂肪
	private String muscle = "0.0";
	private String ryfitIndex = "0.0";//运动指数
	private String sfat = "0.0";//皮下脂肪
	private String time;// 测量时间
	private String water = "0.0";//水分
	private float weight;// 体重
	private String userId;
	
	/**
	 * setBodyData shares this reference with the source object; the copy constructor leaves it
	 * null.
	 */
	private ListEntry subBodyList;
	private int status;
	private int sex;// 性别
	private int age;//年龄
	
	public Weight()
	{
		
	}
	
	/**
	 * Copies every field except subBodyList, sex and age, which keep their defaults of null and 0.
	 */
	public Weight(Weight bodyData)
	{
		this.id=bodyData.getId();
		this.weightId=bodyData.getWeightId();
		this.bf=bodyData.getBf();
		this.bmi=bodyData.getBmi();
		this.bmr=bodyData.getBmr();
		this.bodyAge=bodyData.getBodyAge();
		this.bone=bodyData.getBone();
		this.inFat=bodyData.getInFat();
		this.muscle=bodyData.getMuscle();
		this.ryfitIndex=bodyData.getRyfitIndex();
		this.sfat=bodyData.getSfat();
		this.time=bodyData.getTime();
		this.water=bodyData.getWater();
		this.weight=bodyData.getWeight();
		this.userId=bodyData.getUserId();
		this.status=bodyData.getStatus();
	}

	public Weight(Long id)
	{
		this.id=id;
	}
	
	/**
	 * weightId, bodyAge and weight are unboxed into primitives, so null for any of them throws
	 * NullPointerException. status, sex, age and subBodyList are not parameters and keep their
	 * defaults.
	 */
	public Weight(Long id, Integer weightId ,String bf,String bmi,String bmr, 
			Integer bodyAge,String bone,String inFat,String muscle,
			String ryfitIndex,String sfat,String time,String water,
			Float weight,String userId)
	{
		this.id=id;
		this.weightId=weightId;
		this.bf=bf;
		this.bmi=bmi;
		this.bmr=bmr;
		this.bodyAge=bodyAge;
		this.bone=bone;
		this.inFat=inFat;
		this.muscle=muscle;
		this.ryfitIndex=ryfitIndex;
		this.sfat=sfat;
		this.time=time;
		this.water=water;
		this.weight=weight;
		this.userId=userId;
	}
	
	/**
	 * Overwrites this measurement with another's values but keeps this object's id, sex and age.
	 * subBodyList becomes the same list object as the source's, so a change made through either
	 * object shows in both.
	 */
	public void setBodyData(Weight bodyData) 
	{
		this.userId=bodyData.getUserId();
		this.weightId= bodyData.getWeightId();
		this.weight = bodyData.getWeight();// 体重
		this.time = bodyData.getTime();// 测量时间
		this.bf=bodyData.getBf();
		this.water=bodyData.getWater();
		this.muscle=bodyData.getMuscle();
		this.bone=bodyData.getBone();
		this.bmr=bodyData.getBmr();
		this.sfat=bodyData.getSfat();
		this.inFat=bodyData.getInFat();
		this.bodyAge=bodyData.getBodyAge();
		this.bmi=bodyData.getBmi();
		this.ryfitIndex=bodyData.getRyfitIndex();
		
		this.subBodyList=bodyData.getSubBodyList();
		this.status = bodyData.getStatus();
	}

	/**
	 * Resets weight and bodyAge to 0, time and the composition strings to empty text, subBodyList
	 * to null, and status to 5. id, weightId, userId, sex and age are kept.
	 */
	public void clear() {
		weight = 0;// 体重
		time = "";// 测量时间
		bf = "";
		water = "";
		muscle = "";
		bone = "";
		bmr = "";
		sfat = "";
		inFat = "";
		bodyAge = 0;
		bmi = "";
		ryfitIndex = "";
		this.status = 5;
		subBodyList=null;
	}

	public Long getId()
	{
		return id;
	}


	public void setId(Long id)
	{
		this.id = id;
	}


	public Integer getWeightId()
	{
		return weightId;
	}


	public void setWeightId(Integer weightId)
	{
		this.weightId = weightId;
	}


	public String getBf()
	{
		return bf;
	}


	public void setBf(String bf)
	{
		this.bf = bf;
	}


	public String getBmi()
	{
		return bmi;
	}


	public void setBmi(String bmi)
	{
		this.bmi = bmi;
	}


	public String getBmr()
	{
		return bmr;
	}


	public void setBmr(String bmr)
	{
		this.bmr = bmr;
	}


	public Integer getBodyAge()
	{
		return bodyAge;
	}


	public void setBodyAge(Integer bodyAge)
	{
		this.bodyAge = bodyAge;
	}


	public String getBone()
	{
		return bone;
	}


	public void setBone(String bone)
	{
		this.bone = bone;
	}


	public String getInFat()
	{
		return inFat;
	}


	public void setInFat(String inFat)
	{
		this.inFat = inFat;
	}


	public String getMuscle()
	{
		return muscle;
	}


	public void setMuscle(String muscle)
	{
		this.muscle = muscle;
	}


	public String getRyfitIndex()
	{
		return ryfitIndex;
	}


	public void setRyfitIndex(String ryfitIndex)
	{
		this.ryfitIndex = ryfitIndex;
	}


	public String getSfat()
	{
		return sfat;
	}


	public void setSfat(String sfat)
	{
		this.sfat = sfat;
	}


	public String getTime()
	{
		return time;
	}


	public void setTime(String time)
	{
		this.time = time;
	}


	public String getWater()
	{
		return water;
	}


	public void setWater(String water)
	{
		this.water = water;
	}


	/**
	 * Boxes the float, so the result is never null. setWeightId and setBodyAge take wrappers and
	 * throw NullPointerException on null.
	 */
	public Float getWeight()
	{
		return weight;
	}


	public void setWeight(float weight)
	{
		this.weight = weight;
	}


	public String getUserId()
	{
		return userId;
	}


	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	public ListEntry getSubBodyList()
	{
		return subBodyList;
	}

	public void setSubBodyList(ListEntry subBodyList)
	{
		this.subBodyList = subBodyList;
	}
	
	public int getSex()
	{
		return sex;
	}

	public void setSex(int sex)
	{
		this.sex = sex;
	}

	public int getAge()
	{
		return age;
	}

	public void setAge(int age)
	{
		this.age = age;
	}
	
	public int getStatus()
    {
    	return status;
    }

	public void setStatus(int status)
    {
    	this.status = status;
    }

	/**
	 * Reports weightId to Entry, widened to long; for example, weightId 42 returns 42L.
	 */
	@Override
	public long entryCompare() {
		return getWeightId();
	}
	
}
