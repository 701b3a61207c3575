/*
 * Holds the frame position chosen on the list screen, shared with the editor.
 */
package life.mehndidesign.photoframes.f;

public class AdManager {

    private static final AdManager instance = new AdManager();

    private int selectedPosition = 0;

    public static AdManager getInstance() {
        return instance;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
