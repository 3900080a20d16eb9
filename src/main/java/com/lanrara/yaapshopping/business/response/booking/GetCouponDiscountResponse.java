/*
 * Response with the result of applying a discount coupon: the discount, product cost and final
 * price as BigDecimal, plus a title, an applicability flag, the coupon type and an error message.
 * Gson fills the @Expose fields, and each accessor only reads or writes its own field, with no
 * checks or derived values.
 */
package com.lanrara.yaapshopping.business.response.booking;

import com.google.gson.annotations.Expose;
import com.lanrara.yaapshopping.business.data.TypeCoupon;
import com.lanrara.yaapshopping.business.response.JSONResponse;

import java.math.BigDecimal;

public class GetCouponDiscountResponse extends JSONResponse {

    /**
     * BigDecimal keeps decimal amounts such as 19.99 exact, so sums and comparisons of these
     * prices avoid binary floating-point rounding.
     */
    @Expose
    private BigDecimal discountPrice;
    @Expose
    private BigDecimal productCost;
    @Expose
    private BigDecimal finalPrice;


    @Expose
    private String discountTitle;
    /**
     * Boxed Boolean, so an absent key leaves it null rather than false.
     */
    @Expose
    private Boolean isApplicableCoupon;

    @Expose
    private TypeCoupon discountCouponType;

    @Expose
    private String messageError;

    public BigDecimal getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(BigDecimal discountPrice) {
        this.discountPrice = discountPrice;
    }

    public BigDecimal getProductCost() {
        return productCost;
    }

    public void setProductCost(BigDecimal productCost) {
        this.productCost = productCost;
    }

    public BigDecimal getFinalPrice() {
        return finalPrice;
    }

    public void setFinalPrice(BigDecimal finalPrice) {
        this.finalPrice = finalPrice;
    }

    public String getDiscountTitle() {
        return discountTitle;
    }

    public void setDiscountTitle(String discountTitle) {
        this.discountTitle = discountTitle;
    }

    /**
     * A null result unboxed in a condition such as if (r.getIsApplicableCoupon()) throws a
     * NullPointerException, so check for null first.
     */
    public Boolean getIsApplicableCoupon() {
        return isApplicableCoupon;
    }

    public void setIsApplicableCoupon(Boolean isApplicableCoupon) {
        this.isApplicableCoupon = isApplicableCoupon;
    }

    public TypeCoupon getDiscountCouponType() {
        return discountCouponType;
    }

    public void setDiscountCouponType(TypeCoupon discountCouponType) {
        this.discountCouponType = discountCouponType;
    }

    public String getMessageError() {
        return messageError;
    }

    public void setMessageError(String messageError) {
        this.messageError = messageError;
    }

}
