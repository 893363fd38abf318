// Stand-in for the GRIN show engine's Node: a marker for classes a show file can name.
package com.hdcookbook.grin;

public interface Node {
}
