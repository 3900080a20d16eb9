package com.lorberix.mrs.client.sdk.commerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.lorberix.mrs.client.sdk.MrsStubTest;
import com.lorberix.mrs.client.sdk.commerce.models.MclCancelAccount;
import com.lorberix.mrs.client.sdk.commerce.models.MclConsumerStateEnum;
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

	private MclValidateHvcRequest validation(String code) {
		MclValidateHvcRequest request = new MclValidateHvcRequest();
		MclHandsetVerification verification = new MclHandsetVerification();
		verification.setHvcCode(code);
		request.setHandsetVerification(verification);
		return request;
	}

	@Test
	public void registerValidateAndLogIn() {
		MclRegisterConsumerRequest register = new MclRegisterConsumerRequest();
		register.setRegisterConsumer(registration("ana@example.com", "secret1"));
		MclRegisterConsumerResponse created = ok(commerce.registerConsumer(register));
		assertNotNull(created.getConsumerCreation().getSecurityToken());

		// a wrong code is refused; resending makes a new one, which the old one no longer matches
		String first = server.handsetCode("ana@example.com");
		assertEquals(1008, commerce.validateHvc(validation(first.equals("000000") ? "111111" : "000000")).getMclError().getCode());
		ok(commerce.resendHvc(new MclResendHvcRequest()));
		ok(commerce.validateHvc(validation(server.handsetCode("ana@example.com"))));

		MclLoginResponseModel login = ok(commerce.loginWithEmailAndPassword(loginRequest("ana@example.com", "secret1")))
				.getLoginResponseModel();
		assertEquals(created.getConsumerCreation().getConsumerId(), login.getConsumerId());
		assertEquals(MclConsumerStateEnum.CONSUMERSTATEENUM_2, login.getConsumerState());

		MclLoginWithTokenRequest byToken = new MclLoginWithTokenRequest();
		MclSecurityTokenLoginRequestModel token = new MclSecurityTokenLoginRequestModel();
		token.setSecurityToken(login.getSecurityToken());
		token.setPassword("secret1");
		byToken.setSecurityTokenLoginRequestModel(token);
		assertEquals(login.getConsumerId(), ok(commerce.loginWithToken(byToken)).getLoginResponseModel().getConsumerId());
	}

	@Test
	public void wrongPasswordAndDuplicateEmailAreRefused() {
		String email = signedInConsumer();
		assertEquals(1002, commerce.loginWithEmailAndPassword(loginRequest(email, "wrong!")).getMclError().getCode());
		MclRegisterConsumerRequest again = new MclRegisterConsumerRequest();
		again.setRegisterConsumer(registration(email, "secret1"));
		assertEquals(1005, commerce.registerConsumer(again).getMclError().getCode());
	}

	@Test
	public void forgottenPasswordKnowsOnlyRegisteredEmails() {
		String email = signedInConsumer();
		MclForgottenPasswordRequest request = new MclForgottenPasswordRequest();
		MclForgottenPassword forgotten = new MclForgottenPassword();
		forgotten.setEmail(email);
		request.setForgottenPassword(forgotten);
		ok(commerce.forgottenPassword(request));
		forgotten.setEmail("nobody@example.com");
		assertEquals(1032, commerce.forgottenPassword(request).getMclError().getCode());
	}

	@Test
	public void cancelledConsumerCanNoLongerLogIn() {
		String email = signedInConsumer();
		String reason = ok(commerce.cancelAccountReasons(new MclCancelAccountReasonsRequest()))
				.getCancelAccountReasons().getCancelAccountReasons()[0].getReasonCode();
		MclCancelAccountRequest cancel = new MclCancelAccountRequest();
		MclCancelAccount body = new MclCancelAccount();
		body.setReasonCode(reason);
		body.setReasonDetails("ya no lo uso");
		cancel.setCancelAccount(body);
		ok(commerce.cancelAccount(cancel));
		assertEquals(1011, commerce.loginWithEmailAndPassword(loginRequest(email, "secret1")).getMclError().getCode());
		// the session ended with the account
		assertEquals(1020, commerce.resendHvc(new MclResendHvcRequest()).getMclError().getCode());
	}
}
