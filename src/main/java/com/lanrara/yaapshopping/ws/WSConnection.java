/*
 * Builds one HTTP request for a web service described by a WSType, runs it on an AsyncTask and
 * reports the outcome as a WSConnectionEvent posted on the default EventBus. send serializes the
 * request object with Gson, picks the HTTP method, and adds Basic credentials and device headers
 * taken from the User singleton. It then hands the request to sendRequest when an Activity is
 * given, which adds a connectivity check, a progress dialog and local dummy files, or to
 * sendRequestService when it is not. Both background paths parse the body twice, first as
 * JSONResponse and then as the service's own response class, and shut the client down in a finally
 * block, so each HttpClient serves exactly one call.
 */
package com.lanrara.yaapshopping.ws;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.lanrara.yaapshopping.Log.LogManager;
import com.lanrara.yaapshopping.R;
import com.lanrara.yaapshopping.beans.User;
import com.lanrara.yaapshopping.business.request.JSONRequest;
import com.lanrara.yaapshopping.business.response.JSONResponse;
import com.lanrara.yaapshopping.event.WSConnectionEvent;
import com.lanrara.yaapshopping.ui.UIUtils;
import com.lanrara.yaapshopping.utils.AppLog;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.util.Date;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class WSConnection {

	/**
	 * TAG is used for Android Log warnings and errors, logName for LogManager and the remaining
	 * Log calls; both hold the simple class name.
	 */
	private static final String TAG = WSConnection.class.getSimpleName();
	private static final String logName = WSConnection.class.getSimpleName();

	/**
	 * @param wsType
	 *            : Indica a que WS nos va a request. Tome esta clase como
	 *            referencia para el tipo de metodo, que clase va a request y
	 *            cual clase va a response.
	 * @param activity
	 *            : Activity que peticiona el servicio. Para saber desde donde
	 *            se llamo al servicio, se puede saber tambien por el este
	 *            parametro.
	 * @param claseSend
	 *            : Esta clase debe ser una subclase de JSONRequest. Esta clase
	 *            mapea al objeto JSON que se va enviar a BE.
	 * @throws Exception
	 */
	public static void send(final WSType wsType, Activity activity,
							JSONRequest claseSend) throws Exception {

		// The same WSConstants.getTIMEOUT() value, in milliseconds, bounds both opening the
		// connection and each wait for data; exceeding either surfaces later as a TIMEOUT event.
		HttpParams httpParameters = new BasicHttpParams();

		// Set the timeout in milliseconds until a connection is established.
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				WSConstants.getTIMEOUT());
		// Set the default socket timeout (SO_TIMEOUT)
		// in milliseconds which is the timeout for waiting for data.
		HttpConnectionParams.setSoTimeout(httpParameters,
				WSConstants.getTIMEOUT());

		// A new client per call is required because the background task shuts its connection
		// manager down once the response is handled.
		final HttpClient client = new DefaultHttpClient(httpParameters);

		String url = WSConstants.getURLWS(wsType.getUrl());

		LogManager.getInstance().logInfoWS(logName,
				wsType.toString() + " request");

		// Define a new JsonSerializer that can handle java.util.Date
		JsonSerializer<Date> ser = new JsonSerializer<Date>() {
			@Override
			public JsonElement serialize(Date src, Type typeOfSrc,
					JsonSerializationContext context) {
				return src == null ? null : new JsonPrimitive(src.getTime());
			}
		};

		// Define a new JsonDeserializer that can handle java.util.Date
		JsonDeserializer<Date> deser = new JsonDeserializer<Date>() {
			@Override
			public Date deserialize(JsonElement json, Type typeOfT,
					JsonDeserializationContext context)
					throws JsonParseException {
				// getAsLong expects a numeric JSON value; a non-numeric date string throws here,
				// and in the background tasks that ends in the generic catch as an ERROR event.
				return json == null ? null : new Date(json.getAsLong());
			}
		};

		// Date fields follow the two adapters registered below, so they travel as
		// epoch-millisecond numbers.
		Gson gson = new GsonBuilder().setDateFormat(8)
				.registerTypeAdapter(Date.class, ser)
				.registerTypeAdapter(Date.class, deser).create();

		// With no request object the body stays empty, which gives POST_BODY and PUT an empty
		// entity.
		String data = "";
		if (claseSend != null) {
			data = gson.toJson(claseSend);
		}
		// This entity is attached only in the PUT case; POST_BODY builds its own from the same
		// data.
		StringEntity entity = new StringEntity(data);
		LogManager.getInstance().logInfoWS(logName,
				"Request (" + wsType.getMethod() + ", isPublic: "
						+ wsType.isPublic() + "): " + data);

		HttpUriRequest request = null;

		// The default branch logs and returns before anything is sent, so no WSConnectionEvent is
		// ever posted for that call.
		switch (wsType.getMethod()) {
		case POST_BODY:
			// Sends the Gson JSON of claseSend as the raw body.
			HttpPost httppost = new HttpPost(url);
			httppost.setHeader("Content-type", "application/json");

			StringEntity se = new StringEntity(data);
			httppost.setEntity(se);

			request = httppost;
			break;
		case POST:
			// Form-encoded body comes from claseSend.getParamsPOST(), not from the JSON; with a
			// null claseSend the POST goes out with no entity.
			HttpPost httppost2 = new HttpPost(url);
			httppost2
					.setHeader("Content-type", "application/x-www-form-urlencoded");
			httppost2.setHeader("Accept", "*/*");

			HttpParams params = new BasicHttpParams();

			if (claseSend != null) {
				UrlEncodedFormEntity entity2 = new UrlEncodedFormEntity(
						claseSend.getParamsPOST(), "UTF-8");
				httppost2.setEntity(entity2);
			}

			request = httppost2;
			break;
		case GET:
			HttpGet httpgetRequest;
			// Si claseSend es null, lo enviamos asi sin parametros GET.
			if(claseSend != null)
			{
				// The request object's toString() is appended to the URL with no separator added,
				// so it must supply its own leading characters such as "?" or "/".
				httpgetRequest = new HttpGet(url + claseSend.toString());
			}
			else
			{
				httpgetRequest = new HttpGet(url);
			}
			httpgetRequest.setHeader("Content-type", "text/plain");
			httpgetRequest.setHeader("Accept", "application/json");

			request = httpgetRequest;
			break;
		case PUT:
			// PUT sends the JSON text but labels it text/plain in both directions.
			HttpPut httpPut = new HttpPut(url);
			httpPut.setHeader("Content-type", "text/plain");
			httpPut.setHeader("Accept", "text/plain");

			httpPut.setEntity(entity);

			request = httpPut;
			break;
		default:
			AppLog.e("M\u00e9todo no soportado");
			return;
		}
		
		// Credentials and every custom header below are read from the shared User singleton, so it
		// must be filled in before any call.
		User oUser = User.getInstance(null);

		// Si no es publico, quiere decir que necesita usuario y contraseña.
		if (!wsType.isPublic()) {
			// Utilizamos encabezado HTTP básico para identificarnos
			String user = oUser.getEmail();
			String secretKey = oUser.getPassword();
		
			// Credentials are joined as "email:password" and encoded as UTF-8 before Base64.
			byte[] datas = (user+":"+secretKey).getBytes("UTF-8");
			String securityPass = Base64.encodeToString(datas, Base64.DEFAULT);
			// Base64.DEFAULT wraps long output and ends it with a newline, which would break the
			// header value, so every newline is removed. Example: "a:b" encodes to "YTpi\n" and is sent as
			// "Basic YTpi".
			securityPass = securityPass.replace("\n", "");

			request.setHeader("Authorization", "Basic " + securityPass);
		}
		// These headers are added to every request, public or not; latitude and longitude are
		// turned into text by concatenation, e.g. 40.5 becomes "40.5".
		request.setHeader("COUNTRY", User.getInstance(null).getCountry());
		request.setHeader("LANGUAGE", User.getInstance(null).getLanguage());
		request.setHeader("APP_ID", User.getInstance(null).getApp_id());
		request.setHeader("APP_VERSION", User.getInstance(null).getApp_version());
		request.setHeader("APP_SSOO", User.getInstance(null).getApp_ssoo());
		request.setHeader("VERSION_SSOO", User.getInstance(null).getVersion_ssoo());
		request.setHeader("IMEI", User.getInstance(null).getImei());
		request.setHeader("PUSH_TOKEN", User.getInstance(null).getPushToken());
		request.setHeader("LATITUDE", User.getInstance(null).getLatitud()+"");
		request.setHeader("LONGITUDE", User.getInstance(null).getLongitud()+"");

		// Si activity es null, quiere decir que se hizo la invocacion desde un
		// servicio
		if (activity == null) {
			// Service callers skip the connectivity check, the progress dialog and the dummy file
			// mode.
			sendRequestService(client, wsType, request);
		} else {
			sendRequest(activity, client, wsType, request);
		}

	}


	/**
	 * Runs the request for a screen: offline it posts CONNECTION_NOT_AVAILABLE at once on the
	 * calling thread; online it runs an AsyncTask whose onPostExecute dismisses the dialog and
	 * posts the result.
	 */
	public static void sendRequest(final Activity activity,
			final HttpClient client, final WSType wsType,
			final HttpUriRequest request) {


		boolean isConnected = true;
		// A null activity counts as connected, but the branch further down then only logs, so no
		// request runs and no event is posted.
		if (activity != null)
		{
			isConnected = Helpers.isConnected(activity);
		}
		Log.i(logName, "isConnected: " + isConnected);
		if (!isConnected) {


			WSConnectionEvent wsEvent = new WSConnectionEvent(wsType,
					ConnectionSendResult.CONNECTION_NOT_AVAILABLE);

			EventBus.getDefault().post(wsEvent);
		} else {
			// Preparo el UI con la espera
			if (activity == null) {
				Log.e(TAG, "Activity is null");
			} else {
				
				// Created before the task starts so onPreExecute can show it and onPostExecute can
				// dismiss it.
				final ProgressDialog progress = new ProgressDialog(activity);

				// Creo un thread para realizr el envio del request.
				AsyncTask<Integer, Integer, WSConnectionEvent> task = new AsyncTask<Integer, Integer, WSConnectionEvent>() {

					@Override
					protected void onPreExecute() {
						super.onPreExecute();

						// The dialog is shown only when the service asks for it and the screen is
						// not finishing; onPostExecute passes it to UIUtils.dismissProgressDialog
						// either way.
						if (wsType.isShowProgress()) {
							progress.setMessage(activity.getString(R.string.conectando));
							progress.setCanceledOnTouchOutside(false);
							progress.setCancelable(false);
							// No se muestra el dialogo si el activity ya se
							// esta cerrando (pej: oprimi back), para que no
							// quede abierto
							if (!activity.isFinishing()) {
								progress.show();
							}
						}

					}

					@Override
					protected void onPostExecute(WSConnectionEvent result) {
						super.onPostExecute(result);

						UIUtils.dismissProgressDialog(progress);
						// onPostExecute runs on the main thread, so subscribers receive the result
						// posted from there; a null result is possible only if no branch assigned
						// wsEvent.
						EventBus.getDefault().post(result);
					}
					

					@Override
					protected WSConnectionEvent doInBackground(
							Integer... sub_menu) {
						WSConnectionEvent wsEvent = null;
						try {
							String stringResponse = "";
							// Dummy services never touch the network and read a bundled JSON file
							// instead.
							if (!wsType.isDummy()) {
								LogManager
										.getInstance()
										.logInfoWS(
												logName,
												"URL: "
														+ request.getURI()
																.toURL()
																.toString());
								LogManager.getInstance().logInfoWS(logName,
										"Headers:");
								// Headers are logged one per line with the Authorization value
								// masked.
								for (Header h : request.getAllHeaders()) {
									// Las credenciales no se escriben en el log
									String headerValue = "Authorization"
											.equalsIgnoreCase(h.getName()) ? "****"
											: h.getValue();
									LogManager.getInstance().logInfoWS(logName,
											"... " + h.getName() + ": "
													+ headerValue);
								}

								// Hacemos el request
								HttpResponse response = client
										.execute(request);
								HttpEntity responseEntity = response
										.getEntity();
								// A 401 returns USER_PASS_ERROR with no payload before the body is
								// read; the finally block still shuts the client down. Any other
								// status, such as 500, falls through and its body is parsed as
								// usual.
								if (response.getStatusLine().getStatusCode() == 401) {
									LogManager.getInstance().logInfoWS(
											logName,
											wsType.toString()
													+ " response: user/pass invalid");
									wsEvent = new WSConnectionEvent(wsType,
											ConnectionSendResult.USER_PASS_ERROR,
											null);
									return wsEvent;
								}
								stringResponse = EntityUtils.toString(
										responseEntity, "UTF-8");
							} else {
								// Hay que enviar un servicio dummy, para eso
								// tenemos que encontrar el nombre del archivo.
								// Lo cual es la parte final de la URL +
								// extension .json
								String fileName = request
										.getURI()
										.toURL()
										.getFile()
										.substring(
												request.getURI().toURL()
														.getFile()
														.lastIndexOf('/') + 1);
								if (fileName.contains("?")) {
									int indexOf = fileName.indexOf("?");
									fileName = fileName.substring(0, indexOf);
								}
								fileName = fileName.toLowerCase();
								LogManager.getInstance().logInfoWS(logName,
										"DUMMY: " + fileName + ".json");
								// Read through Helpers using the activity's base context.
								stringResponse = Helpers.ReadFromfile(fileName
										+ ".json",
										activity.getBaseContext());
							}
							LogManager.getInstance().logInfoWS(
									logName,
									wsType.toString() + " response: "
											+ stringResponse);

							// Transformo el response en la clase del response
							// del WS

							// Define a new JsonSerializer that can handle
							// java.util.Date
							JsonSerializer<Date> ser = new JsonSerializer<Date>() {
								@Override
								public JsonElement serialize(Date src,
										Type typeOfSrc,
										JsonSerializationContext context) {
									return src == null ? null
											: new JsonPrimitive(src.getTime());
								}
							};

							// Define a new JsonDeserializer that can handle
							// java.util.Date
							JsonDeserializer<Date> deser = new JsonDeserializer<Date>() {
								@Override
								public Date deserialize(JsonElement json,
										Type typeOfT,
										JsonDeserializationContext context)
										throws JsonParseException {
									return json == null ? null : new Date(
											json.getAsLong());
								}
							};

							Gson gson = new GsonBuilder()
									.setDateFormat(8)
									.registerTypeAdapter(Date.class, ser)
									.registerTypeAdapter(Date.class, deser)
									.create();

							// The first parse only tests that the body decodes to an object; Gson
							// returns null for an empty body, which leads to ERROR.
							JSONResponse jsonResponse = gson.fromJson(
									stringResponse, JSONResponse.class);
							
							boolean isOK = jsonResponse != null;
						      
						      
                            Object respuesta = null;
                            if(isOK)
                            {
                            	AppLog.d("ComunicationsWS","RESPUESTA OK.");
                            	 // Second parse of the same text into the class the WSType names,
                            	 // which becomes the OK event's payload.
                            	 respuesta = gson
                            		.fromJson(stringResponse,
                            				wsType.getResponse());
                            	 wsEvent = new WSConnectionEvent(
             							wsType, ConnectionSendResult.OK, respuesta);
                            }
                            else
                            {
                               	wsEvent = new WSConnectionEvent(
               							wsType, ConnectionSendResult.ERROR);
                        
                            }

						} catch (SocketTimeoutException e) {
							LogManager.getInstance().logWarnWS(logName,
									wsType.toString() + " Timeout!!!");
							wsEvent = new WSConnectionEvent(wsType,
									ConnectionSendResult.TIMEOUT);
						} catch (ConnectTimeoutException e) {
							LogManager.getInstance().logWarnWS(logName,
									wsType.toString() + " Timeout!!!");
							wsEvent = new WSConnectionEvent(wsType,
									ConnectionSendResult.TIMEOUT);
						} catch (Exception e) {
							LogManager.getInstance().logWarnWS(logName,
									wsType.toString() + " send exception!!! "
											+ e.toString());
							Log.e(logName, "Exception: ", e);
							wsEvent = new WSConnectionEvent(wsType,
									ConnectionSendResult.ERROR);
						} finally {
							// Runs on every exit path, including the early 401 return, which is
							// why the client cannot be reused.
							client.getConnectionManager().shutdown();
						}
						return wsEvent;
					}
				};

				// THREAD_POOL_EXECUTOR lets several screen requests run in parallel instead of
				// queuing behind one another.
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

			}
		}

	}

	/**
	 * Background variant for callers without an Activity: no connectivity check, no dialog, no
	 * dummy files and no special 401 case, so an error body is parsed like any other response.
	 */
	public static void sendRequestService(final HttpClient client,
			final WSType wsType, final HttpUriRequest request) {

		{
			// Creo un thread para realizr el envio del request.
			AsyncTask<Integer, Integer, WSConnectionEvent> task = new AsyncTask<Integer, Integer, WSConnectionEvent>() {

				@Override
				protected void onPreExecute() {
					super.onPreExecute();

				}

				@Override
				protected void onPostExecute(WSConnectionEvent result) {
					super.onPostExecute(result);

					EventBus.getDefault().post(result);
				}

				@Override
				protected WSConnectionEvent doInBackground(Integer... sub_menu) {
					WSConnectionEvent wsEvent = null;
					try {
						
						LogManager.getInstance().logInfoWS(logName,
								"URL: " + request.getURI().toURL().toString());
						LogManager.getInstance().logInfoWS(logName,
								"Headers:");
						for (Header h : request.getAllHeaders()) {
							// Las credenciales no se escriben en el log
							String headerValue = "Authorization"
									.equalsIgnoreCase(h.getName()) ? "****"
									: h.getValue();
							LogManager.getInstance().logInfoWS(logName,
									"... " + h.getName() + ": " + headerValue);
						}

						// Hacemos el request
						HttpResponse response = client.execute(request);
						HttpEntity responseEntity = response.getEntity();
						String stringResponse = EntityUtils.toString(
								responseEntity, "UTF-8");
						LogManager.getInstance().logInfoWS(logName,
								"Response: " + stringResponse);

						// Transformo el response en la clase del response
						// del WS

						// Define a new JsonSerializer that can handle
						// java.util.Date
						JsonSerializer<Date> ser = new JsonSerializer<Date>() {
							@Override
							public JsonElement serialize(Date src,
									Type typeOfSrc,
									JsonSerializationContext context) {
								return src == null ? null
										: new JsonPrimitive(src.getTime());
							}
						};

						// Define a new JsonDeserializer that can handle
						// java.util.Date
						JsonDeserializer<Date> deser = new JsonDeserializer<Date>() {
							@Override
							public Date deserialize(JsonElement json,
									Type typeOfT,
									JsonDeserializationContext context)
									throws JsonParseException {
								return json == null ? null : new Date(
										json.getAsLong());
							}
						};

						Gson gson = new GsonBuilder()
								.setDateFormat(8)
								.registerTypeAdapter(Date.class, ser)
								.registerTypeAdapter(Date.class, deser)
								.create();

						// Same two-step parse as sendRequest: a null JSONResponse from an empty
						// body gives ERROR, otherwise the WSType's response class is decoded as
						// the payload.
						JSONResponse jsonResponse = gson.fromJson(
								stringResponse, JSONResponse.class);
						boolean isOK = jsonResponse != null;
						
						  Object respuesta = null;
	                        if(isOK)
	                        {
	                        	AppLog.d("ComunicationsWS","RESPUESTA OK.");
	                        	 respuesta = gson
	                        		.fromJson(stringResponse,
	                        				wsType.getResponse());
	                        	 wsEvent = new WSConnectionEvent(
	         							wsType, ConnectionSendResult.OK, respuesta);
	                        }
	                        else
	                        {
	                           	wsEvent = new WSConnectionEvent(
	           							wsType, ConnectionSendResult.ERROR);
	                    
	                        }

					} catch (SocketTimeoutException e) {
						LogManager.getInstance().logWarnWS(logName,
								"Timeout");
						wsEvent = new WSConnectionEvent(wsType,
								ConnectionSendResult.TIMEOUT);
					} catch (ConnectTimeoutException e) {
						LogManager.getInstance().logWarnWS(logName,
								"Timeout");
						wsEvent = new WSConnectionEvent(wsType,
								ConnectionSendResult.TIMEOUT);
					} catch (Exception e) {
						LogManager.getInstance().logWarnWS(logName,
								"Send Exception: " + e.toString());
						Log.e(logName, "Exception: ", e);
						wsEvent = new WSConnectionEvent(wsType,
								ConnectionSendResult.ERROR);
					} finally {
						// Shuts the client down on every path, as in sendRequest.
						client.getConnectionManager().shutdown();
					}
					return wsEvent;
				}
			};

			// Plain execute() uses AsyncTask's default executor, so these service requests run one
			// after another.
			task.execute();

		}

	}

	/**
	 * Maps a response code to a string resource named "error_" plus the code, e.g. code 105 looks
	 * up "error_105". A null activity returns an empty string; if the lookup throws, for instance
	 * on a null response or response info, or yields null, the generic R.string.error_xxxxx text
	 * is returned.
	 */
	public static String getServiceErrorMessage(JSONResponse jsonResponse,
			Activity activity) {
		if (activity == null) {
			return "";
		}
		String errorString = null;
		try {
			errorString = Helpers.getStringValue("error_"
					+ jsonResponse.getResponseInfo().getCode(), activity);

		} catch (Exception ex) {
			Log.w(TAG, "Cannot find error mapping", ex);
		}

		if (errorString == null) {
			errorString = activity.getString(R.string.error_xxxxx);
		}
		return errorString;

	}

}
