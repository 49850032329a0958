// Stand-in for the members of material's BottomSheetBehavior that 1.2.1 keeps package-private:
// its drag helper, its state (2 = settling) and setStateInternal(int).
package sheet;

import drag.DragHelper;

public class BottomSheetBehavior {
    public DragHelper viewDragHelper;
    public int state = 4;

    public void setStateInternal(int state) {
        this.state = state;
    }
}
