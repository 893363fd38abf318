// Stand-in for the Blu-ray player's org.blurayx.s3d.ui.S3DProperty: a stereoscopic output mode.
package org.blurayx.s3d.ui;

public class S3DProperty {

    public static final S3DProperty ONE_PLANE = new S3DProperty("ONE_PLANE");
    public static final S3DProperty TWO_PLANES = new S3DProperty("TWO_PLANES");
    public static final S3DProperty TWOD_OUTPUT = new S3DProperty("TWOD_OUTPUT");

    private final String name;

    protected S3DProperty(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
