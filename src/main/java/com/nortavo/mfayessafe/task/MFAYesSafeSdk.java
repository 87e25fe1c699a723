/*
 * Configures and launches a multi-factor authentication flow for a host Android app. Callers fill
 * a Builder, whose build() rejects any missing required value with NullPointerException, and the
 * resulting object copies those values into its own fields. start() first writes all settings into
 * the shared MfaYesSafeInfo singleton and then opens NavigateBackActivity with the enrollment and
 * remit data, so the singleton holds the new values before the activity is launched. A later
 * start() on another instance overwrites that same singleton.
 */
package com.nortavo.mfayessafe.task;

import android.content.Context;

import androidx.annotation.Keep;

import com.nortavo.mfayessafe.data.MFAEnrollmentAndTxnProcessData;
import com.nortavo.mfayessafe.data.MfaYesSafeInfo;
import com.nortavo.mfayessafe.data.RemitData;
import com.nortavo.mfayessafe.data.ServiceType;
import com.nortavo.mfayessafe.ui.activity.NavigateBackActivity;

@Keep
public class MFAYesSafeSdk {

    public final static int REQUEST_MFA = 9901;
    private final MFAEnrollmentAndTxnProcessData mfaEnrollmentAndTxnProcessData;
    private final String sourceSystem;
    private final String appVersion;
    private final String apiVersion;
    private final String fcmToken;
    private final String baseUrl;
    private final String authToken;
    private final ServiceType serviceType;
    /**
     * Boxed, so build() can tell an unset value (null) from false.
     */
    private final Boolean mfaActivated;
    private final String deviceModel;
    private final String deviceUUID;
    private final RemitData remitData;
    private final String themeColor;
    private final Boolean enableChucker;
    /**
     * These "" defaults are replaced in the constructor by the builder's values, which themselves
     * default to "".
     */
    private String termsAndConditionUrl = "";
    private String privacyPolicyUrl = "";

    /**
     * Copies every builder field without checks; only build() validates, so calling this
     * constructor directly can leave required fields null.
     */
    public MFAYesSafeSdk(Builder builder) {
        sourceSystem = builder.sourceSystem;
        appVersion = builder.appVersion;
        apiVersion = builder.apiVersion;
        fcmToken = builder.fcmToken;
        baseUrl = builder.baseUrl;
        enableChucker = builder.enableChucker;
        authToken = builder.authToken;
        serviceType = builder.serviceType;
        mfaActivated = builder.mfaActivated;
        deviceModel = builder.deviceModel;
        deviceUUID = builder.deviceUUID;
        termsAndConditionUrl = builder.termsAndConditionUrl;
        privacyPolicyUrl = builder.privacyPolicyUrl;
        mfaEnrollmentAndTxnProcessData = builder.mfaEnrollmentAndTxnProcessData;
        remitData = builder.remitData;
        themeColor = builder.themeColor;
    }

    /**
     * updateData runs before the activity starts, so the shared singleton already holds this
     * configuration; remitData may be null, since build() does not require it.
     */
    public void start(Context context) {
        updateData();
        NavigateBackActivity.Companion.start(context, mfaEnrollmentAndTxnProcessData,remitData);
    }

    private void updateData() {
        // One process-wide instance shared by every SDK object; each call overwrites all the
        // fields set below.
        MfaYesSafeInfo mfaYesSafeInfo = MfaYesSafeInfo.INSTANCE;
        mfaYesSafeInfo.setSourceSystem(sourceSystem);
        mfaYesSafeInfo.setAuthToken(authToken);
        mfaYesSafeInfo.setFcmToken(fcmToken);
        mfaYesSafeInfo.setAppVersionName(appVersion);
        mfaYesSafeInfo.setApiVersion(apiVersion);
        mfaYesSafeInfo.setEnableChucker(enableChucker);
        mfaYesSafeInfo.setBaseUrl(baseUrl);
        mfaYesSafeInfo.setServiceType(serviceType);
        mfaYesSafeInfo.setMfaActivated(mfaActivated);
        // build() guarantees mfaEnrollmentAndTxnProcessData is non-null here.
        mfaYesSafeInfo.setSenderNumber(mfaEnrollmentAndTxnProcessData.getSenderNumber());
        mfaYesSafeInfo.setReceiverNumber(mfaEnrollmentAndTxnProcessData.getReceiverNumber());
        mfaYesSafeInfo.setDeviceModel(deviceModel);
        mfaYesSafeInfo.setDeviceUUId(deviceUUID);
        mfaYesSafeInfo.setTermsAndConditionUrl(termsAndConditionUrl);
        mfaYesSafeInfo.setPrivacyPolicyUrl(privacyPolicyUrl);
        // Adds a leading # only when none is present: "4361EE" becomes "#4361EE" and "#4361EE" is
        // kept; themeColor must not be null here, yet themeColor(null) passes build().
        mfaYesSafeInfo.setThemeColor(themeColor.contains("#")?themeColor:"#"+themeColor);
    }

    @Keep
    public static class Builder {
        private String sourceSystem;
        private String appVersion;
        private String apiVersion;
        private String fcmToken;
        private String baseUrl;
        /**
         * Optional values carry defaults: chucker off, empty URLs and the color #4361EE; remitData
         * has none and stays null unless set.
         */
        private Boolean enableChucker = false;
        private String authToken;
        private ServiceType serviceType;
        /**
         * No default, so it must be set explicitly; build() treats null as missing.
         */
        private Boolean mfaActivated;
        private String deviceModel;
        private String deviceUUID;
        private String termsAndConditionUrl = "";
        private String privacyPolicyUrl = "";
        private MFAEnrollmentAndTxnProcessData mfaEnrollmentAndTxnProcessData;
        private RemitData remitData;
        private String themeColor = "#4361EE";

        public Builder() {
        }

        public Builder sourceSystem(String sourceSystem) {
            this.sourceSystem = sourceSystem;
            return this;
        }

        public Builder appVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }
        public Builder apiVersion(String apiVersion) {
            this.apiVersion = apiVersion;
            return this;
        }

        public Builder fcmToken(String fcmToken) {
            this.fcmToken = fcmToken;
            return this;
        }

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder authToken(String authToken) {
            this.authToken = authToken;
            return this;
        }

        /**
         * Accepts null, which replaces the false default and is passed on unchecked.
         */
        public Builder enableChucker(Boolean enableChucker) {
            this.enableChucker = enableChucker;
            return this;
        }

        public Builder serviceType(ServiceType serviceType) {
            this.serviceType = serviceType;
            return this;
        }

        public Builder mfaActivated(Boolean mfaActivated) {
            this.mfaActivated = mfaActivated;
            return this;
        }

        public Builder deviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
            return this;
        }

        public Builder deviceUUID(String deviceUUID) {
            this.deviceUUID = deviceUUID;
            return this;
        }

        public Builder termsAndConditionUrl(String termsAndConditionUrl) {
            this.termsAndConditionUrl = termsAndConditionUrl;
            return this;
        }

        public Builder privacyPolicyUrl(String privacyPolicyUrl) {
            this.privacyPolicyUrl = privacyPolicyUrl;
            return this;
        }

        /**
         * Required; its sender and receiver numbers go into the shared singleton in start().
         */
        public Builder mfaEnrollmentAndTxnProcessData(MFAEnrollmentAndTxnProcessData mfaEnrollmentAndTxnProcessData) {
            this.mfaEnrollmentAndTxnProcessData = mfaEnrollmentAndTxnProcessData;
            return this;
        }
        /**
         * Optional; passed to the activity as is, null when never set.
         */
        public Builder remitData(RemitData remitData) {
            this.remitData = remitData;
            return this;
        }

        /**
         * A value without # is accepted; start() adds the prefix.
         */
        public Builder themeColor(String themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        /**
         * Checks the eleven required values in order and throws on the first null, naming the
         * property and its setter; enableChucker, the two URLs, remitData and themeColor are not
         * checked.
         */
        public MFAYesSafeSdk build() {
            if (sourceSystem == null) {
                throw new NullPointerException("The property \"sourceSystem\" is null. Please set the value by \"sourceSystem()\". The property \"sourceSystem\" is required.");
            }
            if (appVersion == null) {
                throw new NullPointerException("The property \"appVersion\" is null. Please set the value by \"appVersion()\". The property \"appVersion\" is required.");
            }
            if (apiVersion == null) {
                throw new NullPointerException("The property \"apiVersion\" is null. Please set the value by \"apiVersion()\". The property \"apiVersion\" is required.");
            }
            if (fcmToken == null) {
                throw new NullPointerException("The property \"fcmToken\" is null. Please set the value by \"fcmToken()\". The property \"fcmToken\" is required.");
            }
            if (baseUrl == null) {
                throw new NullPointerException("The property \"baseUrl\" is null. Please set the value by \"baseUrl()\". The property \"baseUrl\" is required.");
            }
            if (authToken == null) {
                throw new NullPointerException("The property \"authToken\" is null. Please set the value by \"authToken()\". The property \"authToken\" is required.");
            }
            if (serviceType == null) {
                throw new NullPointerException("The property \"serviceType\" is null. Please set the value by \"serviceType()\". The property \"serviceType\" is required.");
            }
            if (mfaActivated == null) {
                throw new NullPointerException("The property \"mfaActivated\" is null. Please set the value by \"mfaActivated()\". The property \"mfaActivated\" is required.");
            }
            if (deviceModel == null) {
                throw new NullPointerException("The property \"deviceModel\" is null. Please set the value by \"deviceModel()\". The property \"deviceModel\" is required.");
            }
            if (deviceUUID == null) {
                throw new NullPointerException("The property \"deviceUUID\" is null. Please set the value by \"deviceUUID()\". The property \"deviceUUID\" is required.");
            }
            if (mfaEnrollmentAndTxnProcessData == null) {
                throw new NullPointerException("The property \"mfaEnrollmentAndTxnProcessData\" is null. Please set the value by \"mfaEnrollmentAndTxnProcessData()\". The property \"mfaEnrollmentAndTxnProcessData\" is required.");
            }
            // Empty strings pass these checks; only null counts as missing.
            return new MFAYesSafeSdk(this);
        }
    }
}
