/*
 * Public-field holder for one activity entry, with its times and status kept as plain strings.
 */
package com.rentalia.duomiyunyyb.bean;

public class Action {
	public int id;
	public String title;
	public String img;
	public String url;
	
	public String startTime;
	public String endTime;
	public String statusText;
	public String createTime;
}
