/*
 * Declares the vault operations as one contract, attaching to each an HTTP verb annotation and the
 * status code a successful call is expected to return.
 */
package com.lorberix.mrs.client.sdk.vault;

import com.lorberix.mrs.client.android.sdk.common.generated.MclException;
import com.lorberix.mrs.client.android.sdk.common.generated.request.Delete;
import com.lorberix.mrs.client.android.sdk.common.generated.request.Get;
import com.lorberix.mrs.client.android.sdk.common.generated.request.Post;
import com.lorberix.mrs.client.android.sdk.common.generated.request.Put;
import com.lorberix.mrs.client.android.sdk.common.generated.request.SuccessStatus;
import com.lorberix.mrs.client.sdk.vault.requests.MclAddAccountRequest;
import com.lorberix.mrs.client.sdk.vault.requests.MclDeleteAccountDetailsRequest;
import com.lorberix.mrs.client.sdk.vault.requests.MclGetAccountListRequest;
import com.lorberix.mrs.client.sdk.vault.requests.MclGetAccountRequest;
import com.lorberix.mrs.client.sdk.vault.requests.MclGetAccountTypesRequest;
import com.lorberix.mrs.client.sdk.vault.requests.MclUpdateBasicAccountDetailRequest;
import com.lorberix.mrs.client.sdk.vault.requests.MclVerifyAccountDetailsRequest;
import com.lorberix.mrs.client.sdk.vault.responses.MclAddAccountResponse;
import com.lorberix.mrs.client.sdk.vault.responses.MclDeleteAccountDetailsResponse;
import com.lorberix.mrs.client.sdk.vault.responses.MclGetAccountListResponse;
import com.lorberix.mrs.client.sdk.vault.responses.MclGetAccountResponse;
import com.lorberix.mrs.client.sdk.vault.responses.MclGetAccountTypesResponse;
import com.lorberix.mrs.client.sdk.vault.responses.MclUpdateBasicAccountDetailResponse;
import com.lorberix.mrs.client.sdk.vault.responses.MclVerifyAccountDetailsResponse;

/**
 * MclVaultManager implements this interface and passes this interface's class name plus a
 * method-name string to its base-class helpers. PATH is implicitly public, static and final, and
 * every path MclVaultManager builds starts with this prefix.
 */
public interface VaultManager

{

    /* path property */
    final String PATH = "/mrs/3/vault";


    /**
     * Creating an account expects 201.
     */
    @Post
    @SuccessStatus(201)
    public MclAddAccountResponse addAccount(MclAddAccountRequest request) throws MclException;


    /**
     * Listing accounts is a GET that expects 200.
     */
    @Get
    @SuccessStatus(200)
    public MclGetAccountListResponse getAccountList(MclGetAccountListRequest request) throws MclException;


    /**
     * Updating through PUT expects 201, while verifyAccountDetails, also a PUT, expects 204.
     */
    @Put
    @SuccessStatus(201)
    public MclUpdateBasicAccountDetailResponse updateBasicAccountDetail(MclUpdateBasicAccountDetailRequest request) throws MclException;


    @Get
    @SuccessStatus(200)
    public MclGetAccountResponse getAccount(MclGetAccountRequest request) throws MclException;


    /**
     * Deletion expects 204, a status that carries no body.
     */
    @Delete
    @SuccessStatus(204)
    public MclDeleteAccountDetailsResponse deleteAccountDetails(MclDeleteAccountDetailsRequest request) throws MclException;


    @Put
    @SuccessStatus(204)
    public MclVerifyAccountDetailsResponse verifyAccountDetails(MclVerifyAccountDetailsRequest request) throws MclException;


    /**
     * Account types are read with GET and expect 200, like the two other reads.
     */
    @Get
    @SuccessStatus(200)
    public MclGetAccountTypesResponse getAccountTypes(MclGetAccountTypesRequest request) throws MclException;

}
