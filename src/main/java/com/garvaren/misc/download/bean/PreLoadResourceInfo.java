/*
 * Describes one preloadable resource, and its natural ordering puts higher priority first.
 */
package com.garvaren.misc.download.bean;

public class PreLoadResourceInfo implements Comparable<PreLoadResourceInfo> {
	public int id;
	public int sourceType = 0;
	public String url;
	public int category;
	public int priority;
	public int version;
	public String code;
	public String text;

	@Override
	public int compareTo(PreLoadResourceInfo another) {
		// Priorities 5 and 2 give 2 - 5 = -3, so the item with 5 sorts first.
		return another.priority - this.priority;
	}

}
