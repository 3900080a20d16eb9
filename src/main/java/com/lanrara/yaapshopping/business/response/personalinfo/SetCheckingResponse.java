package com.lanrara.yaapshopping.business.response.personalinfo;

import com.lanrara.yaapshopping.business.response.JSONResponse;

/**
 * Clase response cuando se actualiza el lugar donde se encuentra el usuario
 */
public class SetCheckingResponse extends JSONResponse {
}
