/*
 * Serializable tag entry with selection state, an add-button marker, a type, a name and a display
 * order that sets its natural sort order.
 */
package com.garvaren.domain.bean;

import java.io.Serializable;

public class UserTagBean implements Comparable<UserTagBean>,Serializable {
    private boolean isAddBtn;
    private boolean isSelected = false;
    /**
     * Starts at -1 rather than 0, so an untouched tag never reports position 0; isSelected starts
     * false alongside it.
     */
    private int selectPos = -1;
    private int tagId;
    /**
     * 标签类型
     */
    private int type;
    private String name;
    private int displayOrder;

    public int getDisplayOrder() {
        return displayOrder;
    }

    public String getName() {
        return name;
    }

    public int getSelectPos() {
        return selectPos;
    }

    public int getTagId() {
        return tagId;
    }

    public int getType() {
        return type;
    }

    public boolean isAddBtn() {
        return isAddBtn;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setAddBtn(boolean addBtn) {
        isAddBtn = addBtn;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int compareTo(UserTagBean userTagBean) {
        // Sorts ascending by displayOrder. Orders 2 and 5 give 2 - 5 = -3, so the tag with order 2
        // comes first, and equal orders return 0 whatever the name or id.
        return this.displayOrder - userTagBean.displayOrder;
    }
}
