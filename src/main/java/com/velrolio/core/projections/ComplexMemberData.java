package com.velrolio.core.projections;

/**
 * Adds no parcel handling. None of these fields survive a round trip through the inherited
 * writeToParcel.
 */
public class ComplexMemberData extends MemberData {
    private int count;
    private String description;
    private boolean enabled;
    private boolean hidden;
    private String label;
    private String title;
    private boolean visible;

    /**
     * Both flags are already false by default, and hidden and description have setters but no
     * getters.
     */
    public ComplexMemberData() {
        this.enabled = false;
        this.visible = false;
    }

    public boolean getEnabled() {
        return this.enabled;
    }

    public int getCount() {
        return this.count;
    }

    public String getLabel() {
        return this.label;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean getVisible() {
        return this.visible;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
