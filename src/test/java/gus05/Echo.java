package gus05;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

/** Test program for LaunchApp: writes much to its output, then its other arguments into the file of its first one. */
public class Echo
{
    public static void main(String[] args) throws Exception
    {
        System.out.print("x".repeat(1 << 18));
        Files.writeString(Path.of(args[0]), String.join(" ", Arrays.copyOfRange(args, 1, args.length)));
    }
}
