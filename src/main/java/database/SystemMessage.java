/*
 * Holds one system message as a mutable data object extending Entry, with ids, type and category
 * codes, a read flag, a jump target, order and postage details, a logistics number, and product
 * and picture references. Most numeric fields are primitives exposed through boxed getters and
 * setters. entryCompare hands the creation time to Entry. Objects come from the full constructor,
 * the copy constructor or the setters.
 */
package database;

import com.sylalin.app.data.Entry;

public class SystemMessage extends Entry
{
	private static final long serialVersionUID = -136197436429378117L;
	private String imageUrl;
	private long messageId;
	private int type;
	private boolean isRead;
	private int category;
	private int targetId;
	/**
	 * msgNum is set only by setMsgNum or the copy constructor; the full constructor leaves it at
	 * 0.
	 */
	private int msgNum;
	/**
	 * web view jump to this url 
	 */
	private String jumpUrl;
	private String orderPackId;
	
	private String title;
	private String content;
	private String postageOld;
	private String postageNew;
	private long createTime;
	private String logistciBillNo;
	private String productId;
	
	private String picUrl;
	private String tips;
	
	private int jumpType;
	public SystemMessage()
	{
		
	}

	public SystemMessage(Long messageId)
    {
		this.messageId=messageId;
    }
	
	/**
	 * A null messageId, type, isRead, category, jumpType or targetId becomes 0 or false.
	 * createTime is unboxed directly, so a null createTime throws NullPointerException. msgNum and
	 * imageUrl are not parameters.
	 */
	public SystemMessage(Long messageId, Integer type,Boolean isRead,Integer category,String jumpUrl, String orderPackId
			, String title,String content,String postageOld,String postageNew,Long createTime,String logistciBillNo
			, String productId,String picUrl,String tips,Integer jumpType,Integer targetId)
	{
		this.messageId=messageId==null?0:messageId;
		this.type=type==null?0:type;
		this.isRead=isRead==null?false:isRead;
		this.category=category==null?0:category;
		this.jumpUrl=jumpUrl;
		this.orderPackId=orderPackId;
		this.title=title;
		this.content=content;
		this.postageOld=postageOld;
		this.postageNew=postageNew;
		this.createTime=createTime;
		this.logistciBillNo=logistciBillNo;
		this.productId=productId;
		this.picUrl=picUrl;
		this.tips=tips;
		this.jumpType=jumpType==null?0:jumpType;
		this.targetId=targetId==null?0:targetId;
	}
	
	/**
	 * Copies through the getters, so each primitive is boxed and unboxed on the way. imageUrl is
	 * not copied and stays null in the new object.
	 */
	public SystemMessage( SystemMessage sysMessag)
	{
		this.messageId=sysMessag.getMessageId();
		this.type=sysMessag.getType();
		this.isRead=sysMessag.getIsRead();
		this.category=sysMessag.getCategory();
		this.jumpUrl=sysMessag.getJumpUrl();
		this.orderPackId=sysMessag.getOrderPackId();
		this.title=sysMessag.getTitle();
		this.content=sysMessag.getContent();
		this.postageOld=sysMessag.getPostageOld();
		this.postageNew=sysMessag.getPostageNew();
		this.createTime=sysMessag.getCreateTime();
		this.logistciBillNo=sysMessag.getLogistciBillNo();
		this.productId=sysMessag.getProductId();
		this.picUrl=sysMessag.getPicUrl();
		this.tips=sysMessag.getTips();
		this.jumpType=sysMessag.getJumpType();
		this.msgNum=sysMessag.getMsgNum();
		this.targetId=sysMessag.getTargetId();
	}

	public int getTargetId()
    {
	    return targetId;
    }

	public void setTargetId(int targetId)
    {
	    this.targetId = targetId;
    }
    public int getMsgNum()
	{
		return msgNum;
	}

	public void setMsgNum(int msgNum)
	{
		this.msgNum = msgNum;
	}
	public Long getMessageId()
	{
		return messageId;
	}

	/**
	 * Setters that take wrappers unbox on assignment, so passing null to this or to setType,
	 * setIsRead, setCategory, setCreateTime or setJumpType throws NullPointerException. Pass 0 or
	 * false explicitly.
	 */
	public void setMessageId(Long messageId)
	{
		this.messageId = messageId;
	}

	public Integer getType()
	{
		return type;
	}

	public void setType(Integer type)
	{
		this.type = type;
	}

	/**
	 * Returns the primitive flag boxed, so the result is never null.
	 */
	public Boolean getIsRead()
	{
		return isRead;
	}

	public void setIsRead(Boolean isRead)
	{
		this.isRead = isRead;
	}

	public Integer getCategory()
	{
		return category;
	}

	public void setCategory(Integer category)
	{
		this.category = category;
	}

	public String getJumpUrl()
	{
		return jumpUrl;
	}

	public void setJumpUrl(String jumpUrl)
	{
		this.jumpUrl = jumpUrl;
	}

	public String getOrderPackId()
	{
		return orderPackId;
	}

	public void setOrderPackId(String orderPackId)
	{
		this.orderPackId = orderPackId;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getContent()
	{
		return content;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	public String getPostageOld()
	{
		return postageOld;
	}

	public void setPostageOld(String postageOld)
	{
		this.postageOld = postageOld;
	}

	public String getPostageNew()
	{
		return postageNew;
	}

	public void setPostageNew(String postageNew)
	{
		this.postageNew = postageNew;
	}

	public Long getCreateTime()
	{
		return createTime;
	}

	public void setCreateTime(Long createTime)
	{
		this.createTime = createTime;
	}

	public String getLogistciBillNo()
	{
		return logistciBillNo;
	}

	public void setLogistciBillNo(String logistciBillNo)
	{
		this.logistciBillNo = logistciBillNo;
	}

	public String getProductId()
	{
		return productId;
	}

	public void setProductId(String productId)
	{
		this.productId = productId;
	}

	public String getPicUrl()
	{
		return picUrl;
	}

	public void setPicUrl(String picUrl)
	{
		this.picUrl = picUrl;
	}

	public String getTips()
	{
		return tips;
	}

	public void setTips(String tips)
	{
		this.tips = tips;
	}

	public Integer getJumpType()
	{
		return jumpType;
	}

	public void setJumpType(Integer jumpType)
	{
		this.jumpType = jumpType;
	}
	
	/**
	 * Reports the creation time to Entry; for example, a message with createTime 1500 returns
	 * 1500. createTime is a primitive, so getCreateTime never returns null and the unboxing cannot
	 * throw.
	 */
	@Override
    public long entryCompare()
    {
	    return getCreateTime();
    }
}
