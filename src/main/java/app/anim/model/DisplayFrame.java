/*
 * Frame that picks a display by index and can hide it; it defaults to index 0 and visible.
 */
package app.anim.model;

public final class DisplayFrame extends Frame {
    public int displayIndex;
    public boolean visible;

    public DisplayFrame() {
        this.displayIndex = 0;
        this.visible = true;
    }

    @Override
    public void dispose() {
        super.dispose();
    }
}
