/*
 * Starts the game by opening a 1280x720 window with vsync off, setting up the MeshBatch renderer
 * and creating a Game. It then runs the frame loop inside the constructor until the window is
 * asked to close. Each frame polls input, handles debug keys, ticks and renders the game, swaps
 * buffers, advances the input handlers, and sleeps to hold roughly 17 ms per frame.
 */
package game;

import input.CharHandler;
import input.KeyHandler;
import input.MouseButtonHandler;
import input.ScrollHandler;

import org.lwjgl.glfw.GLFW;

import renderer.glengine.MeshBatch;
import renderer.glengine.Window;

public class Main {
    private Window window;
    private MeshBatch meshBatch;
    private Game game;

    public static void main(String[] args) {
        new Main(1280, 720, false);
    }

    public Main(int width, int height, boolean fullscreen) {
        boolean vsync = false;
        window = new Window("Birdie 27 Game", width, height);
        window.init(1, fullscreen, vsync);
        window.setVSync(vsync);
        meshBatch = new MeshBatch(width, height);
        meshBatch.init();
        game = new Game();

        while (!window.shouldClose()) {
            long t0 = System.currentTimeMillis();
            window.pollEvents();
            // Escape closes the window. F1 reloads shaders, F2 reloads entities, F4 spawns an
            // item, F5 adds 5000 kr and F6 prints the player position.
            if (KeyHandler.pressed(GLFW.GLFW_KEY_ESCAPE)) {
                window.setShouldClose(true);
            }

            if (KeyHandler.pressed(GLFW.GLFW_KEY_F1)) {
                meshBatch.reloadShaders();
            }
            if (KeyHandler.pressed(GLFW.GLFW_KEY_F2)) {
                game.reloadEntities();
            }
            if (KeyHandler.pressed(GLFW.GLFW_KEY_F6)) {
                System.out.println(game.player.pos);
            }
            if (KeyHandler.pressed(GLFW.GLFW_KEY_F4)) {
                game.spawnItem();
            }
            if (KeyHandler.pressed(GLFW.GLFW_KEY_F5)) {
                game.player.kr += 5000;
            }

            game.tick();
            meshBatch.begin();
            // Draws an "x" string at the window center each frame, before the game adds its own
            // geometry.
            meshBatch.addString("x", meshBatch.nextVector3f(Window.width / 2, Window.height / 2, 1), meshBatch.nextVector3f(1, 0, 0));

            game.render(meshBatch);
            meshBatch.end(game, window, game.player);

            window.swapBuffers();
            // The input handlers advance only after every key check and game step of this frame
            // has read them.
            KeyHandler.update();
            MouseButtonHandler.update();
            CharHandler.update();
            ScrollHandler.update();
            long t = System.currentTimeMillis() - t0;
            // Frame cap: a 5 ms frame sleeps 12 ms, while a frame over 17 ms runs on without
            // sleeping, giving at most about 59 frames per second.
            if (t <= 17) {
                try {
                    Thread.sleep(17 - t);
                } catch (InterruptedException e) {
                    // An interrupted sleep is only logged, and the loop carries on.
                    e.printStackTrace();
                }
            }
        }
    }
}
