package com.quaberix.bdjmenu;

import com.hdcookbook.grin.Show;

import javax.tv.xlet.Xlet;
import javax.tv.xlet.XletContext;

/**
 * The class a Blu-ray player loads from the disc. It makes the director, the disc navigator and
 * the menu's show, and lets the show's commands do the rest.
 */
public class MenuXlet implements Xlet {

    /** The disc navigator, read by MenuDirector.getDiscNavigator */
    public MenuDiscNavigator P;

    /** The menu's show, handed to the inactivity listener by MenuDirector */
    public Show show;

    private XletContext context;
    private MenuDirector director;

    public void initXlet(XletContext context) {
        this.context = context;
        director = new MenuDirector(this);
        P = new MenuDiscNavigator(context);
        show = director.createShow();
    }

    public void startXlet() {
        show.start();
    }

    public void pauseXlet() {
    }

    /**
     * Playback stops first; the show's destroy then reaches Director.notifyDestroyed, where the
     * disc's listener saves its state.
     */
    public void destroyXlet(boolean unconditional) {
        P.destroy();
        show.destroy();
    }
}
