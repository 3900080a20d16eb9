/*
 * Formats text into space-separated groups as the user types and can pin a fixed prefix to the
 * start. On every change a TextWatcher restores the prefix if an edit cut into it, re-spaces the
 * text, writes it back while detached, and repositions the cursor. Selections that start inside
 * the prefix are pushed to the end, and validation runs on the text with all whitespace removed.
 */
package com.lorberix.client.android.tefspaincommon.view;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.util.AttributeSet;

public class SpacedPatternEditText extends PatternMatchingEditText {

	private SpacingTextWatcher spacingWatcher;
	String prefix;
	private int groupSize;

	private final class SpacingTextWatcher implements TextWatcher {
		int textLengthBefore;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

			// Keeps the old length only when the replacement is longer than the whole old text;
			// otherwise -1, and a broken prefix is rebuilt from the cursor position instead.
			if (after > s.length())
				textLengthBefore = s.length();
			else
				textLengthBefore = -1;
		}

		@Override
		public void afterTextChanged(Editable s) {

			// Remove listener to prevent infinite-recursive-loop
			SpacedPatternEditText.this.removeTextChangedListener(this);
			int selectionPosition = SpacedPatternEditText.this
					.getSelectionEnd();

			// When an edit cuts into the prefix, the text is rebuilt as the prefix plus whatever
			// followed the old length (or the cursor), and the cursor goes to the end.
			if (prefix != null && (s.length() < prefix.length() || !s.toString().startsWith(prefix))) {
				String phoneNumber = "";
				if (textLengthBefore >= 0)
					phoneNumber = s.toString().substring(textLengthBefore);
				else if (selectionPosition >= 0 && selectionPosition <= s.length())
					phoneNumber = s.toString().substring(selectionPosition);
				s = new SpannableStringBuilder(prefix + phoneNumber);
				selectionPosition = s.length();
			}

			// Add spaces to text
			int spaceCnt = 0;
			StringBuilder formatedText = new StringBuilder();
			// Drops existing spaces and adds one whenever the count of non-space characters so far
			// is a multiple of groupSize; prefix characters count toward the first group. With
			// groupSize 4, "123456789" becomes "1234 5678 9".
			for (int i = 0; i < s.length(); i++) {

				if (formatedText.length() > 0
						&& (formatedText.length() - spaceCnt) % groupSize == 0) {
					if (s.charAt(i) != ' ') {
						formatedText.append(' ');
						spaceCnt++;
						formatedText.append(s.charAt(i));
					}
				} else {
					if (s.charAt(i) != ' ')
						formatedText.append(s.charAt(i));
				}
			}
			SpacedPatternEditText.this.setText(formatedText);

			// A cursor at the end of the source text goes to the end of the longer formatted text;
			// any other index is kept, stepped back by one if it now lies past the end.
			if (selectionPosition == s.length())
				SpacedPatternEditText.this.setSelection(formatedText.length());
			else {
				// Keep the selection within the formatted text
				if (selectionPosition > formatedText.length()
						&& selectionPosition > 1) {
					selectionPosition--;
				}
				SpacedPatternEditText.this.setSelection(selectionPosition);
			}

			// Re-add listener
			SpacedPatternEditText.this.addTextChangedListener(this);
		}
	}

	/**
	 * The null check registers at most one watcher per view, and groupSize starts at 4 here.
	 */
	private void initState() {
		if (spacingWatcher == null) {
			spacingWatcher = new SpacingTextWatcher();
			this.addTextChangedListener(spacingWatcher);
			groupSize = 4;
		}
	}

	public SpacedPatternEditText(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initState();
	}

	public SpacedPatternEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initState();
	}

	public SpacedPatternEditText(Context context) {
		super(context);
		initState();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start,
			int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	@Override
	protected void onSelectionChanged(int selStart, int selEnd) {
		// With prefix "+34" and text "+34 600", a tap at index 1 becomes the selection (7, 7).
		if (prefix != null && selStart < prefix.length()) {
			int len = getText().length();
			super.setSelection(len, selEnd < len ? len : selEnd);
		} else {
			super.onSelectionChanged(selStart, selEnd);
		}
	}

	/**
	 * groupSize is a modulus in the watcher, so it must be positive; the text is re-spaced only at
	 * its next change.
	 */
	public void setSpacingRule(int groupSize) {
		this.groupSize = groupSize;
	}

	@Override
	protected void validateText(boolean showErrors) {
		boolean matches = false;
		// Tries validators in list order and stops at the first match, storing its index in
		// invalidIndex, or -1 when none matches; onValid fires only on a match with showErrors
		// set.
		for (int i = 0; !matches && i < validators.size(); i++) {
			matches = validators.get(i).first.validate(getText().toString().replaceAll("\\s+", ""));
			if (matches) {
				invalidIndex = i;
				matches = true;
				if (validationListener != null && showErrors) {
					validationListener.onValid();
				}
			}
		}
		if (!matches) {
			invalidIndex = -1;
		}
	}
}
