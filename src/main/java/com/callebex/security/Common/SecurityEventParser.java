/*
 * Decodes a raw security event buffer into an Object array whose shape depends on the category and
 * sub-code. Callers get the shared parser from getInstance and pass the category, the sub-code (in
 * the data_len parameter) and the bytes. Every integer in the buffer is read as four bytes,
 * little-endian. EVENT payloads yield one formatted value or a code plus optional text. Listed
 * DETECT payloads yield Strings or Process records, and anything else yields null.
 */
package com.callebex.security.Common;

public class SecurityEventParser
{
    /**
     * Created lazily on the first getInstance call; it is public and not final, so outside code
     * can read or reassign it.
     */
    public static SecurityEventParser mInstance;
    
    /**
     * Creates the parser on the first call and returns that same object afterwards, unless
     * mInstance is reassigned in between.
     */
    public static SecurityEventParser getInstance()
    {
        if (mInstance == null) {
            mInstance = new SecurityEventParser();
        }
        
        return mInstance;
    }
    
    /**
     * Returns null for ERROR, for unknown type values and for DETECT sub-codes not listed below.
     * data_len is never used as a byte count; it is only compared against Event and Detect
     * constants to pick the payload layout. A buffer shorter than its prefixes claim fails with
     * ArrayIndexOutOfBoundsException, and a negative count or length fails with
     * NegativeArraySizeException, rather than returning null.
     */
    public Object[] parse(int type, int data_len, byte[] data)
    {
        Object[] result = null;
        
        switch(type) {
        
        case SecurityEventType.EVENT:
            {
                // Little-endian decode of bytes 0 to 3: {0x78,0x56,0x34,0x12} gives 0x12345678.
                // The 0xFF masks stop negative bytes from sign-extending into the higher bits.
                int value = 0;
                
                value |= (data[3] & 0xFF) << 24;
                value |= (data[2] & 0xFF) << 16;
                value |= (data[1] & 0xFF) << 8;
                value |= (data[0] & 0xFF) << 0;
                
                // ENGINE_START reports the value as eight uppercase hex digits, so 255 becomes
                // "000000FF".
                if (data_len == SecurityEventType.Event.ENGINE_START) {
                    result = new Object[1];
                    result[0] = String.format("%08X", value);
                }
                else if (data_len == SecurityEventType.Event.S2AUTH_CALLBACK) {
					// Yields {Integer code, text}. The text is every byte after the first four,
					// decoded with the platform default charset, and is kept only for codes 1 and
					// 3 (S2AUTH_RESULT_SUCCESS and S2AUTH_RESULT_FAIL); any other code gets "".
					result = new Object[2];
					result[0] = value;
					if (value == 1 || value == 3)
					{
						result[1] = new String(data, 4, data.length - 4);
					}
					else
					{
						result[1] = "";
					}
                }
                else {
                    // Any other event sub-code, listed or not, yields the value as a signed
                    // decimal string, so 0xFFFFFFFF prints as "-1".
                    result = new Object[1];
                    result[0] = Integer.toString(value);
                }
            }
            break;
            
        case SecurityEventType.DETECT:
            {
                switch(data_len) {
                // These seven sub-codes share one layout: a count N, then N entries, each a
                // four-byte length followed by that many bytes, and each entry becomes one String.
                case SecurityEventType.Detect.DETECT_INVALID_APK_SIGN:
                case SecurityEventType.Detect.DETECT_INVALID_CORE_SYSTEM_LIBRARY:
                case SecurityEventType.Detect.DETECT_INVALID_APP_LIBRARY:
                case SecurityEventType.Detect.DETECT_RUNNING_BAD_APPLICATION:
                case SecurityEventType.Detect.DETECT_RUNNING_BAD_PROCESS:
                case SecurityEventType.Detect.DETECT_API_HOOKING:
                case SecurityEventType.Detect.DETECT_INSTALLED_BAD_APPLICATION:
                    {
                        // nOffset must advance by 4 plus each entry length so that the next length
                        // prefix is read in place. Example: with count 2 and lengths 3 and 5, the
                        // text starts at 8 and 15 and parsing ends at offset 20.
                        int nOffset = 4;
                        
                        int nPids = (((data[3] & 0xFF)<<24)) +
                                    (((data[2] & 0xFF)<<16)) +
                                    (((data[1] & 0xFF)<<8)) +
                                    (((data[0] & 0xFF)<<0));
                        
                        // A count of zero gives an empty array, not null.
                        result = new Object[nPids];
                        for (int i=0; i < nPids; i++) {
                            int pidlen = 0;
                            byte[] bpid = null;
                            
                            pidlen = (((data[nOffset+3] & 0xFF)<<24)) +
                                     (((data[nOffset+2] & 0xFF)<<16)) +
                                     (((data[nOffset+1] & 0xFF)<<8)) +
                                     (((data[nOffset+0] & 0xFF)<<0));
                            nOffset += 4;
                            
                            bpid = new byte[pidlen];
                            System.arraycopy(data, nOffset, bpid, 0, pidlen);
                            nOffset += pidlen;
                            
                            // Decoded with the platform default charset; any bytes after the last
                            // entry are ignored.
                            result[i] = new String(bpid);
                        }
                    }
                    break;
                    
                // Each record is pid, ppid, a length-prefixed user id and a length-prefixed
                // command line, read in that order. A record with an empty user and command line
                // takes 16 bytes.
                case SecurityEventType.Detect.DETECT_WEIRD_ROOT_PROCESS:
                    {
                        int nOffset = 4;
                        int nProcs = (((data[3] & 0xFF)<<24)) +
                                    (((data[2] & 0xFF)<<16)) +
                                    (((data[1] & 0xFF)<<8)) +
                                    (((data[0] & 0xFF)<<0));
                        
                        result = new Object[nProcs];
                        for (int i=0; i < nProcs; i++) {
                            // Process is an inner class, so this creation is bound to the
                            // enclosing parser instance.
                            result[i] = new Process();
                            
                            ((Process)result[i]).pid = (((data[nOffset+3] & 0xFF)<<24)) +
                                                    (((data[nOffset+2] & 0xFF)<<16)) +
                                                    (((data[nOffset+1] & 0xFF)<<8)) +
                                                    (((data[nOffset+0] & 0xFF)<<0));
                            
                            nOffset += 4;
                            
                            ((Process)result[i]).ppid = (((data[nOffset+3] & 0xFF)<<24)) +
                                                    (((data[nOffset+2] & 0xFF)<<16)) +
                                                    (((data[nOffset+1] & 0xFF)<<8)) +
                                                    (((data[nOffset+0] & 0xFF)<<0));
                            
                            nOffset += 4;
                            
                            int userlen = (((data[nOffset+3] & 0xFF)<<24)) +
                                          (((data[nOffset+2] & 0xFF)<<16)) +
                                          (((data[nOffset+1] & 0xFF)<<8)) +
                                          (((data[nOffset+0] & 0xFF)<<0));
                            
                            nOffset += 4;
                            
                            byte[] buser = new byte[userlen];
                            System.arraycopy(data, nOffset, buser, 0, userlen);
                            
                            nOffset += userlen;
                            
                            int cmdlinelen = (((data[nOffset+3] & 0xFF)<<24)) +
                                             (((data[nOffset+2] & 0xFF)<<16)) +
                                             (((data[nOffset+1] & 0xFF)<<8)) +
                                             (((data[nOffset+0] & 0xFF)<<0));
                            
                            nOffset += 4;
                            
                            byte[] bcmdline = new byte[cmdlinelen];
                            System.arraycopy(data, nOffset, bcmdline, 0, cmdlinelen);
                            
                            // Leaves nOffset at the pid of the next record.
                            nOffset += cmdlinelen;
                            
                            ((Process)result[i]).userid = new String(buser);
                            ((Process)result[i]).cmdline = new String(bcmdline);
                        }
                    }
                    break;
                }
            }
            break;
            
        // ERROR payloads are not decoded, so the result stays null.
        case SecurityEventType.ERROR:
            break;
        }
        
        return result;
    }
    
    /**
     * Holder for one decoded process record; as an inner class it can only be created through a
     * SecurityEventParser instance.
     */
    public class Process
    {
        public int pid;
        public int ppid;
        public String userid;
        public String cmdline;
    }
}
