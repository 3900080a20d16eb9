package com.lorberix.mrs.client.sdk.security;

import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.android.sdk.common.generated.request.Delete;
import com.lorberix.mrs.client.android.sdk.common.generated.request.Get;
import com.lorberix.mrs.client.android.sdk.common.generated.request.Post;
import com.lorberix.mrs.client.android.sdk.common.generated.request.Put;
import com.lorberix.mrs.client.android.sdk.common.generated.request.SuccessStatus;
import com.lorberix.mrs.client.sdk.security.requests.MclAddCredentialAndAnswersRequest;
import com.lorberix.mrs.client.sdk.security.requests.MclAddCredentialsRequest;
import com.lorberix.mrs.client.sdk.security.requests.MclCloseSessionRequest;
import com.lorberix.mrs.client.sdk.security.requests.MclCreatePasscodeVerificationRequest;
import com.lorberix.mrs.client.sdk.security.requests.MclCreateSessionKeysRequest;
import com.lorberix.mrs.client.sdk.security.requests.MclCredentialChallengeRequest;
import com.lorberix.mrs.client.sdk.security.requests.MclGetCredentialsRequest;
import com.lorberix.mrs.client.sdk.security.requests.MclGetSAMLAssertionRequest;
import com.lorberix.mrs.client.sdk.security.requests.MclGetSecurityCredentialQuestionsChallengeRequest;
import com.lorberix.mrs.client.sdk.security.requests.MclGetSecurityKeyRequest;
import com.lorberix.mrs.client.sdk.security.requests.MclGetSecurityQuestionsRequest;
import com.lorberix.mrs.client.sdk.security.requests.MclGetSessionRequest;
import com.lorberix.mrs.client.sdk.security.requests.MclSetCredentialChallengeAnswerRequest;
import com.lorberix.mrs.client.sdk.security.requests.MclSetSecurityQuestionAnswersRequest;
import com.lorberix.mrs.client.sdk.security.requests.MclUpdateCredentialsRequest;
import com.lorberix.mrs.client.sdk.security.requests.MclVerifySecurityQuestionAnswersRequest;
import com.lorberix.mrs.client.sdk.security.responses.MclAddCredentialAndAnswersResponse;
import com.lorberix.mrs.client.sdk.security.responses.MclAddCredentialsResponse;
import com.lorberix.mrs.client.sdk.security.responses.MclCloseSessionResponse;
import com.lorberix.mrs.client.sdk.security.responses.MclCreatePasscodeVerificationResponse;
import com.lorberix.mrs.client.sdk.security.responses.MclCreateSessionKeysResponse;
import com.lorberix.mrs.client.sdk.security.responses.MclCredentialChallengeResponse;
import com.lorberix.mrs.client.sdk.security.responses.MclGetCredentialsResponse;
import com.lorberix.mrs.client.sdk.security.responses.MclGetSAMLAssertionResponse;
import com.lorberix.mrs.client.sdk.security.responses.MclGetSecurityCredentialQuestionsChallengeResponse;
import com.lorberix.mrs.client.sdk.security.responses.MclGetSecurityKeyResponse;
import com.lorberix.mrs.client.sdk.security.responses.MclGetSecurityQuestionsResponse;
import com.lorberix.mrs.client.sdk.security.responses.MclGetSessionResponse;
import com.lorberix.mrs.client.sdk.security.responses.MclSetCredentialChallengeAnswerResponse;
import com.lorberix.mrs.client.sdk.security.responses.MclSetSecurityQuestionAnswersResponse;
import com.lorberix.mrs.client.sdk.security.responses.MclUpdateCredentialsResponse;
import com.lorberix.mrs.client.sdk.security.responses.MclVerifySecurityQuestionAnswersResponse;

@SuppressWarnings({"UnusedDeclaration", "RedundantThrows"})
public interface SecurityManager {
    // Base path shared by every method in this interface; changing it moves all security calls
    // together.
    String PATH = "/mrs/3/security";

    /**
     * Used to add credential for a member.
     *
     * @param mclAddCredentialsRequest Request POJO that holds Mrs's Add Credentials endpoint input parameters.
     * @return Response POJO that holds Mrs's Add Credentials endpoint response paremeters.
     */
    @Post
    @SuccessStatus(204)
    MclAddCredentialsResponse addCredentials(MclAddCredentialsRequest mclAddCredentialsRequest) throws MclException;

    /**
     * Used to add credential and answers for a member.
     *
     * @param mclAddCredentialAndAnswersRequest Request POJO that holds Mrs's Add Credential And Answers endpoint input parameters.
     * @return Response POJO that holds Mrs's Add Credential And Answers endpoint response parameters.
     */
    @Post
    @SuccessStatus(204)
    MclAddCredentialAndAnswersResponse addCredentialAndAnswers(MclAddCredentialAndAnswersRequest mclAddCredentialAndAnswersRequest) throws MclException;

    /**
     * Used to close a member's session.
     *
     * @param mclCloseSessionRequest Request POJO that holds Mrs's Close Session endpoint input parameters.
     * @return Response POJO that holds Mrs's Close Session endpoint response paremeters.
     */
    @Delete
    @SuccessStatus(204)
    MclCloseSessionResponse closeSession(MclCloseSessionRequest mclCloseSessionRequest) throws MclException;

    /**
     * Used to create a passcode verification.
     *
     * @param mclCreatePasscodeVerificationRequest Request POJO that holds Mrs's Create Passcode Verification endpoint input parameters.
     * @return Response POJO that holds Mrs's Create Passcode Verification endpoint response paremeters.
     */
    @Post
    @SuccessStatus(200)
    MclCreatePasscodeVerificationResponse createPasscodeVerification(MclCreatePasscodeVerificationRequest mclCreatePasscodeVerificationRequest) throws MclException;

    /**
     * Used for creating session keys for a member.
     *
     * @param mclCreateSessionKeysRequest Request POJO that holds Mrs's Create Session Keys endpoint input parameters.
     * @return Response POJO that holds Mrs's Create Session Keys endpoint response paremeters.
     */
    @Post
    @SuccessStatus(200)
    MclCreateSessionKeysResponse createSessionKeys(MclCreateSessionKeysRequest mclCreateSessionKeysRequest) throws MclException;

    /**
     * Used to get the credential challenge of a consumer.
     *
     * @param mclCredentialChallengeRequest Request POJO that holds Mrs's Credential Challenge endpoint input parameters.
     * @return Response POJO that holds Mrs's Credential Challenge endpoint response paremeters.
     */
    @Get
    @SuccessStatus(200)
    MclCredentialChallengeResponse credentialChallenge(MclCredentialChallengeRequest mclCredentialChallengeRequest) throws MclException;

    /**
     * Used to get the credentials for a member.
     *
     * @param mclGetCredentialsRequest Request POJO that holds Mrs's Get Credentials endpoint input parameters.
     * @return Response POJO that holds Mrs's Get Credentials endpoint response paremeters.
     */
    @Get
    @SuccessStatus(200)
    MclGetCredentialsResponse getCredentials(MclGetCredentialsRequest mclGetCredentialsRequest) throws MclException;

    /**
     * Used for getting the SAML assertion.
     *
     * @param mclGetSAMLAssertionRequest Request POJO that holds Mrs's Get SAML Assertion endpoint input parameters.
     * @return Response POJO that holds Mrs's Get SAML Assertion endpoint response paremeters.
     */
    @Get
    @SuccessStatus(302)
    MclGetSAMLAssertionResponse getSAMLAssertion(MclGetSAMLAssertionRequest mclGetSAMLAssertionRequest) throws MclException;

    /**
     * Used to get the credential challenge questions for a consumer.
     *
     * @param mclGetSecurityCredentialQuestionsChallengeRequest Request POJO that holds Mrs's Get Security Credential Questions Challenge endpoint input parameters.
     * @return Response POJO that holds Mrs's Get Security Credential Questions Challenge endpoint response paremeters.
     */
    @Get
    @SuccessStatus(200)
    MclGetSecurityCredentialQuestionsChallengeResponse getSecurityCredentialQuestionsChallenge(MclGetSecurityCredentialQuestionsChallengeRequest mclGetSecurityCredentialQuestionsChallengeRequest) throws MclException;

    /**
     * Used to get the security key.
     *
     * @param mclGetSecurityKeyRequest Request POJO that holds Mrs's Get Security Key endpoint input parameters.
     * @return Response POJO that holds Mrs's Get Security Key endpoint response paremeters.
     */
    @Get
    @SuccessStatus(200)
    MclGetSecurityKeyResponse getSecurityKey(MclGetSecurityKeyRequest mclGetSecurityKeyRequest) throws MclException;

    /**
     * Used to get the security questions of the system.
     *
     * @param mclGetSecurityQuestionsRequest Request POJO that holds Mrs's Get Security Questions endpoint input parameters.
     * @return Response POJO that holds Mrs's Get Security Questions endpoint response paremeters.
     */
    @Get
    @SuccessStatus(200)
    MclGetSecurityQuestionsResponse getSecurityQuestions(MclGetSecurityQuestionsRequest mclGetSecurityQuestionsRequest) throws MclException;

    /**
     * Used to get a session.
     *
     * @param mclGetSessionRequest Request POJO that holds Mrs's Get Session endpoint input parameters.
     * @return Response POJO that holds Mrs's Get Session endpoint response paremeters.
     */
    @Post
    @SuccessStatus(200)
    MclGetSessionResponse getSession(MclGetSessionRequest mclGetSessionRequest) throws MclException;

    /**
     * Used to set the credential challenge answer.
     *
     * @param mclSetCredentialChallengeAnswerRequest Request POJO that holds Mrs's Set Credential Challenge Answer endpoint input parameters.
     * @return Response POJO that holds Mrs's Set Credential Challenge Answer endpoint response paremeters.
     */
    @Post
    @SuccessStatus(204)
    MclSetCredentialChallengeAnswerResponse setCredentialChallengeAnswer(MclSetCredentialChallengeAnswerRequest mclSetCredentialChallengeAnswerRequest) throws MclException;

    /**
     * Used to set the security question answers.
     *
     * @param mclSetSecurityQuestionAnswersRequest Request POJO that holds Mrs's Set Security Question Answers endpoint input parameters.
     * @return Response POJO that holds Mrs's Set Security Question Answers endpoint response paremeters.
     */
    @Post
    @SuccessStatus(204)
    MclSetSecurityQuestionAnswersResponse setSecurityQuestionAnswers(MclSetSecurityQuestionAnswersRequest mclSetSecurityQuestionAnswersRequest) throws MclException;

    /**
     * Used to update credentials of a member.
     *
     * @param mclUpdateCredentialsRequest Request POJO that holds Mrs's Update Credentials endpoint input parameters.
     * @return Response POJO that holds Mrs's Update Credentials endpoint response paremeters.
     */
    @Put
    @SuccessStatus(204)
    MclUpdateCredentialsResponse updateCredentials(MclUpdateCredentialsRequest mclUpdateCredentialsRequest) throws MclException;

    /**
     * Used to verify security question answers.
     *
     * @param mclVerifySecurityQuestionAnswersRequest Request POJO that holds Mrs's Verify Security Question Answers endpoint input parameters.
     * @return Response POJO that holds Mrs's Verify Security Question Answers endpoint response paremeters.
     */
    @Put
    @SuccessStatus(200)
    MclVerifySecurityQuestionAnswersResponse verifySecurityQuestionAnswers(MclVerifySecurityQuestionAnswersRequest mclVerifySecurityQuestionAnswersRequest) throws MclException;
}
