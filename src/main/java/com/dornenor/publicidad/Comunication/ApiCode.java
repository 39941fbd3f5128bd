/*
 * Outcome passed to LaravelResponse: OK for 2xx statuses, FAIL otherwise.
 */
package com.dornenor.publicidad.Comunication;

public enum ApiCode {

    OK,
    FAIL;

}
