/*
 * Holds the fields of a version-check response. Two results are equal when all eight string fields
 * match, with nulls compared as equal. hashCode folds the same eight fields, so equal results
 * always hash equally.
 */
package com.iflytek.ichang.domain;

public class CheckVersionResult {
	public String currentVersion;
	public String desc;
	public String downloadUrl;
	public String minSupport;
	public String name;
	public String showItem;
	public String title;
	public String updateType;

	/**
	 * Uses the 31-multiplier fold over the eight fields in declaration order, with a null field
	 * contributing 0. int overflow wraps, so an all-null result gives 31^8 wrapped into an int,
	 * which is -1807454463.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((currentVersion == null) ? 0 : currentVersion.hashCode());
		result = prime * result + ((desc == null) ? 0 : desc.hashCode());
		result = prime * result + ((downloadUrl == null) ? 0 : downloadUrl.hashCode());
		result = prime * result + ((minSupport == null) ? 0 : minSupport.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((showItem == null) ? 0 : showItem.hashCode());
		result = prime * result + ((title == null) ? 0 : title.hashCode());
		result = prime * result + ((updateType == null) ? 0 : updateType.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CheckVersionResult other = (CheckVersionResult) obj;
		if (currentVersion == null) {
			if (other.currentVersion != null)
				return false;
		} else if (!currentVersion.equals(other.currentVersion))
			return false;
		if (desc == null) {
			if (other.desc != null)
				return false;
		} else if (!desc.equals(other.desc))
			return false;
		if (downloadUrl == null) {
			if (other.downloadUrl != null)
				return false;
		} else if (!downloadUrl.equals(other.downloadUrl))
			return false;
		if (minSupport == null) {
			if (other.minSupport != null)
				return false;
		} else if (!minSupport.equals(other.minSupport))
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (showItem == null) {
			if (other.showItem != null)
				return false;
		} else if (!showItem.equals(other.showItem))
			return false;
		if (title == null) {
			if (other.title != null)
				return false;
		} else if (!title.equals(other.title))
			return false;
		if (updateType == null) {
			if (other.updateType != null)
				return false;
		} else if (!updateType.equals(other.updateType))
			return false;
		return true;
	}

}
