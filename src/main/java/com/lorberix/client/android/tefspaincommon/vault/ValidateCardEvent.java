package com.lorberix.client.android.tefspaincommon.vault;

/**
 * A card has been verified with the amounts charged to it.
 */
public class ValidateCardEvent {
}
