// Stand-in for the Blu-ray player's HAVi HSceneFactory: hands the xlet its one scene.
package org.havi.ui;

public class HSceneFactory {

    private static final HSceneFactory INSTANCE = new HSceneFactory();

    private final HScene scene = new HScene();

    public static HSceneFactory getInstance() {
        return INSTANCE;
    }

    public HScene getDefaultHScene() {
        return scene;
    }
}
