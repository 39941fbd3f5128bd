/*
 * Holds string keys for registration status; the second equals MyPreferences.SENT_TOKEN_TO_SERVER.
 */
package com.dornenor.miriego.helpers;

public class QuickstartPreferences {

    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";

}
