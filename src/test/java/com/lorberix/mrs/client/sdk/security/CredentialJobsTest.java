package com.lorberix.mrs.client.sdk.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.lorberix.mrs.client.sdk.security.models.MclAnswer;
import com.lorberix.mrs.client.sdk.security.models.MclAnswers;
import com.lorberix.mrs.client.sdk.security.models.MclAuthenticationEnum;
import com.lorberix.mrs.client.sdk.security.models.MclAuthenticationToken;
import com.lorberix.mrs.client.sdk.security.models.MclCodeEnum;
import com.lorberix.mrs.client.sdk.security.models.MclCredential;
import com.lorberix.mrs.client.sdk.security.models.MclCredentialAndAnswers;
import com.lorberix.mrs.client.sdk.security.models.MclCredentialChallengeAnswer;
import com.lorberix.mrs.client.sdk.security.models.MclPasscodeVerification;
import com.lorberix.mrs.client.sdk.security.models.MclQuestion;
import com.lorberix.mrs.client.sdk.security.requests.MclAddCredentialAndAnswersRequest;
import com.lorberix.mrs.client.sdk.security.requests.MclAddCredentialsRequest;
import com.lorberix.mrs.client.sdk.security.requests.MclCreatePasscodeVerificationRequest;
import com.lorberix.mrs.client.sdk.security.requests.MclCredentialChallengeRequest;
import com.lorberix.mrs.client.sdk.security.requests.MclGetCredentialsRequest;
import com.lorberix.mrs.client.sdk.security.requests.MclGetSecurityCredentialQuestionsChallengeRequest;
import com.lorberix.mrs.client.sdk.security.requests.MclGetSecurityQuestionsRequest;
import com.lorberix.mrs.client.sdk.security.requests.MclGetSessionRequest;
import com.lorberix.mrs.client.sdk.security.requests.MclSetCredentialChallengeAnswerRequest;
import com.lorberix.mrs.client.sdk.security.requests.MclSetSecurityQuestionAnswersRequest;
import com.lorberix.mrs.client.sdk.security.requests.MclUpdateCredentialsRequest;
import com.lorberix.mrs.client.sdk.security.requests.MclVerifySecurityQuestionAnswersRequest;
import com.lorberix.mrs.client.sdk.security.responses.MclVerifySecurityQuestionAnswersResponse;

import java.util.UUID;

import org.junit.Test;

/** Credentials, passcode verification, security questions and challenges, against the MRS stand-in. */
public class CredentialJobsTest extends SecurityStubTest {

	private MclUpdateCredentialsRequest update(MclCredential credential) {
		MclUpdateCredentialsRequest request = new MclUpdateCredentialsRequest();
		request.setCredential(credential);
		return request;
	}

	private MclGetSessionRequest byPasscode(String guid, String passcode) {
		MclGetSessionRequest request = sessionRequest(MclAuthenticationEnum.passcode);
		request.getSessionRequestModel().setGuid(guid);
		request.getSessionRequestModel().setPasscode(passcode);
		return request;
	}

	private MclCreatePasscodeVerificationRequest verification(String email, String passcode) {
		MclPasscodeVerification verification = new MclPasscodeVerification();
		verification.setEmail(email);
		verification.setPasscode(passcode);
		verification.setTwk("twk");
		verification.setPinLength(4);
		MclCreatePasscodeVerificationRequest request = new MclCreatePasscodeVerificationRequest();
		request.setPasscodeVerification(verification);
		return request;
	}

	private MclVerifySecurityQuestionAnswersResponse verify(MclAnswer... given) {
		MclAnswers answers = new MclAnswers();
		answers.setAnswers(given);
		MclVerifySecurityQuestionAnswersRequest request = new MclVerifySecurityQuestionAnswersRequest();
		request.setAnswers(answers);
		return security.verifySecurityQuestionAnswers(request);
	}

	@Test
	public void updateNeedsTheOldPasscode() {
		String email = signedInConsumer();
		String guid = addCredential("enc-1111");
		MclAddCredentialsRequest again = new MclAddCredentialsRequest();
		again.setCredential(credential("enc-2222", guid));
		assertEquals(4000, security.addCredentials(again).getMclError().getCode());

		MclCredential change = credential("enc-2222", guid);
		change.setOldEncryptedPasscode("enc-9999");
		assertEquals(1002, security.updateCredentials(update(change)).getMclError().getCode());
		change.setOldEncryptedPasscode("enc-1111");
		ok(security.updateCredentials(update(change)));

		// only the new passcode opens sessions and verifies now
		assertEquals(1001, security.getSession(byPasscode(guid, "enc-1111")).getMclError().getCode());
		ok(security.getSession(byPasscode(guid, "enc-2222")));
		assertEquals(1002, security.createPasscodeVerification(verification(email, "enc-1111")).getMclError().getCode());
		assertNotNull(ok(security.createPasscodeVerification(verification(email, "enc-2222")))
				.getAuthenticationToken().getAuthenticationToken());
	}

	@Test
	public void rightAnswersGiveATokenThatReplacesTheCredentialOnce() {
		signedInConsumer();
		String guid = addCredential("enc-1111");
		MclQuestion[] questions = ok(security.getSecurityQuestions(new MclGetSecurityQuestionsRequest()))
				.getQuestions().getQuestions();
		assertEquals(4, questions.length);
		String first = questions[0].getQuestionID(), second = questions[1].getQuestionID();

		MclAnswers answers = new MclAnswers();
		MclSetSecurityQuestionAnswersRequest set = new MclSetSecurityQuestionAnswersRequest();
		set.setAnswers(answers);
		answers.setAnswers(new MclAnswer[] {answer("99", "Toby")});
		assertEquals(1032, security.setSecurityQuestionAnswers(set).getMclError().getCode());
		answers.setAnswers(new MclAnswer[] {answer(first, "Toby"), answer(second, "Madrid")});
		ok(security.setSecurityQuestionAnswers(set));

		// every answer right, case and spaces aside, and none missing
		assertEquals(1002, verify(answer(first, "Toby"), answer(second, "Sevilla")).getMclError().getCode());
		assertEquals(1002, verify(answer(first, "Toby")).getMclError().getCode());
		MclAuthenticationToken token = ok(verify(answer(first, " toby "), answer(second, "MADRID"))).getAuthenticationToken();
		assertEquals(Integer.valueOf(300), token.getValidityPeriod());

		// the token stands in for the forgotten old passcode, once
		MclCredential change = credential("enc-3333", guid);
		change.setAuthenticationToken(token.getAuthenticationToken());
		ok(security.updateCredentials(update(change)));
		change.setEncryptedPasscode("enc-4444");
		assertEquals(1002, security.updateCredentials(update(change)).getMclError().getCode());
		ok(security.getSession(byPasscode(guid, "enc-3333")));
	}

	@Test
	public void challengeAnswerSetsANewCredential() {
		String email = signedInConsumer();
		String guid = UUID.randomUUID().toString();
		MclCredentialAndAnswers both = new MclCredentialAndAnswers();
		both.setCredential(credential("enc-1111", guid));
		both.setAnswers(new MclAnswer[] {answer("1", "Toby"), answer("2", "Madrid")});
		MclAddCredentialAndAnswersRequest add = new MclAddCredentialAndAnswersRequest();
		add.setCredentialAndAnswers(both);
		ok(security.addCredentialAndAnswers(add));

		// forgotten credential: a code is mailed for this email and GUID; only that code opens the challenge
		MclGetCredentialsRequest forgotten = new MclGetCredentialsRequest();
		forgotten.setEmail(email);
		forgotten.setGuid(guid);
		forgotten.setMsisdn("");
		forgotten.setIssuerName("issuer");
		forgotten.setClientVersion("1.0");
		forgotten.setClientType("tests");
		forgotten.setUserID(email);
		forgotten.setApplicationName("tests");
		assertEquals(MclCodeEnum.EMAIL, ok(security.getCredentials(forgotten)).getForgottenCredential().getCode());
		MclCredentialChallengeRequest challenge = new MclCredentialChallengeRequest();
		challenge.setGuid(guid);
		challenge.setToken("not-the-code");
		assertEquals(1002, security.credentialChallenge(challenge).getMclError().getCode());

		// signed in, the challenge is one of the consumer's questions; its right answer sets the new passcode
		MclQuestion asked = ok(security.getSecurityCredentialQuestionsChallenge(
				new MclGetSecurityCredentialQuestionsChallengeRequest())).getChallenge().getChallenge()[0];
		MclCredentialChallengeAnswer answer = new MclCredentialChallengeAnswer();
		answer.setGuid(guid);
		answer.setEncryptedPasscode("enc-5555");
		answer.setAnswers(new MclAnswer[] {answer(asked.getQuestionID(), "nada")});
		MclSetCredentialChallengeAnswerRequest request = new MclSetCredentialChallengeAnswerRequest();
		request.setCredentialChallengeAnswer(answer);
		assertEquals(1002, security.setCredentialChallengeAnswer(request).getMclError().getCode());
		answer.setAnswers(new MclAnswer[] {answer(asked.getQuestionID(), "1".equals(asked.getQuestionID()) ? "Toby" : "Madrid")});
		ok(security.setCredentialChallengeAnswer(request));
		ok(security.createPasscodeVerification(verification(email, "enc-5555")));
	}
}
