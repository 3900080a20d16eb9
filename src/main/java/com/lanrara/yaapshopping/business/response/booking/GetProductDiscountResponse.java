/*
 * Response describing a product discount: a banner, the number of days to collect, the discount
 * price, the shipping cost and a title. All fields are boxed or String types that Gson fills
 * through @Expose. Any key missing from the JSON therefore leaves its field null rather than zero.
 */
package com.lanrara.yaapshopping.business.response.booking;

import com.google.gson.annotations.Expose;
import com.lanrara.yaapshopping.business.response.JSONResponse;

public class GetProductDiscountResponse extends JSONResponse {

    @Expose
    private String banner;
    @Expose
    private Integer daysToCollect;
    /**
     * Prices here are Double, unlike the BigDecimal amounts of the coupon response, so values such
     * as 0.1 are held only approximately.
     */
    @Expose
    private Double discountPrice;
    @Expose
    private Double shippingCost;
    @Expose
    private String discountTitle;

    /**
     * @return The banner
     */
    public String getBanner() {
        return banner;
    }

    /**
     * @param banner
     *            The banner
     */
    public void setBanner(String banner) {
        this.banner = banner;
    }

    /**
     * @return The daysToCollect
     */
    public Integer getDaysToCollect() {
        // Returns null when the JSON had no daysToCollect, so unboxing it into an int throws a
        // NullPointerException.
        return daysToCollect;
    }

    /**
     * @param daysToCollect
     *            The daysToCollect
     */
    public void setDaysToCollect(Integer daysToCollect) {
        this.daysToCollect = daysToCollect;
    }

    /**
     * @return The discountPrice
     */
    public Double getDiscountPrice() {
        return discountPrice;
    }

    /**
     * @param discountPrice
     *            The discountPrice
     */
    public void setDiscountPrice(Double discountPrice) {
        this.discountPrice = discountPrice;
    }

    /**
     * @return The shippingCost
     */
    public Double getShippingCost() {
        return shippingCost;
    }

    /**
     * @param shippingCost
     *            The shippingCost
     */
    public void setShippingCost(Double shippingCost) {
        this.shippingCost = shippingCost;
    }

    /**
     * Null when the JSON key is absent.
     */
    public String getDiscountTitle() {
        return discountTitle;
    }

    public void setDiscountTitle(String discountTitle) {
        this.discountTitle = discountTitle;
    }

}
