// Stand-in for the Blu-ray player's org.havi.ui.HVideoConfigTemplate.
package org.havi.ui;

public class HVideoConfigTemplate extends HScreenConfigTemplate {
}
