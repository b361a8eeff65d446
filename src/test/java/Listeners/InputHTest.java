package Listeners;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Scanner;

import org.junit.Test;

public class InputHTest {
    @Test
    public void aFailingCommandLeavesTheConsoleReading() throws Exception {
        if (InputH.thread != null) {
            InputH.thread.join();
        }
        InputH.input = new Scanner("\n\n");
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream stderr = System.err;
        System.setErr(new PrintStream(err, true));
        try {
            new InputH().run();
        } finally {
            System.setErr(stderr);
        }
        // Each empty line fails on its guard setting, whose name is hidden; then the input ends
        assertEquals(3, err.toString().split("\\R").length);
    }
}
