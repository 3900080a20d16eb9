/*
 * Adds no fields, so callers get only the inherited responseInfo.
 */
package com.lanrara.yaapshopping.business.response.data;

import com.lanrara.yaapshopping.business.response.JSONResponse;

public class CheckVersionResponse extends JSONResponse {

}
