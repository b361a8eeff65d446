/*
 * Checks that Load creates the settings file with the default OS list URL when none exists, and
 * that a WriteProp value survives a reload from disk, using the real config.properties.
 */
package Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ConfigsTest {
    @Test
    public void loadWritesTheDefaultsWhereThereIsNoFile() throws Exception {
        Configs.file.delete();
        Configs.Load();
        assertTrue(Configs.file.exists());
        assertEquals(Configs.DefaultOSListURL, Configs.GetProp(Configs.OSListURL));
    }

    @Test
    public void writtenValueLastsAcrossReload() throws Exception {
        Configs.WriteProp("os", "debian-12");
        Configs.Load();
        assertEquals("debian-12", Configs.GetProp("os"));
    }
}
