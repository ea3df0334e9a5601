/*
 * Plain holder of four string fields, each defaulting to empty.
 */
package com.zensatra.directoryapp.model;

public class UserInfo 
{
	public String id = "";
	public String name = "";
	public String mobile = "";
	public String member_id = "";
}
