/*
 * Runs the mod's launcher in this process with standard input replaced by the given console lines
 * and standard output captured, and returns the captured text. The previous streams are put back
 * even when the launch throws.
 */
package com.dorvetec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import net.fabricmc.loader.impl.launch.knot.Knot;

/** Starts the mod as the README does, feeds it console lines and returns what it printed. */
final class Console {
    static String run(Path gameDir, String side, String... lines) throws Exception {
        PrintStream out = System.out;
        InputStream in = System.in;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        // Lines are joined with newlines and no trailing newline, so input ends right after the
        // last line.
        System.setIn(new ByteArrayInputStream(String.join("\n", lines).getBytes(StandardCharsets.UTF_8)));
        try {
            // Knot receives the side ("client" or "server") first and the game directory second.
            Knot.main(new String[] {side, gameDir.toString()});
        } finally {
            System.setOut(out);
            System.setIn(in);
        }
        return printed.toString(StandardCharsets.UTF_8);
    }
}
