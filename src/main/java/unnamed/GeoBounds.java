/*
 * Plain mutable holder for four edge coordinates plus id, label, note, tag and a flag. Setters
 * store values unchanged and never check that north exceeds south or how east and west relate.
 * Until set, doubles read 0.0, strings null and the flag false.
 */
package unnamed;

public class GeoBounds {

    private String id;
    private String label;
    private String note;
    private String tag;
    private boolean flagged;

    /**
     * Edges are independent doubles, so a box that crosses the antimeridian or has inverted edges
     * is stored as given.
     */
    private double north;
    private double south;
    private double east;
    private double west;

    public String getId() {
        return id;
    }

    public void setNorth(double north) {
        this.north = north;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public double getNorth() {
        return north;
    }

    public void setSouth(double south) {
        this.south = south;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public double getSouth() {
        return south;
    }

    public void setEast(double east) {
        this.east = east;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public double getEast() {
        return east;
    }

    public void setWest(double west) {
        this.west = west;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public double getWest() {
        return west;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public String getLabel() {
        return label;
    }

    public String getNote() {
        return note;
    }

    public String getTag() {
        return tag;
    }
}
