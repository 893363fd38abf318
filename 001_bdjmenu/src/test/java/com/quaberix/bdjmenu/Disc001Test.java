/*
 * Drives the disc's menu program through a console session rooted in a fresh temporary folder,
 * typing commands and player events and checking the text each batch prints, the player status
 * registers and the properties written on quit. Every test calls start() first, which replaces the
 * shared session field, so the helpers only work after it. Tests about resume or stored streams
 * run sessions one after another on the same folder, so a later start sees what an earlier quit
 * stored.
 */
package com.quaberix.bdjmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Properties;

import org.bluray.system.RegisterAccess;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Disc 001 as the README runs it: the player console with the disc's xlet, one test per job.
 */
public class Disc001Test
{
	/**
	 * A new folder per test keeps stored state from leaking between tests, while sessions within
	 * one test share it.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Replaced by each start(); type, stored and quit act on whichever session is current.
	 */
	private ConsoleSession session;

	/**
	 * A new console on the test's storage, the given lines typed (such as "gpr 4005 5"), then the
	 * init lines 126, 127 and 128, and the entry 131 unless asked not to; what the entry printed is
	 * returned.
	 */
	private String start(boolean entry, String... before) throws Exception
	{
		session = new ConsoleSession(folder.getRoot());
		session.type(before);
		session.type("command 126", "command 127", "command 128");
		// With entry false nothing is typed for 131 and an empty string is returned, so a caller
		// can type its own commands before any menu starts.
		return entry ? session.type("command 131") : "";
	}

	private String start() throws Exception
	{
		return start(true);
	}

	private static int psr(int number)
	{
		// The register access comes from a single shared instance, so values reflect whichever
		// session last ran.
		return RegisterAccess.getInstance().getPSR(number);
	}

	private Properties stored() throws Exception
	{
		// The path matches the one MediaManagement builds from its organisation id, application id
		// and file name, relative to the test folder.
		return session.stored("7fff2222/4000/BDS.properties");
	}

	/** The feature played to 600 s, then the console quit: playlist 6 can resume. */
	private void leaveFeatureAt600s() throws Exception
	{
		start();
		// The 600 s become the stored resume point, so the next start shows the resume prompt.
		session.type("command 28", "time 600", "quit");
	}

	@Test
	public void entryShowsTheIntroOrTheResumePromptAndCommand130TheMainMenu() throws Exception
	{
		assertEquals("segment S:MV_GKIDS.play_movie\n", start());
		assertEquals("handler H:MM_Menu.Handler = play\nsegment S:MM_Menu.show_menu.first_run\n",
				session.type("command 130"));

		// Quitting after 600 s of the feature turns the next entry into the resume prompt instead
		// of the intro.
		session.type("command 28", "time 600", "quit");
		assertEquals("handler H:MM_resumeplayback.Handler = yes\nsegment S:MM_resumeplayback.show_menu.first_run\n",
				start());
	}

	@Test
	public void resumePromptResumesOrStartsOverAndPlayResumesWhileItCan() throws Exception
	{
		leaveFeatureAt600s();
		start();

		assertEquals("segment S:MV_Feature.play_movie\n", session.type("command 43"));
		// 599 rather than 600 because getResumeTimeReg resumes one second before the stored time.
		assertTrue(session.type("command 28").startsWith("play playlist 6 mark 0 time 599\n"));
		assertEquals("segment S:MV_Feature.play_movie\n", session.type("command 44"));

		// After the intro has played through 42, command 44 no longer resumes the feature and
		// plays another movie.
		assertEquals("segment S:MV_GKIDS.play_movie\n", session.type("command 42"));
		assertEquals("segment S:MV_MPA.play_movie\n", session.type("command 44"));
	}

	@Test
	public void playlistStartsPlayPlaylists3To7AtThePendingMark() throws Exception
	{
		start();

		assertTrue(session.type("command 25").startsWith("play playlist 3 mark 0\n"));
		// Command 70 sets a pending mark of 3, which the next playlist start uses once; typing 26
		// again while playlist 4 runs only jumps within it, back to mark 0.
		session.type("command 70");
		assertTrue(session.type("command 26").startsWith("play playlist 4 mark 3\n"));
		assertEquals("jump to mark 0\n", session.type("command 26"));
		session.type("command 27");
		// PSR 6 holds the playing playlist id, the register saveMediaState reads in free-run mode.
		assertEquals(5, psr(6));
		session.type("command 29");
		assertEquals(7, psr(6));
	}

	@Test
	public void menuChaptersMarkTheFeaturesChapterAndStartItAtTheirMark() throws Exception
	{
		start();
		assertEquals("handler H:MM_Chapters.Handler = ss01\nsegment S:MM_Chapters.animate1\n",
				session.type("command 3"));

		assertEquals("segment S:MV_Feature.play_movie\n", session.type("command 45"));
		// Marks are 0-based, so chapter 29 starts at mark 28, and the chapters menu then selects
		// ss29.
		assertTrue(session.type("command 28").startsWith("play playlist 6 mark 28\n"));
		assertTrue(session.type("command 3").startsWith("handler H:MM_Chapters.Handler = ss29\n"));
		session.type("command 72");
		assertEquals("jump to mark 1\n", session.type("command 28"));

		// The chapter is stored when the mark is handled; the menu then shows it over playlist 2.
		session.type("mark 9", "command 0", "command 0", "command 121");
		assertTrue(session.type("command 5").startsWith("handler H:MM_Chapters.Handler = ss10\n"));
		assertEquals("segment S:MV_MPA.play_movie\n", session.type("command 73"));
	}

	@Test
	public void menuAudioAndSubtitlesAreTheFeaturesAndApplyWhenItStarts() throws Exception
	{
		start();
		assertEquals("handler H:MM_Settings.Handler = audio02\n"
				+ "part F:MM_Settings.6.SndCurrent.assembly = F:MM_Settings.audio02.Current\n"
				+ "segment S:MM_Settings.animate1\n", session.type("command 4"));
		assertEquals("part F:MM_Settings.6.SndCurrent.assembly = F:MM_Settings.audio01.Current\n",
				session.type("command 7"));
		assertTrue(session.type("command 6").startsWith("handler H:MM_Settings.Handler = audio01\n"));
		session.type("command 11", "command 111");

		session.type("command 28");
		assertEquals(1, psr(1));
		// The top bit means subtitles on and the low 12 bits give subtitle 3, the layout
		// saveMediaState decodes from register 2.
		assertEquals(0x80000003, psr(2));
		assertEquals("subtitles off\n"
				+ "part F:MM_Settings.6.SndCurrent.assembly = F:MM_Settings.audio01.Current\n",
				session.type("command 13"));
	}

	@Test
	public void popUpOpensOnlyOverTheFeatureAndJumpsSetsAndCloses() throws Exception
	{
		start();
		// Outside the feature the pop-up command prints nothing.
		assertEquals("", session.type("command 35"));
		session.type("command 28", "mark 4", "command 1", "command 1");
		assertEquals("handler H:PM_Menu.Handler = mainmenu\nsegment S:PM_Menu.animate1\n",
				session.type("command 36"));
		assertEquals("handler H:PM_Chapters.Handler = ss05\nsegment S:PM_Chapters.animate1\n",
				session.type("command 16"));
		assertEquals("segment S:Movie\njump to mark 26\n", session.type("command 80"));
		// A jump to 0-based mark 26 leaves chapter 27 in PSR 5.
		assertEquals(27, psr(5));

		assertTrue(session.type("command 17").startsWith("handler H:PM_Settings.Handler = audio02\n"));
		assertEquals("audio stream 1\npart F:PM_Settings.6.SndCurrent.assembly = F:PM_Settings.audio01.Current\n",
				session.type("command 18"));
		session.type("command 22");
		assertEquals(0x80000003, psr(2));
		assertEquals("part F:PM_Settings.6.SndCurrent.assembly = F:PM_Settings.audio01.Current\n",
				session.type("command 119"));
		assertEquals("segment S:PM_Settings.ClosePopup.animate\n", session.type("command 32"));
		assertEquals("segment S:Movie\n", session.type("command 75"));

		// To the top menu: the streams are stored, and the main menu starts over the next menu loop.
		assertEquals("", session.type("command 77"));
		assertTrue(session.type("command 121", "command 1").endsWith("\nsegment S:_StartSegmentRunner_\n"));
		assertEquals("segment S:MM_Menu.animate1\n", session.type("command 124"));
		session.type("quit");
		// Audio 1 and subtitle 3 stored for playlist 6 match registers 1 and 2 checked above.
		assertEquals("1", stored().getProperty("audio_6"));
		assertEquals("3", stored().getProperty("subtitle_6"));
	}

	@Test
	public void menuLoopsRestartQueuedEventsRunOneAtATimeAnd125HandlesTheFeaturesEnd() throws Exception
	{
		start();
		session.type("command 130");
		assertTrue(session.type("command 120").startsWith("play playlist 1 mark 0\n"));
		assertTrue(session.type("end").contains("play playlist 1 mark 0\n"));
		assertEquals("segment S:_StartSegmentRunner_\n", session.type("command 0"));
		assertEquals("segment S:MM_Menu.animate1\n", session.type("command 124"));
		// Each command handles at most one queued event, and none is left here.
		assertEquals("", session.type("command 1"));

		session.type("command 28", "end");
		// The end is only kept once command 0 has dequeued it, so 125 prints nothing before then,
		// opens the main menu once afterwards, and then prints nothing, because
		// execute_onMediaEndCached forgets the kept playlist.
		assertEquals("", session.type("command 125"));
		session.type("command 0", "command 0");
		assertEquals("handler H:MM_Menu.Handler = play\nsegment S:MM_Menu.show_menu.first_run\n",
				session.type("command 125"));
		assertEquals("", session.type("command 125"));
		assertTrue(session.type("command 123").startsWith("play playlist 2 mark 0\n"));
	}

	@Test
	public void seekerShowsTheTimesAndTicksUpdateItAndShowItAwayFromNormalSpeed() throws Exception
	{
		start();
		session.type("command 28", "length 5400", "command 120", "command 28", "command 33", "time 75");
		// time2str turns 75 s into 00:01:15 and 5400 s into 01:30:00.
		assertEquals("text F:PM_CurrentTime.base = 00:01:15\ntext F:PM_TotalTime.base = 01:30:00\n"
				+ "segment S:PM_seeker.animate3\n", session.type("command 37"));

		session.type("command 33", "command 0", "command 0", "command 0");
		assertEquals("", session.type("command 0"));
		// Away from rate 1 the seeker is shown again.
		assertEquals("rate 2.0\nsegment S:PM_seeker.animate1\n", session.type("rate 2", "command 0"));

		session.type("segment S:PM_seeker.show_menu.main");
		// 80 s formats as 00:01:20.
		assertEquals("jump to time 80\ntext F:PM_CurrentTime.base = 00:01:20\n", session.type("time 80", "command 0"));
		assertEquals("rate 1.0\ntext F:PM_CurrentTime.base = 00:01:20\nsegment S:PM_seeker.animate2\n",
				session.type("rate 1", "command 0"));
	}

	@Test
	public void stateIsSavedOnQuitAndATopMenuStartRestoresTheStreams() throws Exception
	{
		start(false);
		session.type("command 121", "quit");
		assertEquals("2", stored().getProperty("playlist"));
		// saveStorage writes the segment key only after allowSaveState(true), and this session
		// never typed the entry command.
		assertFalse(stored().containsKey("segment"));

		start();
		session.type("command 28", "command 11", "mark 4", "time 300", "quit");
		Properties properties = stored();
		assertEquals("6", properties.getProperty("playlist"));
		// The 0-based mark 4 is stored as chapter 5.
		assertEquals("5", properties.getProperty("chapter_6"));
		// 300 s stored in nanoseconds.
		assertEquals("300000000000", properties.getProperty("resume_6"));
		assertEquals("S:MV_GKIDS.play_movie", properties.getProperty("segment"));

		assertEquals("handler H:MM_Menu.Handler = play\nsegment S:MM_Menu.show_menu.first_run\n",
				start(true, "gpr 4005 5"));
		session.type("command 28");
		// The streams stored for the feature are restored when it starts.
		assertEquals(2, psr(1));
		assertEquals(0x80000003, psr(2));
	}
}
