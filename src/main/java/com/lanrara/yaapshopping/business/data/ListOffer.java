/*
 * Carries one offer of a store as read with Gson: every field is @Expose and read-only except
 * status, which setStatus can change afterwards. The boxed fields (Integer, Double, Boolean) stay
 * null when the reply leaves them out, while the primitive flags default to false, so callers must
 * check the boxed getters for null before unboxing them. ListStore.getOffers picks offers of a
 * store by the type parsed from offerType.
 */
package com.lanrara.yaapshopping.business.data;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * An offer of a store: advertisement, coupon or universal coupon (offerType, see OfferType and
 * OfferTypeOLD). Dates are WS-format numbers (see Constants.SIMPLE_DATE_FORMAT_WS) and status is
 * an OfferStatus name. Serializable because it travels in Intents and Bundles.
 */
public class ListOffer implements Serializable {

    @Expose
    private String identifier;
    @Expose
    private String title;
    @Expose
    private String description;
    @Expose
    private String conditions;
    /**
     * A code, not an OfferType: ListStore.getOffers turns it into a type with OfferType.parse and
     * leaves the offer out when it is null.
     */
    @Expose
    private Integer offerType;
    @Expose
    private AwardType awardType;
    @Expose
    private Double awardValue;
    @Expose
    private Double minAmount;
    @Expose
    private Boolean moneyReplay;
    @Expose
    private Integer totalReplays;
    @Expose
    private Integer currentReplays;
    @Expose
    private String status;
    @Expose
    private Integer startDate;
    @Expose
    private Integer endDate;
    @Expose
    private Integer stock;
    @Expose
    private Integer itemCount;
    /**
     * Primitive, so a missing value reads as false, unlike stock and itemCount, which read as null
     * when missing.
     */
    @Expose
    private boolean promotionIlimitedStock;
    @Expose
    private boolean universalCoupon;
    @Expose
    private String urlImage;
    @Expose
    private String storeName;
    @Expose
    private String storeLogoUrl;
    @Expose
    private Double storeDistance;
    @Expose
    private Double storeLocationLat;
    @Expose
    private Double storeLocationLong;

    public String getIdentifier() {
        return identifier;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getConditions() {
        return conditions;
    }

    public Integer getOfferType() {
        return offerType;
    }

    public AwardType getAwardType() {
        return awardType;
    }

    public Double getAwardValue() {
        return awardValue;
    }

    public Double getMinAmount() {
        return minAmount;
    }

    /**
     * Boxed Boolean that is null when absent, so a direct if (getMoneyReplay()) throws a
     * NullPointerException on such an offer.
     */
    public Boolean getMoneyReplay() {
        return moneyReplay;
    }

    public Integer getTotalReplays() {
        return totalReplays;
    }

    public Integer getCurrentReplays() {
        return currentReplays;
    }

    public String getStatus() {
        return status;
    }

    /**
     * The only setter of the class; the status is kept as text, an OfferStatus name, not as the
     * enum.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public Integer getStartDate() {
        return startDate;
    }

    public Integer getEndDate() {
        return endDate;
    }

    public Integer getStock() {
        return stock;
    }

    public Integer getItemCount() {
        return itemCount;
    }

    public boolean isPromotionIlimitedStock() {
        return promotionIlimitedStock;
    }

    public boolean isUniversalCoupon() {
        return universalCoupon;
    }

    public String getUrlImage() {
        return urlImage;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getStoreLogoUrl() {
        return storeLogoUrl;
    }

    public Double getStoreDistance() {
        return storeDistance;
    }

    public Double getStoreLocationLat() {
        return storeLocationLat;
    }

    public Double getStoreLocationLong() {
        return storeLocationLong;
    }
}
