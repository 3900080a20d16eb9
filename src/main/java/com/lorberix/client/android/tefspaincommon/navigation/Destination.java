package com.lorberix.client.android.tefspaincommon.navigation;

/**
 * The app's top-level screens, the targets of {@code ActivityCallbacks.navigateTo(Destination)}
 * and of the navigation drawer. The ordinal is what travels in the {@code intended.destination}
 * extra of the sign-in screen ({@code Destination.values()[index]}), so the order is fixed.
 * <p>
 * {@code ActivityDelegateImpl.navigateTo} maps each value to its screen.
 */
public enum Destination {
    /** Home: the city with its category bubbles (MyCityFragment in MainActivity). */
    MY_CITY(false),
    /** The offer list with its filters (OffersControllerFragment in OffersListActivity). */
    OFFERS(false),
    /** Offers around the current location (NearMeFragment in NearMeActivity). */
    NEAR_ME(false),
    /** The signed-in user's saved offers (FavouriteOffersFragment in MainActivity). */
    FAVOURITES(true),
    /** The card vault, where cards used for payments are added and managed (VaultFragment in MainActivity). */
    PAYMENT(true),
    /** Purchases and other redeemed offers (HistoryActivity). */
    HISTORY(true),
    /** Profile tabs: categories, personal details, account (ProfileFragment in MainActivity). */
    PROFILE(true),
    /** Invite, about and settings (MoreActivity). */
    MORE(false);

    private final boolean requiresSession;

    Destination(boolean requiresSession) {
        this.requiresSession = requiresSession;
    }

    /**
     * @return true when the screen needs a signed-in user; without a session the navigator opens
     *         the sign-in screen first and goes on to this destination after a successful sign-in
     */
    public boolean requiresSession() {
        return requiresSession;
    }

    /**
     * @return the destination at this ordinal, or null for an index out of range (for example the
     *         -1 that means "no destination")
     */
    public static Destination fromOrdinal(int ordinal) {
        Destination[] values = values();
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : null;
    }
}
