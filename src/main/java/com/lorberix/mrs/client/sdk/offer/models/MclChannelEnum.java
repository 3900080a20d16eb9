/*
 * Models the three accepted channel names as shared constants. The constructor rejects any other
 * name, and getInstance maps a name to its constant or to null.
 */
package com.lorberix.mrs.client.sdk.offer.models;

public class MclChannelEnum {

    public final static MclChannelEnum WEB = new MclChannelEnum("WEB");
    public final static MclChannelEnum MOBILE_WEB = new MclChannelEnum("MOBILE_WEB");
    public final static MclChannelEnum MOBILE_APP = new MclChannelEnum("MOBILE_APP");

    private String channel;

    public MclChannelEnum(String temp) {

        if (temp instanceof String
                && (temp.equals("WEB")
                || temp.equals("MOBILE_WEB")
                || temp.equals("MOBILE_APP"))) {
            this.channel = temp;
        } else {
            throw new IllegalArgumentException("Invalid enum value");
        }
    }

        /**
         * Returns the shared constant, so results can be compared by identity. A null or unknown
         * name, including lowercase "web", gives null.
         */
        public static MclChannelEnum getInstance(String enumName) {
            if ("WEB".equals(enumName)) {
                return WEB;
            }
            if ("MOBILE_WEB".equals(enumName)) {
                return MOBILE_WEB;
            }
            if ("MOBILE_APP".equals(enumName)) {
                return MOBILE_APP;
            }
        return null;

    }

    public String getChannelEnum() {
        return channel;
    }
}
