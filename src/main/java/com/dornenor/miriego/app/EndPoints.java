/*
 * Picks the base URL, database name, preference file name and weather-station flag for one
 * deployment by testing the isX() predicates in a fixed order: ParamoMedio, CanalParamo, Guma,
 * Xinzo, and PresaCerrajera as the fallback. As written, isParamoMedio always returns true, so
 * every getter returns the ParamoMedio values. Switching deployment means changing which predicate
 * returns true.
 */
package com.dornenor.miriego.app;

public class EndPoints {

	/**
	 * Unlike the other URLs this one is public and not final, so other code may reassign it and
	 * change what getBaseUrl returns.
	 */
	public static String BASE_URL_PARAMO_MEDIO = "http://www.water-app.example:9880/api/";
	private static final String BASE_URL_CANAL_PARAMO = "https://api-b.water-host.example/api/";
	private static final String BASE_URL_XINZO = "https://api-d.water-host.example/api/";
	private static final String BASE_URL_PRESACERRAJERA = "https://api-e.water-host.example/api/";
	private static final String BASE_URL_GUMA = "https://api-c.water-host.example/api/";
	private static final boolean DESARROLLO = false;
	private static final String DATABASE_PARAMO_MEDIO = "miRiegoParamoMedio";
	private static final String DATABASE_CANAL_PARAMO = "miRiegoCanalParamo";
	private static final String DATABASE_PRESA_CERRAJERA = "PresaCerrajeraDB";
	private static final String DATABASE_XINZO = "miRiegoXinzo";
	private static final String DATABASE_GUMA = "miRiegoGuma";
	public static int max_consumption = 3800;

	private static final String PREFNAME_PARAMO_MEDIO = "Pref_ParamoMedio";
	private static final String PREFNAME_CANAL_PARAMO = "Pref_ParamoAlto";
	private static final String PREFNAME_PRESA_CERRAJERA = "PresaCerrajera";
	private static final String PREFNAME_XINZO = "Pref_Xinzo";
	private static final String PREFNAME_GUMA = "Pref_Guma";

	public static String getBaseUrl() {
		if (isParamoMedio()) {
			return BASE_URL_PARAMO_MEDIO;
		} else if (isCanalParamo()) {
			return BASE_URL_CANAL_PARAMO;
		} else if (isGuma()) {
			return BASE_URL_GUMA;
		} else if (isXinzo()) {
			return BASE_URL_XINZO;
		} else {
			return BASE_URL_PRESACERRAJERA;
		}
	}

	public static String getDatabase() {
		if (isParamoMedio()) {
			return DATABASE_PARAMO_MEDIO;
		} else if (isCanalParamo()) {
			return DATABASE_CANAL_PARAMO;
		} else if (isGuma()) {
			return DATABASE_GUMA;
		} else if (isXinzo()) {
			return DATABASE_XINZO;
		} else {
			return DATABASE_PRESA_CERRAJERA;
		}
	}

	public static String getPrefName() {
		if (isParamoMedio()) {
			return PREFNAME_PARAMO_MEDIO;
		} else if (isCanalParamo()) {
			return PREFNAME_CANAL_PARAMO;
		} else if (isGuma()) {
			return PREFNAME_GUMA;
		} else if (isXinzo()) {
			return PREFNAME_XINZO;
		} else {
			return PREFNAME_PRESA_CERRAJERA;
		}
	}

	/**
	 * True for ParamoMedio, Guma and PresaCerrajera; CanalParamo and Xinzo both get false.
	 */
	public static boolean getMetStations() {
		if (isParamoMedio() || isGuma() || isPresaCerrajera()) {
			return true;
		} else if (isCanalParamo()) {
			return false;
		} else {
			return false;
		}
	}

	/**
	 * If more than one of these returns true, the earlier check in each getter's chain wins. If
	 * none does, the other getters fall back to PresaCerrajera while getMetStations returns false.
	 */
	public static boolean isParamoMedio() {
		return true;
	}

	public static boolean isCanalParamo() {
		return false;
	}

	public static boolean isPresaCerrajera() {
		return false;
	}

	public static boolean isXinzo() {
		return false;
	}

	public static boolean isGuma() {
		return false;
	}
}
