package com.lorberix.client.android.tefspaincommon.accounts;

/**
 * A card has been added to the vault.
 */
public class AddCardResponse {
}
