/*
 * Passes show director events to the shared MediaManagement. Segment activations record the
 * segment name and its remote-control handlers. Assembly part selections record the assembly and
 * the chosen feature, and destruction records the final state and saves it.
 */
package com.quaberix.bdjmenu;

import com.hdcookbook.grin.Feature;
import com.hdcookbook.grin.Segment;
import com.hdcookbook.grin.Show;
import com.hdcookbook.grin.features.Assembly;

public class MenuDirectorListener implements DirectorListener
{
	private MediaManagement manager;

	public MenuDirectorListener(MediaManagement manager)
	{
		if (manager == null)
		{ throw new IllegalArgumentException("manager must not be null!"); }

		this.manager = manager;
	}

	/**
	 * The xlet is flagged dead first, then the media time and segment are recorded, and
	 * saveStorage runs last so it persists them.
	 */
	public void notifyDestroyed(Show show, Segment segment)
	{
		// Any Throwable from the manager is dropped here, so a failed save never reaches the show.
		try
		{
			manager.setXletDead();

			manager.setLastMediaTime();

			if (segment != null)
			{
				manager.setLastSegment(segment.getName());
			}

			manager.saveStorage();
		}
		catch (Throwable t)
		{ }
	}

	public void notifySegmentActivated(Segment segment, Segment fromSeg)
	{
		// Activations that arrive while the xlet is being destroyed are dropped before anything is
		// recorded.
		if (manager.isXletDestroying())
			return;

		try
		{
			if (segment != null)
			{
				manager.setLastSegment(segment.getName());
				manager.storeRCHandlers(segment);
			}
		}
		catch (Throwable t)
		{ }
	}

	public void notifyAssemblyPartSelected(Assembly assembly, Feature to, Feature from, boolean isForcedByLongTransition)
	{
		if (manager.isXletDestroying())
			return;

		try
		{
			if (assembly != null)
			{
				manager.setLastAssembly(assembly.getName());
			}
			if (to != null)
			{
				manager.setLastFeature(to.getName());
			}
		}
		catch (Throwable t)
		{ }
	}
}
