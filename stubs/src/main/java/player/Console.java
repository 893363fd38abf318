// Stand-in for the Blu-ray player's front panel and remote: the player console. It loads the
// disc's xlet by name as a player does, starts it, then takes one line at a time from standard
// input (usage below). What the show and the player do is printed, one line per change.
package player;

import com.hdcookbook.grin.GrinXHelper;
import com.hdcookbook.grin.Show;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import javax.media.Time;
import javax.tv.xlet.Xlet;
import javax.tv.xlet.XletContext;

import org.bluray.system.RegisterAccess;

public class Console {

    /** The class a disc names as its xlet. */
    public static final String XLET = "com.quaberix.bdjmenu.MenuXlet";
    /** The show's command extension and the extension id under which the show makes it. */
    public static final String SHOW_COMMANDS = "XletShowCommands";
    public static final int SHOW_COMMANDS_ID = 21;
    public static final String USAGE = "lines: command N | segment S:NAME | end | mark N | time S"
            + " | length S | rate R | gpr N V | quit";

    private Xlet xlet;

    public static void main(String[] args) throws Exception {
        Console console = new Console();
        console.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        do {
            line = in.readLine();
        } while (console.handle(line == null ? "quit" : line));
    }

    /** Sets the storage folders if unset, loads the xlet and calls initXlet and startXlet. */
    public void start() throws Exception {
        String base = System.getProperty("java.io.tmpdir") + File.separator + "bdplayer" + File.separator;
        if (System.getProperty("dvb.persistent.root") == null) {
            System.setProperty("dvb.persistent.root", base + "persistent");
        }
        if (System.getProperty("bluray.vfs.root") == null) {
            System.setProperty("bluray.vfs.root", base + "disc");
        }
        RegisterAccess.reset();
        PlaylistPlayer.reset();
        xlet = (Xlet) Class.forName(XLET).newInstance();
        xlet.initXlet(new Context());
        xlet.startXlet();
    }

    public Xlet getXlet() {
        return xlet;
    }

    /** Handles one console line; false once the console has quit. */
    public boolean handle(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            if (words.length == 1 && words[0].equals("quit")) {
                xlet.destroyXlet(true);
                return false;
            } else if (words.length == 2 && words[0].equals("command")) {
                command(Integer.parseInt(words[1]));
            } else if (words.length == 2 && words[0].equals("segment") && words[1].startsWith("S:")) {
                Show show = show();
                show.activateSegment(show.getSegment(words[1]));
            } else if (words.length == 3 && words[0].equals("gpr")) {
                RegisterAccess.getInstance().setGPR(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
            } else if (words.length == 1 && words[0].equals("end")) {
                playing().end();
            } else if (words.length == 2 && words[0].equals("mark")) {
                int mark = Integer.parseInt(words[1]);
                playing().reachMark(mark);
            } else if (words.length == 2 && words[0].equals("time")) {
                Time time = new Time(Long.parseLong(words[1]) * 1000000000L);
                playing().setMediaTime(time);
            } else if (words.length == 2 && words[0].equals("length")) {
                long length = Long.parseLong(words[1]);
                playing().setLength(length);
            } else if (words.length == 2 && words[0].equals("rate")) {
                float rate = Float.parseFloat(words[1]);
                playing().setRate(rate);
            } else {
                System.out.println(USAGE);
            }
        } catch (NumberFormatException e) {
            System.out.println(USAGE);
        } catch (NothingPlaying e) {
            System.out.println("no playlist is playing");
        } catch (Exception e) {
            System.out.println(line + " failed: " + e);
        }
        return true;
    }

    /** The player of the playing playlist; a well-formed line for it with none playing is answered. */
    private static PlaylistPlayer playing() throws NothingPlaying {
        PlaylistPlayer player = PlaylistPlayer.playing();
        if (player == null) {
            throw new NothingPlaying();
        }
        return player;
    }

    private static class NothingPlaying extends Exception {
    }

    /** The xlet's show, as the disc's xlet keeps it. */
    private Show show() throws Exception {
        return (Show) xlet.getClass().getField("show").get(xlet);
    }

    /** Runs show command N as the show would: an XletShowCommands instance with that number. */
    private void command(int number) throws Exception {
        Show show = show();
        Class<?> commands;
        try {
            commands = Class.forName(SHOW_COMMANDS);
        } catch (ClassNotFoundException e) {
            System.out.println("this disc has no show commands");
            return;
        }
        GrinXHelper extension = (GrinXHelper) commands.getConstructor(Show.class).newInstance(show);
        GrinXHelper command = (GrinXHelper) extension.getInstanceOf(show, SHOW_COMMANDS_ID);
        command.setCommandNumber(number);
        show.runCommand(command);
    }

    private static class Context implements XletContext {
        public void notifyDestroyed() {
        }

        public void notifyPaused() {
        }

        public Object getXletProperty(String key) {
            return null;
        }

        public void resumeRequest() {
        }
    }
}
