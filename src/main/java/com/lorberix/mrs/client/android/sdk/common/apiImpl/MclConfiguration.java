/*
 * Holds the settings an SDK client needs: host, issuer, SDK version, timeout, SSL environment and
 * login identifier, plus application, device and OS details read from the Android context and
 * Build. Construction fills these in a fixed order, then builds clientType, a pipe-separated
 * header of application, device and locale fields; setLocale rebuilds it when the locale changes.
 * Application name and version are looked up lazily from the package manager and cached.
 */
package com.lorberix.mrs.client.android.sdk.common.apiImpl;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.lorberix.mrs.client.android.sdk.common.network.MclSSLEnvironment;

import java.util.Locale;

/**
 * Stores some configurable information for SDK handling.
 */
public class MclConfiguration implements MclVersionManager {

	/** Operating system release */
	private static final String osRelease = Build.VERSION.RELEASE;

	/** Device manufacturer */
	private static final String deviceManufacturer = Build.MANUFACTURER;

	/** Hardware model */
	private static final String hardwareModel = Build.MODEL;

	private Context context;
	private String hostname;
	private String simId;
	private String deviceId;
	private String issuerName;
	/**
	 * Built by buildClientHeader; among the setters, only a locale change rebuilds it.
	 */
	private String clientType;
	private String applicationName;
	private String applicationVersion;
	private String sdkVersion;
	private long timeoutMillis;
	private MclSSLEnvironment sslEnvironment;
	private MclLoginIdentifierType loginIdentifier;
	private boolean clearRegistrationPhoneNumber = false;
	private boolean clearRegistrationEmailId = false;
	/**
	 * Locale.toString form of the default locale at construction, such as en_US, until setLocale
	 * replaces it.
	 */
	private String locale;

	public MclConfiguration(Context context, String hostname, String issuerName,
			String sdkVersion, long timeoutMillis, String applicationName,
			MclSSLEnvironment sslEnvironment) {
		// Setting the name before initialize lets getApplicationName skip the package-manager
		// label lookup.
		this.applicationName = applicationName;
		initialize(context, hostname, issuerName, sdkVersion, timeoutMillis,
				sslEnvironment);
	}

	public MclConfiguration(Context context, String hostname, String issuerName,
			String sdkVersion, long timeoutMillis, MclSSLEnvironment sslEnvironment) {
		initialize(context, hostname, issuerName, sdkVersion, timeoutMillis,
				sslEnvironment);
	}

	public MclConfiguration duplicate() {
		// The new object runs initialize again, so it rereads the version, device ids and default
		// locale. It keeps the current hostname and timeout, but not loginIdentifier, the two
		// clear flags or a locale set through setLocale.
		return (new MclConfiguration(context, hostname, issuerName,
				sdkVersion, timeoutMillis, applicationName, sslEnvironment));
	}

	public long getTimeoutMillis() {
		return timeoutMillis;
	}

	public void setTimeoutMillis(long timeoutMillis) {
		this.timeoutMillis = timeoutMillis;
	}

	public Context getContext() {
		return context;
	}

	public String getHostname() {
		return hostname;
	}

	public void setHostname(String hostname) {
		this.hostname = hostname;
	}

	public String getSimId() {
		return simId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getIssuerName() {
		return issuerName;
	}

	public String getClientType() {
		return clientType;
	}

	public String getClientVersion() {
		return getApplicationVersion();
	}

	public String getServerVersion() {
		return "1.0";
	}

	public String getApplicationName() {

		if (applicationName == null) {
			ApplicationInfo ai = context.getApplicationInfo();
			// The label is cached in the field, so later calls return it without another lookup.
			applicationName = (String) context.getPackageManager()
					.getApplicationLabel(ai);
		}

		return applicationName;

	}

	public String getApplicationVersion() {
		// Returns null if application version is not found.
		if (applicationVersion == null) {
			applicationVersion = null;
			try {
				applicationVersion = context.getPackageManager()
						.getPackageInfo(context.getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				// A lookup failure leaves the field null, so the next call tries again.
				return null;
			}
		}
		return applicationVersion;
	}

	public String getApplicationPackageName() {
		return (context.getPackageName());
	}

	public String getDeviceManufacturer() {
		return deviceManufacturer;
	}

	public String getHardwareModel() {
		return hardwareModel;
	}

	public String getOsType() {
		return ("Android");
	}

	public String getOsVersion() {
		return MclConfiguration.osRelease;
	}

	public String getSDKVersion() {
		return sdkVersion;
	}

	public String getLocale() {
		return locale;
	}

	private void initialize(Context context, String hostname, String issuerName,
			String sdkVersion, long timeoutMillis,
			MclSSLEnvironment sslEnvironment) {

		// Context is stored first because the name and version getters called below read it.
		this.context = context;
		this.hostname = hostname;
		this.issuerName = issuerName;
		this.sdkVersion = sdkVersion;
		this.applicationName = this.getApplicationName();
		this.applicationVersion = this.getApplicationVersion();
		this.locale = Locale.getDefault().toString();
		// This should be called after application name, application version,
		// issuer name, sdk version are set.
		this.clientType = buildClientHeader(sdkVersion, false);
		this.timeoutMillis = timeoutMillis;
		this.sslEnvironment = sslEnvironment;

		if (this.context != null) {
			TelephonyManager tm = (TelephonyManager) this.context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				// Device id and SIM serial come from TelephonyManager and stay null when there is
				// no context or no telephony service.
				deviceId = tm.getDeviceId();
			}
		}

		if (this.context != null) {
			TelephonyManager tm = (TelephonyManager) this.context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				simId = tm.getSimSerialNumber();
			}
		}
	}

	/**
	 * Produces nine fields joined by '|' and removes the trailing bar: name, version, issuer,
	 * manufacturer, model, Android, OS release, locale and SDK. With isAnonymized the name,
	 * issuer, locale and SDK fields are empty but keep their places, giving for example
	 * "|V||M|H|Android|R||".
	 */
	private String buildClientHeader(String sdkVersion, boolean isAnonymized) {
		StringBuffer sb = new StringBuffer();

		if (isAnonymized) {
			appendField(sb, "");
		} else {
			appendField(sb, this.getApplicationName());
		}

		appendField(sb, this.getApplicationVersion());

		if (isAnonymized) {
			appendField(sb, "");
		} else {
			appendField(sb, this.getIssuerName());
		}

		appendField(sb, this.getDeviceManufacturer());
		appendField(sb, this.getHardwareModel());
		appendField(sb, this.getOsType());
		appendField(sb, this.getOsVersion());

		if (isAnonymized)
			appendField(sb, "");
		else
			appendField(sb, this.getLocale());

		if (isAnonymized)
			appendField(sb, "");
		else
			appendField(sb, sdkVersion);

		// Delete the last |
		sb.deleteCharAt(sb.length() - 1);
		return sb.toString();
	}

	private void appendField(StringBuffer sb, String field) {
		// With no application name, each field's text is dropped but its bar is still added, so
		// the header becomes eight bars and the field positions stay fixed.
		if (this.getApplicationName() != null) {
			sb.append(field);
		}
		sb.append('|');
	}

	public MclSSLEnvironment getSslCertificateType() {
		return sslEnvironment;
	}

	public void setSslCertificateType(MclSSLEnvironment sslEnvironment) {
		this.sslEnvironment = sslEnvironment;
	}

	public MclLoginIdentifierType getLoginIdentifier() {
		return loginIdentifier;
	}

	public void setLoginIdentifier(MclLoginIdentifierType loginIdentifier) {
		this.loginIdentifier = loginIdentifier;
	}

	public boolean isClearRegistrationPhoneNumber() {
		return clearRegistrationPhoneNumber;
	}

	public void setClearRegistrationPhoneNumber(
			boolean clearRegistrationPhoneNumber) {
		this.clearRegistrationPhoneNumber = clearRegistrationPhoneNumber;
	}

	public boolean isClearRegistrationEmailID() {
		return clearRegistrationEmailId;
	}

	public void setClearRegistrationEmailID(boolean clearRegistrationEmailId) {
		this.clearRegistrationEmailId = clearRegistrationEmailId;
	}
	
	public void setLocale(String localeString) {
		
		// Null is ignored. The header is rebuilt only when the new locale differs from the old
		// one, ignoring case, and the rebuilt header takes its last field from
		// MclVersionManager.SDK_VERSION.
		if (localeString != null) {
			String orgClientType = this.locale;
			this.locale = localeString;
			
			if (!this.locale.equalsIgnoreCase(orgClientType)) {
				// Update clientType here.
				this.clientType = buildClientHeader(MclVersionManager.SDK_VERSION, false);
			}
		}
		
	}
}
