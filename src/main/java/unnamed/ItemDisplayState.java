/*
 * Mutable display state for one list item: title, subtitle and summary text plus visible,
 * expanded, selected and checked flags. A new item starts visible, collapsed and unselected.
 */
package unnamed;

public class ItemDisplayState{
    private String title;
    private String subtitle;
    private String summary;
    /**
     * visible, expanded and selected are package-private, so classes in this package can read or
     * write them without the accessors.
     */
    boolean visible = true;
    boolean expanded = false;
    boolean selected = false;
    private boolean checked;

    public void setTitle(String titleId){
        title = titleId;
    }
    public void setVisible(boolean visible){
        this.visible = visible;
    }

    public boolean isVisible(){
        return visible;
    }

    public void setSubtitle(String subtitleId){
        subtitle = subtitleId;
    }

    public void setExpanded(boolean expanded){
        this.expanded = expanded;
    }

    public boolean isExpanded(){
        return this.expanded;
    }

    public void setSummary(String summary){
        this.summary = summary;
    }

    public void setSelected(boolean selected){
        this.selected = selected;
    }
    public boolean isSelected(){
        return selected;
    }

    public void setChecked(boolean checked){this.checked = checked;}

}
