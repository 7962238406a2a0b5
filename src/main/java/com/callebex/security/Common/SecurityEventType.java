/*
 * Defines the integer codes that SecurityEventParser switches on: the top-level categories EVENT,
 * ERROR and DETECT, plus nested classes with the sub-codes of each category. Update state, S2Auth
 * option and result, and region constants sit alongside them. The parser picks a payload layout
 * from the category and the Event or Detect sub-code, so these values must match what the buffer's
 * producer uses. The one method classifies detection codes by numeric range rather than by name.
 */
package com.callebex.security.Common;

public class SecurityEventType
{
    /**
     * Passed as the type argument of SecurityEventParser.parse; EVENT and DETECT payloads are
     * decoded there, and ERROR gives null.
     */
    static public final int EVENT           = 0;
    static public final int ERROR           = 1;
    static public final int DETECT          = 2;    
    
    /**
     * Only ENGINE_START and S2AUTH_CALLBACK get their own format in parse; every other value,
     * listed here or not, becomes a decimal string. No constant here uses 4 or 12 to 19.
     */
    public class Event
    {
        static public final int ENGINE_START                = 0;
        static public final int ENGINE_INITIALIZED          = 1;
        static public final int ENGINE_STOP                 = 2;
        static public final int ENGINE_RESET                = 3;
        static public final int UPDATE_START                = 5;
        static public final int UPDATE_COMPLETE             = 6;
        static public final int UPDATE_DOWNLOAD             = 7;
        static public final int UPDATE_DOWNLOADING          = 8;
        static public final int UPDATE_CHECK                = 9;
        static public final int UPDATE_FAIL                 = 10;
        static public final int UPDATE_DELAYED              = 11; 
		static public final int S2AUTH_CALLBACK				= 20;
    }
    
    /**
     * The range comments group the codes by source; since parse returns null for ERROR, none of
     * these values changes how a buffer is decoded.
     */
    public class Error
    {
        static public final int ERROR_NOTHING                   = 0;

        // Update Error codes. Errors code range: 1~4
        static public final int ERROR_CONNECT_TO_UPDATE_SERVER      = 1;
        static public final int ERROR_DOWNLOAD_UPDATE_FILE          = 2;
        static public final int ERROR_DOWNLOAD_MODULE_FILE          = 3;
        static public final int ERROR_CONNECT_TO_GATEWAY_SERVER     = 4;
        
        // Initializing error codes. Errors code range: 5~10
        static public final int ERROR_KEY_IS_NULL                       = 5;
        static public final int ERROR_NETWORK_ACTIVATION                = 6;
        static public final int ERROR_OPEN_REMOTE_UPDATE_FILE           = 7;
        static public final int ERROR_ENGINE_INIT                       = 8;
        static public final int ERROR_MANDATORY_FILE_DOES_NOT_EXIST     = 9;
        static public final int ERROR_NOT_ENOUGH_FREE_SPACE             = 10;

		// S2Auth Error codes. Errors code range : 8001~ 
		static public final int ERROR_CONNECT_TO_AUTH_SERVER = 8001;
		static public final int ERROR_INVALID_AUTH_PACKET = 8002;

        // Unhandled Exception error, and fatal error of JNI. Errors code range : 9990~
        static public final int ERROR_UNHANDLED_EXCEPTION       = 9990;
        static public final int ERROR_LIBENGINE_FATAL           = 9999;
    }
    
    /**
     * Only 1, 3, 6, 9, 21, 25, 29 and 33 have a decoded layout in SecurityEventParser.parse; every
     * other sub-code makes parse return null.
     */
    public class Detect
    {
        public static final int DETECT_NOTHING                        = 0;
        public static final int DETECT_WEIRD_ROOT_PROCESS             = 1;
        public static final int DETECT_INVALID_APK_FILE               = 2;
        public static final int DETECT_INVALID_APK_SIGN               = 3;
        public static final int DETECT_INVALID_ODEX_FILE              = 4;
        public static final int DETECT_INVALID_ODEX_IN_MEMORY         = 5;
        public static final int DETECT_INVALID_CORE_SYSTEM_LIBRARY        = 6;
        public static final int DETECT_INVALID_LIBDVM_SO                  = 7;
        public static final int DETECT_INVALID_LIBRUNTIME_SO              = 8;
        public static final int DETECT_INVALID_LIBC_SO                    = 6;
        public static final int DETECT_INVALID_APP_LIBRARY            = 9;
        public static final int DETECT_INVALID_SECURITY_ENGINE        = 10;
        public static final int DETECT_DEBUGGING                      = 11;
        public static final int DETECT_MEMORY_TAMPERING               = 12;
        public static final int DETECT_INVALID_FRAMEWORK_FILES        = 13;
        public static final int DETECT_INVALID_LICENSE_USES           = 14;
        public static final int DETECT_INVALID_FRAMEWORK_IN_MEMORY    = 15;
        public static final int DETECT_INVALID_SMITH                  = 16;
        public static final int DETECT_INVALID_UNITY_ASSEMBLY         = 17;
        public static final int DETECT_MEMORY_SCANNING                = 18;
        public static final int DETECT_CRITICAL_THREAD_NOT_RUNNING    = 19;
        public static final int DETECT_INVALID_SYSTEMAPP_FILES        = 20;
        public static final int DETECT_RUNNING_BAD_APPLICATION        = 21;
        public static final int DETECT_NATIVE_DEBUGGING               = 22;
        public static final int DETECT_MEMORY_DUMPING                 = 23;
        public static final int DETECT_SO_LIBRARY_INJECTION           = 24;        
        public static final int DETECT_RUNNING_BAD_PROCESS            = 25;
        public static final int DETECT_WEIRD_KERNEL_MODULE            = 26;
        public static final int DETECT_RESERVED0                      = 27;
        public static final int DETECT_MACRO_SUSPICIOUS               = 28;
        public static final int DETECT_API_HOOKING                    = 29;
        /**
         * No constant uses 30 or 31, yet both still fall inside the critical range checked by
         * IsCriticalLevelDectection.
         */
        public static final int DETECT_EMULATOR                       = 32;
        public static final int DETECT_INSTALLED_BAD_APPLICATION      = 33;
        public static final int DETECT_ROOTING_ENVIRONMENT            = 34;
        public static final int DETECT_SPEEDHACK                      = 35;
        public static final int DETECT_INVALID_FD0_PERMISSION         = 36;
        public static final int DETECT_CUSTOMROM                      = 37;
        public static final int DETECT_USBDEBUGGING_FLAG              = 38;
        public static final int DETECT_INVALID_LOCAL_HASH             = 39;
        public static final int DETECT_INSTALLABLE_NON_MARKET_APPS    = 40;
        public static final int DETECT_APP_VIRTUALIZATION             = 41;
		public static final int DETECT_PROXY	= 42;
        public static final int DETECT_HIDDEN                         = 50;
    }
    
    public class Update
    {
        static public final int STATE_UPDATABLE         = 0;
        static public final int STATE_NON_UPDATABLE     = 1;
    }
    
	/**
	 * SecurityEventParser keeps the trailing text of an S2AUTH_CALLBACK event only for SUCCESS (1)
	 * and FAIL (3); RETRY (2) gets an empty string.
	 */
	public class S2Auth
	{
		static public final int S2AUTH_OPTION_DEFAULT_TIMEOUT = 180;

		static public final int S2AUTH_RESULT_SUCCESS = 1;
		static public final int S2AUTH_RESULT_RETRY = 2;
		static public final int S2AUTH_RESULT_FAIL = 3;	
	}

	public class S2AuthRegion
	{
		//KOREA, JAPAN, CHINA
		public static final int KOREA = 0;
		public static final int JAPAN = 1;
		public static final int CHINA = 2;
	}

	/**
	 * True for any code from 1 to 31 inclusive or equal to DETECT_SPEEDHACK (35). Everything else
	 * is false, including DETECT_NOTHING, negative codes, 32 to 34 and anything above 35. Example:
	 * DETECT_API_HOOKING (29) is critical, while DETECT_EMULATOR (32) and
	 * DETECT_ROOTING_ENVIRONMENT (34) are not. Because the test is by range, any new constant from
	 * 1 to 31 becomes critical without changes here.
	 */
	public static boolean IsCriticalLevelDectection(int nDetectCode) 
	{
		if ( ( nDetectCode >= Detect.DETECT_WEIRD_ROOT_PROCESS && 
			nDetectCode <= 31) || 
			nDetectCode == Detect.DETECT_SPEEDHACK )
			return true;
		else {
			return false;
		}
	}
}
