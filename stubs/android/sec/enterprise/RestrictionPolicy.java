// Stand-in for the platform maker's restriction policy. The project only hands it on, so it has
// no members.
package android.sec.enterprise;

public class RestrictionPolicy {
}
