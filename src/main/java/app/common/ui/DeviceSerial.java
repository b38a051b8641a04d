/*
 * Returns a device identifier string. Hidden system properties are read through reflection first,
 * with the build serial and then the WLAN MAC as fallbacks. Any exception on the way makes the
 * result null.
 */
package app.common.ui;

import android.os.Build;

import java.lang.reflect.Method;

public class DeviceSerial {


    // Tries several system properties in turn, then Build.SERIAL, then the WLAN MAC address
    public static String getSerialNumber(){
        String serialnum = null;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            // Invoking on the Class object works because SystemProperties.get is static, so the
            // receiver is ignored. Each later source is tried only while the value so far is
            // empty.
            serialnum = (String) get.invoke(c, "gsm.sn1");
            if (serialnum.equals("")){
                serialnum = (String) get.invoke(c, "ril.serialnumber");
            }
            if (serialnum.equals(""))
            {
                serialnum = (String) get.invoke(c, "ro.serialno");
            }
            if (serialnum.equals("")) {
                serialnum = (String) get.invoke(c, "sys.serialnumber");
            }
            if (serialnum.equals("")) {
                serialnum = Build.SERIAL;
            }
            // Only the exact string "unknown" triggers the MAC fallback.
            if (serialnum.equals("unknown")){
                serialnum = AppUtilKt.getWlanMacAddress();
            }
        } catch (Exception e) {
            e.printStackTrace();
            serialnum = null;
        }
        return serialnum;
    }

}
