/*
 * The outcome LaravelCallback reports: OK for a 2xx status, FAIL for any other status or for a
 * transport failure.
 */
package com.dornenor.rgpd.Comunication;

public enum ApiCode {
    OK, FAIL;
}
