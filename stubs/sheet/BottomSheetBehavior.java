// Stand-in for the obfuscated members of material's BottomSheetBehavior that 1.2.1 lacks:
// M_3 is its drag helper, L its state (2 = settling), C(int) sets the state.
package sheet;

import drag.DragHelper;

public class BottomSheetBehavior {
    public DragHelper M_3;
    public int L = 4;

    public void C(int state) {
        L = state;
    }
}
