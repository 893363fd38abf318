// Stand-in for the GRIN show engine's Text: lines of text on the screen, one empty line at first.
package com.hdcookbook.grin.features;

import com.hdcookbook.grin.Feature;
import com.hdcookbook.grin.Show;

public class Text extends Feature {

    private String[] text = { "" };

    public Text(Show show, String name) {
        super(show, name);
    }

    public String[] getText() {
        return text.clone();
    }

    public void setText(String[] text) {
        this.text = text.clone();
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < text.length; i++) {
            shown.append(i == 0 ? "" : " | ").append(text[i]);
        }
        System.out.println("text " + getName() + " = " + shown);
    }
}
