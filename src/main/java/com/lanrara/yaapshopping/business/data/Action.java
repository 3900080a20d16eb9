/*
 * Serializable Gson model for an action: its title, message and type, plus a nested InsideAction.
 */
package com.lanrara.yaapshopping.business.data;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Action implements Serializable {

    @Expose
    public String title;
    @Expose
    public String message;
    @Expose
    public String type;
    @Expose
    public InsideAction action;

    public Action() {}
}
