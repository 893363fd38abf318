// Stand-in for the Blu-ray player's org.havi.ui.HScreenConfigTemplate: wished-for properties of a
// screen device configuration.
package org.havi.ui;

import java.util.HashMap;
import java.util.Map;

public abstract class HScreenConfigTemplate {

    private final Map<Integer, Object> preferences = new HashMap<Integer, Object>();

    public void setPreference(int preference, Object object, int priority) {
        preferences.put(preference, object);
    }

    public Object getPreferenceObject(int preference) {
        return preferences.get(preference);
    }
}
