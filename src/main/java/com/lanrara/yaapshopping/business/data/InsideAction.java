/*
 * Serializable Gson model for the inner part of an Action: its URL, type, subtype and context
 * strings.
 */
package com.lanrara.yaapshopping.business.data;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class InsideAction implements Serializable {

    @Expose
    public String url;
    @Expose
    public String type;
    @Expose
    public String subtype;
    @Expose
    public String context;

    public InsideAction() {}
}
