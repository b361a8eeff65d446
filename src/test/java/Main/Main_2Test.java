/*
 * Points the saved OS list URL at a temporary list file, runs main, and checks that OSurl keeps
 * the file's order, zeta before alpha, along with its values. Standard input is replaced by an
 * empty stream before main starts the console thread.
 */
package Main;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class Main_2Test {
    @Test
    public void startReadsTheOSListInOrder() throws Exception {
        File list = File.createTempFile("oslist", ".properties");
        list.deleteOnExit();
        Files.writeString(list.toPath(), "zeta=http://localhost/z.img\nalpha=http://localhost/a.img\nbuild=1.0\n");
        Configs.WriteProp(Configs.OSListURL, list.toURI().toString());
        System.setIn(new ByteArrayInputStream(new byte[0]));

        Main_2.main(new String[0]);

        assertEquals(Arrays.asList("zeta", "alpha", "build"), new ArrayList<>(Main_2.OSurl.keySet()));
        assertEquals("http://localhost/a.img", Main_2.OSurl.get("alpha"));
    }
}
