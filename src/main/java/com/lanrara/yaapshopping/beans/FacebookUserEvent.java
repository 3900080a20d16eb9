/*
 * Carries the profile fields read from a Facebook login, or only an error code, as one
 * serializable event.
 */
package com.lanrara.yaapshopping.beans;

import com.lanrara.yaapshopping.business.data.Gender;

import java.io.Serializable;

public class FacebookUserEvent implements Serializable {
	/**
	 * Lower-case constant names let FacebookGender.valueOf take the raw gender strings male and
	 * female and map them to the app's Gender.
	 */
	public enum FacebookGender {
		male( Gender.MALE ), female( Gender.FEMALE );
		
		private FacebookGender( Gender gender ) {
			this.gender = gender;
		}
		
		public Gender getGender() {
			return gender;
		}
		
		Gender gender;
	}
	
	private String name;
	private String email;
	private String gender;
	private String nameOnly;
	private String lastNameOnly;
	
	/**
	 * Boxed so it can be null; the code here sets it only from the constructors' argument.
	 */
	private Integer error;

	/**
	 * Leaves every profile field null, so readers should check getError before using them.
	 */
	public FacebookUserEvent(Integer error) {
		setError(error);
	}

	public FacebookUserEvent(String name, String email, String gender, String nameOnly,
			String lastNameOnly, Integer error) {
		setName(name);
		setEmail(email);
		setGender(gender);
		setNameOnly(nameOnly);
		setLastNameOnly(lastNameOnly);
		setError(error);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getNameOnly() {
		return nameOnly;
	}

	public void setNameOnly(String nameOnly) {
		this.nameOnly = nameOnly;
	}

	public String getLastNameOnly() {
		return lastNameOnly;
	}

	public void setLastNameOnly(String lastNameOnly) {
		this.lastNameOnly = lastNameOnly;
	}

	public Integer getError() {
		return error;
	}

	public void setError(Integer error) {
		this.error = error;
	}
}
