package com.valleza.angel.diarodeviaxe;

/** Utilizado para definir algún permiso a nivel de software. En concreto, o
 *  de acceso aos servizos de Google-Maps
 *
 */

public final class Manifest {
    /**
     * The nested class lets the constant be referenced as Manifest.permission.MAPS_RECEIVE.
     */
    public static final class permission {
        
        public static final String MAPS_RECEIVE="com.valleza.angel.diarodeviaxe.permission.MAPS_RECEIVE";
    }
}
