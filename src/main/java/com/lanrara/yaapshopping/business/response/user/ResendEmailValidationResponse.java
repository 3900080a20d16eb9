package com.lanrara.yaapshopping.business.response.user;

import com.lanrara.yaapshopping.business.response.JSONResponse;

/**
 * Clase response para el reenvio del email de validacion
 */
public class ResendEmailValidationResponse extends JSONResponse {
}
