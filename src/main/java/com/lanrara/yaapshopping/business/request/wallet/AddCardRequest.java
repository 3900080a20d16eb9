/*
 * Holds a card to add to the wallet as a JSON request. The six-argument constructor copies the
 * card data and falls back to the name on the card when no alias is given. It sets fixed channel,
 * form and extra-info values, then copies campaign, medium, partner and source from the current
 * user's Emma info when that info exists.
 */
package com.lanrara.yaapshopping.business.request.wallet;

import android.text.TextUtils;
import android.util.Log;

import com.lanrara.yaapshopping.beans.User;
import com.lanrara.yaapshopping.bi.emma.EmmaUserInfo;
import com.lanrara.yaapshopping.business.data.PartnerType;
import com.lanrara.yaapshopping.business.request.JSONRequest;
import com.lanrara.yaapshopping.utils.Constants;

public class AddCardRequest extends JSONRequest implements Constants {

	public boolean selected;
	public String pan;
	public String cvv;
	public String nameOnCard;
	public int expirationDate;
	public String alias;
	public String channel;
	public String formId;
	public String infoExtra;
	public String campaign;
	public String medium;
	public PartnerType partner;
	public String source;

	public AddCardRequest() {
	}

	public AddCardRequest(boolean selected, String pan, String cvv,
			String nameOnCard, int expirationDate, String alias) {
		this.selected = selected;
		this.pan = pan;
		this.cvv = cvv;
		this.nameOnCard = nameOnCard;
		this.expirationDate = expirationDate;
		this.alias = alias;
		// TextUtils.isEmpty is true for null or zero length, so alias null with nameOnCard "ANN
		// LEE" gives alias "ANN LEE".
		if (TextUtils.isEmpty(alias)) {
			this.alias = nameOnCard;
		}

		channel = "ANDROID";
		formId = "ANDROID1";
		infoExtra = "infoExtra";

		EmmaUserInfo emmaUserInfo = User.getInstance(null).getEmmaUserInfo();

		// With no Emma info the four attribution fields stay null, a warning is logged, and the
		// request is still built.
		if (emmaUserInfo == null) {
			Log.w("AddCardRequest", "Emma information not available");
		} else {
			campaign = emmaUserInfo.getCampaign();
			medium = emmaUserInfo.getMedium();
			partner = emmaUserInfo.getPartnerType();
			source = emmaUserInfo.getSource();
		}

	}

}
