/*
 * Named slot with a parent name and the display it currently shows.
 */
package app.anim.model;

public final class Slot {
    public String name;
    public String parent;
    public Display display;

    public Slot() {
    }

    public void dispose() {
        this.display = null;
    }
}
