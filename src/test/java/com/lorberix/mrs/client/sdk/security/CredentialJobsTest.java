/*
 * Walks one consumer's credential through four passcode values. It adds a credential under a fresh
 * GUID together with answers to the first two security questions. It then changes the passcode
 * three times: by proving the old one, by a token from verifying the answers, and by answering the
 * forgotten-credential challenge. After the first change a session and a passcode verification
 * succeed with the new passcode, and at the end a verification with the newest one must succeed.
 * Every step depends on the state left by the one before, so the order cannot change.
 */
package com.lorberix.mrs.client.sdk.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.lorberix.mrs.client.sdk.security.models.MclAnswer;
import com.lorberix.mrs.client.sdk.security.models.MclAnswers;
import com.lorberix.mrs.client.sdk.security.models.MclAuthenticationEnum;
import com.lorberix.mrs.client.sdk.security.models.MclCodeEnum;
import com.lorberix.mrs.client.sdk.security.models.MclCredential;
import com.lorberix.mrs.client.sdk.security.models.MclCredentialAndAnswers;
import com.lorberix.mrs.client.sdk.security.models.MclCredentialChallengeAnswer;
import com.lorberix.mrs.client.sdk.security.models.MclPasscodeVerification;
import com.lorberix.mrs.client.sdk.security.models.MclQuestion;
import com.lorberix.mrs.client.sdk.security.requests.MclAddCredentialAndAnswersRequest;
import com.lorberix.mrs.client.sdk.security.requests.MclCreatePasscodeVerificationRequest;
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

	/**
	 * sessionRequest builds the model, so getSessionRequestModel() is non-null here and both
	 * setters reach it.
	 */
	private MclGetSessionRequest byPasscode(String guid, String passcode) {
		MclGetSessionRequest request = sessionRequest(MclAuthenticationEnum.passcode);
		request.getSessionRequestModel().setGuid(guid);
		request.getSessionRequestModel().setPasscode(passcode);
		return request;
	}

	/**
	 * The twk and pin length are fixed; only the email and passcode vary between calls.
	 */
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

	/**
	 * Returns the response without ok, leaving the check to the caller, which here wraps it in ok.
	 */
	private MclVerifySecurityQuestionAnswersResponse verify(MclAnswer... given) {
		MclAnswers answers = new MclAnswers();
		answers.setAnswers(given);
		MclVerifySecurityQuestionAnswersRequest request = new MclVerifySecurityQuestionAnswersRequest();
		request.setAnswers(answers);
		return security.verifySecurityQuestionAnswers(request);
	}

	@Test
	public void passcodeAnswersAndChallengeSetTheCredential() {
		String email = signedInConsumer();
		// One new random GUID per run, shared by every credential, challenge and session step
		// below.
		String guid = UUID.randomUUID().toString();
		MclQuestion[] questions = ok(security.getSecurityQuestions(new MclGetSecurityQuestionsRequest()))
				.getQuestions().getQuestions();
		// The question list must hold at least two entries or the indexing fails; the same two IDs
		// with Toby and Madrid are reused in every later answer set.
		String first = questions[0].getQuestionID(), second = questions[1].getQuestionID();
		MclCredentialAndAnswers both = new MclCredentialAndAnswers();
		both.setCredential(credential("enc-1111", guid));
		both.setAnswers(new MclAnswer[] {answer(first, "Toby"), answer(second, "Madrid")});
		MclAddCredentialAndAnswersRequest add = new MclAddCredentialAndAnswersRequest();
		add.setCredentialAndAnswers(both);
		ok(security.addCredentialAndAnswers(add));

		// the old passcode changes it; the new one opens sessions and verifies
		MclCredential change = credential("enc-2222", guid);
		change.setOldEncryptedPasscode("enc-1111");
		ok(security.updateCredentials(update(change)));
		ok(security.getSession(byPasscode(guid, "enc-2222")));
		assertNotNull(ok(security.createPasscodeVerification(verification(email, "enc-2222")))
				.getAuthenticationToken().getAuthenticationToken());

		// the answers give a token that stands in for the old passcode
		MclAnswers answers = new MclAnswers();
		answers.setAnswers(new MclAnswer[] {answer(first, "Toby"), answer(second, "Madrid")});
		MclSetSecurityQuestionAnswersRequest set = new MclSetSecurityQuestionAnswersRequest();
		set.setAnswers(answers);
		// The answers are stored again just before verify() runs, so verification checks against
		// what was just set.
		ok(security.setSecurityQuestionAnswers(set));
		change = credential("enc-3333", guid);
		change.setAuthenticationToken(ok(verify(answer(first, "Toby"), answer(second, "Madrid")))
				.getAuthenticationToken().getAuthenticationToken());
		// After this the passcode is enc-3333, which the test never uses again; the challenge
		// below replaces it.
		ok(security.updateCredentials(update(change)));

		// forgotten credential: the right answer to the challenge sets the new passcode
		MclGetCredentialsRequest forgotten = new MclGetCredentialsRequest();
		forgotten.setEmail(email);
		forgotten.setGuid(guid);
		// Every field of the forgotten-credential request is filled, with an empty msisdn and the
		// email also used as user ID.
		forgotten.setMsisdn("");
		forgotten.setIssuerName("issuer");
		forgotten.setClientVersion("1.0");
		forgotten.setClientType("tests");
		forgotten.setUserID(email);
		forgotten.setApplicationName("tests");
		assertEquals(MclCodeEnum.EMAIL, ok(security.getCredentials(forgotten)).getForgottenCredential().getCode());
		// Only the challenge's first question is answered.
		MclQuestion asked = ok(security.getSecurityCredentialQuestionsChallenge(
				new MclGetSecurityCredentialQuestionsChallengeRequest())).getChallenge().getChallenge()[0];
		MclCredentialChallengeAnswer answer = new MclCredentialChallengeAnswer();
		answer.setGuid(guid);
		answer.setEncryptedPasscode("enc-5555");
		// Toby is given when the asked ID matches the first question set earlier and Madrid
		// otherwise, so the asked question must be one of those two for the answer to be right.
		answer.setAnswers(new MclAnswer[] {answer(asked.getQuestionID(), first.equals(asked.getQuestionID()) ? "Toby" : "Madrid")});
		MclSetCredentialChallengeAnswerRequest request = new MclSetCredentialChallengeAnswerRequest();
		request.setCredentialChallengeAnswer(answer);
		ok(security.setCredentialChallengeAnswer(request));
		// A successful verification with enc-5555 is the check that the challenge answer set the
		// new passcode.
		ok(security.createPasscodeVerification(verification(email, "enc-5555")));
	}
}
