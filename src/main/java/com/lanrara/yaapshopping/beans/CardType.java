/*
 * Recognizes a card brand from its number with one regular expression per brand, and for Visa and
 * Mastercard also from a six-digit prefix, returning UNKNOWN when nothing matches.
 */
package com.lanrara.yaapshopping.beans;

import com.lanrara.yaapshopping.R;

import java.util.regex.Pattern;

public enum CardType {
	UNKNOWN,
	VISA       ( R.drawable.icon_visa_tarjetas, "^4[0-9]{12}(?:[0-9]{3})?$", "^4[0-9]{5}$" ),
	MASTERCARD ( R.drawable.icon_mastercard, "^5[1-5][0-9]{14}$", "^5[1-5][0-9]{4}$" ),
	AMERICAN_EXPRESS( null, "^3[47][0-9]{13}$", null ),
	DINERS_CLUB( null, "^3(?:0[0-5]|[68][0-9])[0-9]{11}$", null ),
	DISCOVER   ( null, "^6(?:011|5[0-9]{2})[0-9]{12}$", null ),
	JCB        ( null, "^(?:2131|1800|35\\d{3})\\d{11}$", null );
	
	private CardType() {}
	
	private CardType( Integer iconId, String pattern, String patternStart ) {
		this.iconId = iconId;
		this.pattern = Pattern.compile( pattern );
		if ( patternStart != null ) {
			this.patternStart = Pattern.compile( patternStart );
		}
	}
	
	/**
	 * Checks brands in declaration order and returns the first whose full pattern matches, for
	 * example a 16-digit number starting with 4 gives VISA.
	 */
	public static CardType parse( String cardNumber ) {
		for ( CardType ct : values() ) {
			if ( ct.pattern != null && ct.pattern.matcher( cardNumber ).matches() ) {
				return ct;
			}
		}
		return UNKNOWN;
	}
	
	/**
	 * Only VISA and MASTERCARD have a prefix pattern, so for example 521234 gives MASTERCARD and
	 * any other brand's prefix gives UNKNOWN.
	 */
	public static CardType parseStart( String cardNumberStart ) {
		for ( CardType ct : values() ) {
			if ( ct.patternStart != null && ct.patternStart.matcher( cardNumberStart ).matches() ) {
				return ct;
			}
		}
		return UNKNOWN;
	}
	
	public Integer getIconId() {
		return iconId;
	}
	
	private Integer iconId;
	private Pattern pattern;
	private Pattern patternStart;
}
