/*
 * Holds the library's shared constants: log and file names, timing defaults, storage keys, regular
 * expressions, #TC_…# predefined-variable tokens, notification names and user-info keys. The class
 * is final with a private constructor, so it only serves static reads. TCAppVars passes
 * kTCTableRow to String.format with Locale.US, together with a prefix, a product key and an index.
 * For example, prefix "items", key "id" and index 2 give "items[id][2]". Changing any value here
 * changes the text every user of that constant produces or looks up.
 */
package com.zentatix.lib;

/**
 * Constants used by the ZentaTix library
 *
 */
public final class TCConstants {

    /*********************************************************************************
     *                                                                               *
     *                                  String constants                             *
     *                                                                               *
     *********************************************************************************/

    /** ZentaTix log Tag */
    public static final String kTCLogTag = "ZentaTix";

    /** Table row notation */
    public static final String kTCTableRow = "%s[%s][%d]";

    /** Default values for log file name */
    public static final String kTCDefaultLogFileName = "logToFile";
    /** Default values for offline HTTP operations file name */
    public static final String kTCDefaultOfflineFileNameHTTPOperations = "offlineHTTPOperations";
    /** Default values for log referrer */
    public static final String kTCDefaultReferrer = "loggingReferrer";

    /*********************************************************************************
     *																				 *
     *								 SharedPreferences files						 *
     *																				 *
     *********************************************************************************/

    /** SharedPreferences file name */
    public static final String kTCSharedPreferencesName = "MySharedPreferencesTC";

    /*********************************************************************************
     *                                                                               *
     *                                  Default values                               *
     *                                                                               *
     *********************************************************************************/

    /** 30 minutes, in seconds */
    public static final int kTCVisitDurationDefaultValue = 1800;

    public static final int kTCEventDeltaT = 3;
    /** 30 minutes, in milliseconds */
    public static final int kTCLocationUpdateIntervalInMS = 1800000;

    /**
     * A count of entries, unlike the time values around it. Its lifetime partner below is in
     * seconds: 30 × 24 × 3600 = 2592000, which is one 30-day month.
     */
    public static final int kTCQueueMaxSize = 2000;
    /** One Month */
    public static final int kTCQueueMaxLifetime = 2592000;

    /**
     * These seven keys are CamelCase words, while the group from kTCDateCurrentVisit onward uses
     * lower-case tc_ names. No value repeats across the two groups, so both can sit in one map
     * without collisions.
     */
    public static final String kTCExitTimestamp = "ExitTimestamp";

    public static final String kTCSessionStartTimestamp = "SessionStartTimestamp";

    public static final String kTCTimeSinceLastMeasurement = "TimeSinceLastMeasurement";

    public static final String kTCUsageDuration = "UsageDuration";

    public static final String kTCLastSessionStartTimestamp = "LastSessionStartTimestamp";

    /**
     * LastForegroundTime and LastBackgroundTime differ in a single word, so a typo in a retyped
     * key would silently read the other value. Use the constants instead.
     */
    public static final String kTCLastForegroundTime = "LastForegroundTime";

    public static final String kTCLastBackgroundTime = "LastBackgroundTime";

    /**
     * The tc_ keys are case-sensitive. kTCNumberColdStarts keeps a capital S in "coldStarts", so a
     * fully lower-case spelling would be a different key.
     */
    public static final String kTCDateCurrentVisit	= "tc_date_current_visit";
    public static final String kTCDateLastVisit		= "tc_date_last_visit";
    public static final String kTCDateFirstVisit	= "tc_date_first_visit";
    public static final String kTCNumberColdStarts	= "tc_number_coldStarts";
    public static final String kTCNumberVisits		= "tc_number_visits";
    public static final String kTCLastPid			= "tc_last_pid";

    public static final int kTCCorePoolSize		    = 3;

    /** Five seconds */
    public static final int kTCNetworkDefaultTimeoutInMs = 5000;

    /**
     * A format string with two %d slots, so String.format needs two integer arguments in that
     * order. With 1 and 42, the first fills the number in the host name and the second becomes the
     * single path segment "/42/". A non-integer argument throws IllegalFormatConversionException.
     */
    public static final String kTCServerSideURL	= "http://serverside%d.zentatix.com/%d/";

    //! Regular expressions
    public static final String kTCRegexpUUID            = "[A-F0-9]{8}-[A-F0-9]{4}-[A-F0-9]{4}-[A-F0-9]{4}-[A-F0-9]{12}";
    public static final String kTCRegexpSoftwareVersion = "[0-9]+\\.[0-9]+(\\.[0-9]+)*";
    /**
     * Accepts only a lower-case x with one to four digits on each side. "1080x1920" matches, but
     * "1080X1920" and "10800x1920" fail a full match.
     */
    public static final String kTCRegexpScreenResolution= "[0-9]{1,4}x[0-9]{1,4}";

    /*********************************************************************************
     *                                                                               *
     *								    Predefined variables					     *
     *                                                                               *
     *********************************************************************************/

    /** Represents all predefined variables in the form #NAME# */

    /** Predefined empty variable */
    public static final String kTCPredefinedVariable_Empty           = "#TC_EMPTY#";

    /** General predefined variable */
    public static final String kTCPredefinedVariable_SystemName = "#TC_SYSNAME#";
    /**
     * Every token from here to the notifications is #TC_, then upper snake case, then a closing #.
     * The string is the token itself, so two constants with the same value could not be told
     * apart.
     */
    public static final String kTCPredefinedVariable_SystemVersion = "#TC_SYSVERSION#";
    public static final String kTCPredefinedVariable_Model = "#TC_MODEL#";
    public static final String kTCPredefinedVariable_UniqueID = "#TC_UNIQUEID#";
    public static final String kTCPredefinedVariable_Latitude = "#TC_LATITUDE#";
    public static final String kTCPredefinedVariable_Longitude = "#TC_LONGITUDE#";
    public static final String kTCPredefinedVariable_Connexion = "#TC_CONNEXION#";
    public static final String kTCPredefinedVariable_UserAgent = "#TC_USER_AGENT#";
    public static final String kTCPredefinedVariable_Language = "#TC_LANGUAGE#";
    public static final String kTCPredefinedVariable_Random = "#TC_RAND#";
    public static final String kTCPredefinedVariable_CurrentCall = "#TC_CURRENT_CALL#";
    /**
     * Each constant ending in Ms has its own token ending in _MS#, separate from the plain one.
     * For example, #TC_LAST_CALL# and #TC_LAST_CALL_MS# are two different tokens.
     */
    public static final String kTCPredefinedVariable_CurrentCallMs = "#TC_CURRENT_CALL_MS#";
    public static final String kTCPredefinedVariable_LastCall = "#TC_LAST_CALL#";
    public static final String kTCPredefinedVariable_LastCallMs = "#TC_LAST_CALL_MS#";
    public static final String kTCPredefinedVariable_CurrentSession = "#TC_CURRENT_SESSION#";
    public static final String kTCPredefinedVariable_ForegroundTransitions = "#TC_FOREGROUNDS#";
    /**
     * These four CS_START tokens do not echo their constant names. For example, TimeSinceLastExit
     * maps to #TC_CS_START_DIT#, so always find them by constant and never derive the token from
     * the name.
     */
    public static final String kTCPredefinedVariable_TimeSinceLastExit = "#TC_CS_START_DIT#";
    public static final String kTCPredefinedVariable_AccumulatedForegroundTimeWithoutMeasurement = "#TC_CS_START_FT#";
    public static final String kTCPredefinedVariable_AccumulatedBackgroundTime = "#TC_CS_START_IT#";
    public static final String kTCPredefinedVariable_LastForegroundTimeWithoutMeasurement = "#TC_CS_START_DFT#";
    public static final String kTCPredefinedVariable_CurrentSessionMs = "#TC_CURRENT_SESSION_MS#";
    public static final String kTCPredefinedVariable_SessionDuration = "#TC_SESSION_DURATION#";
    public static final String kTCPredefinedVariable_SessionDurationMs = "#TC_SESSION_DURATION_MS#";
    public static final String kTCPredefinedVariable_ForegroundTime = "#TC_FOREGROUND_TIME#";
    public static final String kTCPredefinedVariable_DeltaForegroundTime = "#TC_DELTA_FOREGROUND_TIME#";
    public static final String kTCPredefinedVariable_BackgroundTime = "#TC_BACKGROUND_TIME#";
    public static final String kTCPredefinedVariable_DeltaBackgroundTime = "#TC_DELTA_BACKGROUND_TIME#";
    public static final String kTCPredefinedVariable_LastSessionStartMs = "#TC_LAST_SESSION_START_MS#";
    public static final String kTCPredefinedVariable_LastSessionLastHit = "#TC_LAST_SESSION_LAST_HIT#";
    public static final String kTCPredefinedVariable_LastSessionLastHitMs = "#TC_LAST_SESSION_LAST_HIT_MS#";
    public static final String kTCPredefinedVariable_CurrentVisit = "#TC_CURRENT_VISIT#";
    public static final String kTCPredefinedVariable_CurrentVisitMs = "#TC_CURRENT_VISIT_MS#";
    public static final String kTCPredefinedVariable_LastVisit = "#TC_LAST_VISIT#";
    public static final String kTCPredefinedVariable_LastVisitMs = "#TC_LAST_VISIT_MS#";
    /**
     * The token drops the Cur prefix of the constant name and reads #TC_VERSION_FIRST_VISIT_MS#.
     */
    public static final String kTCPredefinedVariable_CurVersionFirstVisitMs = "#TC_VERSION_FIRST_VISIT_MS#";
    public static final String kTCPredefinedVariable_FirstVisit = "#TC_FIRST_VISIT#";
    public static final String kTCPredefinedVariable_FirstVisitMs = "#TC_FIRST_VISIT_MS#";
    public static final String kTCPredefinedVariable_Now = "#TC_NOW#";
    public static final String kTCPredefinedVariable_NowMs = "#TC_NOW_MS#";
    public static final String kTCPredefinedVariable_ApplicationVersion = "#TC_APPLICATION_VERSION#";
    public static final String kTCPredefinedVariable_ApplicationPreviousVersion = "#TC_APPLICATION_PREVIOUS_VERSION#";
    public static final String kTCPredefinedVariable_NumberSession = "#TC_NUMBER_SESSION#";
    public static final String kTCPredefinedVariable_NumberVisit = "#TC_NUMBER_VISIT#";
    /**
     * The token text differs from the constant name here. ColdStarts maps to
     * #TC_APPLICATION_STARTS#, BundleID to #TC_BUNDLE_IDENTIFIER#, and ScreenResolution below to
     * #TC_SCREEN#.
     */
    public static final String kTCPredefinedVariable_ColdStarts = "#TC_APPLICATION_STARTS#";
    public static final String kTCPredefinedVariable_BundleID = "#TC_BUNDLE_IDENTIFIER#";
    public static final String kTCPredefinedVariable_Device = "#TC_DEVICE#";
    public static final String kTCPredefinedVariable_ScreenResolution = "#TC_SCREEN#";
    public static final String kTCPredefinedVariable_IDFA = "#TC_IDFA#";
    public static final String kTCPredefinedVariable_IsNewSession = "#TC_NEW_SESSION#";
    public static final String kTCPredefinedVariable_ZentaTixVersion = "#TC_ZENTATIX_VERSION#";
    public static final String kTCPredefinedVariable_ApplicationName = "#TC_APPLICATION_NAME#";
    public static final String kTCPredefinedVariable_ApplicationBuild = "#TC_APPLICATION_BUILD#";

    /**
     * IP and BatteryLevel sit apart from the general block but follow the same #TC_NAME# form.
     */
    public static final String kTCPredefinedVariable_IP = "#TC_IP#";
    public static final String kTCPredefinedVariable_BatteryLevel = "#TC_BATTERY_LEVEL#";

    public static final String kTCPredefinedVariable_CurrencySymbol = "#TC_CURRENCY_SYMBOL#";
    public static final String kTCPredefinedVariable_CurrencyCode = "#TC_CURRENCY_CODE#";
    public static final String kTCPredefinedVariable_Manufacturer = "#TC_MANUFACTURER#";

    //! Android Specific
    public static final String kTCPredefinedVariable_InstallReferrer = "#TC_INSTALL_REFERRER#";
    /**
     * Of this group, only InstallReferrer and JailBroken keep their name as the token. The two
     * language constants add the _CS and _GA suffixes to #TC_LANGUAGE, giving tokens distinct from
     * the general #TC_LANGUAGE#.
     */
    public static final String kTCPredefinedVariable_JailBroken = "#TC_JAILBROKEN#";
    public static final String kTCPredefinedVariable_LanguageCS = "#TC_LANGUAGE_CS#";
    public static final String kTCPredefinedVariable_LanguageGA = "#TC_LANGUAGE_GA#";
    public static final String kTCPredefinedVariable_ModelAndVersion = "#TC_MODEL_AND_VERSION#";
    public static final String kTCPredefinedVariable_RuntimeName = "#TC_RUNTIME_NAME#";
    public static final String kTCPredefinedVariable_Charset = "#TC_CHARSET#";

    /**
     * LimitUserTrackingEnabled and isTrackingEnabled are separate tokens. The second constant name
     * starts with a lower-case letter, but its token is upper case like every other token.
     */
    public static final String kTCPredefinedVariable_LimitUserTrackingEnabled = "#TC_LIMIT_USER_TRACKING_ENABLED#";
    public static final String kTCPredefinedVariable_isTrackingEnabled = "#TC_IS_TRACKING_ENABLED#";
    /**
     * UserSessionDurationMs and UsageSessionDurationMs differ in one word and have two distinct
     * tokens, both different from #TC_SESSION_DURATION_MS#.
     */
    public static final String kTCPredefinedVariable_UserSessionDurationMs = "#TC_USER_SESSION_DURATION_MS#";
    public static final String kTCPredefinedVariable_UsageSessionDurationMs = "#TC_USAGE_SESSION_DURATION_MS#";
    public static final String kTCPredefinedVariable_FirstExecute = "#TC_FIRST_EXECUTE#";

    /*********************************************************************************
     *																				 *
     *								 Notification names								 *
     *																				 *
     *********************************************************************************/

    public static final String kTCNotification_IDFAAvailable = "TCNotification: IDFA Available";
    /**
     * Every notification name starts with "TCNotification: " and is a whole string. Word breaks
     * vary: "IP Unavailable" is two words, but "LocationUnavailable" is one, so a retyped name can
     * easily miss.
     */
    public static final String kTCNotification_IPAvailable = "TCNotification: IP Available";
    public static final String kTCNotification_IPUnavailable = "TCNotification: IP Unavailable";
    public static final String kTCNotification_LocationUnavailable = "TCNotification: LocationUnavailable";
    public static final String kTCNotification_LocationAvailable = "TCNotification: LocationAvailable";

    public static final String kTCNotification_LowBattery = "TCNotification: Low Battery";
    public static final String kTCNotification_BatteryAvailable = "TCNotification: Battery Available";
    /**
     * Up, Down and Changed are three distinct names, so a listener for Internet Changed does not
     * receive the Up or Down strings.
     */
    public static final String kTCNotification_InternetUp = "TCNotification: Internet Up";
    public static final String kTCNotification_InternetDown = "TCNotification: Internet Down";
    public static final String kTCNotification_InternetChanged = "TCNotification: Internet Changed";


    public static final String kTCNotification_OrientationChanged = "TCNotification: Orientation Changed";
    public static final String kTCNotification_OrientationPortrait = "TCNotification: Orientation Portrait";
    public static final String kTCNotification_OrientationLandscape = "TCNotification: Orientation Landscape";
    /**
     * These four names share "TCNotification: HTTP" and differ only in the end. A prefix test on
     * "TCNotification: HTTP Request" would also match the Error and Sent names, so compare whole
     * strings.
     */
    public static final String kTCNotification_HTTPResponse = "TCNotification: HTTP Response";
    public static final String kTCNotification_HTTPRequest = "TCNotification: HTTP Request";
    public static final String kTCNotification_HTTPRequestError = "TCNotification: HTTP Request Error";
    public static final String kTCNotification_HTTPRequestSent = "TCNotification: HTTP Request Sent";
    /**
     * OnForeground and OnBackground keep spaces between words ("On Foreground"), unlike the
     * CamelCase constant names.
     */
    public static final String kTCNotification_OnForeground = "TCNotification: On Foreground";
    public static final String kTCNotification_OnBackground = "TCNotification: On Background";


    /**
     * Hit Sent and Hit Execute are separate names, and Unknown notification is its own string, not
     * a prefix of the others.
     */
    public static final String kTCNotification_HitSent = "TCNotification: Hit Sent";
    public static final String kTCNotification_HitExecute = "TCNotification: Hit Execute";
    public static final String kTCNotification_Unknown = "TCNotification: Unknown notification";
    public static final String kTCNotification_AbstractMethodNotImplemented = "TCNotification: Abstract Method not implemented";

    /*********************************************************************************
     *																				 *
     *								 TCUserInfo key									 *
     *																				 *
     *********************************************************************************/

    public static final String kTCUserInfo_DataKey = "data";
    /**
     * User-info keys are case-sensitive. "url", "error" and "data" are lower case, while
     * "HTTPURLResponse" and "POSTData" keep their capitals, so the constants must be used exactly.
     */
    public static final String kTCUserInfo_ErrorKey = "error";
    public static final String kTCUserInfo_ResponseKey = "HTTPURLResponse";
    public static final String kTCUserInfo_URLKey = "url";
    public static final String kTCUserInfo_POSTData = "POSTData";

    /*********************************************************************************
     *																				 *
     *								 Misc							     			 *
     *																				 *
     *********************************************************************************/
    private TCConstants() {

    }
}
