/*
 * Response to a delivery check for a zip code. It holds the deliverable flag, the shipping price,
 * a message for the not-deliverable case, an immediate day, a list of days, the delivery options
 * and the city. Gson fills these @Expose fields, and each accessor only reads or writes its own
 * field.
 */
package com.lanrara.yaapshopping.business.response.data;

import com.google.gson.annotations.Expose;
import com.lanrara.yaapshopping.business.data.Day;
import com.lanrara.yaapshopping.business.data.DeliveryOption;
import com.lanrara.yaapshopping.business.response.JSONResponse;

import java.util.ArrayList;

public class CheckZipCodeIsDeliverableResponse extends JSONResponse {

    /**
     * A primitive boolean, so an absent key reads as false and cannot be told apart from an
     * explicit false.
     */
    @Expose
    private boolean isDeliverable;
    /**
     * A boxed Double, so an absent price stays null rather than 0.0.
     */
    @Expose
    private Double shippingPrice;
    @Expose
    private String textNoDeliverable;
    @Expose
    private Day immediate;
    /**
     * The JSON key is "day" and holds a list; if the key is missing this list is null, not empty.
     */
    @Expose
    private ArrayList<Day> day;
    @Expose
    private ArrayList<DeliveryOption> deliveryOptions;
    @Expose
    private String city;

    /**
     * The getter is named isDeliverable but the setter is setIsDeliverable, so the two names do
     * not form one bean property.
     */
    public boolean isDeliverable() {
        return isDeliverable;
    }

    public void setIsDeliverable(boolean isDeliverable) {
        this.isDeliverable = isDeliverable;
    }

    public Double getShippingPrice() {
        return shippingPrice;
    }

    public void setShippingPrice(Double shippingPrice) {
        this.shippingPrice = shippingPrice;
    }

    public String getTextNoDeliverable() {
        return textNoDeliverable;
    }

    public void setTextNoDeliverable(String textNoDeliverable) {
        this.textNoDeliverable = textNoDeliverable;
    }

    public Day getImmediate() {
        return immediate;
    }

    public void setImmediate(Day immediate) {
        this.immediate = immediate;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show in this response.
     */
    public ArrayList<Day> getDay() {
        return day;
    }

    public void setDay(ArrayList<Day> day) {
        this.day = day;
    }

    /**
     * @return The deliveryOptions
     */
    public ArrayList<DeliveryOption> getDeliveryOptions() {
        return deliveryOptions;
    }

    /**
     * @param deliveryOptions
     *            The deliveryOptions
     */
    public void setDeliveryOptions(ArrayList<DeliveryOption> deliveryOptions) {
        this.deliveryOptions = deliveryOptions;
    }

    /**
     * @return The city
     */
    public String getCity() {
        return city;
    }

    /**
     * @param city
     *            The city
     */
    public void setCity(String city) {
        this.city = city;
    }

}
