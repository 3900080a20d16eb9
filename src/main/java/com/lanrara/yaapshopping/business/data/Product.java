package com.lanrara.yaapshopping.business.data;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A product of a store; in bookings it also carries the booking status (status, see
 * ProductStatus), the delivery type and the delivery data. endDate is a WS-format number (see
 * Constants.SIMPLE_DATE_FORMAT_WS). Serializable because it travels in Intents and Bundles.
 */
public class Product implements Serializable {

    @Expose
    private String identifier;
    @Expose
    private String storeId;
    @Expose
    private String storeName;
    @Expose
    private String title;
    @Expose
    private String desc;
    @Expose
    private String thumbnail;
    @Expose
    private List<String> images;
    @Expose
    private Double price;
    @Expose
    private Double oldPrice;
    @Expose
    private List<String> sizes;
    @Expose
    private Integer stock;
    @Expose
    private boolean unique;
    @Expose
    private Integer maxDeliveryDays;
    @Expose
    private Integer endDate;
    @Expose
    private Integer status;
    @Expose
    private String productStatus;
    @Expose
    private DeliveryType deliveryType;
    @Expose
    private Delivery delivery;

    public String getIdentifier() {
        return identifier;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public List<String> getImages() {
        return images;
    }

    public Double getPrice() {
        return price;
    }

    public Double getOldPrice() {
        return oldPrice;
    }

    public List<String> getSizes() {
        return sizes;
    }

    public Integer getStock() {
        return stock;
    }

    /**
     * True for a product without sizes to choose.
     */
    public boolean isUnique() {
        return unique;
    }

    public Integer getMaxDeliveryDays() {
        return maxDeliveryDays;
    }

    public Integer getEndDate() {
        return endDate;
    }

    public Integer getStatus() {
        return status;
    }

    public String getProductStatus() {
        return productStatus;
    }

    public DeliveryType getDeliveryType() {
        return deliveryType;
    }

    public Delivery getDelivery() {
        return delivery;
    }

    /**
     * The product as an enhanced-ecommerce product entry for the tag manager data layer: id, name,
     * brand (the store name), price, plus the category, list and position given by the caller.
     */
    public Map<String, Object> getProductTagManager(String category, String list, String position) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", identifier);
        map.put("name", title);
        map.put("brand", storeName);
        map.put("price", price);
        map.put("category", category);
        map.put("list", list);
        map.put("position", position);
        return map;
    }
}
