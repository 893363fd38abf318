// Stand-in for the GRIN show engine's VisualRCHandler: a grid of buttons, one selected. It knows
// every state name it is asked for; no state is selected at first.
package com.hdcookbook.grin.input;

import java.util.ArrayList;
import java.util.List;

public class VisualRCHandler extends RCHandler {

    private final List<String> stateNames = new ArrayList<String>();
    private int state = -1;

    public VisualRCHandler(String name) {
        super(name);
    }

    public int lookupState(String stateName) {
        int index = stateNames.indexOf(stateName);
        if (index < 0) {
            stateNames.add(stateName);
            index = stateNames.size() - 1;
        }
        return index;
    }

    public String getStateName(int index) {
        return stateNames.get(index);
    }

    public int getState() {
        return state;
    }

    public void setState(int newState, boolean runCommands, boolean activated) {
        state = newState;
        System.out.println("handler " + getName() + " = " + stateNames.get(newState));
    }
}
