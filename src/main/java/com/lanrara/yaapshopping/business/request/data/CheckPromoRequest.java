package com.lanrara.yaapshopping.business.request.data;

import com.lanrara.yaapshopping.beans.CheckPromoStep;
import com.lanrara.yaapshopping.business.request.JSONRequest;

/**
 * Clase para enviar los datos a través de internet, para comprobar con el servidor el estado de la
 * promoción.
 */
public class CheckPromoRequest extends JSONRequest
{
    /**
     * Sent as the text of the step's toString(). The constructor needs a non-null step, or it
     * throws NullPointerException.
     */
    public String step;
    
    /**
     * Constructor de la clase
     *
     * @param step paso de la promoción en el que se encuentra el usuario.
     */
    public CheckPromoRequest(CheckPromoStep step)
    {
        this.step = step.toString();
    }
}
