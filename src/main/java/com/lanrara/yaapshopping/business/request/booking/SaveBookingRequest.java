package com.lanrara.yaapshopping.business.request.booking;

import com.lanrara.yaapshopping.business.data.DeliveryType;
import com.lanrara.yaapshopping.business.request.JSONRequest;

/**
 * A purchase. The checkout screens fill it step by step (MasterData keeps the one being built);
 * every non-null field is sent as a form field, the delivery type by its constant name.
 * deliveryOption is 0 for a delivery on the given day and time, 1 for a delivery within three
 * days. The card is either a saved one (idAcc) or the card data itself; securityCode goes with
 * both.
 */
public class SaveBookingRequest extends JSONRequest {

    public String productId;
    public String storeId;
    public String mail;
    public String size;
    public String couponCode;
    public DeliveryType deliveryType;
    public String contactFirstname;
    public String contactLastname;
    public String contactPhone;
    public String deliveryAddress;
    public String deliveryZipCode;
    public String deliveryCity;
    public String deliveryDay;
    public String deliveryTime;
    public Integer deliveryOption;
    /**
     * Set while the delivery data comes from the delivery address screen. A primitive, so it is
     * always sent too.
     */
    public boolean newDeliveryData;
    public Integer idAcc;
    public String cardNumber;
    public String cardHolderName;
    public String expirationDate;
    public String securityCode;

    public SaveBookingRequest() {
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setDeliveryType(DeliveryType deliveryType) {
        this.deliveryType = deliveryType;
    }

    public String getContactFirstname() {
        return contactFirstname;
    }

    public void setContactFirstname(String contactFirstname) {
        this.contactFirstname = contactFirstname;
    }

    public String getContactLastname() {
        return contactLastname;
    }

    public void setContactLastname(String contactLastname) {
        this.contactLastname = contactLastname;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getDeliveryAddress() {
        return deliveryAddress;
    }

    public void setDeliveryAddress(String deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public String getDeliveryZipCode() {
        return deliveryZipCode;
    }

    public void setDeliveryZipCode(String deliveryZipCode) {
        this.deliveryZipCode = deliveryZipCode;
    }

    public String getDeliveryCity() {
        return deliveryCity;
    }

    public void setDeliveryCity(String deliveryCity) {
        this.deliveryCity = deliveryCity;
    }

    public String getDeliveryDay() {
        return deliveryDay;
    }

    public void setDeliveryDay(String deliveryDay) {
        this.deliveryDay = deliveryDay;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public Integer getDeliveryOption() {
        return deliveryOption;
    }

    public void setDeliveryOption(Integer deliveryOption) {
        this.deliveryOption = deliveryOption;
    }

    public boolean isNewDeliveryData() {
        return newDeliveryData;
    }

    public void setNewDeliveryData(boolean newDeliveryData) {
        this.newDeliveryData = newDeliveryData;
    }

    public void setIdAcc(Integer idAcc) {
        this.idAcc = idAcc;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

}
