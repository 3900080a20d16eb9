/*
 * Reads the stored application state from PersistentStorage through the inherited configuration,
 * and can wipe stored data and cookies.
 */
package com.lorberix.mrs.client.android.sdk.common.apiImpl;

import com.lorberix.mrs.client.android.sdk.common.network.CookieManager;
import com.lorberix.mrs.client.android.sdk.common.storage.PersistentStorage;

public class MclStateManager extends MclBaseManager {

	public MclStateManager(MclConfiguration configuration) {
		super(configuration);
	}
	
	/**
	 * True only when the stored state is REGISTERED.
	 */
	public boolean isActivationRequested(){
		return (PersistentStorage.getAppState(configuration) == PersistentStorage.AppState.REGISTERED);
	}
	
	/**
	 * True only when the stored state is ACTIVATED; REGISTERED alone gives false here.
	 */
	public boolean isApplicationRegistered(){
		return (PersistentStorage.getAppState(configuration) == PersistentStorage.AppState.ACTIVATED);
	}
	
	/**
	 * Wipes persistent storage for this configuration, then empties the shared CookieManager jar.
	 */
	public void clearData() {
	    PersistentStorage.clearAllPersistenceStorage(configuration);
	    CookieManager.getInstance().emptyCookieJar();
	}
	
	@Override
	public boolean equals(Object obj) {
		// Two managers count as equal when their hashCode values match.
		if(obj != null && obj instanceof MclStateManager){
			return hashCode() == obj.hashCode();
		}
		return false;
	}

	@Override
	public void finalize() throws Throwable {
	}

}
