/*
 * Constants for the legal-texts API: base address, timeout, a request code and a sentinel app id
 * that means none was given.
 */
package com.dornenor.rgpd;

public class Config {

    public static String RAIZ_API = "https://rgpd.demoagro.example/ApiRgpd/public/index.php/";

    public static final long TIMEOUT = 10;

    public static final int REQUEST_CODE_COMPROBACION = 100;

    //VARIABLES POR DEFECTO
    public static final long DEFAULT_ID_APP = -32;
}
