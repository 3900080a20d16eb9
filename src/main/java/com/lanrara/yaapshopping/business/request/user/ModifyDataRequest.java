/*
 * Carries a user's editable profile data. Each field set by the constructor becomes one parameter,
 * and null fields are omitted from what is sent.
 */
package com.lanrara.yaapshopping.business.request.user;

import com.lanrara.yaapshopping.business.data.Gender;
import com.lanrara.yaapshopping.business.request.JSONRequest;

public class ModifyDataRequest extends JSONRequest {

    public String emailAddress;
    public String firstName;
    public String lastName1;
    public String lastName2;
    public String zipCode;
    public Integer province;
    /**
     * An Integer filled from the constructor's dateOfBirth argument and sent under the name
     * birthDate.
     */
    public Integer birthDate;
    /**
     * Sent through its toString form.
     */
    public Gender gender;
    public Integer securityQuestionId;
    public String securityQuestionAnswer;
    

    public ModifyDataRequest(String emailAddress, String firstName, String lastName1, String lastName2, String zipCode, Integer province, Integer dateOfBirth, Gender gender, Integer securityQuestionId, String securityQuestionAnswer) {
        this.emailAddress = emailAddress;
        this.firstName = firstName;
        this.lastName1 = lastName1;
        this.lastName2 = lastName2;
        this.zipCode = zipCode;
        this.province = province;
        this.birthDate = dateOfBirth;
        this.gender = gender;
        this.securityQuestionId = securityQuestionId;
        this.securityQuestionAnswer = securityQuestionAnswer;
    }
    
    public ModifyDataRequest () {
    }

}
