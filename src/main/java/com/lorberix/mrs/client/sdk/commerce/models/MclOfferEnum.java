package com.lorberix.mrs.client.sdk.commerce.models;

/**
 * List of offer types.
 */
public class MclOfferEnum {

	public static final MclOfferEnum TYPE_E = new MclOfferEnum("TYPE_E");
	
	public static final MclOfferEnum TYPE_F = new MclOfferEnum("TYPE_F");

	private String offerEnum;

    /**
    * @param offerEnum either "TYPE_E" or "TYPE_F"
    */
    public MclOfferEnum(String offerEnum){
         // Null, and any text other than the two names (including a different letter case), throws
         // IllegalArgumentException.
         if (offerEnum instanceof String && (offerEnum.equals("TYPE_E") || offerEnum.equals("TYPE_F"))) {
                this.offerEnum = offerEnum;
         } else {
                  throw new IllegalArgumentException("Invalid enum value");
         }
    }

    /**
    * Static method checks value and returns enum type of it, 
    * if not exists returns null.
    * @param offerEnum
    * @return MclOfferEnum
    */
    public static MclOfferEnum getInstance(String offerEnum){
         // Returns the shared constants, so == works on the result. Objects made with the
         // constructor are separate instances, and equals is not overridden.
         if ("TYPE_E".equals(offerEnum)) {
                      return TYPE_E;
         } else if ("TYPE_F".equals(offerEnum)) {
                      return TYPE_F;
         }
        return null;
    }

    /**
    * @return String
    */
    public String getOfferEnum(){
        return this.offerEnum;
    }
	
}
