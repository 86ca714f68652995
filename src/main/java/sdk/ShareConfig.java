package sdk;

/**
 * The share settings type that PlatformConfig.getShareConfig() names; nothing reads a member of it.
 */
public class ShareConfig {
}
