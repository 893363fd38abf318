package com.quaberix.bdjmenu;

import org.davic.resources.ResourceClient;
import org.davic.resources.ResourceProxy;

/**
 * The resource client with which MenuDirector holds the video device while it sets the output
 * mode; it gives the device up whenever asked.
 */
public class c implements ResourceClient {

    private MenuDirector director;

    public c(MenuDirector director) {
        this.director = director;
    }

    public boolean requestRelease(ResourceProxy proxy, Object requestData) {
        return true;
    }

    public void release(ResourceProxy proxy) {
    }

    public void notifyRelease(ResourceProxy proxy) {
    }
}
