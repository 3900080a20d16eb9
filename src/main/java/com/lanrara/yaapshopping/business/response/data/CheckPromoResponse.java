/*
 * Response carrying a promotion URL and the text for its button. Both @Expose String fields stay
 * null when their keys are missing from the JSON.
 */
package com.lanrara.yaapshopping.business.response.data;

import com.google.gson.annotations.Expose;
import com.lanrara.yaapshopping.business.response.JSONResponse;

public class CheckPromoResponse extends JSONResponse {

    @Expose
    private String promoUrl;
    @Expose
    private String promoTextButton;

    /**
     * @return The promoUrl
     */
    public String getPromoUrl() {
        // Returned as received, with no check that it is a well-formed URL.
        return promoUrl;
    }

    /**
     * @param promoUrl
     *            The promoUrl
     */
    public void setPromoUrl(String promoUrl) {
        this.promoUrl = promoUrl;
    }

    /**
     * @return The promoTextButton
     */
    public String getPromoTextButton() {
        return promoTextButton;
    }

    /**
     * @param promoTextButton
     *            The promoTextButton
     */
    public void setPromoTextButton(String promoTextButton) {
        this.promoTextButton = promoTextButton;
    }

}
