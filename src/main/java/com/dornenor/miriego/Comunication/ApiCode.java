/*
 * Success or failure of a call as reported to a LaravelCallback.
 */
package com.dornenor.miriego.Comunication;

public enum ApiCode
{
    OK, FAIL
}
