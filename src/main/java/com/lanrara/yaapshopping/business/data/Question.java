/*
 * Gson model for a security question: its text, an identifier and an active flag.
 */
package com.lanrara.yaapshopping.business.data;

import com.google.gson.annotations.Expose;

public class Question
{

    @Expose
    private String securityQuestion;
    @Expose
    private int identifier;
    @Expose
    private boolean actived;

    /**
     * Marks the question as active, which the no-argument constructor does not do.
     */
    public Question(int identifier, String securityQuestion)
    {
        this.actived = true;
        this.identifier = identifier;
        this.securityQuestion = securityQuestion;
    }

    /**
     * Leaves actived false, identifier 0 and securityQuestion null until they are set or filled in
     * from JSON.
     */
    public Question()
    {
    }

    public String getSecurityQuestion()
    {
        return securityQuestion;
    }

    public void setSecurityQuestion(String securityQuestion)
    {
        this.securityQuestion = securityQuestion;
    }

    public boolean isActived()
    {
        return actived;
    }

    public void setActived(boolean actived)
    {
        this.actived = actived;
    }

    public int getIdentifier()
    {
        return identifier;
    }

    public void setIdentifier(int identifier)
    {
        this.identifier = identifier;
    }
}
