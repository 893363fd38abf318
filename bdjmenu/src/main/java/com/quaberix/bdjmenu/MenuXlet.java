package com.quaberix.bdjmenu;

import com.hdcookbook.grin.Show;
import com.hdcookbook.grin.animator.AnimationClient;
import com.hdcookbook.grin.animator.AnimationContext;
import com.hdcookbook.grin.animator.DirectDrawEngine;

import java.awt.Rectangle;

import javax.tv.xlet.Xlet;
import javax.tv.xlet.XletContext;

import org.havi.ui.HSceneFactory;

/**
 * The class a Blu-ray player loads from the disc. It makes the director, the disc navigator and
 * the GRIN animation engine that runs the menu's show, and lets the show's commands do the rest.
 */
public class MenuXlet implements Xlet, AnimationContext {

    /** The disc navigator, read by MenuDirector.getDiscNavigator */
    public MenuDiscNavigator P;

    /** The menu's show, handed to the inactivity listener by MenuDirector */
    public Show show;

    private MenuDirector director;
    private DirectDrawEngine engine;

    public void initXlet(XletContext context) {
        director = new MenuDirector(this);
        P = new MenuDiscNavigator(context);
        engine = new DirectDrawEngine();
        engine.setFps(24000);
        engine.initialize(this);
    }

    /** The engine calls this first: the show is made and handed to it with the xlet's scene. */
    public void animationInitialize() throws InterruptedException {
        show = director.createShow();
        engine.initClients(new AnimationClient[] { show });
        engine.initContainer(HSceneFactory.getInstance().getDefaultHScene(),
                new Rectangle(0, 0, 1920, 1080));
    }

    /** Then the show's first segment, which runs the disc's init commands. */
    public void animationFinishInitialization() throws InterruptedException {
        show.activateSegment(show.getSegment("S:Initialize"));
    }

    public void startXlet() {
        engine.start();
    }

    public void pauseXlet() {
        engine.pause();
    }

    /**
     * Playback stops first; the engine then destroys the show, whose destroy reaches
     * Director.notifyDestroyed, where the disc's listener saves its state.
     */
    public void destroyXlet(boolean unconditional) {
        P.destroy();
        engine.destroy();
    }
}
