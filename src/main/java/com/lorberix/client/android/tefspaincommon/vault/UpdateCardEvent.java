package com.lorberix.client.android.tefspaincommon.vault;

/**
 * A card's alias or default flag has been changed.
 */
public class UpdateCardEvent {
}
