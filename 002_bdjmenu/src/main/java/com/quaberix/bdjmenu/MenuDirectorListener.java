package com.quaberix.bdjmenu;

import com.hdcookbook.grin.Feature;
import com.hdcookbook.grin.Segment;
import com.hdcookbook.grin.Show;
import com.hdcookbook.grin.features.Assembly;

/**
 * MenuDirectorListener class implements DirectorListener interface
 * to be able to respond to different menu events
 * 
 */
public class MenuDirectorListener implements DirectorListener {
    
    /** An instance of MediaManagement class to receive management
     *  events/commands on disc control
     */
    private MediaManagement manager;
    
    public static final String menuDirectorHash =
            "Yz24qqbpd2ppsXFssE6u/FIvkXyl/KJrnE5l4HtKX3NVzIc9rxZD4V/DOXVhQ2Tw"
            + "oV+8RzosrrwmleJOonZWhRAB6d8w85Fey7fqW3pFA3wBtKtB3DxI7O2JqYGPAaGX"
            + "9BPTg/evYz7NRA##";

    public static final String mediaDirectorHash =
            "Q5024AZ7/1UCQBNWUFkHw1APAc2/RW2q/QECmIDRZBmxf52KoN3Cql84JDH1DdgU"; 
    
    /** 
     * Pass a manager instance of the MediaManagement class to get
     * access to media methods/commands
     * 
     */
    public MenuDirectorListener(MediaManagement manager) {
        if (manager == null) {
            throw new IllegalArgumentException("manager must not be null!");
        }
        this.manager = manager;
    }
    
    /**
     * MenuDirector notifies this listener when
     * the Xlet's state changes to DESTROYED.
     */
    public void notifyDestroyed(Show st, Segment s) {
        try {
            // Media time and last segment are stored before saveStorage, so the save includes
            // them. Any Throwable is swallowed so shutdown continues.
            manager.setXletDead();
            manager.setLastMediaTime();
            if (s != null) {
                manager.setLastSegment(s.getName());
            }
            // store appropriate UI values
            manager.saveStorage();

        }  catch (Throwable ex) { // errors are ignored
        }
    }
    
    /**
     * MenuDirector notifies this listener
     * when a segment has been activated. s is the newly activated
     * segment, and oldS is the segment that has just become inactive.
     */
    public void notifySegmentActivated(Segment s, Segment oldS) {
        // Segment changes during destruction are ignored.
        if ( manager.isXletDestroying() ) { return; }
        try {
            
            // A null segment is skipped, so the last stored name is kept.
            if (s != null) {
                manager.setLastSegment(s.getName());
                // before store segment,
                // check RC handlers presence in HashMap and add one, if required
                manager.storeRCHandlers(s);
            }
            
        }  catch (Throwable ex) { // errors are ignored
        }
    }
    
    /**
     * MenuDirector notifies this listener
     * when an Assembly feature has been chosen by the user
     */

    public void notifyAssemblyPartSelected(Assembly a, Feature chosen,
            Feature prev, boolean mouse) {
        if ( manager.isXletDestroying() ) { return; }
        try {
            
            if (a != null) {
                manager.setLastAssembly(a.getName());
            }
            if (chosen != null) {
                manager.setLastFeature(chosen.getName());
            }
            
        }  catch (Throwable ex) { // errors are ignored
        }
    }
    
}
