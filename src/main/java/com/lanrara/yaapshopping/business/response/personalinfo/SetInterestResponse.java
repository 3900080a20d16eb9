package com.lanrara.yaapshopping.business.response.personalinfo;

import com.lanrara.yaapshopping.business.response.JSONResponse;

/**
 * Clase response cuando se guarda un interes del usuario
 */
public class SetInterestResponse extends JSONResponse {
}
