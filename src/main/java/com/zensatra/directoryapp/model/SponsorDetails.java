/*
 * Plain holder of three string fields, each defaulting to empty.
 */
package com.zensatra.directoryapp.model;

public class SponsorDetails 
{
	public String id = "";
	public String image_url = "";
	public String redirect_url = "";
}
