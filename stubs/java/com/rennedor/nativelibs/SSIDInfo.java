// Stand-in for com.rennedor.nativelibs.SSIDInfo of the device SDK (not served): one network the
// device sees, as NativeLibs.nativeCmdSendGetSSIDList returns it; the screens read its name.
package com.rennedor.nativelibs;

public class SSIDInfo {
    public String essid;
}
