/*
 * Process-wide holder for a domain endpoint string, created lazily on the first getInstance call.
 * The value stays null until setDomainEndPoint is called.
 */
package com.lanrara.yaapshopping.ws;

public class Entorno {

    private static Entorno instance;
    private String domainEndPoint;

    public static Entorno getInstance(){
        if (instance == null){
            instance = new Entorno();
        }

        return instance;
    }

    public String getDomainEndPoint() {
        return domainEndPoint;
    }

    public void setDomainEndPoint(String domainEndPoint) {
        this.domainEndPoint = domainEndPoint;
    }
}
