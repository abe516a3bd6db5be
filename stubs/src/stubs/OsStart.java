package stubs;

import gus05.framework.Main;

import java.nio.channels.SocketChannel;
import java.util.Arrays;

import javax.swing.JLabel;

/**
 * STAND-IN start for another OS: the program runs on this machine as on the OS its first argument
 * names ("Windows 10", "Mac OS X"), with the command stand-ins of stubs/bin first on the PATH.
 * The JVM reads os.name when it first starts a process, loads its fonts and opens a socket, so
 * these happen before os.name is set.
 */
public class OsStart
{
    public static void main(String[] args) throws Exception
    {
        new ProcessBuilder("true").start().waitFor();
        new JLabel("x").getPreferredSize();
        SocketChannel.open().close();
        System.setProperty("os.name", args[0]);
        Main.main(Arrays.copyOfRange(args, 1, args.length));
    }
}
