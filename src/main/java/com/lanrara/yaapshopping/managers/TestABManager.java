package com.lanrara.yaapshopping.managers;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.lanrara.yaapshopping.business.data.TestAB;
import com.lanrara.yaapshopping.event.YaapTagManager;
import com.lanrara.yaapshopping.utils.Constants;
import com.lanrara.yaapshopping.utils.Utils;

import java.util.Map;

/**
 * Keeps each A/B test as a JSON string in shared preferences, one entry per test, keyed by the
 * TEST_AB_ prefix plus the test name.
 */
public class TestABManager {

    private final static String TAG = TestABManager.class.getSimpleName();

    /**
     * Enum with test names for declaring any test
     */
    public enum TestType {

        /**
         * Constant names are the test names used as preference keys, and reportBI reports only the
         * tests listed here.
         */
        home
    }

    /**
     * Process the received tests. Check which tests should be updated and merge the new ones with the old ones
     * @param context context needed to get the application context for saving in the shared preferences
     * @param testsAB received tests AB by name
     */
    public static void testReceived(Context context, Map<String, TestAB> testsAB) {
        Context appContext = context.getApplicationContext();
        for (String testName : testsAB.keySet()) {
            Log.d(TAG, "Checking test: " + testName);
            String preferenceName = getSharedPreferenceTestName(testName);
            String sharedPreference = Utils.getSharedPreferences(appContext, preferenceName);
            TestAB testAB = testsAB.get(testName);
            // An empty stored string means nothing is stored under this name, so a test arriving
            // for the first time is always saved.
            if ("".equals(sharedPreference)) {
                Log.d(TAG, "Storing new test");
                saveTest(context, preferenceName, testAB);
            } else if (!testAB.isActive()) {
                Log.d(TAG, "Test not active. Store it for getting default value");
                saveTest(context, preferenceName, testAB);
            } else {
                Gson parser = new Gson();
                TestAB oldTestAB = parser.fromJson(sharedPreference, TestAB.class);
                // An active stored test is replaced only by a strictly later activation date. With
                // stored 100, a received 200 is saved and a received 100 keeps the stored test.
                if (oldTestAB.getActivationDate() < testAB.getActivationDate()) {
                    Log.d(TAG, "Stored test is older. Storing new test");
                    saveTest(context, preferenceName, testAB);
                } else {
                    Log.d(TAG, "Stored test prevails");
                }
            }
        }
        // Runs after every received test is saved, so the report reflects the merged state.
        reportBI(context);
    }

    /**
     * Check if the stored test is active. In that case returns the test value.
     * Otherwise returns the default value.
     * @param context App context for get the application context
     * @param testName Name of the test to get
     * @return Stored test value or its default one if the test is not active, null if the test is not stored.
     */
    public static String getTest(Context context, String testName) {
        String value;
        Context appContext = context.getApplicationContext();
        String preferenceName = getSharedPreferenceTestName(testName);
        String sharedPreference = Utils.getSharedPreferences(appContext, preferenceName);
        // Callers get null when the test was never stored and must handle it.
        if ("".equals(sharedPreference)) {
            Log.d(TAG, "Test not found: " + testName);
            value = null;
        } else {
            Gson parser = new Gson();
            TestAB testAB = parser.fromJson(sharedPreference, TestAB.class);
            if (!testAB.isActive()) {
                Log.d(TAG, "Test not active. Returning default value: " + testName + "/" + testAB.getDefaultValue());
                value = testAB.getDefaultValue();
            } else {
                Log.d(TAG, "Test active. Returning value: " + testName + "/" + testAB.getValue());
                value = testAB.getValue();
            }
        }
        return value;
    }

    /**
     * Check whether a test is active or not.
     * @param context App context for get the application context
     * @param testName Name of the test to get
     * @return True if the test is stored and active. False in other case.
     */
    public static boolean isTestActive(Context context, String testName) {
        boolean result = false;
        Context appContext = context.getApplicationContext();
        String preferenceName = getSharedPreferenceTestName(testName);
        String sharedPreference = Utils.getSharedPreferences(appContext, preferenceName);
        if ("".equals(sharedPreference)) {
            Log.d(TAG, "Test not found: " + testName);
        } else {
            Gson parser = new Gson();
            TestAB testAB = parser.fromJson(sharedPreference, TestAB.class);
            result = testAB.isActive();
        }
        return result;
    }

    /**
     * Convert the test name from the enum to the shared preference name by appending the TEST_AB_
     * prefix
     * @param testName Name of the test in the enum form
     * @return Test name as it is stored in the shared preference
     */
    private static String getSharedPreferenceTestName(String testName) {
        String result;
        // A null name maps to an empty key instead of throwing.
        if (testName == null) {
            Log.e(TAG, "Error getting shared preference test name");
            result = "";
        } else {
            result = Constants.SharedPreference.TEST_AB_ + testName;
        }
        return result;
    }

    /**
     * Save the received test in the shared preferences after converting it to JSON string
     * @param context App context for get the application context
     * @param preferenceName Name of the shared preference to retrieve
     * @param testAB Test to save
     */
    private static void saveTest(Context context, String preferenceName, TestAB testAB) {
        Gson parser = new Gson();
        String sharedPreference = parser.toJson(testAB);
        Log.d(TAG, "Test AB to store: " + sharedPreference);
        Utils.setSharedPreferences(context, preferenceName, sharedPreference);
    }

    /**
     * Send to BI the name and values of all the active tests, tagged as a splash screen test event.
     * @param context App context for get the application context
     */
    private static void reportBI(Context context) {
        // Tests that were received and stored but are not listed in TestType are never reported.
        for (TestType currentTestType : TestType.values()) {
            if (TestABManager.isTestActive(context, currentTestType.toString())) {
                String value = TestABManager.getTest(context, currentTestType.toString());
                // An active test whose value is null sends neither event.
                if (value != null) {
                    // The splash event is sent once per reported test, before its custom dimension
                    // push.
                    YaapTagManager.getInstance().sendButtonClick(context, YaapTagManager.SPLASH_TEST, YaapTagManager.splashScreen);
                    String data = YaapTagManager.CD_TEST_AB_VALUE.replace("{testName}", currentTestType.toString()).replace("{testValue}", value);
                    YaapTagManager.getInstance().push(context, YaapTagManager.CD_TEST_AB, data);
                }
            }
        }
    }
}
