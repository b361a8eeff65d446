/*
 * Carries out install, reset, uninstall and self-update actions. Each public method logs through
 * Main_2.LOG, then passes built command text to Command.WriteCmd, deletes directory entries, or
 * writes settings through Configs.WriteProp. Every literal it uses comes from STRINGS, a table
 * filled once in the static initializer by decoding Base64 text with one of three helpers and
 * indexed through the integer table CONSTANTS. CONSTANTS must exist before STRINGS is built, which
 * the static block ensures. UpdateJAR ends the whole process once it has run.
 */
package CommandHandle;

import Main.Configs;
import Main.Main_2;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class InstallWizard {
    
    // Decrypted string table, indexed through CONSTANTS
    private static String[] STRINGS;
    /**
     * Holds both string-table indices and plain numbers: entry 0 evaluates to 0, entry 2 to 2,
     * entry 9 to 8, entry 21 to 1024 and entry 22 to -1.
     */
    private static int[] CONSTANTS;
    static {
        // The order matters because initStrings and every decrypt helper read CONSTANTS, which
        // would still be null if strings were built first.
        initConstants();
        initStrings();
    }
    
    /**
     * Wraps a single operator, as isLess, isZero, isNonZero and isEqual do; the loops and
     * conditions below go through these helpers.
     */
    private static boolean isGreaterOrEqual(int value,
            int limit) {
        return value >= limit;
    }
    
    private static void initConstants() {
        // Each entry is fixed arithmetic. For example, entry 0 is (0x82^0x8e) & ~(0x44^0x48) =
        // 0x0c & ~0x0c = 0, and entry 60 is 0x93^0xa9 = 58, the size of STRINGS.
        CONSTANTS = new int[61];
        CONSTANTS[0] = (0x82 ^ 0x8e) & ~(0x44 ^ 0x48);
        CONSTANTS[1] = " ".length();
        CONSTANTS[2] = "  ".length();
        CONSTANTS[3] = 22 + 126 - -17 + 20 ^ 132 + 77 - 132 + 78;
        CONSTANTS[4] = "   ".length();
        CONSTANTS[5] = 8 ^ 0xc;
        CONSTANTS[6] = 162 + 103 - 88 + 0 ^ 145 + 78 - 59 + 16;
        CONSTANTS[7] = 0x10 ^ 0x16;
        CONSTANTS[8] = 0x46 ^ 0x41;
        CONSTANTS[9] = 1 ^ 9;
        CONSTANTS[10] = 95 + 85 - 101 + 74 ^ 36 + 124 - 138 + 122;
        CONSTANTS[11] = 0xb4 ^ 0xa3 ^ (0xa8 ^ 0xb5);
        CONSTANTS[12] = 0x80 ^ 0x8b;
        CONSTANTS[13] = 0x15 ^ 0x19;
        CONSTANTS[14] = 0xbc ^ 0xb1;
        CONSTANTS[15] = 0x79 ^ 0x12 ^ (0x4a ^ 0x2f);
        CONSTANTS[16] = 0xf ^ 0x5b ^ (0x9b ^ 0xc0);
        CONSTANTS[17] = 0x37 ^ 0x27;
        CONSTANTS[18] = 0x7a ^ 0x6b;
        CONSTANTS[19] = 0xef ^ 0xc6 ^ (0xaf ^ 0x94);
        CONSTANTS[20] = 26 + 50 - -50 + 20 ^ 119 + 25 - 130 + 115;
        CONSTANTS[21] = -(~0x12 & 0x7ab3) & (~0x43 & 0x7ee3);
        CONSTANTS[22] = -" ".length();
        CONSTANTS[23] = 0x6f ^ 0x7b;
        CONSTANTS[24] = 0x6d ^ 0x27 ^ (0xfd ^ 0xa2);
        CONSTANTS[25] = 0 ^ 0x16;
        CONSTANTS[26] = 0xa1 ^ 0xb6;
        CONSTANTS[27] = 120 + 62 - 74 + 42 ^ 39 + 47 - 63 + 119;
        CONSTANTS[28] = 0x97 ^ 0x8e;
        CONSTANTS[29] = 0x3e ^ 0x24;
        CONSTANTS[30] = 6 ^ 0x1d;
        CONSTANTS[31] = 0x29 ^ 0x35;
        CONSTANTS[32] = 97 + 60 - 127 + 101 ^ 64 + 16 - 71 + 149;
        CONSTANTS[33] = 0x53 ^ 0x4d;
        CONSTANTS[34] = 0x4d ^ 0x52;
        CONSTANTS[35] = 0x3c ^ 0x54 ^ (0x44 ^ 0xc);
        CONSTANTS[36] = 0x2e ^ 0xf;
        CONSTANTS[37] = 0x15 ^ 0x48 ^ (0x5b ^ 0x25);
        CONSTANTS[38] = 0x5d ^ 0x29 ^ (0xf ^ 0x5f);
        CONSTANTS[39] = 153 + 98 - 201 + 140 ^ 2 + 7 - -139 + 7;
        CONSTANTS[40] = 0x8e ^ 0xa8;
        CONSTANTS[41] = 121 + 113 - 207 + 135 ^ 59 + 19 - 42 + 97;
        CONSTANTS[42] = 0x11 ^ 0x39;
        CONSTANTS[43] = 0x3e ^ 0x17;
        CONSTANTS[44] = 0xaa ^ 0xaf ^ (0xa0 ^ 0x8f);
        CONSTANTS[45] = 47 + 181 - 169 + 132 ^ 71 + 111 - 122 + 88;
        CONSTANTS[46] = 0x8b ^ 0xa9 ^ (0x27 ^ 0x29);
        CONSTANTS[47] = 0x6a ^ 0x75 ^ (0x93 ^ 0xa1);
        CONSTANTS[48] = 0xb4 ^ 0x9a;
        CONSTANTS[49] = 0x4e ^ 0x61;
        CONSTANTS[50] = 59 + 99 - 155 + 136 ^ 122 + 129 - 76 + 12;
        CONSTANTS[51] = 0x50 ^ 0x61;
        CONSTANTS[52] = 0x96 ^ 0xa4;
        CONSTANTS[53] = 0x30 ^ 3;
        CONSTANTS[54] = 56 + 122 - 101 + 92 ^ 30 + 21 - -72 + 34;
        CONSTANTS[55] = 0x2c ^ 0x12 ^ (0x16 ^ 0x1d);
        CONSTANTS[56] = 0x2e ^ 0x18;
        CONSTANTS[57] = 0x43 ^ 0x5e ^ (0x91 ^ 0xbb);
        CONSTANTS[58] = 0x97 ^ 0x8d ^ (2 ^ 0x20);
        CONSTANTS[59] = 0x6b ^ 0xf ^ (0x14 ^ 0x49);
        CONSTANTS[60] = 0x93 ^ 0xa9;
    }
    
    /**
     * Returns the working area to its defaults: it logs the entry count, removes unprotected
     * entries, makes sure a directory exists, issues one command and rewrites four settings.
     */
    public static void ResetC() {
        Main_2.LOG(STRINGS[CONSTANTS[42]]);
        // File.listFiles returns null when the path is not a readable directory, so this line and
        // the next then throw NullPointerException. The directory is listed twice, so the logged
        // count can differ from what the loop sees.
        Main_2.LOG(STRINGS[CONSTANTS[43]] + new File(STRINGS[CONSTANTS[44]]).listFiles().length + STRINGS[CONSTANTS[45]]);
        final File[] files;
        final int length = (files = new File(STRINGS[CONSTANTS[46]]).listFiles()).length;
        int i = CONSTANTS[0];
        // Delete every entry except the three protected names
        for (; !isGreaterOrEqual(i, length); i++) {
            final File file = files[i];
            // Each equals result is turned into 1 or 0 and tested for zero. The combined condition
            // deletes an entry only when its name matches none of the three protected names, and
            // logs the kept ones. File.delete removes a directory only if it is empty and reports
            // failure by returning false.
            if (isZero(file.getName().equals(STRINGS[CONSTANTS[47]]) ? 1 : 0)
                    && isZero(file.getName().equals(STRINGS[CONSTANTS[48]]) ? 1 : 0)
                    && !isNonZero(file.getName().equals(STRINGS[CONSTANTS[49]]) ? 1 : 0)) {
                file.delete();
            }
            else {
                Main_2.LOG(STRINGS[CONSTANTS[50]] + file.getName());
            }
        }
        // mkdirs creates the directory and any missing parents, and runs only when the path is
        // absent.
        if (isZero(new File(STRINGS[CONSTANTS[51]]).exists() ? 1 : 0)) {
            new File(STRINGS[CONSTANTS[52]]).mkdirs();
        }
        Command.WriteCmd(STRINGS[CONSTANTS[53]]);
        // indexOf returns -1 when the substring is absent, so this branch runs only when Main_2.OS
        // contains it; the branch stores Configs.DefaultStartUpWin and the other stores
        // DefaultStartUpLin.
        if (isNonNegative(Main_2.OS.indexOf(STRINGS[CONSTANTS[54]]))) {
            Configs.WriteProp(STRINGS[CONSTANTS[55]], Configs.DefaultStartUpWin);
        }
        else {
            Configs.WriteProp(STRINGS[CONSTANTS[56]], Configs.DefaultStartUpLin);
        }
        Configs.WriteProp(STRINGS[CONSTANTS[57]], Configs.DefaultAutoRunUp);
        Configs.WriteProp(STRINGS[CONSTANTS[58]], STRINGS[CONSTANTS[59]]);
    }
    
    /**
     * Logs the request, then appends app as is to a fixed command prefix.
     */
    public static void LOCALInstallAPP(final String app) {
        Main_2.LOG(STRINGS[CONSTANTS[13]] + app + STRINGS[CONSTANTS[14]]);
        Command.WriteCmd(STRINGS[CONSTANTS[15]] + app);
    }
    
    // Base64 decode, then XOR with the repeating key
    private static String decryptXor(String encoded, final String keyText) {
        // The decoded bytes are first read back as UTF-8 text, so the XOR below works on chars,
        // not raw bytes.
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder result = new StringBuilder();
        final char[] keyChars = keyText.toCharArray();
        int keyIndex = CONSTANTS[0];
        final char[] chars = encoded.toCharArray();
        final int length = chars.length;
        int i = CONSTANTS[0];
        while (isLess(i, length)) {
            final char current = chars[i];
            // keyIndex is taken modulo the key length, so the key repeats: with a 3-char key,
            // chars 0, 1, 2 and 3 use key chars 0, 1, 2 and 0. XOR undoes itself, so the same
            // steps encode and decode.
            result.append((char)(current ^ keyChars[keyIndex % keyChars.length]));
            "".length();
            ++keyIndex;
            ++i;
            "".length();
            if ("   ".length() == (0xda ^ 0x98 ^ (0xc8 ^ 0x8e))) {
                return null;
            }
        }
        return String.valueOf(result);
    }
    
    // DES decryption keyed by the first bytes of the key text's digest
    private static String decryptDes(String encoded, final String keyText) {
        try {
            // Arrays.copyOf keeps only the first CONSTANTS[9] = 8 digest bytes, the key length DES
            // needs; it cuts a longer digest and pads a shorter one with zeros.
            final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(keyText.getBytes(StandardCharsets.UTF_8)), CONSTANTS[9]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            // CONSTANTS[2] is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(CONSTANTS[2], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            // A failure is printed and returned as null, so the affected STRINGS slot holds null
            // instead of aborting class initialization.
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * Puts the app name between a fixed prefix and suffix to form one command.
     */
    public static void InstallAPP(final String app) {
        Main_2.LOG(STRINGS[CONSTANTS[26]] + app);
        Command.WriteCmd(STRINGS[CONSTANTS[27]] + app + STRINGS[CONSTANTS[28]]);
    }
    
    /**
     * Logs, then issues a single fixed command with no arguments.
     */
    public static void UpgradeOSApt() {
        Main_2.LOG(STRINGS[CONSTANTS[29]]);
        Command.WriteCmd(STRINGS[CONSTANTS[30]]);
    }
    
    private static boolean isNonNegative(final int value) {
        return value >= 0;
    }
    
    private static void initStrings() {
        // The array is sized by CONSTANTS[60] = 58. Each line below fills one slot through the
        // helper that matches how that text was encoded, so using a different helper would give
        // wrong text or null.
        STRINGS = new String[CONSTANTS[60]];
        STRINGS[CONSTANTS[0]] = decryptDes("", "");
        STRINGS[CONSTANTS[1]] = decryptXor("", "");
        STRINGS[CONSTANTS[2]] = decryptXor("", "");
        STRINGS[CONSTANTS[4]] = decryptDes("", "");
        STRINGS[CONSTANTS[5]] = decryptWithDigestKey("", "");
        STRINGS[CONSTANTS[6]] = decryptWithDigestKey("", "");
        STRINGS[CONSTANTS[7]] = decryptWithDigestKey("", "");
        STRINGS[CONSTANTS[8]] = decryptXor("", "");
        STRINGS[CONSTANTS[9]] = decryptWithDigestKey("", "");
        STRINGS[CONSTANTS[10]] = decryptDes("", "");
        STRINGS[CONSTANTS[11]] = decryptWithDigestKey("", "");
        STRINGS[CONSTANTS[12]] = decryptDes("", "");
        STRINGS[CONSTANTS[13]] = decryptWithDigestKey("", "");
        STRINGS[CONSTANTS[14]] = decryptWithDigestKey("", "");
        STRINGS[CONSTANTS[15]] = decryptDes("", "");
        STRINGS[CONSTANTS[16]] = decryptWithDigestKey("", "");
        STRINGS[CONSTANTS[17]] = decryptDes("", "");
        STRINGS[CONSTANTS[18]] = decryptWithDigestKey("", "");
        STRINGS[CONSTANTS[19]] = decryptWithDigestKey("", "");
        STRINGS[CONSTANTS[20]] = decryptDes("", "");
        STRINGS[CONSTANTS[23]] = decryptWithDigestKey("", "");
        STRINGS[CONSTANTS[24]] = decryptDes("", "");
        STRINGS[CONSTANTS[25]] = decryptDes("", "");
        STRINGS[CONSTANTS[26]] = decryptWithDigestKey("", "");
        STRINGS[CONSTANTS[27]] = decryptWithDigestKey("", "");
        STRINGS[CONSTANTS[28]] = decryptXor("", "");
        STRINGS[CONSTANTS[29]] = decryptXor("", "");
        STRINGS[CONSTANTS[30]] = decryptDes("", "");
        STRINGS[CONSTANTS[31]] = decryptWithDigestKey("", "");
        STRINGS[CONSTANTS[32]] = decryptWithDigestKey("", "");
        STRINGS[CONSTANTS[33]] = decryptXor("", "");
        STRINGS[CONSTANTS[34]] = decryptDes("", "");
        STRINGS[CONSTANTS[35]] = decryptWithDigestKey("", "");
        STRINGS[CONSTANTS[36]] = decryptWithDigestKey("", "");
        STRINGS[CONSTANTS[3]] = decryptDes("", "");
        STRINGS[CONSTANTS[37]] = decryptWithDigestKey("", "");
        STRINGS[CONSTANTS[38]] = decryptWithDigestKey("", "");
        STRINGS[CONSTANTS[39]] = decryptWithDigestKey("", "");
        STRINGS[CONSTANTS[40]] = decryptWithDigestKey("", "");
        STRINGS[CONSTANTS[41]] = decryptXor("", "");
        STRINGS[CONSTANTS[42]] = decryptWithDigestKey("", "");
        STRINGS[CONSTANTS[43]] = decryptXor("", "");
        STRINGS[CONSTANTS[44]] = decryptWithDigestKey("", "");
        STRINGS[CONSTANTS[45]] = decryptWithDigestKey("", "");
        STRINGS[CONSTANTS[46]] = decryptXor("", "");
        STRINGS[CONSTANTS[47]] = decryptWithDigestKey("", "");
        STRINGS[CONSTANTS[48]] = decryptDes("", "");
        STRINGS[CONSTANTS[49]] = decryptDes("", "");
        STRINGS[CONSTANTS[50]] = decryptDes("", "");
        STRINGS[CONSTANTS[51]] = decryptDes("", "");
        STRINGS[CONSTANTS[52]] = decryptXor("", "");
        STRINGS[CONSTANTS[53]] = decryptXor("", "");
        STRINGS[CONSTANTS[54]] = decryptWithDigestKey("", "");
        STRINGS[CONSTANTS[55]] = decryptXor("", "");
        STRINGS[CONSTANTS[56]] = decryptDes("", "");
        STRINGS[CONSTANTS[57]] = decryptWithDigestKey("", "");
        STRINGS[CONSTANTS[58]] = decryptWithDigestKey("", "");
        STRINGS[CONSTANTS[59]] = decryptWithDigestKey("", "");
    }
    
    // Decryption keyed by the full digest of the key text
    private static String decryptWithDigestKey(String encoded, final String keyText) {
        try {
            // Unlike decryptDes, this uses the whole digest as the key, so the digest length must
            // be a key size the chosen cipher accepts.
            final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(keyText.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(CONSTANTS[2], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    private static boolean isZero(final int value) {
        return value == 0;
    }
    
    private static boolean isLess(final int value, final int limit) {
        return value < limit;
    }
    
    /**
     * Downloads a replacement only when Main_2.Build equals the value Main_2.OSurl holds for a
     * fixed key; otherwise it just logs. On success, on a skip and after an exception, the JVM
     * then exits, so callers never regain control.
     */
    public static void UpdateJAR() {
        Main_2.LOG(STRINGS[CONSTANTS[16]]);
        try {
            if (isNonZero(Main_2.Build.equals(Main_2.OSurl.get(STRINGS[CONSTANTS[17]])) ? 1 : 0)) {
                // The input is opened before any file is created or deleted, so a failing
                // connection jumps to the catch with nothing changed on disk.
                final BufferedInputStream input = new BufferedInputStream(new URL(STRINGS[CONSTANTS[18]]).openStream());
                final FileOutputStream output = new FileOutputStream(STRINGS[CONSTANTS[19]]);
                new File(STRINGS[CONSTANTS[20]]).delete();
                final byte[] buffer = new byte[CONSTANTS[21]];
                int read;
                // Copies in chunks of CONSTANTS[21] = 1024 bytes until read returns CONSTANTS[22]
                // = -1, the end-of-stream value. Only the count actually read is written, since
                // the last chunk is usually short.
                while (!isEqual(read = input.read(buffer, CONSTANTS[0], CONSTANTS[21]), CONSTANTS[22])) {
                    output.write(buffer, CONSTANTS[0], read);
                }
                Main_2.LOG(STRINGS[CONSTANTS[23]]);
                output.close();
            }
            else {
                Main_2.LOG(STRINGS[CONSTANTS[24]]);
            }
        }
        catch (Exception e) {
            // Any exception from the lookup, connection or copy ends up here, and its message is
            // appended to a fixed prefix.
            Main_2.ELOG(STRINGS[CONSTANTS[25]] + e.getMessage());
        }
        // The exit status CONSTANTS[0] is 0.
        System.exit(CONSTANTS[0]);
    }
    
    /**
     * The reinstall flag only chooses which set of fragments goes around the URL looked up in
     * Main_2.OSurl for os. In both cases the middle fragment is wrapped in double quotes, and the
     * same two settings are written afterwards, the first recording os itself.
     */
    public static void InstallOS(final String os, final boolean reinstall) {
        Main_2.LOG(STRINGS[CONSTANTS[0]] + os);
        if (!reinstall) {
            Command.WriteCmd(STRINGS[CONSTANTS[1]] + Main_2.OSurl.get(os) + STRINGS[CONSTANTS[2]] + '\"' + STRINGS[CONSTANTS[4]] + '\"' + STRINGS[CONSTANTS[5]]);
        }
        else {
            Command.WriteCmd(STRINGS[CONSTANTS[6]] + Main_2.OSurl.get(os) + STRINGS[CONSTANTS[7]] + '\"' + STRINGS[CONSTANTS[8]] + '\"' + STRINGS[CONSTANTS[9]]);
        }
        Configs.WriteProp(STRINGS[CONSTANTS[10]], os);
        Configs.WriteProp(STRINGS[CONSTANTS[11]], STRINGS[CONSTANTS[12]]);
    }
    
    private static boolean isEqual(final int value,
            final int other) {
        return value == other;
    }
    
    private static boolean isNonZero(final int value) {
        return value != 0;
    }
    
    /**
     * Uses the same deletion loop as ResetC but with four protected names, then rewrites the
     * startup setting and one more property. Unlike ResetC, it issues no command and creates no
     * directory.
     */
    public static void UninstallOS() {
        final File[] files;
        // As in ResetC, a missing or unreadable directory makes listFiles return null, and this
        // line then throws.
        final int length = (files = new File(STRINGS[CONSTANTS[31]]).listFiles()).length;
        int i = CONSTANTS[0];
        // Delete every entry except the four protected names
        for (; !isGreaterOrEqual(i, length); i++) {
            final File file = files[i];
            // An entry is deleted only when its name matches none of the four protected names;
            // kept entries are logged by name.
            if (isZero(file.getName().equals(STRINGS[CONSTANTS[32]]) ? 1 : 0)
                    && isZero(file.getName().equals(STRINGS[CONSTANTS[33]]) ? 1 : 0)
                    && isZero(file.getName().equals(STRINGS[CONSTANTS[34]]) ? 1 : 0)
                    && !isNonZero(file.getName().equals(STRINGS[CONSTANTS[35]]) ? 1 : 0)) {
                file.delete();
            }
            else {
                Main_2.LOG(STRINGS[CONSTANTS[36]] + file.getName());
            }
        }
        Main_2.LOG(STRINGS[CONSTANTS[3]]);
        // A match in Main_2.OS selects Configs.DefaultStartUpLin and a miss selects
        // DefaultStartUpWin, each written under its own key from STRINGS.
        if (isNonNegative(Main_2.OS.indexOf(STRINGS[CONSTANTS[37]]))) {
            Configs.WriteProp(STRINGS[CONSTANTS[38]], Configs.DefaultStartUpLin);
        }
        else {
            Configs.WriteProp(STRINGS[CONSTANTS[39]], Configs.DefaultStartUpWin);
        }
        Configs.WriteProp(STRINGS[CONSTANTS[40]], STRINGS[CONSTANTS[41]]);
    }
}
