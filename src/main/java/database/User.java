/*
 * Holds one account or contact as a mutable data object extending Entry, with profile, body,
 * location and display state. Identity for equals and hashCode is the userId string alone, so two
 * objects with the same userId are equal whatever their other fields hold. The real name and
 * remark name pass through CharSetUtil.decodeUnicode when read, and the decoded text replaces the
 * stored field. The copy constructor carries over only part of the fields.
 */
package database;

import com.sylalin.app.data.Entry;
import com.sylalin.app.utils.CharSetUtil;

public class User extends Entry
{
	/**
	 * Codes stored in userType. The field is a plain int, so values outside 0 to 8 are not
	 * rejected.
	 */
	public static final int TYPE_STUDENT = 0;
	public static final int TYPE_TRAINER = 1;
	public static final int TYPE_NUTRITIONIST = 2;
	public static final int TYPE_PSYCHOLOGIST = 3;
	public static final int TYPE_REYUMIMI = 4;
	public static final int TYPE_GYM_TRAINER = 5;
	public static final int TYPE_OPT_PSYCHOLOGIST = 6;
	public static final int TYPE_OPT_GYM_TRAINER = 7;
	public static final int TYPE_OPT_NUTRITIONIST = 8;
	/**
	 * SYSTEM_INFO_USERID is a String, comparable with userId; VIRTUAL_USERID is a long.
	 */
	public static final String SYSTEM_INFO_USERID="10014";
	public static final long VIRTUAL_USERID=-100L;
	
	/**
	 * These are plain int codes that overlap with the type codes above: TYPE_HIDEN equals
	 * OPERATE_TYPE_DELETE, and TYPE_UNHIDEN equals TYPE_STUDENT. Compare each only against the
	 * field it belongs to.
	 */
	public static final int OPERATE_TYPE_NORMAL=0;
	public static final int OPERATE_TYPE_DELETE=1;
	public static final int TYPE_HIDEN=1;
	public static final int TYPE_UNHIDEN=0;
	private String nowWeight;
	private String url;
	private boolean isBill;
	
	public String getNowWeight()
	{
		return nowWeight;
	}

	public void setNowWeight(String nowWeight)
	{
		this.nowWeight = nowWeight;
	}
	
	public boolean isBill()
    {
		return isBill;
    }


	public void setIsBill(boolean isBill)
    {
	    this.isBill = isBill;
    }
	public String getUrl()
	{
		return url;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}
	
	public String getCity()
	{
		return city;
	}
	
	public void setCity(String city)
	{
		this.city = city;
	}
	
	public String getProvince()
	{
		return province;
	}
	
	public void setProvince(String province)
	{
		this.province = province;
	}
	
	public double getLongitude()
	{
		return longitude;
	}

	public void setLongitude(double longitude)
	{
		this.longitude = longitude;
	}
	
	public double getLatitude()
	{
		return latitude;
	}

	public void setLatitude(double latitude)
	{
		this.latitude = latitude;
	}
	
	public boolean isHaveClass()
	{
		return isHaveClass;
	}

	public void setIsHaveClass(boolean isHaveClass)
	{
		this.isHaveClass = isHaveClass;
	}
	public boolean isInfoScret()
	{
		return infoScret;
	}
	public void setInfoScret(boolean infoScret)
	{
		this.infoScret = infoScret;
	}

	public int getUserType()
	{
		return userType;
	}

	public void setUserType(int userType)
	{
		this.userType = userType;
	}
	
	public String getIntro()
	{
		return intro;
	}
	
	public void setIntro(String intro)
	{
		this.intro = intro;
	}

	public String getBirthday()
	{
		return birthday;
	}
	
	public void setBirthday(String birthday)
	{
		this.birthday = birthday;
	}
	
	public String getHeight()
	{
		return height;
	}
	public void setHeight(String height)
	{
		this.height = height;
	}

	public String getWeight()
	{
		return weight;
	}
	public void setWeight(String weight)
	{
		this.weight = weight;
	}
	
	public String getTarget_weight()
	{
		return target_weight;
	}
	public void setTarget_weight(String target_weight)
	{
		this.target_weight = target_weight;
	}
	
	public int getUnPayNum()
	{
		return unPayNum;
	}

	public void setUnPayNum(int unPayNum)
	{
		this.unPayNum = unPayNum;
	}
	/**
	 * Decodes remarkName and writes the result back before returning it. Afterwards the field
	 * holds the decoded text, and a second call decodes text that is already decoded.
	 */
	public String getRemarkName()
	{
		remarkName=CharSetUtil.decodeUnicode(remarkName);
		return remarkName;
	}

	public void setRemarkName(String remark)
	{
		this.remarkName = remark;
	}
	private Long id;
	private String userId;
	private String realName;
	private String avatar;
	private int userType;
	private int sex;
	private long groupId;
	private String remarkName;
	private int flag;
	private int publishWords;
	private boolean isOpenAutoReply;
	private String replyContent;
	private String intro;
	private String birthday;
	private String height;
	private String weight;
	private String target_weight;
	private int unPayNum;
	private int groupType;
	private int isHiden;
	private String province;
	private String city;
	private boolean infoScret;
	private double longitude;
	private double latitude;
	private boolean isHaveClass;
	/**
	 * Starts false and takes no part in equals, hashCode or the copy constructor.
	 */
	private boolean isSelected=false;

	/**
	 * Equal only for the exact same runtime class with an equal userId. A null userId on this
	 * object throws NullPointerException, while a null userId on the other object just yields
	 * false.
	 */
	@Override
	public boolean equals(Object o) 
	{  
		if (this == o)  
			return true;  
		if (o == null || getClass() != o.getClass()) 
	        return false;  
		User user = (User) o;  
		return userId.equals(user.userId);  
	}  

	/**
	 * Hashes userId alone to stay consistent with equals. A User kept in a hash-based collection
	 * must not change userId while stored there, and a null userId throws NullPointerException.
	 */
	@Override
	public int hashCode()
	{    
	    return userId.hashCode();
	}

	public User()
	{
		
	}
	
	/**
	 * Copies userId, realName, avatar, userType, sex, groupId, url, remarkName, flag, birthday,
	 * height, nowWeight, groupType and isHiden; id and the remaining fields keep their defaults.
	 * realName and remarkName come through their getters, so they are decoded, and the source
	 * object's own fields are overwritten with the decoded text too.
	 */
	public User( User user)
	{
		this.userId=user.getUserId();
		this.realName=user.getRealName();
		this.avatar=user.getAvatar();
		this.userType=user.getUserType();
		this.sex=user.getSex();
		this.groupId=user.getGroupId();
		this.url= user.getUrl();
		this.remarkName=user.getRemarkName();
		this.flag=user.getFlag();
		this.birthday=user.getBirthday();
		this.height=user.getHeight();
		this.nowWeight=user.getNowWeight();
		this.groupType=user.getGroupType();
		this.isHiden=user.getIsHiden();
	}
	
	public User(Long id)
    {
		this.id=id;
    }
	
	/**
	 * Boxed arguments are unboxed into int and long fields, so a null userType, sex, groupId,
	 * flag, groupType or isHiden throws NullPointerException.
	 */
	public User(Long id, String userId,
			String realName,
			String avatar, Integer userType,
			Integer sex, Long groupId, String remark,Integer flag, 
			String birthday, String nowWeight, 
			String height, Integer groupType, Integer isHiden)
	{
		this.id=id;
		this.userId=userId;
		this.realName=realName;
		this.avatar=avatar;
		this.userType=userType;
		this.sex=sex;
		this.groupId=groupId;
		this.remarkName =remark;
		this.flag=flag;
		this.birthday=birthday;
		this.nowWeight=nowWeight;
		this.height=height;
		this.groupType=groupType;
		this.isHiden=isHiden;
	}


	public Long getId()
	{
		return id;
	}

	public void setId(Long id)
	{
		this.id = id;
	}

	public String getUserId()
	{
		return userId;
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
	}
	
	/**
	 * Uses the same decode-and-store step as getRemarkName, so the source field changes on read.
	 */
	public String getRealName()
	{
		realName=CharSetUtil.decodeUnicode(realName);
		return realName;
	}

	public void setRealName(String realName)
	{
		this.realName = realName;
	}

	public String getAvatar()
	{
		return avatar;
	}

	public void setAvatar(String avatar)
	{
		this.avatar = avatar;
	}

	/**
	 * Boxes the int field. setSex and setGroupId take wrappers and throw NullPointerException when
	 * given null.
	 */
	public Integer getSex()
	{
		return sex;
	}

	public void setSex(Integer sex)
	{
		this.sex = sex;
	}



	public Long getGroupId()
	{
		return groupId;
	}

	public void setGroupId(Long groupId)
	{
		this.groupId = groupId;
	}
	
	public int getPublishWords()
	{
		return publishWords;
	}

	public void setPublishWords(int publishWords)
	{
		this.publishWords = publishWords;
	}
	
	public int getFlag()
	{
		return flag;
	}

	public void setFlag(int flag)
	{
		this.flag = flag;
	}
	public boolean isOpenAutoReply()
	{
		return isOpenAutoReply;
	}

	public void setIsOpenAutoReply(boolean isOpenAutoReply)
	{
		this.isOpenAutoReply = isOpenAutoReply;
	}

	public String getReplyContent()
	{
		return replyContent;
	}

	public void setReplyContent(String replyContent)
	{
		this.replyContent = replyContent;
	}

	public Integer getGroupType()
	{
		return groupType;
	}

	public void setGroupType(Integer groupType)
	{
		this.groupType = groupType;
	}
	public boolean isSelected()
	{
		return isSelected;
	}

	public void setSelected(boolean isSelected)
	{
		this.isSelected = isSelected;
	}
	
	public Integer getIsHiden()
	{
		return isHiden;
	}

	public void setIsHiden(Integer isHiden)
	{
		this.isHiden = isHiden;
	}

	/**
	 * Reads every field directly, without the decoding getters. realName and remarkName therefore
	 * appear in whatever form was last stored, decoded only if a getter ran first.
	 */
	@Override
	public String toString()
	{
		return "User{" +
				"id=" + id +
				", userId='" + userId + '\'' +
				", realName='" + realName + '\'' +
				", avatar='" + avatar + '\'' +
				", userType=" + userType +
				", sex=" + sex +
				", groupId=" + groupId +
				", remarkName='" + remarkName + '\'' +
				", publishWords=" + publishWords +
				", isOpenAutoReply=" + isOpenAutoReply +
				", replyContent='" + replyContent + '\'' +
				", groupType=" + groupType +
				", isHiden=" + isHiden +
				", intro='" + intro + '\'' +
				", birthday='" + birthday + '\'' +
				", height='" + height + '\'' +
				", weight='" + weight + '\'' +
				", target_weight='" + target_weight + '\'' +
				", unPayNum=" + unPayNum +
				", province='" + province + '\'' +
				", city='" + city + '\'' +
				", longitude=" + longitude +
				", latitude=" + latitude +
				", isHaveClass=" + isHaveClass +
				", isBill=" + isBill +
				", infoScret=" + infoScret +
				", flag=" + flag +
				", nowWeight='" + nowWeight + '\'' +
				", url='" + url + '\'' +
				", isSelected=" + isSelected +
				'}';
	}
}
