/*
 * Describes one purchasable prop entry: id, name, description, icon, value and gold price, plus an
 * additional icon and value.
 */
package com.garvaren.domain.resp;

/**
 * goldPrice and propValue are Strings while propId and additionalValue are ints, so arithmetic on
 * price or value needs parsing first, and a null or non-numeric string fails at that step.
 */
public class ChargeEnergyInfo {
    private String additionalIcon;
    /**
     * Stored apart from propValue; nothing here combines the two into a total.
     */
    private int additionalValue;
    private String goldPrice;
    private String propDesc;
    private String propIcon;
    private int propId;
    private String propName;
    private String propValue;

    public String getAdditionalIcon() {
        return this.additionalIcon;
    }

    public int getAdditionalValue() {
        return this.additionalValue;
    }

    public String getGoldPrice() {
        return this.goldPrice;
    }

    public String getPropDesc() {
        return this.propDesc;
    }

    public String getPropIcon() {
        return this.propIcon;
    }

    public int getPropId() {
        return this.propId;
    }

    public String getPropName() {
        return this.propName;
    }

    public String getPropValue() {
        return this.propValue;
    }

    public void setAdditionalIcon(String additionalIcon) {
        this.additionalIcon = additionalIcon;
    }

    public void setAdditionalValue(int additionalValue) {
        this.additionalValue = additionalValue;
    }

    public void setGoldPrice(String goldPrice) {
        this.goldPrice = goldPrice;
    }

    public void setPropDesc(String propDesc) {
        this.propDesc = propDesc;
    }

    public void setPropIcon(String propIcon) {
        this.propIcon = propIcon;
    }

    public void setPropId(int propId) {
        this.propId = propId;
    }

    public void setPropName(String propName) {
        this.propName = propName;
    }

    public void setPropValue(String propValue) {
        this.propValue = propValue;
    }
}
