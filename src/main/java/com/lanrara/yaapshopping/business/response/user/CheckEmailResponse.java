package com.lanrara.yaapshopping.business.response.user;

import com.lanrara.yaapshopping.business.response.JSONResponse;

/**
 * Clase response de la comprobacion del email. Has no fields of its own: responseInfo.code
 * carries the user type (see UserType).
 */
public class CheckEmailResponse extends JSONResponse {
}
