package CommandHandle;

import Main.Main_2;

import java.io.IOException;
import java.io.PrintWriter;

public class Command {
    // One shell for the program, so that a cd lasts for the next line
    static PrintWriter shell;

    public static void WriteCmd(String command) {
        if (shell == null) {
            try {
                Process process = new ProcessBuilder(Main_2.OS.startsWith("Windows") ? "cmd" : "sh").inheritIO()
                        .redirectInput(ProcessBuilder.Redirect.PIPE).start();
                shell = new PrintWriter(process.getOutputStream(), true);
            } catch (IOException e) {
                Main_2.ELOG(e.getMessage());
                return;
            }
        }
        shell.println(command);
    }
}
