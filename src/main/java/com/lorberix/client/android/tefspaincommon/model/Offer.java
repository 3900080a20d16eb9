package com.lorberix.client.android.tefspaincommon.model;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.lorberix.client.android.tefspaincommon.offers.OfferFormatter;
import com.lorberix.client.android.tefspaincommon.util.ImageSize;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.sdk.offer.models.MclOfferEnum;
import com.lorberix.mrs.client.sdk.offer.models.MclOfferInfo;
import com.lorberix.mrs.client.sdk.offer.models.MclOfferStoreInfo;
import com.lorberix.mrs.client.sdk.offer.models.MclStoredURL;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * An offer as the screens show it, over the server's MclOfferInfo. Offers are made with
 * {@link #from(MclOfferInfo)} (a {@link DiscountOffer}, which the offer detail expects) or as a
 * {@link ConsumedOfferWrapper}. Serializable (the offer page is kept in saved state): the offer
 * info travels as its JSON.
 */
public abstract class Offer implements Serializable {

    private static final long serialVersionUID = 1L;

    private transient MclOfferInfo info;
    /** The offer is in the user's favourites (starts as the server says). */
    private boolean favourite;
    /** The user asked to remove it from the favourites list. */
    private boolean deleted;

    protected Offer(MclOfferInfo info) {
        this.info = info != null ? info : new MclOfferInfo();
        this.favourite = Boolean.TRUE.equals(this.info.getIsFavourite());
    }

    /** The offer of the server's offer info. */
    public static Offer from(MclOfferInfo info) {
        return new DiscountOffer(info);
    }

    /** The offers of the server's offer infos, in order (an empty list for null). */
    public static List<Offer> listOf(MclOfferInfo[] infos) {
        if (infos == null) {
            return new ArrayList<Offer>();
        }
        List<Offer> offers = new ArrayList<Offer>(infos.length);
        for (MclOfferInfo info : infos) {
            if (info != null) {
                offers.add(from(info));
            }
        }
        return offers;
    }

    /** The server's offer info (never null). */
    public MclOfferInfo getOfferInfo() {
        return info;
    }

    /** The offer's code (retailerOfferCode). */
    public String getId() {
        return info.getRetailerOfferCode();
    }

    /** The offer's code (retailerOfferCode), the id of offer requests. */
    public String getOfferId() {
        return info.getRetailerOfferCode();
    }

    /** The short description, or the product when there is none. */
    public String getTitle() {
        String title = info.getOfferShortDescription();
        return TextUtils.isEmpty(title) ? info.getAssociatedProduct() : title;
    }

    public String getDescription() {
        return info.getOfferDescription();
    }

    /** The extra information: the offer's conditions. */
    public String getConditions() {
        return info.getOfferExtraInformation();
    }

    /** The retailer's code. */
    public String getMerchantId() {
        return info.getRetailerCode();
    }

    /** The brand shown for the offer. */
    public String getMerchantName() {
        return info.getBrandName();
    }

    public String getStartDate() {
        return info.getStartDate();
    }

    public String getEndDate() {
        return info.getEndDate();
    }

    /** The stores of the offer (an empty array when it names none). */
    public MclOfferStoreInfo[] getStores() {
        if (info.getOfferStores() == null || info.getOfferStores().getStore() == null) {
            return new MclOfferStoreInfo[0];
        }
        return info.getOfferStores().getStore();
    }

    /** The offer picture that suits the size, or null when the offer has none. */
    public Uri getImageUri(Context context, ImageSize size) {
        return size.getUri(context, images());
    }

    /** The first picture's address, or null. */
    public String getImageUrl() {
        MclStoredURL[] images = images();
        for (MclStoredURL image : images) {
            if (image != null && !TextUtils.isEmpty(image.getUrl())) {
                return image.getUrl();
            }
        }
        return null;
    }

    /** TYPE_E (a discount applied when paying) or TYPE_F (an offer bought in advance). */
    public OfferType getType() {
        MclOfferEnum type = info.getOfferType();
        if (type != null && MclOfferEnum.TYPE_F.getOfferEnum().equals(type.getOfferEnum())) {
            return OfferType.TYPE_F;
        }
        return OfferType.TYPE_E;
    }

    public boolean isFavourite() {
        return favourite;
    }

    public void setFavourite(boolean favourite) {
        this.favourite = favourite;
    }

    /** Records the favourite state the server confirmed (null leaves it unknown on the info). */
    public void setFavouriteStatus(Boolean status) {
        info.setIsFavourite(status);
        favourite = Boolean.TRUE.equals(status);
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    /** The end date has passed. */
    public boolean isExpired() {
        Date end = OfferFormatter.parseDate(info.getEndDate());
        return end != null && end.before(new Date());
    }

    /**
     * The offer can no longer be had, so a saved favourite of it can go: it has ended, is completed
     * or is no longer visible.
     */
    public boolean isRemovable() {
        return isExpired() || Boolean.TRUE.equals(info.getIsCompleted())
                || Boolean.FALSE.equals(info.getIsVisible());
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Offer) || other.getClass() != getClass()) {
            return false;
        }
        String id = getOfferId();
        return id != null && id.equals(((Offer) other).getOfferId());
    }

    @Override
    public int hashCode() {
        String id = getOfferId();
        return id == null ? System.identityHashCode(this) : id.hashCode();
    }

    @Override
    public String toString() {
        return getOfferId() + " " + getTitle();
    }

    private MclStoredURL[] images() {
        if (info.getOfferImageURLs() == null || info.getOfferImageURLs().getUrlItem() == null) {
            return new MclStoredURL[0];
        }
        return info.getOfferImageURLs().getUrlItem();
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(toJson(info));
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String json = (String) in.readObject();
        MclOfferInfo read = null;
        try {
            read = json == null ? null : MclOfferInfo.fromJson(json);
        } catch (MclException e) {
            read = null;
        }
        info = read != null ? read : new MclOfferInfo();
    }

    static String toJson(com.lorberix.mrs.client.android.sdk.common.generated.MclBaseDto dto) {
        try {
            return dto == null ? null : dto.toJson();
        } catch (MclException e) {
            return null;
        }
    }
}
