// Stand-in for the game.
package net.minecraft;

public class Util {
    public static Util.OS m_137581_() { return OS.LINUX; }

    public enum OS {
        LINUX;
        /**
         * Prints the URI instead of opening it, unlike the game.
         */
        public void m_137646_(String uri) { System.out.println("Opening " + uri); }
    }
}
