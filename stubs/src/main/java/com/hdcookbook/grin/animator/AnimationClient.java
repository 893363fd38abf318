// Stand-in for the GRIN show engine's AnimationClient: what an animation engine runs (a Show).
package com.hdcookbook.grin.animator;

public interface AnimationClient {

    void destroy();
}
