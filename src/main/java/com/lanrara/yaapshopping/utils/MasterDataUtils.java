package com.lanrara.yaapshopping.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.lanrara.yaapshopping.beans.MasterData;
import com.lanrara.yaapshopping.business.data.CancellationReason;
import com.lanrara.yaapshopping.business.data.Question;
import com.lanrara.yaapshopping.business.response.JSONResponse;
import com.lanrara.yaapshopping.business.response.data.CheckVersionResponse;
import com.lanrara.yaapshopping.business.response.data.GetCancellationReasonsResponse;
import com.lanrara.yaapshopping.business.response.data.GetCategoriesResponse;
import com.lanrara.yaapshopping.business.response.data.GetProvincesResponse;
import com.lanrara.yaapshopping.business.response.data.GetSecurityQuestionsResponse;
import com.lanrara.yaapshopping.event.WSConnectionEvent;
import com.lanrara.yaapshopping.ws.ConnectionSendResult;
import com.lanrara.yaapshopping.ws.WSConnection;
import com.lanrara.yaapshopping.ws.WSType;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Loads the master data the app needs before leaving the splash: the version check, the reasons
 * to close an account and the security questions, and the provinces and categories the screens read. The replies fill MasterData; the splash polls
 * MasterData.isMasterDataReady() and isErrorDetected().
 *
 * Error codes: 100 (the version check advises an update), 101 (the version check requires an
 * update), any other responseInfo code of a failed reply, or ERROR_NOT_RECEIVED when a request
 * could not be sent or its reply was not valid. The first error is the one kept.
 */
public class MasterDataUtils {

	private static final String TAG = MasterDataUtils.class.getSimpleName();

	/**
	 * Error code when no valid reply was received.
	 */
	private static final int ERROR_NOT_RECEIVED = -1;

	private static MasterDataUtils instance;

	private final Context context;
	private volatile boolean errorDetected = false;
	private volatile int errorCode = 0;
	/**
	 * Requests sent whose reply has not arrived yet. The instance listens to the EventBus while
	 * this is above 0.
	 */
	private int pendingRequests = 0;

	private MasterDataUtils(Context context) {
		this.context = context;
	}

	/**
	 * One instance per context: the splash gets the same instance for its requests and for its
	 * polling, and a new splash starts with no error.
	 */
	public static synchronized MasterDataUtils getInstance(Context context) {
		if (instance == null || instance.context != context) {
			if (instance != null) {
				instance.stopListening();
			}
			instance = new MasterDataUtils(context);
		}
		return instance;
	}

	public void requestCheckVersion() {
		send(WSType.DATA_CHECK_VERSION);
	}

	public void requestCancelReasons() {
		send(WSType.DATA_GET_CANCEL_REASONS);
	}

	public void requestSecurityQuestions() {
		send(WSType.DATA_GET_SECURITY_QUESTIONS);
	}

	public void requestProvinces() {
		send(WSType.DATA_GET_PROVINCES);
	}

	public void requestCategories() {
		send(WSType.DATA_GET_CATEGORIES);
	}

	public boolean isErrorDetected() {
		return errorDetected;
	}

	public int getErrorCode() {
		return errorCode;
	}

	private void send(WSType wsType) {
		// Registered before sending: without a connection the reply is posted at once.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		pendingRequests++;

		// The web services need an activity to show their progress and check the connection.
		Activity activity = (context instanceof Activity) ? (Activity) context : null;
		try {
			WSConnection.send(wsType, activity, null);
		} catch (Exception e) {
			Log.w(TAG, "Error sending request " + wsType, e);
			pendingRequests--;
			setError(ERROR_NOT_RECEIVED);
			stopListeningIfDone();
		}
	}

	public void onEvent(WSConnectionEvent event) {
		WSType eventType = event.getEventType();
		switch (eventType) {
			case DATA_CHECK_VERSION:
				processCheckVersion(event);
				break;
			case DATA_GET_CANCEL_REASONS:
				processCancelReasons(event);
				break;
			case DATA_GET_SECURITY_QUESTIONS:
				processSecurityQuestions(event);
				break;
			case DATA_GET_PROVINCES:
				JSONResponse provinces = getValidResponse(event, GetProvincesResponse.class);
				if (provinces != null) {
					MasterData.setProvinces(((GetProvincesResponse) provinces).getProvinces());
				}
				break;
			case DATA_GET_CATEGORIES:
				JSONResponse categories = getValidResponse(event, GetCategoriesResponse.class);
				if (categories != null) {
					MasterData.setCategories(((GetCategoriesResponse) categories).getCategories());
				}
				break;
			default:
				// Replies of other requests
				return;
		}
		pendingRequests--;
		stopListeningIfDone();
	}

	private void processCheckVersion(WSConnectionEvent event) {
		JSONResponse response = getValidResponse(event, CheckVersionResponse.class);
		if (response != null) {
			// 100 and 101 are recorded as errors for the splash to ask for the update.
			MasterData.checkVersionReceived = true;
		}
	}

	private void processCancelReasons(WSConnectionEvent event) {
		JSONResponse response = getValidResponse(event, GetCancellationReasonsResponse.class);
		if (response != null) {
			List<CancellationReason> reasons = ((GetCancellationReasonsResponse) response).getCancellationReasons();
			if (reasons != null) {
				MasterData.cancelReasons = reasons;
			}
		}
	}

	private void processSecurityQuestions(WSConnectionEvent event) {
		JSONResponse response = getValidResponse(event, GetSecurityQuestionsResponse.class);
		if (response != null) {
			List<Question> questions = ((GetSecurityQuestionsResponse) response).getQuestions();
			if (questions != null) {
				MasterData.securityQuestions = questions;
			}
		}
	}

	/**
	 * @return the response when it was received, is of the expected class and its code is 0;
	 *         otherwise null, after recording the error.
	 */
	private JSONResponse getValidResponse(WSConnectionEvent event, Class<? extends JSONResponse> responseClass) {
		WSType eventType = event.getEventType();
		ConnectionSendResult result = event.getSendResult();
		if (result != ConnectionSendResult.OK) {
			Log.w(TAG, eventType + ": error received: " + result);
			setError(ERROR_NOT_RECEIVED);
			return null;
		}

		Object responseObject = event.getResponse();
		if (!responseClass.isInstance(responseObject)
				|| ((JSONResponse) responseObject).getResponseInfo() == null) {
			Log.e(TAG, eventType + ": response is not valid");
			setError(ERROR_NOT_RECEIVED);
			return null;
		}

		JSONResponse response = (JSONResponse) responseObject;
		int responseCode = response.getResponseInfo().getCode();
		if (responseCode != 0) {
			Log.w(TAG, eventType + ": responseInfo code " + responseCode);
			setError(responseCode);
			return null;
		}

		Log.i(TAG, eventType + " received");
		return response;
	}

	private void setError(int code) {
		if (!errorDetected) {
			errorCode = code;
			errorDetected = true;
		}
	}

	private void stopListeningIfDone() {
		if (pendingRequests <= 0) {
			stopListening();
		}
	}

	private void stopListening() {
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}
}
