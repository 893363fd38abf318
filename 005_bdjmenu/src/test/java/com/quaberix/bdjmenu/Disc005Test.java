/*
 * Drives disc 005 through a ConsoleSession and checks the typed output, the player status
 * registers and, after quit, the saved properties. Sessions are built in steps. start types any
 * given lines and then the five init commands. atMainMenu adds the loop start, its queued start
 * and the main menu, and playingFeature then starts playlist 2. Each helper returns its session
 * rather than keeping a field, because one test builds several sessions in turn. Registers come
 * from the RegisterAccess singleton, so values set earlier in a test carry over.
 */
package com.quaberix.bdjmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Properties;

import org.bluray.system.RegisterAccess;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Disc 005 driven through the player console as the README has a user type it.
 */
public class Disc005Test
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Typed after any caller lines, so a line such as "gpr 4005 5" takes effect before init runs.
	 */
	private static final String[] INIT = { "command 107", "command 108", "command 109", "command 111", "command 112" };

	/** A console with the init lines typed after the given ones. */
	private ConsoleSession start(String... before) throws Exception
	{
		ConsoleSession session = new ConsoleSession(folder.getRoot());
		session.type(before);
		session.type(INIT);
		return session;
	}

	/** A console at the main menu, playlist 1 looping behind it. */
	private ConsoleSession atMainMenu(String... before) throws Exception
	{
		ConsoleSession session = start(before);
		// Command 101 starts playlist 1, command 0 runs the queued start segment and command 106
		// shows the main menu, as menuLoopStartsAndItsEventsWaitForCommand0Or1 checks step by
		// step.
		session.type("command 101", "command 0", "command 106");
		return session;
	}

	/** A console playing the feature (playlist 2) from mark 0, its start handled. */
	private ConsoleSession playingFeature() throws Exception
	{
		ConsoleSession session = atMainMenu();
		// Command 9 is MV_FTR.play_movie, command 47 plays playlist 2 (45 + 2), and command 0
		// handles the queued start.
		session.type("command 9", "command 47", "command 0");
		return session;
	}

	private static int psr(int number)
	{
		return RegisterAccess.getInstance().getPSR(number);
	}

	/** What quit left in the disc's storage. */
	private static Properties stored(ConsoleSession session) throws Exception
	{
		return session.stored("7fff2b22/4000/BDS.properties");
	}

	@Test
	public void menuLoopStartsAndItsEventsWaitForCommand0Or1() throws Exception
	{
		ConsoleSession session = start();

		assertTrue(session.type("command 101").startsWith("play playlist 1 mark 0\n"));
		assertEquals("segment S:_StartSegmentRunner_\n", session.type("command 0"));
		// Command 0 already handled the queued start, so command 1 finds nothing and prints
		// nothing.
		assertEquals("", session.type("command 1"));
		assertEquals("segment S:EMPTY.MM_main.show_menu\n", session.type("command 106"));
		// Commands 102 to 105 each start playlist 1 from mark 0 again.
		for (int command = 102; command <= 105; command++)
		{
			assertTrue(session.type("command " + command).startsWith("play playlist 1 mark 0\n"));
		}
		// playlist 1 loops on its own; its start waits in the queue
		assertTrue(session.type("end").contains("play playlist 1 mark 0\n"));
		assertEquals("", session.type("command 1"));
		assertEquals(1, psr(6));
	}

	@Test
	public void mainMenuMovesToSetupAndBonusAndBack() throws Exception
	{
		ConsoleSession session = atMainMenu();

		// Each move prints the target page's handler state and then the segment transition, and
		// returning to the main page records the button that was left.
		assertEquals("handler H:MM_setup.Handler = setup_head\nsegment S:MM_main.show_menu.MM_setup.show_menu\n"
				+ "handler H:MM_main.Handler = setup\nsegment S:MM_setup.show_menu.MM_main.show_menu\n"
				+ "handler H:MM_bonus.Handler = bonus_head\nsegment S:MM_main.show_menu.MM_bonus.show_menu\n"
				+ "handler H:MM_main.Handler = bonus\nsegment S:MM_bonus.show_menu.MM_main.show_menu\n",
				session.type("command 11", "command 13", "command 12", "command 3"));
	}

	@Test
	public void featureAndBonusPlayAtThePendingMark() throws Exception
	{
		ConsoleSession session = atMainMenu();
		String[] movies = { "MV_TR_DE", "MV_TR_EN", "MV_Origins", "MV_Metamorphosis", "MV_New_Blood", "MV_FTR" };

		for (int i = 0; i < movies.length; i++)
		{
			// Commands 4 to 9 follow the array order: command 4 is MV_TR_DE and command 9 is
			// MV_FTR.
			assertEquals("segment S:" + movies[i] + ".play_movie\n", session.type("command " + (4 + i)));
		}
		// Command 64 queues mark 1 (marks[4] in the table below), so playlist 2 starts at mark 1
		// and PSR 5 reads chapter 2.
		assertTrue(session.type("command 64", "command 47").contains("play playlist 2 mark 1\n"));
		assertEquals(2, psr(5));
		// the pending mark is used once
		for (int playlist = 3; playlist <= 8; playlist++)
		{
			// Commands 48 to 53 start playlists 3 to 8, each at mark 0 because the queued mark was
			// used up.
			assertTrue(session.type("command " + (45 + playlist)).startsWith("play playlist " + playlist + " mark 0\n"));
			assertEquals(playlist, psr(6));
		}
	}

	@Test
	public void chapterPagesShowTheFeaturesChapter() throws Exception
	{
		ConsoleSession session = atMainMenu();
		// no chapter of the feature yet: chapter_1 without a marker
		assertEquals("handler H:MM_Chapters_1.Handler = chapter_1\n"
				+ "part F:MM_Chapters_1.FTR.ScnCurrent.assembly = F:Dummy.MM_Chapters_1.FTR.Scn\n"
				+ "segment S:MM_main.show_menu.MM_Chapters_1.animate1\n", session.type("command 10"));
		// Reaching mark 7 on the feature makes chapter 8 current, so the chapters menu now opens
		// on page 2 with chapter_8 marked.
		session.type("command 9", "command 47", "command 0", "mark 7", "command 0", "command 101", "command 0");

		assertEquals("handler H:MM_Chapters_2.Handler = chapter_8\n"
				+ "part F:MM_Chapters_2.FTR.ScnCurrent.assembly = F:MM_Chapters_2.chapter_8.Current\n"
				+ "segment S:MM_main.show_menu.MM_Chapters_2.animate1\n", session.type("command 10"));
		// Page 1 gets the Dummy part because the current chapter 8 is on page 2.
		assertEquals("handler H:MM_Chapters_1.Handler = chapter_6\n"
				+ "part F:MM_Chapters_1.FTR.ScnCurrent.assembly = F:Dummy.MM_Chapters_1.FTR.Scn\n"
				+ "segment S:MM_Chapters_2.show_menu.MM_Chapters_1.show_menu\n", session.type("command 23"));
		assertTrue(session.type("command 24").startsWith("handler H:MM_Chapters_1.Handler = chapter_1\n"));
		assertTrue(session.type("command 21").startsWith("handler H:MM_Chapters_2.Handler = chapter_12\n"));
		assertEquals("handler H:MM_Chapters_2.Handler = chapter_7\n"
				+ "part F:MM_Chapters_2.FTR.ScnCurrent.assembly = F:MM_Chapters_2.chapter_8.Current\n"
				+ "segment S:MM_Chapters_1.show_menu.MM_Chapters_2.show_menu\n", session.type("command 22"));
		// Commands 88 and 90 only refresh each page's current-chapter part; they print no handler
		// or segment line.
		assertEquals("part F:MM_Chapters_1.FTR.ScnCurrent.assembly = F:Dummy.MM_Chapters_1.FTR.Scn\n"
				+ "part F:MM_Chapters_2.FTR.ScnCurrent.assembly = F:MM_Chapters_2.chapter_8.Current\n",
				session.type("command 88", "command 90"));

		// Command 60 + i queues marks[i]; for example command 66 queues mark 11, and after command
		// 47 PSR 5 reads 12.
		int[] marks = { 5, 4, 3, 2, 1, 0, 11, 10, 9, 8, 7, 6 };
		for (int i = 0; i < marks.length; i++)
		{
			session.type("command " + (60 + i), "command 47");
			assertEquals(2, psr(6));
			assertEquals(marks[i] + 1, psr(5));
		}
		// chapter 3 of the playing feature; 13 shares chapter_12
		session.type("mark 2");
		assertTrue(session.type("command 10").startsWith("handler H:MM_Chapters_1.Handler = chapter_3\n"
				+ "part F:MM_Chapters_1.FTR.ScnCurrent.assembly = F:MM_Chapters_1.chapter_3.Current\n"));
		session.type("mark 12");
		assertTrue(session.type("command 10").startsWith("handler H:MM_Chapters_2.Handler = chapter_12\n"
				+ "part F:MM_Chapters_2.FTR.ScnCurrent.assembly = F:MM_Chapters_2.chapter_12.Current\n"));
	}

	@Test
	public void setupChoicesApplyToThePlayingFeatureAndAreAlwaysStored() throws Exception
	{
		ConsoleSession session = playingFeature();

		// Commands 16 and 41 set audio 3 and subtitle 2 on, and PSR 2 then holds the display bit
		// plus stream 2.
		assertEquals("audio stream 3\n", session.type("command 16"));
		assertEquals("subtitle stream 2\nsubtitles on\n", session.type("command 41"));
		assertEquals(0x80000002, psr(2));
		assertEquals("subtitles off\n", session.type("command 20"));
		assertEquals("audio stream 1\nsubtitle stream 3\nsubtitles on\n", session.type("command 36"));
		assertEquals(1, psr(1));
		assertEquals(0x80000003, psr(2));

		// at the main menu the choices are stored only
		session.type("command 101");
		// At the main menu the same kind of commands print nothing, yet their choices still reach
		// storage, as the saved audio_2, subtitle_7 and sub_on_2 show.
		assertEquals("", session.type("command 37", "command 18"));
		session.type("quit");
		Properties props = stored(session);
		assertEquals("2", props.getProperty("audio_2"));
		assertEquals("1", props.getProperty("subtitle_7"));
		assertEquals("true", props.getProperty("sub_on_2"));
	}

	@Test
	public void popUpOpensItsPagesJumpsToChaptersAndStartsPlaylists() throws Exception
	{
		ConsoleSession session = playingFeature();
		// Mark 2 makes chapter 3 current, which the pop-up chapters page opens on below.
		session.type("mark 2", "command 0");

		// Command 59 opens the pop-up on its main page with the play button chosen.
		assertEquals("handler H:PM_main.Handler = play\nsegment S:EMPTY.PM_main.show_menu\n", session.type("command 59"));
		assertEquals("handler H:PM_Chapters_1.Handler = chapter_3\n"
				+ "part F:PM_Chapters_1.FTR.ScnCurrent.assembly = F:PM_Chapters_1.chapter_3.Current\n"
				+ "segment S:PM_main.show_menu.PM_Chapters_1.animate1\n", session.type("command 32"));
		assertEquals("handler H:PM_Chapters_2.Handler = chapter_7\n"
				+ "part F:PM_Chapters_2.FTR.ScnCurrent.assembly = F:Dummy.PM_Chapters_2.FTR.Scn\n"
				+ "segment S:PM_Chapters_1.show_menu.PM_Chapters_2.show_menu\n", session.type("command 44"));
		assertTrue(session.type("command 46").startsWith("handler H:PM_Chapters_1.Handler = chapter_1\n"));
		assertEquals("part F:PM_Chapters_1.FTR.ScnCurrent.assembly = F:PM_Chapters_1.chapter_3.Current\n"
				+ "part F:PM_Chapters_2.FTR.ScnCurrent.assembly = F:Dummy.PM_Chapters_2.FTR.Scn\n",
				session.type("command 98", "command 100"));
		assertEquals("handler H:PM_setup.Handler = setup_head\nsegment S:PM_main.show_menu.PM_setup.show_menu\n"
				+ "handler H:PM_main.Handler = setup\nsegment S:PM_setup.show_menu.PM_main.show_menu\n"
				+ "handler H:PM_bonus.Handler = bonus_head\nsegment S:PM_main.show_menu.PM_bonus.show_menu\n"
				+ "handler H:PM_main.Handler = bonus\nsegment S:PM_bonus.show_menu.PM_main.show_menu\n",
				session.type("command 33", "command 35", "command 34", "command 25"));

		// chapter jumps close the pop-up and go to marks 5..0 and 11..6
		for (int i = 0; i < 12; i++)
		{
			session.type("command 59");
			// Maps i to a mark: i from 0 to 5 gives 5 down to 0, and i from 6 to 11 gives 17 - i,
			// for example i = 8 gives mark 9 through command 80.
			int mark = i < 6 ? 5 - i : 17 - i;
			assertEquals("segment S:Movie\njump to mark " + mark + "\n", session.type("command " + (72 + i)));
		}
		// Commands 54 to 58 only close the pop-up, with no jump.
		for (int command = 54; command <= 58; command++)
		{
			session.type("command 59");
			assertEquals("segment S:Movie\n", session.type("command " + command));
		}

		// 26..31 start playlists 4..8 and 2; the pop-up on a bonus is PM_bonus
		int[] playlists = { 4, 5, 6, 7, 8, 2 };
		for (int i = 0; i < playlists.length; i++)
		{
			session.type("command 59");
			assertTrue(session.type("command " + (26 + i)).startsWith("segment S:Movie\nplay playlist " + playlists[i] + " mark 0\n"));
			// Back on playlist 2 the next pop-up is not checked here; only bonus playlists are
			// expected to open PM_bonus.
			if (playlists[i] != 2)
			{
				assertEquals("handler H:PM_bonus.Handler = bonus_head\nsegment S:EMPTY.PM_bonus.show_menu\n", session.type("command 59"));
			}
		}
	}

	@Test
	public void mediaEndReturnsToTheMenusAndKeepsTheEndedPlaylistsStreams() throws Exception
	{
		ConsoleSession session = playingFeature();

		session.type("end");
		// After the feature ends, command 0 handles the end and opens the main menu's first-run
		// segment.
		assertEquals("handler H:MM_main.Handler = play\nsegment S:MM_main.show_menu.first_run\n", session.type("command 0"));
		session.type("command 48", "command 0", "end");
		// The end of playlist 3 is handled by command 1 rather than command 0, and it opens the
		// same menu.
		assertEquals("handler H:MM_main.Handler = play\nsegment S:MM_main.show_menu.first_run\n", session.type("command 1"));
		for (int playlist = 4; playlist <= 8; playlist++)
		{
			session.type("command " + (45 + playlist), "command 0", "end");
			assertEquals("handler H:MM_bonus.Handler = bonus_head\nsegment S:MM_bonus.show_menu.first_run\n", session.type("command 0"));
		}

		// the viewer switched playlist 5 to audio 2 before it ended
		session.type("command 50", "command 0");
		// Sets PSR 1 directly, as if the viewer had switched audio; the end handler then stores
		// this stream for playlist 5.
		RegisterAccess.getInstance().setPSR(1, 2);
		session.type("end", "command 0", "command 101", "quit");
		Properties props = stored(session);
		assertEquals("2", props.getProperty("audio_5"));
		assertEquals("1", props.getProperty("audio_1"));
		assertEquals("H:MM_bonus.Handler", props.getProperty("handler_0"));
		assertEquals("bonus_head", props.getProperty("handlerstate_0"));
	}

	@Test
	public void quitSavesTheStateAndTopMenuStartRestoresTheStreams() throws Exception
	{
		ConsoleSession session = atMainMenu();
		session.type("command 10", "command 9", "command 47", "command 0");
		// Command 16 sets audio 3 and command 19 subtitle 2. Mark 4 becomes chapter_2 "5", and
		// time 95 is saved as resume_2 in nanoseconds, 95 * 10^9.
		session.type("command 16", "command 19", "mark 4", "command 0", "time 95", "quit");
		Properties props = stored(session);
		assertEquals("2", props.getProperty("playlist"));
		assertEquals("5", props.getProperty("chapter_2"));
		assertEquals("95000000000", props.getProperty("resume_2"));
		assertEquals("3", props.getProperty("audio_2"));
		assertEquals("2", props.getProperty("subtitle_2"));
		assertEquals("S:MV_FTR.play_movie", props.getProperty("segment"));
		// The assembly and feature saved are the chapters-page part from command 10, which was set
		// before any chapter was reached.
		assertEquals("F:MM_Chapters_1.FTR.ScnCurrent.assembly", props.getProperty("assembly"));
		assertEquals("F:Dummy.MM_Chapters_1.FTR.Scn", props.getProperty("feature"));

		// With GPR 4005 set to 5 before init, the saved state comes back: the chapters page opens
		// on chapter_5 and playlist 2 gets audio 3 and subtitle 2 on.
		session = atMainMenu("gpr 4005 5");
		assertTrue(session.type("command 10").startsWith("handler H:MM_Chapters_1.Handler = chapter_5\n"));
		session.type("command 47");
		assertEquals(3, psr(1));
		assertEquals(0x80000002, psr(2));

		// a start not from the top menu sets the first-run streams again
		session.type("quit");
		// Without that GPR line the first-run streams apply: audio 1 and subtitle 3 on.
		session = atMainMenu();
		session.type("command 47");
		assertEquals(1, psr(1));
		assertEquals(0x80000003, psr(2));
	}

	@Test
	public void inactivityClosesAnOpenPopUpOnly() throws Exception
	{
		ConsoleSession session = playingFeature();

		session.type("command 59");
		for (int i = 0; i < 40; i++)
		{
			assertEquals("", session.type("command 0"));
		}
		String shown = "";
		// The loop stops at the first output that is not empty, so the test only bounds when the
		// pop-up closes, from tick 41 to tick 48, rather than fixing the tick.
		for (int i = 0; i < 8 && shown.isEmpty(); i++)
		{
			shown = session.type("command 0");
		}
		assertEquals("segment S:Movie\n", shown);

		// the menus and the movie stay
		session.type("command 101", "command 106");
		// Sixty ticks at the main menu close nothing, and the same holds during the feature below.
		for (int i = 0; i < 60; i++)
		{
			assertEquals("", session.type("command 0"));
		}
		session.type("command 9", "command 47");
		for (int i = 0; i < 60; i++)
		{
			assertEquals("", session.type("command 0"));
		}
	}
}
