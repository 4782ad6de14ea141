package com.valleza.angel.diariodeviaxe.utiles;

/**
 * Clase con variables comunes a todos los componentes de la aplicación.
 */
public class Constantes {
	
	public static final String	NOME_LUGAR			= "nomeLugar";
	public static final String	ID_LUGAR			= "idLugar";
	/**
	 * These join as root + "DIARIO_DE_VIAXE/" + place name + "/IMAXES/", so no extra slashes are
	 * needed.
	 */
	public static final String	CARTAFOL_GARDAR_DATOS			= "DIARIO_DE_VIAXE/";
	public static final String	CARTAFOL_GARDAR_DATOS_IMAXES			= "/IMAXES/";
	public static final String	CARTAFOL_GARDAR_DATOS_AUDIO			= "/AUDIOS/";

}
