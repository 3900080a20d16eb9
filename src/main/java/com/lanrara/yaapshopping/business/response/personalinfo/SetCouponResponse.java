package com.lanrara.yaapshopping.business.response.personalinfo;

import com.lanrara.yaapshopping.business.response.JSONResponse;

/**
 * Clase response cuando se añade un cupon
 */
public class SetCouponResponse extends JSONResponse {
}
