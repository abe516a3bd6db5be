package stubs;

import java.io.File;
import java.lang.ProcessBuilder.Redirect;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * STAND-IN for the installer program that InstallFile fetches from the installer URL and starts
 * with one argument "old;new;args...": it copies the new release over the old app file, then
 * starts the app again (java -jar old) with the arguments after the second. The restarted app's
 * output goes to installer.log in the working folder.
 */
public class Installer
{
    public static void main(String[] args) throws Exception
    {
        String[] parts = args[0].split(";");
        Thread.sleep(1000); // the old app ends first
        Files.copy(Path.of(parts[1]), Path.of(parts[0]), StandardCopyOption.REPLACE_EXISTING);
        List<String> cmd = new ArrayList<String>(List.of("java", "-jar", parts[0]));
        cmd.addAll(Arrays.asList(parts).subList(2, parts.length));
        new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(Redirect.appendTo(new File("installer.log"))).start();
    }
}
