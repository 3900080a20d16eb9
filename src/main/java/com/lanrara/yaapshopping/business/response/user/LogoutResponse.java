package com.lanrara.yaapshopping.business.response.user;

import com.lanrara.yaapshopping.business.response.JSONResponse;

/**
 * Clase response cuando se hace logout
 */
public class LogoutResponse extends JSONResponse {

}
