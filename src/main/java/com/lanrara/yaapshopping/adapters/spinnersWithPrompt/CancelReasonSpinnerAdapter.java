package com.lanrara.yaapshopping.adapters.spinnersWithPrompt;

import android.content.Context;

import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.business.data.CancellationReason;

import java.util.List;

/**
 * Reasons to close the account, for a Spinner. Position 0 is the prompt; position n shows reason
 * n - 1 and getItem returns that CancellationReason. The prompt has no item (null).
 */
public class CancelReasonSpinnerAdapter extends TextSpinnerAdapter<CancellationReason> {

	public CancelReasonSpinnerAdapter(Context context, List<CancellationReason> items) {
		super(context, items, context.getString(R.string.prompt_cancel_reason));
	}

	@Override
	protected CharSequence getText(CancellationReason item) {
		return item.getReason();
	}
}
