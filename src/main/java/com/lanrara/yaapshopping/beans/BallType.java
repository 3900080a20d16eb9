/*
 * Maps each menu ball to its numeric id and the resources used to show it: a title string, a
 * background drawable and an icon drawable. For ball ids 0, 10, 11 and 12 it also holds the
 * fragment class, back-stack name, action-bar title and menu layout to open. Balls 10 to 12 also
 * carry a prebuilt search event filtered by one category. parse turns a numeric id into a
 * constant, and the getters hand the stored values to the rest of the app.
 */
package com.lanrara.yaapshopping.beans;

import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.business.data.Category;
import com.lanrara.yaapshopping.event.SearchEvent;
import com.lanrara.yaapshopping.fragments.ShopListFragment;
import com.lanrara.yaapshopping.utils.Constants;

public enum BallType implements Constants {
	UNKNOWN,
	LISTADO_ESTABLECIMIENTOS( 0, ShopListFragment.class, R.string.ball_title_listado_establecimientos, BackStackName.SHOP_LIST, R.string.shop_list_title, false, R.layout.shop_list_menu, R.drawable.bola_background_0, R.drawable.ball_tiendas ),
	IR_DE_SHOPPING          ( 1, null, R.string.ball_title_ir_de_shopping, null, null, null, null, R.drawable.bola_background_1, R.drawable.ball_compras ),
	CHOLLOS                 ( 2, null, R.string.ball_title_chollos, null, null, null, null, R.drawable.bola_background_2, R.drawable.ball_regalo ),
	RASCA_Y_GANA            ( 3, null, R.string.ball_title_rasca, null, null, null, null, R.drawable.bola_background_3, R.drawable.ball_regalo ),
	COTILLEAR               ( 4, null, R.string.ball_title_cotillear, null, null, null, null, R.drawable.bola_background_4, R.drawable.ball_cotillear_tiendas ),
	COMPRA_Y_SUMA           ( 5, null, R.string.ball_title_compra_y_suma, null, null, null, null, R.drawable.bola_background_5, R.drawable.ball_compras ),
	COMER_Y_CENAR           ( 6, null, R.string.ball_title_comer_y_cenar, null, null, null, null, R.drawable.bola_background_6, R.drawable.ball_comerycenar ),
	CUIDATE                 ( 7, null, R.string.ball_title_cuidate, null, null, null, null, R.drawable.bola_background_7, R.drawable.ball_cuidarme ),
	MEMBER                  ( 8, null, R.string.ball_title_member, null, null, null, null, R.drawable.bola_background_8, R.drawable.ball_entradas ),
	CHECK_IN                ( 9, null, R.string.ball_title_check_in, null, null, null, null, R.drawable.bola_background_9, R.drawable.ball_cita ),
	COMER_Y_CENAR_CON_DESCUENTO( 10, ShopListFragment.class, R.string.ball_title_comer_y_cenar_con_descuento, BackStackName.SHOP_LIST, R.string.shop_list_comer_y_cenar_title, false, R.layout.shop_list_menu, R.drawable.bola_background_10, R.drawable.ball_comerycenar ),
	IR_A_LA_ULTIMA_CON_DESCUENTO( 11, ShopListFragment.class, R.string.ball_title_ir_a_la_ultima_con_descuento, BackStackName.SHOP_LIST, R.string.shop_list_ir_a_la_ultima_title, false, R.layout.shop_list_menu, R.drawable.bola_background_11, R.drawable.ball_moda ),
	CUIDARME_CON_DESCUENTO( 12, ShopListFragment.class, R.string.ball_title_cuidarme_con_descuento, BackStackName.SHOP_LIST, R.string.shop_list_cuidarme_title, false, R.layout.shop_list_menu, R.drawable.bola_background_12, R.drawable.ball_cuidarme ),
	;
	
	/**
	 * UNKNOWN uses this constructor, so every field stays null, its id included, and parse skips
	 * it.
	 */
	private BallType() {
	 
	}
	
	/**
	 * Nulls passed for clazz and the other screen values mark balls that have only a title and
	 * images; the int and boolean getters below unbox them, so calling those on such a ball throws
	 * NullPointerException.
	 */
	private BallType(Integer id, Class clazz, Integer ballTitleId, BackStackName backStackName, Integer actionbarTitleId, Boolean backEnabled, Integer menuLayoutId, Integer backgroundId, Integer iconId) {
		this.id = id;
		this.clazz = clazz;
		this.backStackName = backStackName;
		this.ballTitleId = ballTitleId;
		this.actionbarTitleId = actionbarTitleId;
		this.backEnabled = backEnabled;
		this.menuLayoutId = menuLayoutId;
		this.backgroundId = backgroundId;
		this.iconId = iconId;
		
		CategoryType categoryType = null;
		// Only the three discount balls get a category; for example id 11 picks MODA, whose
		// identifier FASH is set on the category carried by the search event. Any other id leaves
		// categoryType null, and no search event is built.
		switch(id) {
			case 10:
				categoryType = CategoryType.RESTAURANTES;
				break;
			case 11:
				categoryType = CategoryType.MODA;
				break;
			case 12:
				categoryType = CategoryType.BELLEZA;
				break;
		}
		
		if(categoryType != null) {
			Category category = new Category();
			category.setIdentifier(categoryType.getIdentifier());
			this.searchEvent = new SearchEvent(category);
		}
	}
	
	/**
	 * Returns the first constant whose id equals the given one, for example 12 gives
	 * CUIDARME_CON_DESCUENTO; an id with no match, such as 99, gives UNKNOWN.
	 */
	public static BallType parse(int id) {
		for(BallType bt : values()) {
			// Skips UNKNOWN, whose null id would throw when unboxed in the comparison below.
			if(bt.id == null) continue;
			
			if(id == bt.id) {
				return bt;
			}
		}
		
		return UNKNOWN;
	}
	
	public Class getClazz() { return clazz; }
	
	public int getActionbarTitleId() { return actionbarTitleId; }
	
	public boolean getBackEnabled() { return backEnabled; }
	
	public int getMenuLayoutId() { return menuLayoutId; }
	
	public BackStackName getBackStackName() { return backStackName; }
	
	public Integer getBackgroundId() { return backgroundId; }
	
	public Integer getIconId() { return iconId; }
	
	public Integer getBallTitleId() { return ballTitleId; }
	
	/**
	 * Null for every ball except ids 10, 11 and 12.
	 */
	public SearchEvent getSearchEvent() { return searchEvent; }
	
	private Integer id;
	private Class clazz;
	private BackStackName backStackName;
	private Integer ballTitleId;
	private Integer actionbarTitleId;
	private Boolean backEnabled;
	private Integer menuLayoutId;
	private Integer backgroundId;
	private Integer iconId;
	
	private SearchEvent searchEvent;
}
