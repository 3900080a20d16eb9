package com.lanrara.yaapshopping.business.response.personalinfo;

import com.lanrara.yaapshopping.business.response.JSONResponse;

/**
 * Clase de response cuando se añade una valoracion
 */
public class SetRatingResponse extends JSONResponse {
}
