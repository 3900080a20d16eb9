package com.lorberix.client.android.tefspaincommon.vault;

/**
 * A card has been deleted from the vault.
 */
public class DeleteCardEvent {
}
