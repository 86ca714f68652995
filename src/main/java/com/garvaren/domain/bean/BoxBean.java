/*
 * Serializable display entry with text, icon, state and icon path fields.
 */
package com.garvaren.domain.bean;

import java.io.Serializable;

public class BoxBean implements Serializable {
    private static final long serialVersionUID = 4L;
    public String text;
    public String icon;

    public int    state;

    public String iconPath;
}
