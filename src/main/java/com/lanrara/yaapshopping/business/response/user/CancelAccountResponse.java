package com.lanrara.yaapshopping.business.response.user;

import com.lanrara.yaapshopping.business.response.JSONResponse;

/**
 * Clase response para la cancelacion de la cuenta
 */
public class CancelAccountResponse extends JSONResponse {

}
