/*
 * Adds no fields, so callers get only the inherited responseInfo.
 */
package com.lanrara.yaapshopping.business.response.location;

import com.lanrara.yaapshopping.business.response.JSONResponse;

public class SetLocationResponse extends JSONResponse {

}
