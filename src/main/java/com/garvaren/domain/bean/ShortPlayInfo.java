/*
 * Holds a list row's title text plus title, expanded, loaded and visible flags; visible starts
 * true and the other flags start false.
 */
package com.garvaren.domain.bean;

public class ShortPlayInfo {

    private String title;
    private boolean isTitle;
    private boolean isExpanded;

    private boolean isLoaded;

    private boolean  isVisible = true;

    public String getTitle() {
        return title;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    public boolean isTitle() {
        return isTitle;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public void setLoaded(boolean loaded) {
        isLoaded = loaded;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    /**
     * Overloads setTitle: the boolean form sets the isTitle flag and the String form sets the
     * title text, so the argument type decides which field changes.
     */
    public void setTitle(boolean title) {
        isTitle = title;
    }
}
