/*
 * Settings record for one filtering rule, built from the server settings JSON; the tracker matches
 * an event against it by page, action and category, ignoring case, and takes isEnabled() as the
 * verdict.
 */
package app.analytics;

public class AnalyticsRule {

    private int id;
    private String page;
    private String action;
    private String category;
    private boolean enabled;
    /**
     * id and priority are stored but have no getters, so rule matching ignores them.
     */
    private int priority;

    public String getAction() {
        return this.action;
    }

    public String getCategory() {
        return this.category;
    }

    public String getPage() {
        return this.page;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
