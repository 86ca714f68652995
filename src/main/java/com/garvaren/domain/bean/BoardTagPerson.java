/*
 * Serializable tag node holding an id, a name, three int state or picture values and an optional
 * list of child tags of the same type, so tags can form a tree.
 */
package com.garvaren.domain.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class BoardTagPerson implements Serializable {
    private int tag_id;
    private String tag_name;
    private int select_statc;
    private int disselect_pic;
    private int select_pic;
    /**
     * Stays null until setSubTags is called, because neither constructor creates it; callers must
     * check for null before they iterate.
     */
    private ArrayList<BoardTagPerson> subTags;


    /**
     * Allows creation without a name next to the name constructor; all fields keep their defaults.
     */
    public BoardTagPerson() {
    }

    public int getDisselect_pic() {
        return disselect_pic;
    }

    public int getSelect_pic() {
        return select_pic;
    }

    public int getSelect_statc() {
        return select_statc;
    }

    public ArrayList<BoardTagPerson> getSubTags() {
        return subTags;
    }

    public int getTag_id() {
        return tag_id;
    }

    public String getTag_name() {
        return tag_name;
    }

    public void setDisselect_pic(int disselect_pic) {
        this.disselect_pic = disselect_pic;
    }

    public void setSelect_pic(int select_pic) {
        this.select_pic = select_pic;
    }

    public void setSelect_statc(int select_statc) {
        this.select_statc = select_statc;
    }

    public void setSubTags(ArrayList<BoardTagPerson> subTags) {
        this.subTags = subTags;
    }

    public void setTag_id(int tag_id) {
        this.tag_id = tag_id;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    /**
     * Sets only the name; the int fields stay 0 and subTags stays null.
     */
    public BoardTagPerson(String tag_name) {
        this.tag_name = tag_name;
    }
}
