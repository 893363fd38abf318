/*
 * Handles reported inactivity by reading the current playlist from the menu director's disc
 * navigator and, only for playlist 2 or 3, switching the show to segment S:Movie; any other
 * playlist is left alone.
 */
package com.quaberix.bdjmenu;

import com.hdcookbook.grin.Show;

public class InactivityListener_CallBack implements InactivityListener
{
  public InactivityListener_CallBack()
    {
    }

    public void notifyInactivity(Show show)
    {
        MenuDirector director = (MenuDirector)show.getDirector();
        MenuDiscNavigator navigator = director.getDiscNavigator();

        switch (navigator.getPlaylistId())
        {
        case 2:
            show.activateSegment(show.getSegment("S:Movie"));
            break;
        case 3:
            show.activateSegment(show.getSegment("S:Movie"));
            break;
        }
    }
}
