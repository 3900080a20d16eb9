package com.lorberix.mrs.client.sdk.offer.requests;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseRequest;
import com.lorberix.mrs.client.sdk.offer.models.MclOfferActionRequestModel;

/**
 * Class will be used while preparing a request for member-offer save service.
 */
public class MclSaveToMyOffersRequest extends MclBaseRequest {

	/**
	 * An object that contains the request parameters for saving offer action.
	 */
	private MclOfferActionRequestModel offerActionRequestModel;

	public MclOfferActionRequestModel getOfferActionRequestModel() {
		return offerActionRequestModel;
	}

	/**
	 * Only the reference is stored, so changes made to the model after this call are seen by
	 * isValid.
	 */
	public void setOfferActionRequestModel(MclOfferActionRequestModel offerActionRequestModel) {
		this.offerActionRequestModel = offerActionRequestModel;
	}

	@Override
	public boolean equals(MclBaseRequest baseRequestObj) {
		return this == baseRequestObj;
	}

	@Override
	public int hashCode() {
		return System.identityHashCode(this);
	}

	@Override
	public boolean isValid() {
		boolean isValid = true;
		// Validity is decided entirely by the model's own isValid. The model must be set first;
		// if it is null the request is invalid.
		isValid = isValid && (offerActionRequestModel != null && offerActionRequestModel.isValid());
		return isValid;
	}

}
