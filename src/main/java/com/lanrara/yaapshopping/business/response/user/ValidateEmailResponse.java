package com.lanrara.yaapshopping.business.response.user;

import com.lanrara.yaapshopping.business.response.JSONResponse;

/**
 * Clase response para la validacion del email
 */
public class ValidateEmailResponse extends JSONResponse {
}
