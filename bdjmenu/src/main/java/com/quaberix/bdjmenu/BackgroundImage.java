/*
 * Shows a still image or a solid color on the default HAVi background device. setBackgroundImage
 * starts an asynchronous load, and the imageLoaded callback then displays the image.
 * setBackgroundColor and clearBackground paint a color directly. All drawing goes through
 * setBackground, which needs a still-image configuration, and failures are ignored silently.
 */
package com.quaberix.bdjmenu;

import java.io.File;

import org.davic.resources.ResourceClient;
import org.davic.resources.ResourceProxy;
import org.dvb.ui.DVBColor;
import org.havi.ui.HBackgroundDevice;
import org.havi.ui.HBackgroundImage;
import org.havi.ui.HScreen;
import org.havi.ui.HStillImageBackgroundConfiguration;
import org.havi.ui.event.HBackgroundImageEvent;
import org.havi.ui.event.HBackgroundImageListener;

public class BackgroundImage implements HBackgroundImageListener, ResourceClient
{
   private HBackgroundDevice backgroundDevice;
   private HStillImageBackgroundConfiguration stillImageBackgroundConfiguration;
   private HBackgroundImage backgroundImage;

   /**
    * If the default device cannot be obtained it stays null, and later drawing then fails inside
    * setBackground's try blocks and does nothing.
    */
   public BackgroundImage()
   {
      try
      {
         backgroundDevice = HScreen.getDefaultHScreen().getDefaultHBackgroundDevice();
      }
      catch (Exception ex)
      {
      }
   }

   /**
    * Always agrees to give up the device when another client asks.
    */
   public boolean requestRelease(ResourceProxy proxy, Object requestData)
   {
      return true;
   }

   public void release(ResourceProxy proxy)
   {
   }

   public void notifyRelease(ResourceProxy proxy)
   {
   }

   public void imageLoaded(HBackgroundImageEvent event)
   {
      setBackground(backgroundImage, 0xff000000);
   }

   public void imageLoadFailed(HBackgroundImageEvent event)
   {
   }

   private void setBackground(HBackgroundImage image, int color)
   {
      // The still-image configuration is looked up once and cached; if the current configuration
      // is of another kind, drawing is skipped until a later call finds one.
      if (stillImageBackgroundConfiguration == null)
      {
         try
         {
            if (backgroundDevice.getCurrentConfiguration() instanceof HStillImageBackgroundConfiguration)
               stillImageBackgroundConfiguration = (HStillImageBackgroundConfiguration)backgroundDevice.getCurrentConfiguration();
         }
         catch (Exception ex)
         {
         }
      }

      if (stillImageBackgroundConfiguration != null)
      {
         try
         {
            // The device is reserved only for the duration of the draw.
            backgroundDevice.reserveDevice(this);
            if (image != null)
               stillImageBackgroundConfiguration.displayImage(image);
            else
               stillImageBackgroundConfiguration.setColor(new DVBColor(color, false));
            backgroundDevice.releaseDevice();
         }
         catch(Exception ex)
         {
         }
      }
   }

   public void setBackgroundImage(String imagePath)
   {
      try
      {
         // The name is resolved under the disc root given by the bluray.vfs.root property, so
         // menu.png becomes root/BDMV/JAR/00000/menu.png.
         imagePath = System.getProperty("bluray.vfs.root") + File.separator + "BDMV" + File.separator + "JAR" + File.separator + "00000" + File.separator + imagePath;
         if (backgroundImage != null)
            backgroundImage.flush();
         backgroundImage = new HBackgroundImage(imagePath);
         backgroundImage.load(this);
      }
      catch (Exception ex)
      {
      }
   }

   public void setBackgroundColor(int color)
   {
      setBackground(null, color);
   }

   public void clearBackground()
   {
      setBackground(null, 0xff000000);
   }
}
