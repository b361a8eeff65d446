/*
 * Keeps the program's settings in config.properties in the working directory and in a static
 * Properties table that every read goes through. Load must run before GetProp returns anything;
 * when the file is missing it first writes one holding only the OS list URL. Each WriteProp writes
 * the whole table back at once.
 */
package Main;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class Configs {
    public static String DefaultStartUpWin = "start.bat";
    public static String DefaultStartUpLin = "sh start.sh";
    public static String DefaultAutoRunUp = "true";
    // Where Main_2 reads the OS list from: a file: or http: URL
    public static String OSListURL = "OSListURL";
    public static String DefaultOSListURL = "file:oslist.properties";

    static File file = new File("config.properties");
    static Properties props = new Properties();

    public static void Load() throws IOException {
        // A fresh table, so keys set in memory but never saved are gone after a reload.
        props = new Properties();
        if (!file.exists()) {
            props.setProperty(OSListURL, DefaultOSListURL);
            Save();
        }
        try (FileInputStream in = new FileInputStream(file)) {
            props.load(in);
        }
    }

    public static String GetProp(String key) {
        return props.getProperty(key);
    }

    public static void WriteProp(String key, String value) {
        props.setProperty(key, value);
        try {
            Save();
        } catch (IOException e) {
            Main_2.ELOG(e.getMessage());
        }
    }

    static void Save() throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            props.store(out, null);
        }
    }
}
