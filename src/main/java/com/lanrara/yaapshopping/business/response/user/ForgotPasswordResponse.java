package com.lanrara.yaapshopping.business.response.user;

import com.lanrara.yaapshopping.business.response.JSONResponse;

/**
 * Clase response cuando se olvida la contraseña
 */
public class ForgotPasswordResponse extends JSONResponse {

}
