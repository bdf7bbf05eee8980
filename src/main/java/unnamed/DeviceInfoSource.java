/*
 * Abstracts the device's build values so DeviceInfo can read them without touching the platform;
 * no getter returns null.
 */
package unnamed;

/**
 * The device values DeviceInfo reads. Each getter gives a value, or "" when it is missing.
 */
public interface DeviceInfoSource {
    String getReleaseVersion();

    String getModel();

    String getSdkVersion();

    String getFingerprint();

    String getOsVersion();

    String getManufacturer();
}
