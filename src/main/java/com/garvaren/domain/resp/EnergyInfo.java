package com.garvaren.domain.resp;

/**
 * The user's chat allowance: messages left, battery left, and whether the user is a VIP or a
 * member (talk/quota).
 */
public class EnergyInfo {
    private int totalRemaining;
    private int batteryTotalRemaining;
    private boolean isVipUser;
    private boolean isMember;

    public int getTotalRemaining() {
        return totalRemaining;
    }

    public int getBatteryTotalRemaining() {
        return batteryTotalRemaining;
    }

    public boolean isVipUser() {
        return isVipUser;
    }

    public boolean isMember() {
        return isMember;
    }
}
