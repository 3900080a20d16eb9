/*
 * Fixed set of five result codes a send operation can report.
 */
package com.lanrara.yaapshopping.ws;

public enum ConnectionSendResult {
    OK,
    CONNECTION_NOT_AVAILABLE,
    TIMEOUT,
    ERROR,
    USER_PASS_ERROR
}
