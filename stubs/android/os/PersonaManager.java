// Stand-in for the platform maker's container (Knox) service. By default the phone has no
// container information (an empty bundle); setKnoxInfo plays a phone that has it.
package android.os;

import android.content.Context;

public class PersonaManager {
    private static String sVersion;
    private static boolean sKnoxMode;

    public static synchronized void setKnoxInfo(String version, boolean knoxMode) {
        sVersion = version;
        sKnoxMode = knoxMode;
    }

    public static synchronized Bundle getKnoxInfoForApp(Context context) {
        Bundle bundle = new Bundle();
        if (sVersion != null) {
            bundle.putString("version", sVersion);
            bundle.putString("isKnoxMode", String.valueOf(sKnoxMode));
        }
        return bundle;
    }
}
