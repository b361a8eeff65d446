/*
 * Runs a console loop on its own thread that reads lines from standard input and dispatches each
 * one to installer, configuration, logging or command-forwarding calls. The static block first
 * fills an index table, then a table of command words and messages built by decoding and
 * decrypting, and every comparison in run() reads from that table. start() launches the loop at
 * most once through the shared thread field. Each line is tested against the branches in order and
 * the first match wins. A failing command is logged and reading continues; the loop ends on the
 * exit word or when reading input itself fails.
 */
package Listeners;

import CommandHandle.Command;
import CommandHandle.InstallWizard;

import Main.Configs;
import Main.Main_2;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class InputH implements Runnable {
    /**
     * Shared scanner over System.in; the forwarding branch reads from this same scanner, so while
     * it is active, lines go to Command.WriteCmd instead of the dispatcher.
     */
    public static Scanner input;
 /**
  * Static, so one reader thread serves every instance; it is set by the first start() call.
  */
 static Thread thread;
 
// Base64-decodes the input and XORs it with the key characters, cycling through the key.
private static String decodeXorBase64(String in, String key) {
    in = new String(Base64.getDecoder().decode(in.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
    String appender_str = "";
    int j = 0;
    for (char ch : in.toCharArray()) {
        appender_str += (char) (ch ^ key.toCharArray()[j % key.length()]);
        j++;
    }
    return String.valueOf(appender_str);
}
static{
    // initStrings indexes through intConsts, so initInts must run first or the first index lookup
    // would throw a NullPointerException.
    initInts();
    initStrings();
    input = new Scanner(System.in);
}
public InputH(){
    System.out.println(strConsts[0]);
 
}
    @Override
    public void run() {
// The outer try catches failures of nextLine itself, for example a NoSuchElementException once
// input is closed; that ends run() instead of looping.
try{ 
 
    while(true){
        
        String line = input.nextLine();
        // A command that fails is logged, and the console goes on reading
        try{
// Most commands are matched with equalsIgnoreCase; only the terminator of the forwarding branch is
// matched case-sensitively.
if(line.equalsIgnoreCase(strConsts[1])){
    if(!Configs.GetProp(strConsts[2]).equals(strConsts[3])){
        InstallWizard.UpgradeOSApt();
    }else{
         Main_2.ELOG(strConsts[4]);
    }
 }else if(line.equalsIgnoreCase(strConsts[5])){
     Main_2.LOG(strConsts[6]);
     InstallWizard.UpdateJAR();
 }else if(line.equalsIgnoreCase(strConsts[7])){
     Main_2.LOG(strConsts[8]);
    Configs.Load();
 }else if(line.split(strConsts[35])[intConsts[0]].equalsIgnoreCase(strConsts[9])){
if(Configs.GetProp(strConsts[10]).equalsIgnoreCase(strConsts[11])){
    // The line is lower-cased before the replace, so the whole argument reaches the installer in
    // lower case.
    InstallWizard.LOCALInstallAPP(line.toLowerCase().replace(strConsts[12], strConsts[13]));
}else{
    InstallWizard.InstallAPP(line.toLowerCase().replace(strConsts[14], strConsts[15]));
}

 }else if(line.equalsIgnoreCase(strConsts[16])){
   
if(Configs.GetProp(strConsts[17]).equalsIgnoreCase(strConsts[18])){
    InstallWizard.UninstallOS();
}else{
    Main_2.ELOG(strConsts[19]);
}
    
 }else if(line.equalsIgnoreCase(strConsts[20])){
   // Entries are numbered from 1 because i starts at 0 and is incremented before logging; the
   // skipped key does not use up a number. With keys A, the skipped one, then B, the output is 1 A
   // and 2 B, joined by the separator string.
   int i = intConsts[0];
    Main_2.LOG(strConsts[21]);
    Iterator<Map.Entry<String,String>> it = Main_2.OSurl.entrySet().iterator();
    while (it.hasNext()) {
       Map.Entry<String,String> entry = it.next();
         if(entry.getKey().equals(strConsts[22])){
             continue; 
         }
         i+=1;
         Main_2.LOG(String.valueOf(new StringBuilder(String.valueOf(i)).append(strConsts[23]).append(entry.getKey())));
         
        
    } 
    Main_2.LOG(strConsts[24]);
 }else if(line.equalsIgnoreCase(strConsts[25])){
InstallWizard.ResetC();
 }
  else if(line.equalsIgnoreCase(strConsts[26])){
Main_2.LOG(strConsts[27]);
Main_2.LOGHELP();
Main_2.LOG(strConsts[28]);
 }
 else if(line.equalsIgnoreCase(strConsts[29])){
     Main_2.LOG(strConsts[30]);
     Main_2.LOG(strConsts[31]);
     // Forwards every line to the command until the terminating line is entered.
     while(!(line = input.nextLine()).equals(strConsts[32])){
    Command.WriteCmd(line);
     }
     Main_2.LOG(strConsts[33]);
     Main_2.LOG(strConsts[34]);
 }
 else if(line.split(strConsts[35])[intConsts[0]].equalsIgnoreCase(strConsts[36])){
     
// The line must split into exactly two parts, the command word and one key; any other count
// reports the error at the else branch.
if(line.split(strConsts[37]).length == intConsts[2]){
if(Main_2.OSurl.containsKey(line.split(strConsts[38])[intConsts[1]])){
    // This manual path passes false as the second argument (0 != 0). The configuration-driven path
    // below passes true (1 != 0).
    InstallWizard.InstallOS(line.split(strConsts[39])[intConsts[1]],intConsts[0]!=0);
}else{
   Main_2.ELOG(String.valueOf(new StringBuilder(strConsts[40]).append(line.split(strConsts[41])[intConsts[1]]).append(strConsts[42]))); 
}
    
}
else{
 Main_2.ELOG(strConsts[43]);

}
 }
 else if(line.split(strConsts[44])[intConsts[0]].equalsIgnoreCase(strConsts[45])){
if(Configs.GetProp(strConsts[46]).equalsIgnoreCase(strConsts[47])){
// The key comes from configuration rather than from the typed line, and it must still be present
// in OSurl.
if(Main_2.OSurl.containsKey(Configs.GetProp(strConsts[48]))){
    InstallWizard.InstallOS(Configs.GetProp(strConsts[49]),intConsts[1]!=0);
}else{
   Main_2.ELOG(String.valueOf(new StringBuilder(strConsts[50]).append(Configs.GetProp(strConsts[51])).append(strConsts[52]))); 
}
  

}else{
    Main_2.ELOG(strConsts[53]);
}
 }
    else if(line.equalsIgnoreCase(strConsts[54])){
    
    // Leaves the while loop, so run() returns and the reader thread finishes.
    break;
 }
else{
    // Unrecognised input is echoed back after an error prefix, followed by a hint line.
    Main_2.ELOG(String.valueOf(new StringBuilder(strConsts[55]).append(line))); 
    Main_2.LOG(strConsts[56]);
}
        }catch(Exception e){
            Main_2.ELOG(e.getMessage());
        }

            
        }

 }catch(Exception e){
     Main_2.ELOG(e.getMessage());
 }
}
public void start() {
    // A second call does nothing while the field is set, even after the thread has finished.
    if(isNull(thread)){
        thread = new Thread(this);
        thread.start();
    }
}
private static void initStrings() {
    // Sized by intConsts[57], which is 57, giving slots 0 to 56, which are exactly the indices
    // filled below and used in run().
    strConsts = new String[intConsts[57]];
    strConsts[intConsts[0]] = decryptDigestKeyed("", "");
    strConsts[intConsts[1]] = decodeXorBase64("", "");
    strConsts[intConsts[2]] = decodeXorBase64("", "");
    strConsts[intConsts[3]] = decryptDigestKeyed("", "");
    strConsts[intConsts[4]] = decodeXorBase64("", "");
    strConsts[intConsts[5]] = decryptDigestKeyed("", "");
    strConsts[intConsts[6]] = decryptDigestKeyed("", "");
    strConsts[intConsts[7]] = decodeXorBase64("", "");
    strConsts[intConsts[8]] = decryptDes("", "");
    strConsts[intConsts[9]] = decodeXorBase64("", "");
    strConsts[intConsts[10]] = decryptDigestKeyed("", "");
    strConsts[intConsts[11]] = decryptDes("", "");
    strConsts[intConsts[12]] = decryptDes("", "");
    strConsts[intConsts[13]] = decodeXorBase64("", "");
    strConsts[intConsts[14]] = decryptDes("", "");
    strConsts[intConsts[15]] = decryptDes("", "");
    strConsts[intConsts[16]] = decryptDigestKeyed("", "");
    strConsts[intConsts[17]] = decodeXorBase64("", "");
    strConsts[intConsts[18]] = decryptDigestKeyed("", "");
    strConsts[intConsts[19]] = decryptDes("", "");
    strConsts[intConsts[20]] = decryptDes("", "");
    strConsts[intConsts[21]] = decodeXorBase64("", "");
    strConsts[intConsts[22]] = decodeXorBase64("", "");
    strConsts[intConsts[23]] = decodeXorBase64("", "");
    strConsts[intConsts[24]] = decryptDigestKeyed("", "");
    strConsts[intConsts[25]] = decryptDes("", "");
    strConsts[intConsts[26]] = decodeXorBase64("", "");
    strConsts[intConsts[27]] = decodeXorBase64("", "");
    strConsts[intConsts[28]] = decryptDes("", "");
    strConsts[intConsts[29]] = decryptDes("", "");
    strConsts[intConsts[30]] = decodeXorBase64("", "");
    strConsts[intConsts[31]] = decodeXorBase64("", "");
    strConsts[intConsts[32]] = decodeXorBase64("", "");
    strConsts[intConsts[33]] = decryptDes("", "");
    strConsts[intConsts[34]] = decryptDes("", "");
    strConsts[intConsts[35]] = decryptDigestKeyed("", "");
    strConsts[intConsts[36]] = decodeXorBase64("", "");
    strConsts[intConsts[37]] = decodeXorBase64("", "");
    strConsts[intConsts[38]] = decodeXorBase64("", "");
    strConsts[intConsts[39]] = decryptDigestKeyed("", "");
    strConsts[intConsts[40]] = decryptDes("", "");
    strConsts[intConsts[41]] = decryptDigestKeyed("", "");
    strConsts[intConsts[42]] = decryptDes("", "");
    strConsts[intConsts[43]] = decryptDigestKeyed("", "");
    strConsts[intConsts[44]] = decodeXorBase64("", "");
    strConsts[intConsts[45]] = decryptDes("", "");
    strConsts[intConsts[46]] = decodeXorBase64("", "");
    strConsts[intConsts[47]] = decodeXorBase64("", "");
    strConsts[intConsts[48]] = decodeXorBase64("", "");
    strConsts[intConsts[49]] = decryptDes("", "");
    strConsts[intConsts[50]] = decodeXorBase64("", "");
    strConsts[intConsts[51]] = decodeXorBase64("", "");
    strConsts[intConsts[52]] = decryptDes("", "");
    strConsts[intConsts[53]] = decryptDigestKeyed("", "");
    strConsts[intConsts[54]] = decryptDigestKeyed("", "");
    strConsts[intConsts[55]] = decryptDes("", "");
    strConsts[intConsts[56]] = decryptDigestKeyed("", "");
}

/**
 * The key is the full digest of keyData. Mode 2 is Cipher.DECRYPT_MODE, and the input is
 * Base64-decoded before decryption. Any exception is printed and null is returned, so the table
 * slot holds null.
 */
private static String decryptDigestKeyed(String encryptedData, String keyData) {
    try {
        SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(keyData.getBytes(StandardCharsets.UTF_8)), "");
        Cipher cipher = Cipher.getInstance("");
        cipher.init(intConsts[2], key);
        return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
    } catch (Exception ex) {
        ex.printStackTrace();
    }
    return null;
}

/**
 * Same path as decryptDigestKeyed, except the digest is cut to its first 8 bytes (intConsts[8]),
 * because DES takes an 8-byte key; a 32-byte digest keeps only bytes 0 to 7.
 */
private static String decryptDes(String encryptedData, String keyData) {
    try {
        SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(keyData.getBytes(StandardCharsets.UTF_8)), intConsts[8]), "DES");
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(intConsts[2], key);
        return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
    } catch (Exception ex) {
        ex.printStackTrace();
    }
    return null;
}

private static void initInts() {
    // Each slot holds its own index, so intConsts[k] is k everywhere it is used; 58 slots are
    // needed because intConsts[57] sizes the string table.
    intConsts = new int[58];
    intConsts[0] = 0;
    intConsts[1] = 1;
    intConsts[2] = 2;
    intConsts[3] = 3;
    intConsts[4] = 4;
    intConsts[5] = 5;
    intConsts[6] = 6;
    intConsts[7] = 7;
    intConsts[8] = 8;
    intConsts[9] = 9;
    intConsts[10] = 10;
    intConsts[11] = 11;
    intConsts[12] = 12;
    intConsts[13] = 13;
    intConsts[14] = 14;
    intConsts[15] = 15;
    intConsts[16] = 16;
    intConsts[17] = 17;
    intConsts[18] = 18;
    intConsts[19] = 19;
    intConsts[20] = 20;
    intConsts[21] = 21;
    intConsts[22] = 22;
    intConsts[23] = 23;
    intConsts[24] = 24;
    intConsts[25] = 25;
    intConsts[26] = 26;
    intConsts[27] = 27;
    intConsts[28] = 28;
    intConsts[29] = 29;
    intConsts[30] = 30;
    intConsts[31] = 31;
    intConsts[32] = 32;
    intConsts[33] = 33;
    intConsts[34] = 34;
    intConsts[35] = 35;
    intConsts[36] = 36;
    intConsts[37] = 37;
    intConsts[38] = 38;
    intConsts[39] = 39;
    intConsts[40] = 40;
    intConsts[41] = 41;
    intConsts[42] = 42;
    intConsts[43] = 43;
    intConsts[44] = 44;
    intConsts[45] = 45;
    intConsts[46] = 46;
    intConsts[47] = 47;
    intConsts[48] = 48;
    intConsts[49] = 49;
    intConsts[50] = 50;
    intConsts[51] = 51;
    intConsts[52] = 52;
    intConsts[53] = 53;
    intConsts[54] = 54;
    intConsts[55] = 55;
    intConsts[56] = 56;
    intConsts[57] = 57;
}

private static boolean isNull(Object object) {
    return object == null;
}

/**
 * These fields carry no initializer, so the values written by the static block above are kept
 * rather than reset.
 */
private static String[] strConsts;

private static int[] intConsts;
}
