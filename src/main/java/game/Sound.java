package game;

import java.io.BufferedInputStream;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;

/**
 * The game's sound clips, loaded once from /sounds/. Each constant indexes one clip.
 */
public class Sound {

	public final int HEARTBEAT = 0, PUNCH = 1, POP = 2, CAN = 3, EATING = 4, AK = 5, DEAGLE = 6, MINIGUN = 7, CHAMBERING = 8;
	private static final String[] FILES = { "heartbeat", "punch", "pop", "can", "eating", "ak", "deagle", "minigun", "chambering" };
	private Clip[] clips = new Clip[FILES.length];

	public Sound() {
		try {
			for (int i = 0; i < FILES.length; i++) {
				clips[i] = AudioSystem.getClip();
				clips[i].open(AudioSystem.getAudioInputStream(new BufferedInputStream(Sound.class.getResourceAsStream("/sounds/" + FILES[i] + ".wav"))));
			}
		} catch (Exception e) {
			throw new IllegalStateException("Could not load the sounds", e);
		}
	}

	/**
	 * A clip that is still playing starts again from its beginning.
	 */
	public void play(int sound) {
		Clip clip = clips[sound];
		clip.stop();
		clip.setFramePosition(0);
		clip.start();
	}
}
