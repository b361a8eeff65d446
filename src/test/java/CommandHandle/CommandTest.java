/*
 * Checks that WriteCmd lines share one shell, so a cd into a temporary directory still holds when
 * the next line creates a file there. The shell runs apart from the test, which polls up to 100
 * times at 100 ms.
 */
package CommandHandle;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import Main.Main_2;

public class CommandTest {
    @Test
    public void linesRunOneAfterAnotherInOneShell() throws Exception {
        File dir = Files.createTempDirectory("shell").toFile();
        File made = new File(dir, "made");
        made.deleteOnExit();
        dir.deleteOnExit();
        Main_2.OS = System.getProperty("os.name");

        Command.WriteCmd("cd '" + dir + "'");
        Command.WriteCmd("touch made");

        for (int i = 0; i < 100 && !made.exists(); i++) {
            Thread.sleep(100);
        }
        assertTrue(made.exists());
    }
}
