/*
 * Checks the server's RSA key and two uses of it. The first test turns the key's hex modulus and
 * exponent into a Java public key and RSA-encrypts random parts of 16 and 24 bytes for session-key
 * creation. It checks the lengths and version of the parts returned, then expects a malformed part
 * to be refused with code 4000. The second test sends a deflated, Base64-encoded SAML AuthnRequest
 * and expects a redirect to its ACS URL carrying a deflated response for the signed-in email. It
 * verifies that response's SHA-256 RSA signature with the same key and expects an unknown encoding
 * to be refused.
 */
package com.lorberix.mrs.client.sdk.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorberix.mrs.client.android.sdk.common.apiImpl.MclBaseResponse.MclResponseHeader;
import com.lorberix.mrs.client.sdk.security.models.MclRSAPublicKey;
import com.lorberix.mrs.client.sdk.security.models.MclSessionKey;
import com.lorberix.mrs.client.sdk.security.requests.MclCreateSessionKeysRequest;
import com.lorberix.mrs.client.sdk.security.requests.MclGetSAMLAssertionRequest;
import com.lorberix.mrs.client.sdk.security.requests.MclGetSecurityKeyRequest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import javax.crypto.Cipher;

import org.junit.Test;

/** The server's RSA key, session keys and SAML assertions, against the MRS stand-in. */
public class IdentityJobsTest extends SecurityStubTest {
	/**
	 * The SAML redirect-binding DEFLATE encoding identifier; the request body below is compressed
	 * to match it.
	 */
	private static final String DEFLATE = "urn:oasis:names:tc:SAML:2.0:bindings:URL-Encoding:DEFLATE";

	private PublicKey serverKey() throws Exception {
		MclRSAPublicKey key = ok(security.getSecurityKey(new MclGetSecurityKeyRequest())).getRSAPublicKey();
		assertEquals("1", key.getKeyVersion());
		// Modulus and exponent arrive as hexadecimal text, hence radix 16; the key version must be
		// 1, the version also sent with the session-key parts.
		return KeyFactory.getInstance("RSA").generatePublic(
				new RSAPublicKeySpec(new BigInteger(key.getModulus(), 16), new BigInteger(key.getExponent(), 16)));
	}

	/** n random bytes encrypted with the key, in hexadecimal. */
	private static String encrypted(PublicKey key, int n) throws Exception {
		byte[] part = new byte[n];
		new SecureRandom().nextBytes(part);
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		// A 2048-bit key gives a 256-byte ciphertext; BigInteger(1, …) reads it as positive and
		// %0512x pads it to 512 hex digits, keeping leading zero bytes the number alone would
		// drop.
		return String.format("%0512x", new BigInteger(1, cipher.doFinal(part)));
	}

	@Test
	public void rsaKeyEncryptsTheSessionKeyParts() throws Exception {
		signedInConsumer();
		PublicKey key = serverKey();
		assertEquals(2048, ((RSAPublicKey) key).getModulus().bitLength());

		MclSessionKey parts = new MclSessionKey();
		parts.setEmc1(encrypted(key, 16));
		parts.setEec1(encrypted(key, 24));
		parts.setVersion("1");
		MclCreateSessionKeysRequest request = new MclCreateSessionKeysRequest();
		request.setSessionKey(parts);
		MclSessionKey answer = ok(security.createSessionKeys(request)).getSessionKey();
		assertEquals(32, answer.getMc2().length());
		assertEquals(48, answer.getEc2().length());
		assertEquals("1", answer.getVersion());

		// a part not encrypted with the key is refused
		parts.setEmc1("00ff00ff");
		// Read without ok so the error code can be inspected.
		assertEquals(4000, security.createSessionKeys(request).getMclError().getCode());
	}

	@Test
	public void samlAssertionRedirectsWithASignedResponse() throws Exception {
		String email = signedInConsumer();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The true flag gives raw DEFLATE with no zlib header or checksum; Inflater(true) below
		// reads the reply the same way.
		OutputStream deflater = new DeflaterOutputStream(bytes, new Deflater(Deflater.DEFAULT_COMPRESSION, true));
		deflater.write(("<samlp:AuthnRequest xmlns:samlp=\"urn:oasis:names:tc:SAML:2.0:protocol\" ID=\"_req42\""
				+ " Version=\"2.0\" IssueInstant=\"2026-01-01T00:00:00Z\""
				+ " AssertionConsumerServiceURL=\"https://tienda.example/saml/acs\"/>").getBytes("UTF-8"));
		// Closing finishes the deflate stream; taking the bytes before this could miss the final
		// block.
		deflater.close();
		MclGetSAMLAssertionRequest request = new MclGetSAMLAssertionRequest();
		request.setSAMLRequest(Base64.getEncoder().encodeToString(bytes.toByteArray()));
		request.setSAMLEncoding(DEFLATE);

		// the 302 reaches the caller with its Location: the ACS URL and the response
		String location = ok(security.getSAMLAssertion(request)).getResponseHeader(MclResponseHeader.LOCATION);
		assertTrue(location, location.startsWith("https://tienda.example/saml/acs?SAMLResponse="));
		Map<String, String> params = new HashMap<String, String>();
		// Only the text between the first and second '=' of each pair is kept, so values must
		// arrive URL-encoded; each is decoded as it is stored.
		for (String pair : location.substring(location.indexOf('?') + 1).split("&")) {
			params.put(pair.split("=")[0], URLDecoder.decode(pair.split("=")[1], "UTF-8"));
		}
		InputStream in = new InflaterInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(params.get("SAMLResponse"))),
				new Inflater(true));
		ByteArrayOutputStream xml = new ByteArrayOutputStream();
		// Reads one byte at a time until end of stream, signalled by -1, collecting the inflated
		// XML.
		for (int b = in.read(); b != -1; b = in.read()) {
			xml.write(b);
		}
		String response = xml.toString("UTF-8");
		assertTrue(response, response.contains("InResponseTo=\"_req42\"") && response.contains(">" + email + "</saml:NameID>"));

		// signed with the server's RSA key over SAMLResponse=..&SigAlg=..
		Signature signature = Signature.getInstance("SHA256withRSA");
		signature.initVerify(serverKey());
		// The bytes verified are the raw, still-encoded query text before &Signature=, so the
		// check relies on Signature coming after the other parameters.
		signature.update(location.substring(location.indexOf('?') + 1, location.indexOf("&Signature=")).getBytes("UTF-8"));
		assertTrue(signature.verify(Base64.getDecoder().decode(params.get("Signature"))));

		// The same request with an unrecognised encoding must fail with code 4000.
		request.setSAMLEncoding("urn:example:unknown");
		assertEquals(4000, security.getSAMLAssertion(request).getMclError().getCode());
	}
}
