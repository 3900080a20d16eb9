/*
 * Process-wide static cache of reference data: stores, categories, security questions, provinces,
 * cancellation reasons, offers by province, initial configuration and a pending booking request.
 * Setters replace a list and rebuild its companion map keyed by identifier, so a list and its map
 * stay in step only when the setters are used rather than the public fields. isMasterDataReady
 * reports whether the version check has answered and both cancellation reasons and security
 * questions have arrived.
 */
package com.lanrara.yaapshopping.beans;

import android.util.Log;

import com.lanrara.yaapshopping.business.data.CancellationReason;
import com.lanrara.yaapshopping.business.data.Category;
import com.lanrara.yaapshopping.business.data.ConfigInitial;
import com.lanrara.yaapshopping.business.data.ListStore;
import com.lanrara.yaapshopping.business.data.OffersByCountry;
import com.lanrara.yaapshopping.business.data.Province;
import com.lanrara.yaapshopping.business.data.Question;
import com.lanrara.yaapshopping.business.request.booking.SaveBookingRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MasterData {

    private static final String TAG = MasterData.class.getSimpleName();

    public static int totalStoresInServer = 0;
    public static List<ListStore> stores = new ArrayList<>();
    public static List<Category> categories = new ArrayList<>();
    public static Map<String, Category> categoriesMap = new HashMap<>();
    public static List<Question> securityQuestions = new ArrayList<>();
    public static List<Province> provinces = new ArrayList<>();
    public static Map<Integer, Province> provincesMap = new HashMap<>();
    public static List<CancellationReason> cancelReasons = new ArrayList<>();
    public static List<OffersByCountry> offersByCountry = new ArrayList<>();
	public static Map<Integer, OffersByCountry> offersByCountryMap = new HashMap<>();
    public static ConfigInitial configInitial;
    public static boolean checkVersionReceived = false;
    public static boolean getLocationRefreshTimeReceived = false;
    private static SaveBookingRequest saveBookingRequest;

    public static void setProvinces( List<Province> provinces ) {
        MasterData.provinces = provinces;

        // A new map is built rather than clearing the old one, so code already holding the
        // previous map keeps it; a repeated identifier keeps the last province, and a null list
        // throws when iterated.
        MasterData.provincesMap = new HashMap<>();
        for ( Province province : provinces ) {
            MasterData.provincesMap.put( province.getIdentifier(), province );
        }
    }

    public static void setCategories( List<Category> categories ) {
    	MasterData.categories = categories;

        MasterData.categoriesMap = new HashMap<>();
        for (Category category : categories) {
            MasterData.categoriesMap.put( category.getIdentifier(), category );
        }
    }

    /**
     * Checks in a fixed order and logs only the first thing still missing; for example with the
     * version received and reasons loaded but no questions, it logs the questions message and
     * returns false.
     */
    public static boolean isMasterDataReady() {
        boolean result = false;
        if ( !checkVersionReceived ) {
            Log.i( TAG, "Still waiting for check version response" );
        }
        else if ( cancelReasons.size() == 0 ) {
            Log.i( TAG, "Still waiting for cancel reasons" );
        }
        else if ( securityQuestions.size() == 0 ) {
            Log.i( TAG, "Still waiting for security questions" );
        }
        else {
            result = true;
        }
        return result;
    }

    public static void setOffersByCountry( List<OffersByCountry> offersByCountry  ) {
        // A null list is treated as empty, which also leaves an empty map.
        if (offersByCountry == null) {
            offersByCountry = new ArrayList<>();
        }
        MasterData.offersByCountry = offersByCountry;

        MasterData.offersByCountryMap = new HashMap<>();
        for ( OffersByCountry eachOffersByCountry : offersByCountry ) {
            // Keyed by province, so two entries for one province leave only the later one.
            MasterData.offersByCountryMap.put( eachOffersByCountry.getProvince(), eachOffersByCountry );
        }
    }

    public static void setStores( List<ListStore> stores, int totalInServer ) {
        MasterData.stores = stores;
        MasterData.totalStoresInServer = totalInServer;
    }
    
    /**
     * Assigns a fresh list instead of clearing the current one, so a list taken earlier keeps its
     * contents.
     */
    public static void clearStores() {
    	Log.i( TAG, "Stores will be cleared" );
        MasterData.stores = new ArrayList<>();
        MasterData.totalStoresInServer = 0;
    }

	public static SaveBookingRequest getSaveBookingRequest() {
		return saveBookingRequest;
	}

	public static void setSaveBookingRequest(SaveBookingRequest saveBookingRequest) {
		MasterData.saveBookingRequest = saveBookingRequest;
	}
}
