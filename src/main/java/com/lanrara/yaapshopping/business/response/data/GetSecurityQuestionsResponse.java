/*
 * Response listing security questions read from the JSON key "securityQuestion", which the
 * accessors expose as getQuestions and setQuestions.
 */
package com.lanrara.yaapshopping.business.response.data;

import com.google.gson.annotations.Expose;
import com.lanrara.yaapshopping.business.data.Question;
import com.lanrara.yaapshopping.business.response.JSONResponse;

import java.util.ArrayList;
import java.util.List;

public class GetSecurityQuestionsResponse extends JSONResponse {

	/**
	 * Starts as an empty list, so when the key is absent the getter returns an empty list rather
	 * than null.
	 */
	@Expose
	private List<Question> securityQuestion = new ArrayList<>();

	public List<Question> getQuestions() {
		return securityQuestion;
	}

	public void setQuestions(List<Question> questions) {
		this.securityQuestion = questions;
	}

}
