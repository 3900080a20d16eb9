/*
 * Walks one consumer through the commerce account calls in the order they depend on each other:
 * register, resend and validate the handset code, log in by email and then by the returned
 * security token, ask for a forgotten password, then cancel with the first reason the server
 * lists. Each step goes through ok, so a failure names that step's error code and message. Later
 * steps use values returned by earlier ones: the consumer id, the token and the reason code.
 */
package com.lorberix.mrs.client.sdk.commerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.lorberix.mrs.client.sdk.MrsStubTest;
import com.lorberix.mrs.client.sdk.commerce.models.MclCancelAccount;
import com.lorberix.mrs.client.sdk.commerce.models.MclForgottenPassword;
import com.lorberix.mrs.client.sdk.commerce.models.MclHandsetVerification;
import com.lorberix.mrs.client.sdk.commerce.models.MclLoginResponseModel;
import com.lorberix.mrs.client.sdk.commerce.models.MclSecurityTokenLoginRequestModel;
import com.lorberix.mrs.client.sdk.commerce.requests.MclCancelAccountReasonsRequest;
import com.lorberix.mrs.client.sdk.commerce.requests.MclCancelAccountRequest;
import com.lorberix.mrs.client.sdk.commerce.requests.MclForgottenPasswordRequest;
import com.lorberix.mrs.client.sdk.commerce.requests.MclLoginWithTokenRequest;
import com.lorberix.mrs.client.sdk.commerce.requests.MclRegisterConsumerRequest;
import com.lorberix.mrs.client.sdk.commerce.requests.MclResendHvcRequest;
import com.lorberix.mrs.client.sdk.commerce.requests.MclValidateHvcRequest;
import com.lorberix.mrs.client.sdk.commerce.responses.MclRegisterConsumerResponse;

import org.junit.Test;

/** Register, handset code, log in, forgotten password and cancelling, against the MRS stand-in. */
public class ConsumerJobsTest extends MrsStubTest {

	/**
	 * Wraps a code in the nested model the validate request takes.
	 */
	private MclValidateHvcRequest validation(String code) {
		MclValidateHvcRequest request = new MclValidateHvcRequest();
		MclHandsetVerification verification = new MclHandsetVerification();
		verification.setHvcCode(code);
		request.setHandsetVerification(verification);
		return request;
	}

	@Test
	public void registerValidateLogInAndCancel() {
		MclRegisterConsumerRequest register = new MclRegisterConsumerRequest();
		// Uses the base class's registration for a unique alias and number; only the email is
		// fixed.
		register.setRegisterConsumer(registration("ana@example.com", "secret1"));
		MclRegisterConsumerResponse created = ok(commerce.registerConsumer(register));
		assertNotNull(created.getConsumerCreation().getSecurityToken());
		// Resending takes no body; validation then reads the code from the server after the
		// resend.
		ok(commerce.resendHvc(new MclResendHvcRequest()));
		ok(commerce.validateHvc(validation(server.handsetCode("ana@example.com"))));

		MclLoginResponseModel login = ok(commerce.loginWithEmailAndPassword(loginRequest("ana@example.com", "secret1")))
				.getLoginResponseModel();
		// Email login must return the consumer id that registration gave.
		assertEquals(created.getConsumerCreation().getConsumerId(), login.getConsumerId());
		MclLoginWithTokenRequest byToken = new MclLoginWithTokenRequest();
		MclSecurityTokenLoginRequestModel token = new MclSecurityTokenLoginRequestModel();
		// Token login pairs the token from the email login with the same password and must map to
		// the same consumer.
		token.setSecurityToken(login.getSecurityToken());
		token.setPassword("secret1");
		byToken.setSecurityTokenLoginRequestModel(token);
		assertEquals(login.getConsumerId(), ok(commerce.loginWithToken(byToken)).getLoginResponseModel().getConsumerId());

		MclForgottenPasswordRequest request = new MclForgottenPasswordRequest();
		MclForgottenPassword forgotten = new MclForgottenPassword();
		forgotten.setEmail("ana@example.com");
		request.setForgottenPassword(forgotten);
		ok(commerce.forgottenPassword(request));

		// Takes the first listed reason code, so the server must list at least one; an empty list
		// throws ArrayIndexOutOfBoundsException.
		String reason = ok(commerce.cancelAccountReasons(new MclCancelAccountReasonsRequest()))
				.getCancelAccountReasons().getCancelAccountReasons()[0].getReasonCode();
		MclCancelAccountRequest cancel = new MclCancelAccountRequest();
		MclCancelAccount body = new MclCancelAccount();
		body.setReasonCode(reason);
		body.setReasonDetails("ya no lo uso");
		cancel.setCancelAccount(body);
		// Cancelling comes last, after every other call on this account.
		ok(commerce.cancelAccount(cancel));
	}
}
