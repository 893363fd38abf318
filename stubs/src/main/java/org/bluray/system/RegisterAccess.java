// Stand-in for the Blu-ray player's org.bluray.system.RegisterAccess: 128 player status registers
// (PSRs) that the player sets, and 4096 general purpose registers (GPRs) that discs set, each
// change printed.
package org.bluray.system;

public class RegisterAccess {

    private static RegisterAccess instance = new RegisterAccess();

    private final int[] psr = new int[128];
    private final int[] gpr = new int[4096];

    public static RegisterAccess getInstance() {
        return instance;
    }

    /** A player switched on afresh: every register 0. */
    public static void reset() {
        instance = new RegisterAccess();
    }

    public int getPSR(int number) {
        check(number, psr);
        return psr[number];
    }

    /** The player's own write; discs cannot write PSRs. */
    public void setPSR(int number, int value) {
        check(number, psr);
        psr[number] = value;
    }

    public int getGPR(int number) {
        check(number, gpr);
        return gpr[number];
    }

    public void setGPR(int number, int value) {
        check(number, gpr);
        if (gpr[number] != value) {
            System.out.println("gpr " + number + " = " + value);
        }
        gpr[number] = value;
    }

    private static void check(int number, int[] registers) {
        if (number < 0 || number >= registers.length) {
            throw new IllegalArgumentException("no register " + number);
        }
    }
}
