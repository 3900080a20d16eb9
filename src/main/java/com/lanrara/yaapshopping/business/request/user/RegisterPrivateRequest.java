/*
 * Builds the registration parameters for an account with no email field: a password, a security
 * question and the campaign fields grouped under EMMA. Both constructors that take arguments
 * finish by calling setPreinstalledFlag, which decides preinstalled and partner. The full
 * constructor therefore discards any partner passed in. The empty constructor skips that call,
 * leaving preinstalled false and partner null.
 */
package com.lanrara.yaapshopping.business.request.user;

import com.lanrara.yaapshopping.business.data.Gender;
import com.lanrara.yaapshopping.business.data.PartnerType;
import com.lanrara.yaapshopping.business.request.JSONRequest;
import com.lanrara.yaapshopping.utils.Utils;

public class RegisterPrivateRequest extends JSONRequest {

    public String firstName;
    public String zipCode;
    public Gender gender;
    public String password;
    
    public Integer securityQuestionId;
    public String securityQuestionAnswer;
    //EMMA
    public String channel;
    public String formId;
    public String infoExtra;
    public String campaign;
    public String medium;
    /**
     * Primitive, so it is always sent, as "false" when no constructor has set it.
     */
    public boolean preinstalled;
    public PartnerType partner;
    public String source;
    public String other;
    
    public RegisterPrivateRequest() 
    {
    }
    

    public RegisterPrivateRequest(String password, String firstName, String zipCode, Gender gender, Integer securityQuestionId, String securityQuestionAnswer, String campaign, String channel, String formId, String infoExtra, String medium, PartnerType partner, String source, String other) 
    {
        this.password = password;
        this.firstName = firstName;
        this.zipCode = zipCode;
        this.gender = gender;
        this.securityQuestionId = securityQuestionId;
        this.securityQuestionAnswer = securityQuestionAnswer;
        this.campaign = campaign;
        this.channel = channel;
        this.formId = formId;
        this.infoExtra = infoExtra;
        this.medium = medium;
        this.partner = partner;
        this.source = source;
        this.other = other;
        // Runs after the assignments, so the partner argument stored above is replaced by the
        // value chosen from the preinstall check.
        setPreinstalledFlag();
    }
    
    public RegisterPrivateRequest(String password, Integer securityQuestionId, String securityQuestionAnswer)
    {
        this.password = password;
        this.securityQuestionId = securityQuestionId;
        this.securityQuestionAnswer = securityQuestionAnswer;
        //Datos predeterminados de la información de EMMA
        this.channel = "ANDROID";
        this.formId = "ANDROID1";
        this.infoExtra = "infoExtra";
        //Datos de campaña predeterminados
        this.campaign = "lanzamiento";
        this.medium = "directo";
        this.source = "Organico";
        this.other = "";
        setPreinstalledFlag();
    }
    
    private void setPreinstalledFlag() {
        // A preinstalled app gets partner TELF and any other gets Yaap; partner is sent through
        // its toString form.
        this.preinstalled = Utils.isPreInstalled("com.lanrara.yaapshopping");
        if (this.preinstalled) {
            this.partner = PartnerType.TELF;
        } else {
            this.partner = PartnerType.Yaap;
        }
    }
    
}
