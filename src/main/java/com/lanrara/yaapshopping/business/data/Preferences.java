/*
 * Gson model for user notification preferences: push and email flags plus a list of per-category
 * preferences.
 */
package com.lanrara.yaapshopping.business.data;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class Preferences
{
	@Expose
	private boolean pushNotification;
	@Expose
	private boolean emailNotification;
	/**
	 * Starts as an empty list, so getCategories returns non-null until a null is set through
	 * setCategories.
	 */
	@Expose
	private List<CategoryPreferences> categories = new ArrayList<>();


	/**
	 * Both flags are false until they are set or filled in from JSON.
	 */
	public boolean isPushNotification()
	{
		return pushNotification;
	}

	public void setPushNotification(boolean pushNotification)
	{
		this.pushNotification = pushNotification;
	}

	public boolean isEmailNotification()
	{
		return emailNotification;
	}

	public void setEmailNotification(boolean emailNotification)
	{
		this.emailNotification = emailNotification;
	}

	public List<CategoryPreferences> getCategories()
	{
		return categories;
	}

	public void setCategories(List<CategoryPreferences> categories)
	{
		this.categories = categories;
	}
}
