/*
 * Describes one recharge product: product id, type, name, note, money and gold amounts, a
 * first-recharge flag and a display order.
 */
package com.garvaren.domain.resp;

public class ChargeItemInfo {
    /**
     * Only stored; nothing here sorts items by it.
     */
    private int displayOrder;
    /**
     * An int rather than a boolean, so its values are not limited to two here.
     */
    private int firstRechargeFlag;
    /**
     * gold and money are longs holding whatever amounts were set; no unit or conversion between
     * them is applied here.
     */
    private long gold;
    private long money;
    private String name;
    private String note;
    private int productId;
    private int type;

    public int getDisplayOrder() {
        return this.displayOrder;
    }

    public int getFirstRechargeFlag() {
        return this.firstRechargeFlag;
    }

    public long getGold() {
        return this.gold;
    }

    public long getMoney() {
        return this.money;
    }

    public String getName() {
        return this.name;
    }

    public String getNote() {
        return this.note;
    }

    public int getProductId() {
        return this.productId;
    }

    public int getType() {
        return this.type;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public void setFirstRechargeFlag(int firstRechargeFlag) {
        this.firstRechargeFlag = firstRechargeFlag;
    }

    public void setGold(long gold) {
        this.gold = gold;
    }

    public void setMoney(long money) {
        this.money = money;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
