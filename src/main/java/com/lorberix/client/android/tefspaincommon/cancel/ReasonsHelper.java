package com.lorberix.client.android.tefspaincommon.cancel;

import android.content.res.Resources;
import android.text.TextUtils;

import com.lorberix.client.android.tefspaincommon.R;
import com.lorberix.mrs.client.sdk.commerce.models.MclCancelAccountReason;
import com.lorberix.mrs.client.sdk.commerce.models.MclCancelAccountReasons;
import com.lorberix.mrs.client.sdk.commerce.models.MclCancelVoucherReasons;
import com.lorberix.mrs.client.sdk.commerce.models.MclReason;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The reasons the server offers for cancelling the account or refunding a purchase, for the
 * reasons form. The "other" reason asks the user to explain it.
 */
public class ReasonsHelper {

    /** The code of the reason that needs details. */
    static final String OTHER = "OTHER";

    /** A reason: its code and its text. */
    public static final class Reason {
        private final String code;
        private final String description;

        Reason(String code, String description) {
            this.code = code;
            this.description = TextUtils.isEmpty(description) ? code : description;
        }

        public String getCode() {
            return code;
        }

        public String getDescription() {
            return description;
        }

        @Override
        public String toString() {
            return description;
        }
    }

    private final String prompt;
    private final List<Reason> reasons = new ArrayList<Reason>();

    public ReasonsHelper(Resources resources, MclCancelAccountReasons accountReasons) {
        this.prompt = resources.getString(R.string.reason_prompt);
        if (accountReasons != null && accountReasons.getCancelAccountReasons() != null) {
            for (MclCancelAccountReason reason : accountReasons.getCancelAccountReasons()) {
                if (reason != null && reason.getReasonCode() != null) {
                    reasons.add(new Reason(reason.getReasonCode(), reason.getReasonDescription()));
                }
            }
        }
    }

    public ReasonsHelper(Resources resources, MclCancelVoucherReasons voucherReasons) {
        this.prompt = resources.getString(R.string.reason_prompt);
        if (voucherReasons != null && voucherReasons.getCancelVoucherReasons() != null) {
            for (MclReason reason : voucherReasons.getCancelVoucherReasons()) {
                if (reason != null && reason.getReasonCode() != null) {
                    reasons.add(new Reason(reason.getReasonCode(), reason.getReasonDescription()));
                }
            }
        }
    }

    /** The first entry of the list, before any reason is chosen. */
    public String getPrompt() {
        return prompt;
    }

    public List<Reason> getReasons() {
        return Collections.unmodifiableList(reasons);
    }

    /** The reason of the code needs the user's details (the "other" reason). */
    public boolean needsDetails(String code) {
        return code != null && OTHER.equalsIgnoreCase(code);
    }
}
