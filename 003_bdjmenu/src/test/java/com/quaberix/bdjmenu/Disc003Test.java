/*
 * Drives disc 003's menu program through a ConsoleSession by typing console lines such as "command
 * N", "end", "mark N" and "quit", then checks the printed lines and the player status registers.
 * Each test builds its session with start, which types four init commands before the test's own
 * lines, and feeds further input with type. The tests rely on each call returning only what its
 * own input printed, so the assertions see just the newest output. psr reads registers through the
 * RegisterAccess singleton, so each value reflects the latest commands typed. Stored files land
 * under the per-test temporary folder, which lets the quit test open a second session on the same
 * root and read them back.
 */
package com.quaberix.bdjmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Properties;

import org.bluray.system.RegisterAccess;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Disc 003's jobs as a user types them into the player console.
 */
public class Disc003Test
{
   /**
    * A fresh root per test keeps a file stored by one test's session away from the next test.
    */
   @Rule
   public TemporaryFolder folder = new TemporaryFolder();

   /**
    * Replaced by every start call, so type always writes to the latest session.
    */
   private ConsoleSession session;

   /** Starts the console, types the init lines, then the lines; returns what was printed. */
   private String start(String... lines) throws Exception
   {
      session = new ConsoleSession(folder.getRoot());
      // The init output is returned too, so a caller can check what startup printed, as the logo
      // check in the play test does.
      return session.type("command 98", "command 99", "command 100", "command 103") + session.type(lines);
   }

   private String type(String... lines)
   {
      return session.type(lines);
   }

   private static String[] times(int n, String line)
   {
      // Feeds long runs of "command 0"; for example, times(44, "command 0") gives 44 identical
      // lines.
      String[] lines = new String[n];
      Arrays.fill(lines, line);
      return lines;
   }

   private static int psr(int number)
   {
      // Read after the commands that set it: PSR 6 holds the started playlist and PSR 5 the
      // chapter.
      return RegisterAccess.getInstance().getPSR(number);
   }

   /** Each line is one whole line of what the console printed. */
   private static void assertShows(String printed, String... lines)
   {
      // Prefixing printed with a newline lets the first printed line match, and requiring the line
      // separator after each line stops "mark 2" from matching inside a longer line such as "mark
      // 20".
      for (String line : lines)
         assertTrue(line + " missing in:\n" + printed, ("\n" + printed).contains("\n" + line + System.lineSeparator()));
   }

   @Test
   public void menuLoopsRestartAndTheQueuedStartRunsTheStartSegment() throws Exception
   {
      start("command 102");
      // Command 93 starts the loop playlist without showing any segment; the queued start segment
      // waits for the next command 0.
      String printed = type("command 93");
      assertShows(printed, "play playlist 2 mark 0");
      assertFalse(printed.contains("segment"));
      assertShows(type("command 0"), "segment S:_StartSegmentRunner_");
      assertShows(type("command 96"), "segment S:MM_anwahlmenue.show_menu");
      assertShows(type("end"), "play playlist 2 mark 2");
      assertShows(type("command 94", "end"), "play playlist 3 mark 0", "play playlist 3 mark 2");
      assertShows(type("command 95", "end"), "play playlist 4 mark 0", "play playlist 4 mark 2");
   }

   @Test
   public void playCommandsShowTheirSegmentsAndStartTheirPlaylists() throws Exception
   {
      assertTrue(start().contains("Logo.play_movie"));
      assertShows(type("command 3"), "segment S:MV_Trailer.play_movie");
      assertShows(type("command 6"), "segment S:MV_movie.play_movie");
      // Commands 71 to 76 map in order to these playlists; for example, command 74 (index 3)
      // starts playlist 4.
      int[] playlists = { 5, 6, 7, 4, 8, 9 };
      for (int i = 0; i < playlists.length; i++)
      {
         assertShows(type("command " + (71 + i)), "play playlist " + playlists[i] + " mark 0");
         assertEquals(playlists[i], psr(6));
      }
   }

   @Test
   public void kapitelPlaysTheFeatureAtTheChosenMark() throws Exception
   {
      start("command 102");
      assertShows(type("command 4"), "handler H:MM_Kapitel.Handler = btnChap_1", "segment S:MM_Kapitel.show_menu");
      // the first starts playlist 8, the others jump within it
      for (int command = 18; command <= 27; command++)
      {
         // Commands 18 to 27 pick chapters 1 to 10, so command 18 leaves PSR 5 at 1 once playlist
         // 8 runs.
         assertShows(type("command " + command), "segment S:MV_movie.play_movie");
         type("command 75");
         assertEquals(8, psr(6));
         assertEquals(command - 17, psr(5));
      }
      // Commands 13 to 17 all lead back to the main menu with the Kapitel handler selected.
      for (int command = 13; command <= 17; command++)
         assertShows(type("command " + command), "handler H:MM_anwahlmenue.Handler = Kapitel",
                     "segment S:MM_anwahlmenue.show_menu");
   }

   @Test
   public void soundMenuChoosesTheFeaturesStreams() throws Exception
   {
      start("command 102");
      assertShows(type("command 5"), "handler H:MM_Sound.Handler = deutsche_sprache",
                  "part F:MM_Sound.8.SndCurrent.assembly = F:MM_Sound.deutsche_sprache.Current",
                  "part F:MM_Sound.8.SubCurrent.assembly = F:MM_Sound.ut_aus.Current", "segment S:MM_Sound.show_menu");
      assertShows(type("command 12", "command 84"), "segment S:MM_Sound.show_menu.activated",
                  "handler H:MM_Sound.Handler = Englisch",
                  "part F:MM_Sound.8.SndCurrent.assembly = F:MM_Sound.Englisch.Current", "segment S:MM_Sound.show_menu.main");
      assertShows(type("command 10", "command 84"), "handler H:MM_Sound.Handler = deutsch_Ut",
                  "part F:MM_Sound.8.SubCurrent.assembly = F:MM_Sound.deutsch_Ut.Current", "segment S:MM_Sound.show_menu.main");
      assertShows(type("command 83"), "part F:MM_Sound.8.SndCurrent.assembly = F:MM_Sound.Englisch.Current",
                  "part F:MM_Sound.8.SubCurrent.assembly = F:MM_Sound.deutsch_Ut.Current");
      for (int command = 7; command <= 8; command++)
         assertShows(type("command " + command), "handler H:MM_anwahlmenue.Handler = Sound",
                     "segment S:MM_anwahlmenue.show_menu");
      // kept for playlist 8, applied when it starts
      type("command 6", "command 75");
      // PSR 1 holds the audio stream and PSR 2 the subtitle stream, with the top bit set while
      // subtitles show, so 0x80000001 is subtitle 1 shown.
      assertEquals(2, psr(1));
      assertEquals(0x80000001, psr(2));
      // while it plays a choice applies at once; "ut_aus" is subtitle stream 2 shown
      assertShows(type("command 9", "command 84", "command 11", "command 84"),
                  "part F:MM_Sound.8.SubCurrent.assembly = F:MM_Sound.ut_aus.Current",
                  "part F:MM_Sound.8.SndCurrent.assembly = F:MM_Sound.deutsche_sprache.Current");
      assertEquals(1, psr(1));
      assertEquals(0x80000002, psr(2));
   }

   @Test
   public void popUpOpensOnlyOnTheFeatureAndCloses() throws Exception
   {
      start("command 6", "command 75");
      // On the feature, command 80 opens the pop-up; each of commands 77 to 79, 35 and 32 then
      // closes it back to S:Movie.
      assertShows(type("command 80"), "handler H:PM_anwahlmenue.Handler = Play", "segment S:PM_anwahlmenue.show_menu");
      for (int command = 77; command <= 79; command++)
         assertShows(type("command 80", "command " + command), "segment S:Movie");
      assertShows(type("command 80", "command 35"), "segment S:Movie", "handler H:MM_anwahlmenue.Handler = Play",
                  "segment S:MM_anwahlmenue.show_menu.first_run");
      assertShows(type("command 80", "command 32"), "segment S:Movie", "play playlist 9 mark 0");
      // Command 32 has started playlist 9, so command 80 prints nothing, because the pop-up opens
      // only on the feature.
      assertEquals("", type("command 80"));
   }

   @Test
   public void popUpKapitelJumpsAndPopUpSoundSwitchesStreams() throws Exception
   {
      start("command 6", "command 75", "mark 3");
      // "mark 3" is the fourth chapter, so the pop-up chapter menu opens on btnChap_4.
      assertShows(type("command 33"), "part F:PM_Kapitel.8.ChapCurrent.assembly = F:PM_Kapitel.btnChap_4.Current",
                  "segment S:PM_Kapitel.show_menu");
      // Commands 61 to 70 jump to these marks in order, and PSR 5 ends one higher as the 1-based
      // chapter; for example, command 64 goes to mark 5 and PSR 5 to 6.
      int[] marks = { 0, 1, 2, 5, 6, 7, 8, 9, 3, 4 };
      for (int i = 0; i < marks.length; i++)
      {
         assertShows(type("command 33", "command " + (61 + i)), "segment S:Movie", "jump to mark " + marks[i]);
         assertEquals(marks[i] + 1, psr(5));
      }
      // The last jump went to mark 4, so command 92 marks btnChap_5.
      assertShows(type("command 92"), "part F:PM_Kapitel.8.ChapCurrent.assembly = F:PM_Kapitel.btnChap_5.Current");
      for (int command = 56; command <= 60; command++)
         assertShows(type("command " + command), "handler H:PM_anwahlmenue.Handler = Kapitel",
                     "segment S:PM_anwahlmenue.show_menu");

      assertShows(type("command 34"), "handler H:PM_Sound.Handler = deutsche_sprache",
                  "part F:PM_Sound.8.SndCurrent.assembly = F:PM_Sound.deutsche_sprache.Current",
                  "part F:PM_Sound.8.SubCurrent.assembly = F:PM_Sound.ut_aus.Current", "segment S:PM_Sound.show_menu");
      assertShows(type("command 45", "command 90"), "handler H:PM_Sound.Handler = Englisch", "audio stream 2",
                  "part F:PM_Sound.8.SndCurrent.assembly = F:PM_Sound.Englisch.Current", "segment S:PM_Sound.show_menu.main");
      assertShows(type("command 43", "command 90"), "handler H:PM_Sound.Handler = deutsch_Ut",
                  "part F:PM_Sound.8.SubCurrent.assembly = F:PM_Sound.deutsch_Ut.Current");
      assertEquals(0x80000001, psr(2));
      assertShows(type("command 42", "command 90", "command 44", "command 90"), "handler H:PM_Sound.Handler = ut_aus",
                  "handler H:PM_Sound.Handler = deutsche_sprache");
      assertEquals(0x80000002, psr(2));
      assertEquals(1, psr(1));
      assertShows(type("command 89"), "part F:PM_Sound.8.SndCurrent.assembly = F:PM_Sound.deutsche_sprache.Current",
                  "part F:PM_Sound.8.SubCurrent.assembly = F:PM_Sound.ut_aus.Current");
      for (int command = 40; command <= 41; command++)
         assertShows(type("command " + command), "handler H:PM_anwahlmenue.Handler = Sound",
                     "segment S:PM_anwahlmenue.show_menu");
      // another playlist: no chapter of the feature to mark
      assertShows(type("command 32", "command 33"), "part F:PM_Kapitel.8.ChapCurrent.assembly = F:Dummy.PM_Kapitel.8.Chap");
   }

   @Test
   public void endOfTheFeatureOrTheLogoOpensTheMainMenuOnce() throws Exception
   {
      start("command 6", "command 75", "end");
      // Right after the end, command 97 opens nothing; the main menu shows only after two command
      // 0 lines, and only once.
      assertEquals("", type("command 97"));
      type("command 0", "command 0");
      assertShows(type("command 97"), "handler H:MM_anwahlmenue.Handler = Play", "segment S:MM_anwahlmenue.show_menu.first_run");
      assertEquals("", type("command 97"));
      // The logo, playlist 5 started by command 71, also opens the main menu when it ends.
      type("command 103", "command 71", "end", "command 0", "command 0");
      assertShows(type("command 97"), "segment S:MM_anwahlmenue.show_menu.first_run");
      // the trailer's end opens nothing
      type("command 3", "command 76", "end", "command 0", "command 0");
      assertEquals("", type("command 97"));
   }

   @Test
   public void quitSavesTheStateAndTheTopMenuStartRestoresTheStreams() throws Exception
   {
      start("command 102", "command 5", "command 12", "command 84", "command 6", "command 75", "mark 4", "quit");
      // The path joins the organisation and application directories with the file name; mark 4 is
      // stored as chapter_8 = 5 because chapters count from 1, and audio_8 = 2 comes from command
      // 12's English choice.
      Properties saved = session.stored("7fff2222/4000/BDS.properties");
      assertEquals("8", saved.getProperty("playlist"));
      assertEquals("5", saved.getProperty("chapter_8"));
      assertEquals("2", saved.getProperty("audio_8"));
      assertEquals("S:MV_movie.play_movie", saved.getProperty("segment"));

      // A second session on the same folder reads the file saved by quit.
      session = new ConsoleSession(folder.getRoot());
      // Writing 5 to general register 4005 before the init commands makes this a top-menu start,
      // which runs S:InitializeTopMenu and restores the saved audio stream 2 for playlist 8.
      assertShows(type("gpr 4005 5", "command 98", "command 101", "command 102", "command 6", "command 75"),
                  "segment S:InitializeTopMenu", "play playlist 8 mark 0");
      assertEquals(2, psr(1));
      // a start without the top menu presets the streams instead
      start("command 6", "command 75");
      assertEquals(1, psr(1));
   }

   @Test
   public void popUpOnTheFeatureClosesAfterTwelveSeconds() throws Exception
   {
      // every fourth command 0 is a tick, a second
      start("command 6", "command 75", "command 0", "command 0", "command 0", "command 0", "command 80");
      // After command 80, 44 command 0 lines are 11 ticks, so the pop-up is still open; four more
      // make the twelfth tick and close it to S:Movie.
      assertFalse(type(times(44, "command 0")).contains("segment"));
      assertShows(type(times(4, "command 0")), "segment S:Movie");
      type("command 32", "command 33");
      // A pop-up opened by command 33 on playlist 9 is not closed by the timer, even after 48
      // command 0 lines, which are twelve ticks.
      assertFalse(type(times(48, "command 0")).contains("segment"));
   }
}
