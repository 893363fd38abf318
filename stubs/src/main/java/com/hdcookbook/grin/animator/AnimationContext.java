// Stand-in for the GRIN show engine's AnimationContext: what an xlet hands its animation engine,
// which calls it back to make the show and to start it.
package com.hdcookbook.grin.animator;

public interface AnimationContext {

    void animationInitialize() throws InterruptedException;

    void animationFinishInitialization() throws InterruptedException;
}
