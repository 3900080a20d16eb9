/*
 * Maps each category identifier code to the drawable and color resources for its small and big
 * icons, count background, color and marker icon. A lookup table keyed by code is built once when
 * the enum loads. parse falls back to DEFAULT, which reuses the restaurant resources, for any code
 * it does not know.
 */
package com.lanrara.yaapshopping.beans;

import com.lanrara.yaapshopping.R;

import java.util.HashMap;
import java.util.Map;

public enum CategoryType {
	DEFAULT      ( "xxxx", R.drawable.icon_restaurantes_lista, R.drawable.icon_restaurantes_nubes, R.drawable.icon_notificacion_restaurantes , R.color.category_restaurant, R.drawable.icon_mark_restaurante ),
	RESTAURANTES ( "FDDK", R.drawable.icon_restaurantes_lista, R.drawable.icon_restaurantes_nubes, R.drawable.icon_notificacion_restaurantes , R.color.category_restaurant, R.drawable.icon_mark_restaurante ),
	BELLEZA      ( "BEAU", R.drawable.icon_belleza_lista, R.drawable.icon_belleza_nubes, R.drawable.icon_notificacion_belleza, R.color.category_belleza, R.drawable.icon_mark_belleza ),
	MODA         ( "FASH", R.drawable.icon_moda_lista, R.drawable.icon_moda_nubes, R.drawable.icon_notificacion_moda, R.color.category_moda, R.drawable.icon_mark_moda ),
	TECNOLOGIA   ( "TECH", R.drawable.icon_tecnologia_lista, R.drawable.icon_tecnologia_nubes, R.drawable.icon_notificacion_tecnologia, R.color.category_tecnologia, R.drawable.icon_mark_tecnologia ),
	HOGAR        ( "HOME", R.drawable.icon_hogar_lista, R.drawable.icon_hogar_nubes, R.drawable.icon_notificacion_hogar, R.color.category_hogar, R.drawable.icon_mark_hogar ),
	OCIO         ( "BOOK", R.drawable.icon_ocio_lista, R.drawable.icon_ocio_nubes, R.drawable.icon_notificacion_ocio, R.color.category_ocio, R.drawable.icon_mark_cultura ),
	SALUD        ( "HEAL", R.drawable.icon_salud_lista, R.drawable.icon_salud_nubes, R.drawable.icon_notificacion_salud, R.color.category_salud, R.drawable.icon_mark_salud ),
	INFANTIL     ( "BABY", R.drawable.icon_globo_lista, R.drawable.icon_globo_nubes, R.drawable.icon_notificacion_globo, R.color.category_infantil, R.drawable.icon_mark_infantil ),
	DEPORTES     ( "SPRTS", R.drawable.icon_deportes_lista, R.drawable.icon_deportes_nubes, R.drawable.icon_notificacion_deportes, R.color.category_deporte, R.drawable.icon_mark_deporte ),
	SERVICIOS    ( "ARTS", R.drawable.icon_servicios_lista, R.drawable.icon_servicios_nubes, R.drawable.icon_notificacion_servicios, R.color.category_servicios, R.drawable.icon_mark_servicios ),
	MOTOR        ( "MOTO", R.drawable.icon_motor_lista, R.drawable.icon_motor_nubes, R.drawable.icon_notificacion_motor, R.color.category_motor, R.drawable.icon_mark_motor ),
	ALIMENTACION ( "GROC", R.drawable.icon_alimentacion_lista, R.drawable.icon_alimentacion_nubes, R.drawable.icon_notificacion_alimentacion, R.color.category_alimentacion, R.drawable.icon_mark_alimentacion ),
	VIAJES       ( "TRVL", R.drawable.icon_viajes_lista, R.drawable.icon_viajes_nubes, R.drawable.icon_notificacion_viajes, R.color.category_viajes, R.drawable.icon_mark_viajes ),
	;
	
	/**
	 * Filled in the static block rather than in the constructor, because an enum constructor
	 * cannot reach this static field; since each code is distinct, every constant, DEFAULT
	 * included under xxxx, gets its own entry.
	 */
	static private Map<String, CategoryType> map = new HashMap<String, CategoryType>();
	static {
		for ( CategoryType ct : CategoryType.values() ) {
			map.put( ct.identifier, ct );
		}
	}
	
	/**
	 * All six values are stored as given; every constant listed supplies all of them, so the
	 * getters never return null.
	 */
	private CategoryType( String identifier, Integer smallIconId, Integer bigIconId, Integer countBackgroundId, Integer colorId, Integer poiIconId ) {
		this.identifier = identifier;
		this.smallIconId = smallIconId;
		this.bigIconId = bigIconId;
		this.countBackgroundId = countBackgroundId;
		this.colorId = colorId;
		this.poiIconId = poiIconId;
	}
	
	/**
	 * Looks up the code in the map, for example FASH gives MODA, while an unknown code such as
	 * FOOD, or null, gives DEFAULT instead of null.
	 */
	public static CategoryType parse( String identifier ) {
		return map.containsKey( identifier ) ? map.get( identifier ) : DEFAULT;
	}
	
	public Integer getSmallIconId() {
		return smallIconId;
	}
	
	public Integer getBigIconId() {
		return bigIconId;
	}
	
	public Integer getCountBackgroundId() {
		return countBackgroundId;
	}
	
	public Integer getColorId() {
		return colorId;
	}
	
	public String getIdentifier() {
		return identifier;
	}
	
	public Integer getPoiIconId() {
		return poiIconId;
	}
	
	/**
	 * Case-sensitive key into the lookup map, so fash does not match MODA.
	 */
	private String identifier;
	private Integer smallIconId;
	private Integer bigIconId;
	private Integer countBackgroundId;
	private Integer colorId;
	private Integer poiIconId;
}
