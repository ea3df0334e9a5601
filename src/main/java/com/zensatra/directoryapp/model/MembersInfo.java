/*
 * Holds one directory member as DirectoryListTask parses it with Gson from each JSON object, every
 * field defaulting to empty so missing keys leave an empty string rather than null.
 */
package com.zensatra.directoryapp.model;

import java.io.Serializable;

public class MembersInfo implements Serializable 
{
	public String name = "";
	public String id = "";
	public String parent_id = "";
	public String member_id = "";
	public String relation = "";
	public String mobile = "";
	public String photo = "";
	public String birth_date = "";
	public String email = "";
	public String qualification = "";
	public String proffession = "";
	public String city = "";
	public String res_add = "";
	public String res_phone = "";
	public String blood = "";
	public String office_add = "";
	public String sms = "";
	public String marital_status = "";
	public String pincode ="";
	public String state = "";
	public String country = "";
	/**
	 * Overwritten after parsing with "parent" for a name search or "child" for a parent-id list.
	 */
	public String type = "";

}
