// Stand-in for the Blu-ray player's org.havi.ui.HConfigurationException.
package org.havi.ui;

public class HConfigurationException extends Exception {
}
