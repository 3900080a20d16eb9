/*
 * Names the steps of the splash promotion check, each with the web-service call to make and the
 * tag-manager screen and button names to report; DONE carries none of them.
 */
package com.lanrara.yaapshopping.beans;

import com.lanrara.yaapshopping.event.YaapTagManager;
import com.lanrara.yaapshopping.ws.WSType;

public enum CheckPromoStep {
	DONE(),
	HOME( WSType.DATA_CHECK_PROMO, YaapTagManager.splash_promo_step_home_prefix, YaapTagManager.splash_promo_step_home_button ),
	REGISTER( WSType.DATA_CHECK_PROMO_REGISTERED, YaapTagManager.splash_promo_step_register_prefix, YaapTagManager.splash_promo_step_register_button ),
	ADDCARD( WSType.DATA_CHECK_PROMO_REGISTERED, YaapTagManager.splash_promo_step_add_card_prefix, YaapTagManager.splash_promo_step_add_card_button ),
	;
	
	private CheckPromoStep( WSType wsType, String screenNameStep, String buttonName ) {
		this.wsType = wsType;
		// Fills the {step} placeholder of the shared screen-name template with this step's prefix,
		// once per constant when the enum loads.
		this.screenName = YaapTagManager.splash_promo_screenName.replace( "{step}", screenNameStep );
		this.buttonName = buttonName;
	}
	
	private CheckPromoStep() {
		this.wsType = null;
	}
	
	public WSType getWsType() {
		return wsType;
	}
	
	public String getScreenName() {
		return screenName;
	}
	
	public String getButtonName() {
		return buttonName;
	}
	
	private WSType wsType;
	private String screenName;
	private String buttonName;
}
