package com.lanrara.yaapshopping.business.response.user;

import com.lanrara.yaapshopping.business.response.JSONResponse;

/**
 * Clase response de respuesta cuando se cambia la contraseña
 */
public class ChangePasswordResponse extends JSONResponse {
}
