/*
 * Starts the installer console. It loads the settings, records the running OS name, reads the OS
 * list from the URL the settings give into OSurl, then hands control to the InputH thread. OS and
 * OSurl are static, so the rest of the program reads them once main has filled them.
 */
package Main;

import Listeners.InputH;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

public class Main_2 {
    public static String OS;
    // The version that pom.xml names
    public static String Build = "1.0";
    /**
     * Keyed by list entry name; a LinkedHashMap keeps the order the list file gives, which a plain
     * Properties table would lose, and a repeated key keeps its first place but takes the later
     * value.
     */
    public static Map<String,String> OSurl = new LinkedHashMap<>();

    public static void main(String[] args) throws IOException {
        Configs.Load();
        OS = System.getProperty("os.name");
        // The OS list is a properties text; put is called for each entry in the list's order
        Properties list = new Properties() {
            @Override
            public synchronized Object put(Object key, Object value) {
                // Sends every entry into OSurl rather than into this table, which stays empty;
                // load passes only String keys and values, so the casts hold.
                return OSurl.put((String) key, (String) value);
            }
        };
        try (InputStream in = new URL(Configs.GetProp(Configs.OSListURL)).openStream()) {
            list.load(in);
        }
        new InputH().start();
    }

    public static void LOG(String line) {
        System.out.println(line);
    }

    public static void ELOG(String line) {
        System.err.println(line);
    }

    // One line for each console command, in the order InputH checks them
    public static void LOGHELP() {
        LOG("Upgrades the system's packages, unless the upgrade guard setting stops it.");
        LOG("Updates this program to the newest build in the OS list, then exits.");
        LOG("Reloads the settings file.");
        LOG("Installs an application, locally or from the package manager as the install mode setting says.");
        LOG("Uninstalls the OS, when the uninstall guard setting allows it.");
        LOG("Lists the OSes of the OS list, numbered.");
        LOG("Resets the installer's files and its startup settings to the defaults.");
        LOG("Prints this help.");
        LOG("Hands every following line to the shell until the terminating line.");
        LOG("Installs the OS named after the command.");
        LOG("Reinstalls the OS saved in the settings, when the install mode setting allows it.");
        LOG("Leaves the console.");
    }
}
