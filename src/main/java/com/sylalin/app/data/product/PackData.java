/*
 * Entry subclass holding a pack id and a list of string ids; setFailedId stores the caller's list
 * reference and getFailedId returns that same list.
 */
package com.sylalin.app.data.product;

import com.sylalin.app.data.Entry;

import java.util.List;

public class PackData extends Entry {

	private static final long serialVersionUID = 2642856176727337545L;

	private int packId;
	
	private List<String> failedId;

	public int getPackId() {
		return packId;
	}

	public void setPackId(int packId) {
		this.packId = packId;
	}

	public List<String> getFailedId() {
		return failedId;
	}

	public void setFailedId(List<String> failedId) {
		this.failedId = failedId;
	}
}
