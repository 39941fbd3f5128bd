/*
 * Holds four fixed numeric settings as public static constants, including a timeout of 60.
 */
package com.dornenor.miriego.app;

public class Config {
	public final static int PRIMER_INTERVALO_PUBLI = 2;
	public final static int SEGUNDO_INTERVALO_PUBLI = 4;
	public final static int HORAS_MENOS_GRAFICAS = 2;
	public final static long TIMEOUT = 60;
}
