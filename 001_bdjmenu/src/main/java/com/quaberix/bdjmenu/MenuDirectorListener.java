package com.quaberix.bdjmenu;

import com.hdcookbook.grin.Feature;
import com.hdcookbook.grin.Segment;
import com.hdcookbook.grin.Show;
import com.hdcookbook.grin.features.Assembly;

public class MenuDirectorListener implements DirectorListener
{
	private MediaManagement manager;
	
	public static final String menuDirectorHash = "Yz24qqbpd2ppsXFssE6u/FIvkXyl/KJrnE5l4HtKX3NVzIc9rxZD4V/DOXVhQ2TwoV+8RzosrrwmleJOonZWhRAB6KJiOluyRmzJuOh8/x7YcW636XtcALzwxbUekeqtGiOr3d8dGFA#";
	public static final String mediaDirectorHash = "Q5024AZ7/1UCQBNWUFkHw1APAc2/RW2q/QECmIDRZBmxf52KoN3Cql84JDH1DdgU";
	
	public MenuDirectorListener(MediaManagement manager)
	{
		if (manager == null)
		{ throw new IllegalArgumentException("manager must not be null!"); }
		
		this.manager = manager;
	}
	
    /**
     * Teardown order: the xlet is flagged dead first, then the media time and segment are
     * recorded, and saveStorage runs last so it persists them. Any Throwable ends the method
     * silently and skips the later steps.
     */
    @Override
	public void notifyDestroyed(Show show, Segment segment)
	{
		try {
			manager.setXletDead();

			manager.setLastMediaTime();

			if (segment != null)
			{
				manager.setLastSegment(segment.getName());
			}

			manager.saveStorage();
		} catch (Throwable t)
		{
			return;
		}
	}
	
	@Override
	public void notifySegmentActivated(Segment segment, Segment fromSeg)
	{
		// Once the xlet is being destroyed, activations are no longer recorded.
		if (manager.isXletDestroying())
			return;

		try
		{
			if (segment != null)
			{
				manager.setLastSegment(segment.getName());
				// A null segment records nothing, and failures are swallowed, never rethrown.
				manager.storeRCHandlers(segment);
			}
		} catch (Throwable t)
		{
			return;
		}
	}

	/**
	 * @param assembly The Assembly whose part is changing.
	 * @param to The Feature that is next selected to become part of assembly.
	 * @param from The feature that was previously part of assembly.
	 * @param isForcedByLongTransition A flag indicating if we're doing
	 *  a forced feature change.  When true, the feature change is
	 *  the first part of a long (completely forced) transition, and we
	 *  should not apply any further forced transitions (since
	 *  the ForceTransition notes and such have already been incorporated
	 *  into the parts that were generated).
     * @seealso DirectorListener
	 */
    @Override
	public void notifyAssemblyPartSelected(Assembly assembly, Feature to, Feature from, boolean isForcedByLongTransition) {
		if (manager.isXletDestroying())
			return;

		try
		{
			// Assembly and feature names are stored independently, so a null one leaves its stored
			// value untouched.
			if (assembly != null) {
	            manager.setLastAssembly(assembly.getName());
			}
			if (to != null) {
	            manager.setLastFeature(to.getName());
			}
		} catch (Throwable t)
		{
			return;
		}
    }

}
