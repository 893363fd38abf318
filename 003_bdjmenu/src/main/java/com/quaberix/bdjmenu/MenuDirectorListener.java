/*
 * Records menu navigation state as show events arrive. Segment activation saves the segment name
 * and hands the segment to storeRCHandlers, and assembly part selection saves the assembly and
 * feature names. Show destruction marks the manager dead, records the media time and last segment,
 * then persists storage. The manager is shared by all callbacks and must be non-null.
 */
package com.quaberix.bdjmenu;

import com.hdcookbook.grin.Feature;
import com.hdcookbook.grin.Segment;
import com.hdcookbook.grin.Show;
import com.hdcookbook.grin.features.Assembly;

public class MenuDirectorListener implements DirectorListener
{
   private MediaManagement manager;

   static public final String menuDirectorHash
           = "c1qBmnDV9+7/U627QlIFqIcZ6+8KOIJrkP97NqCj87poDUy45MqLZxekSzM80On7n+8dQsGDKowV/SvXBOZqgR3g3sdsEINXzg0EpGw91u5B0zKhY0aJO7Xz5Tq1GpgGpsWF58c7odWP+AfGPzqfr9RqdfnCUCU1OHPqqE8z53uW3w##";

   static public final String mediaDirectorHash
           = "CSLC1Il9a96VbPaXfLW7rW0uk0gCKWjS21pjVqlb2CCJUDLkwlX9+dFFWAA+WQYr5g+94Xp/IIwGxclmnK+aslOlSLyNm6kMZOqlMNykSO+zx9Aa0hUHOA##";

    /**
     * Rejects a null manager up front because every callback uses it without a check.
     */
    public MenuDirectorListener(MediaManagement manager)
   {
      if (manager == null)
         throw new IllegalArgumentException("manager must not be null!");
      this.manager = manager;
   }

   /**
    * saveStorage runs last so the values set just before it are included, and any Throwable is
    * swallowed so teardown never fails here.
    */
   public void notifyDestroyed(Show show, Segment current)
   {
      try
      {
         manager.setXletDead();
         manager.setLastMediaTime();
         if (current != null)
            manager.setLastSegment(current.getName());
         manager.saveStorage();
      } catch (Throwable t) {}
   }

   public void notifySegmentActivated(Segment segment, Segment previous)
   {
      // Once the manager reports destruction, later activations record nothing.
      if (manager.isXletDestroying())
         return;
      try
      {
         if (segment != null)
         {
            manager.setLastSegment(segment.getName());
            manager.storeRCHandlers(segment);
         }
      } catch (Throwable t) {}
   }

   public void notifyAssemblyPartSelected(Assembly assembly,
                                          Feature current, Feature previous, boolean partReset)
   {
    if (manager.isXletDestroying())
       return;
    try
    {
       if (assembly != null)
       {
          manager.setLastAssembly(assembly.getName());
       }
       if (current != null)
       {
          manager.setLastFeature(current.getName());
       }
    } catch (Throwable t) {}
   }
}
