/*
 * Holds a ball's identifier and visibility flag, both marked @Expose for Gson; only the visibility
 * can be changed after reading.
 */
package com.lanrara.yaapshopping.business.data;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Serializable because Bola holds one.
 */
public class Ball implements Serializable {

    @Expose
    private int identifier;
    @Expose
    private boolean visible;

    public int getIdentifier() {
        return identifier;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * The only setter, so the identifier always stays as it was read.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
