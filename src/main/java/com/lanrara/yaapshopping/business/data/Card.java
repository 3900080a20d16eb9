/*
 * Gson model for a payment card: alias, number, holder name, expiry, status, a selected flag and
 * an identifier, with plain getters and setters.
 */
package com.lanrara.yaapshopping.business.data;

import com.google.gson.annotations.Expose;

public class Card {

    @Expose
    private String alias;
    @Expose
    private String pan;
    @Expose
    private String nameOnCard;
    @Expose
    private double expirationDate;
    /**
     * Gson reads and writes this field as "status", even though its accessors are named
     * getStatusCard and setStatusCard.
     */
    @Expose
    private StatusCard status;
    /**
     * The selected flag is stored and returned as set; nothing in this class changes it.
     */
    @Expose
    private boolean selected;
    @Expose
    private int identifier;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getPan() {
        return pan;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public String getNameOnCard() {
        return nameOnCard;
    }

    public void setNameOnCard(String nameOnCard) {
        this.nameOnCard = nameOnCard;
    }

    public double getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(double expirationDate) {
        this.expirationDate = expirationDate;
    }

    public StatusCard getStatusCard() {
        return status;
    }

    public void setStatusCard(StatusCard statusCard) {
        this.status = statusCard;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getIdentifier() {
        return identifier;
    }

    public void setIdentifier(int identifier) {
        this.identifier = identifier;
    }

    /**
     * Only the number's length is checked: a 16-character pan gives true, and a 15-character or
     * null pan gives false. The characters themselves are not inspected.
     */
    public boolean isValid() {
        boolean valid = false;
        if (pan != null && pan.length() >= 16) {
            valid = true;
        }
        return valid;
    }
}
