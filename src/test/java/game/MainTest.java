/*
 * Runs the real game with a 1280×720 window. A second thread waits, through xdotool, for the
 * window named "Birdie 27 Game" to appear, then types F5, F6 and F1, and finally Escape. The Main
 * constructor returns once the game has ended, and its console output is captured meanwhile. The
 * test then checks the window size, that the frame loop ran, the kr value F5 sets, the position F6
 * prints, and that F1 writes nothing to stderr.
 */
package game;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

import renderer.glengine.Window;

/**
 * The game as a player starts it, with keys typed into its window through the X server.
 */
class MainTest {

	private static void xdotool(String... args) throws Exception {
		// The command is "xdotool" followed by the given arguments. It shares this process's
		// console and is waited on until it exits.
		String[] command = new String[args.length + 1];
		command[0] = "xdotool";
		System.arraycopy(args, 0, command, 1, args.length);
		new ProcessBuilder(command).inheritIO().start().waitFor();
	}

	@Test
	void startsTheWindowTakesTheDebugKeysAndEndsOnEscape() throws Exception {
		Thread player = new Thread(() -> {
			try {
				// xdotool search exits with a nonzero code while no window matches, so this polls
				// every 200 ms until the window exists.
				while (new ProcessBuilder("xdotool", "search", "--name", "Birdie 27 Game").start().waitFor() != 0) {
					Thread.sleep(200);
				}
				Thread.sleep(3000);
				xdotool("key", "F5", "F6", "F1");
				Thread.sleep(3000);
				xdotool("key", "Escape");
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		player.start();
		ByteArrayOutputStream out = new ByteArrayOutputStream(), err = new ByteArrayOutputStream();
		PrintStream stdout = System.out, stderr = System.err;
		// Output is redirected only around the constructor, and the finally block restores it even
		// if Main throws.
		System.setOut(new PrintStream(out, true));
		System.setErr(new PrintStream(err, true));
		Main main;
		try {
			main = new Main(1280, 720, false);
		} finally {
			System.setOut(stdout);
			System.setErr(stderr);
		}
		player.join();

		assertEquals(1280, Window.width);
		assertEquals(720, Window.height);
		Game game = (Game) GameHarness.field(main, "game");
		assertTrue(game.tick > 0, "the frame loop ran");
		assertEquals(200 + 5000, game.player.kr, "F5");
		// F6 must print a coordinate triple shaped like (5x.x, x.x, xx.x).
		assertTrue(out.toString().matches("(?s).*\\(5\\d\\.\\d+, \\d\\.\\d+, \\d\\d\\.\\d+\\).*"), "F6 prints the position: " + out);
		// A line about XDG_RUNTIME_DIR is removed first; anything else left on stderr fails the
		// test.
		assertEquals("", err.toString().replaceAll("error: XDG_RUNTIME_DIR.*\\n", ""), "F1 reloads the shaders without error");
	}
}
