// Stand-in for the Blu-ray player's org.blurayx.s3d.ui.HVideoConfigTemplateS3D.
package org.blurayx.s3d.ui;

import org.havi.ui.HVideoConfigTemplate;

public class HVideoConfigTemplateS3D extends HVideoConfigTemplate {
}
