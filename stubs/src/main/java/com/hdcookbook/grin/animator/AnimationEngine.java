// Stand-in for the GRIN show engine's AnimationEngine. No frames are drawn: when started, it has
// its context make and start the show at once on the calling thread.
package com.hdcookbook.grin.animator;

import java.awt.Container;
import java.awt.Rectangle;

public abstract class AnimationEngine {

    private AnimationContext context;
    private AnimationClient[] clients = new AnimationClient[0];
    private boolean initialized;

    public void initialize(AnimationContext context) {
        this.context = context;
    }

    public void initClients(AnimationClient[] clients) {
        this.clients = clients;
    }

    public void initContainer(Container container, Rectangle bounds) {
    }

    public void start() {
        if (!initialized) {
            initialized = true;
            try {
                context.animationInitialize();
                context.animationFinishInitialization();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public void pause() {
    }

    public void destroy() {
        for (AnimationClient client : clients) {
            client.destroy();
        }
    }
}
