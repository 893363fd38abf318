package com.quaberix.bdjmenu;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Properties;

import player.Console;

/**
 * A player console started as the README starts it, with its storage under a test's folder;
 * type() returns what the console printed for the lines typed.
 */
public class ConsoleSession {

    public final Console console = new Console();
    public final File persistentRoot;
    public final String startOutput;

    public ConsoleSession(File folder) throws Exception {
        persistentRoot = new File(folder, "persistent");
        System.setProperty("dvb.persistent.root", persistentRoot.getPath());
        System.setProperty("bluray.vfs.root", new File(folder, "disc").getPath());
        final Exception[] failed = new Exception[1];
        startOutput = printed(new Runnable() {
            public void run() {
                try {
                    console.start();
                } catch (Exception e) {
                    failed[0] = e;
                }
            }
        });
        if (failed[0] != null) throw failed[0];
    }

    public MenuXlet xlet() {
        return (MenuXlet) console.getXlet();
    }

    public String type(final String... lines) {
        return printed(new Runnable() {
            public void run() {
                for (String line : lines) {
                    console.handle(line);
                }
            }
        });
    }

    /** The properties file the disc keeps at this path under the persistent root. */
    public Properties stored(String path) throws IOException {
        Properties properties = new Properties();
        FileInputStream in = new FileInputStream(new File(persistentRoot, path));
        try {
            properties.load(in);
        } finally {
            in.close();
        }
        return properties;
    }

    /** What the code run printed. */
    public static String printed(Runnable code) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            code.run();
        } finally {
            System.setOut(out);
        }
        return printed.toString();
    }
}
