/*
 * Builds the registration parameters for an email account. The single constructor stores the
 * credentials, the security answer and the promotion code and fixes termsAndConditions at "1". It
 * then calls setEmmaData, which takes the campaign fields from the EmmaUserInfo of
 * User.getInstance(null) when present and fixed defaults otherwise, and which in turn calls
 * setPartnerAndPreinstalledFlag. The constructor leaves name, surnames, zip code, province and
 * gender null, so they are not sent.
 */
package com.lanrara.yaapshopping.business.request.user;

import com.lanrara.yaapshopping.beans.User;
import com.lanrara.yaapshopping.bi.emma.EmmaUserInfo;
import com.lanrara.yaapshopping.business.data.Gender;
import com.lanrara.yaapshopping.business.data.PartnerType;
import com.lanrara.yaapshopping.business.request.JSONRequest;
import com.lanrara.yaapshopping.utils.Utils;

public class RegisterRequest extends JSONRequest {

    public String emailAddress;
    public String firstName;
    public String lastName1;
    public String lastName2;
    public String zipCode;
    public Integer province;
    public Gender gender;
    public String password;
    public String termsAndConditions;
    public Integer securityQuestionId;
    public String securityQuestionAnswer;
    public String promotionCode;
    //EMMA
    public String channel;
    public String formId;
    public String infoExtra;
    public String campaign;
    public String medium;
    public boolean preinstalled;
    public PartnerType partner;
    public String source;
    public String other;
    

    //Constructor para cuenta con email
    public RegisterRequest(String emailAddress, String password, Integer securityQuestionId, String securityQuestionAnswer, String promotionCode)
    {
        this.emailAddress = emailAddress;
        this.password = password;
        this.securityQuestionId = securityQuestionId;
        this.securityQuestionAnswer = securityQuestionAnswer;
        this.promotionCode = promotionCode;
        this.termsAndConditions = "1";
        setEmmaData();
    }
    
    private void setEmmaData() {
        this.channel = "ANDROID";
        this.formId = "ANDROID1";
        this.infoExtra = "infoExtra";
        // The EMMA data is read fresh from User.getInstance(null); when it is null the fixed
        // defaults below are used.
        EmmaUserInfo infoEmma = User.getInstance(null).getEmmaUserInfo();
        if (infoEmma != null) {
            this.campaign = infoEmma.getCampaign();
            this.medium = infoEmma.getMedium();
            this.source = infoEmma.getSource();
            this.other = infoEmma.getOther();
        } else {
            this.campaign = "lanzamiento";
            this.medium = "directo";
            this.source = "Organico";
            this.other = "";
        }
        setPartnerAndPreinstalledFlag();
    }
       
    private void setPartnerAndPreinstalledFlag() {
        this.preinstalled = Utils.isPreInstalled("com.lanrara.yaapshopping");
        // A preinstalled app always reports TELF, even when the EMMA data carries its own partner
        // type.
        if (this.preinstalled) {
            this.partner = PartnerType.TELF;
        } else {
            // The EMMA data is fetched again here rather than reused from setEmmaData; without it
            // the partner falls back to Yaap.
            if (User.getInstance(null).getEmmaUserInfo() != null) {
                this.partner = User.getInstance(null).getEmmaUserInfo().getPartnerType();
            } else {
                this.partner = PartnerType.Yaap;
            }
        }
    }
    
}
