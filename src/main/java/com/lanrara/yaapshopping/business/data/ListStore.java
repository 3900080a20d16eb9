package com.lanrara.yaapshopping.business.data;

import com.google.gson.annotations.Expose;
import com.lanrara.yaapshopping.beans.OfferType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A store with its offers and products. identifier -1 marks a store built on the device rather
 * than received (e.g. for a coupon or a product), idStore is the store id used by the services.
 * Serializable because it travels in Intents and Bundles.
 */
public class ListStore implements Serializable {

    @Expose
    private String idStore;
    @Expose
    private int identifier;
    @Expose
    private String name;
    @Expose
    private String address;
    @Expose
    private String description;
    @Expose
    private Category category;
    @Expose
    private String subcategory;
    @Expose
    private Double distance;
    @Expose
    private Double locationLat;
    @Expose
    private Double locationLong;
    @Expose
    private String mail;
    @Expose
    private String phoneNumber;
    @Expose
    private String micrositeURL;
    @Expose
    private String storeHour;
    @Expose
    private String tagline;
    @Expose
    private String urlImageHD;
    @Expose
    private String urlImageLD;
    @Expose
    private Integer numProducts;
    @Expose
    private int campaigns;
    @Expose
    private int followers;
    @Expose
    private List<String> keywords;
    @Expose
    private Double rating;
    @Expose
    private int userRating;
    @Expose
    private boolean favorite;
    @Expose
    private ArrayList<Timetable> timetable;
    @Expose
    private List<StoreEnhance> storeEnhance;
    @Expose
    private List<ListOffer> listOffers;
    @Expose
    private List<Product> products;
    @Expose
    private String banner;

    public String getIdStore() {
        return idStore;
    }

    public void setIdStore(String idStore) {
        this.idStore = idStore;
    }

    public int getIdentifier() {
        return identifier;
    }

    public void setIdentifier(int identifier) {
        this.identifier = identifier;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public String getDescription() {
        return description;
    }

    public Category getCategory() {
        return category;
    }

    public String getSubcategory() {
        return subcategory;
    }

    /**
     * Distance from the user, in kilometres.
     */
    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public Double getLocationLat() {
        return locationLat;
    }

    public Double getLocationLong() {
        return locationLong;
    }

    public String getMail() {
        return mail;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getMicrositeURL() {
        return micrositeURL;
    }

    public String getStoreHour() {
        return storeHour;
    }

    public String getTagline() {
        return tagline;
    }

    public String getUrlImageHD() {
        return urlImageHD;
    }

    public String getUrlImageLD() {
        return urlImageLD;
    }

    public Integer getNumProducts() {
        return numProducts;
    }

    public int getCampaigns() {
        return campaigns;
    }

    public int getFollowers() {
        return followers;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    public Double getRating() {
        return rating;
    }

    public int getUserRating() {
        return userRating;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public ArrayList<Timetable> getTimetable() {
        return timetable;
    }

    public List<StoreEnhance> getStoreEnhance() {
        return storeEnhance;
    }

    public List<ListOffer> getListOffers() {
        return listOffers;
    }

    public void setListOffers(List<ListOffer> listOffers) {
        this.listOffers = listOffers;
    }

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    /**
     * The offers of listOffers whose offerType parses (OfferType.parse) to one of the given types,
     * in their original order. Empty, never null, when there are no offers; an offer without
     * offerType is left out.
     */
    public List<ListOffer> getOffers(OfferType... offerTypes) {
        List<ListOffer> result = new ArrayList<>();
        if (listOffers != null) {
            List<OfferType> types = Arrays.asList(offerTypes);
            for (ListOffer offer : listOffers) {
                if (offer != null && offer.getOfferType() != null
                        && types.contains(OfferType.parse(offer.getOfferType()))) {
                    result.add(offer);
                }
            }
        }
        return result;
    }

    /**
     * True when the store has at least one coupon or universal coupon.
     */
    public boolean hasCoupons() {
        return !getOffers(OfferType.COUPON, OfferType.UNIVERSAL_COUPON).isEmpty();
    }

    /**
     * The same store when the services' store id is the same (the lists that merge pages of stores
     * replace or skip a store received again).
     */
    @Override
    public boolean equals(Object other) {
        return this == other || (other instanceof ListStore && idStore != null
                && idStore.equals(((ListStore) other).idStore));
    }

    @Override
    public int hashCode() {
        return idStore == null ? 0 : idStore.hashCode();
    }
}
