/*
 * Implements DeviceInfoSource, where each getter hands its provider's shared INSTANCE and an
 * empty-string default to SafeValue.getOrDefault and returns the result.
 */
package unnamed;

public final class DeviceInfo implements DeviceInfoSource {
    @Override
    public String getReleaseVersion() {
        return SafeValue.getOrDefault(ReleaseVersionProvider.INSTANCE, "");
    }

    @Override
    public String getModel() {
        return SafeValue.getOrDefault(ModelProvider.INSTANCE, "");
    }

    @Override
    public String getSdkVersion() {
        return SafeValue.getOrDefault(SdkVersionProvider.INSTANCE, "");
    }

    @Override
    public String getFingerprint() {
        return SafeValue.getOrDefault(FingerprintProvider.INSTANCE, "");
    }

    @Override
    public String getOsVersion() {
        return SafeValue.getOrDefault(OsVersionProvider.INSTANCE, "");
    }

    @Override
    public String getManufacturer() {
        return SafeValue.getOrDefault(ManufacturerProvider.INSTANCE, "");
    }
}
