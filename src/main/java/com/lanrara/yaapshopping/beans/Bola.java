/*
 * Holds one ball as shown on screen: its title, icon, color and data, plus the BallType derived
 * from that data.
 */
package com.lanrara.yaapshopping.beans;

import com.lanrara.yaapshopping.business.data.Ball;

import java.io.Serializable;

public class Bola implements Serializable {
	public static final String TAG = Bola.class.getSimpleName();

    String title;
    int iconId;
    int color;
    Ball datos;

    BallType type;

    public Bola(Ball ball, String title, int iconId, int color) {
        this.title = title;
        this.iconId = iconId;
        this.datos = ball;
        this.color = color;

        // Derived once from the ball's identifier, so an id with no matching BallType yields
        // UNKNOWN; ball must not be null.
        this.type = BallType.parse(ball.getIdentifier());
    }

    public int getIconId() {
        return iconId;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getColor() {
        return color;
    }


    public Ball getDatos() {
        return this.datos;
    }

    public BallType getType() {
        return this.type;
    }




}
