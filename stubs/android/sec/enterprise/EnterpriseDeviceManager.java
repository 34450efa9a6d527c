// Stand-in for the platform maker's device policy service ("enterprise_policy"); a phone without
// one returns null from getSystemService.
package android.sec.enterprise;

public class EnterpriseDeviceManager {
    private final RestrictionPolicy mRestrictionPolicy = new RestrictionPolicy();

    public RestrictionPolicy getRestrictionPolicy() {
        return mRestrictionPolicy;
    }
}
