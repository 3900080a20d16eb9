package com.lanrara.yaapshopping.adapters.spinnersWithPrompt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrara.yaapshopping.business.data.Question;

import java.util.List;

/**
 * Security questions for a Spinner. Position 0 is the prompt; position n shows question n - 1
 * and getItem returns that Question. The prompt has no item (null).
 */
public class SecurityQuestionSpinnerAdapter extends BaseAdapter {

	private static final String PROMPT = "Elige una pregunta de seguridad";

	private final Context mContext;
	private final List<Question> mQuestions;

	public SecurityQuestionSpinnerAdapter(Context context, List<Question> questions) {
		mContext = context;
		mQuestions = questions;
	}

	@Override
	public int getCount() {
		return (mQuestions == null ? 0 : mQuestions.size()) + 1;
	}

	@Override
	public Object getItem(int position) {
		return position == 0 ? null : mQuestions.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getTextView(position, convertView, parent, android.R.layout.simple_spinner_item);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getTextView(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
	}

	private View getTextView(int position, View convertView, ViewGroup parent, int layoutId) {
		TextView view = (TextView) convertView;
		if (view == null) {
			view = (TextView) LayoutInflater.from(mContext).inflate(layoutId, parent, false);
		}
		view.setText(position == 0 ? PROMPT : mQuestions.get(position - 1).getSecurityQuestion());
		return view;
	}
}
