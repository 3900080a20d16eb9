package com.lanrara.yaapshopping.adapters.spinnersWithPrompt;

import android.content.Context;

import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.business.data.Question;

import java.util.List;

/**
 * Security questions for a Spinner. Position 0 is the prompt; position n shows question n - 1
 * and getItem returns that Question. The prompt has no item (null).
 */
public class SecurityQuestionSpinnerAdapter extends TextSpinnerAdapter<Question> {

	public SecurityQuestionSpinnerAdapter(Context context, List<Question> items) {
		super(context, items, context.getString(R.string.prompt_security_question));
	}

	@Override
	protected CharSequence getText(Question item) {
		return item.getSecurityQuestion();
	}
}
