/*
 * Light tied to the player: its position and direction are worked out again on every call from the
 * player's eye position and angles, so it follows the camera without being updated. It is never
 * removed, is not volumetric and uses an exponent of 10.
 */
package lights;

import game.Game;
import game.Player;
import game.Vec3;

public class PlayerLight extends Light {
	
	private Vec3 color;
	private float strength;
	private Player player;

	public PlayerLight(Vec3 color, float strength, Player player) {
		this.strength = strength;
		this.color = color;
		this.player = player;
	}

	@Override
	public Vec3 getColor() {
		return color;
	}

	@Override
	public Vec3 getPosition() {
		// Because r is negative, the light sits at pos + 0.9·l; for example, heading 0.1 and pitch
		// 0 give l = (0,0,1), which puts the light 0.9 units along +z from the eye.
		double r = - 0.9f;
		
		Vec3 l = new Vec3(0, 0, 0);
		l.x = Math.cos(-player.headingUpDownRad) * Math.sin(player.headingRad-0.1f);
		l.y = Math.sin(-player.headingUpDownRad);
		l.z = Math.cos(-player.headingUpDownRad) * Math.cos(player.headingRad-0.1f);
		l.normalize();
		
		return new Vec3(player.pos.x - r*l.x, player.pos.y - r*l.y, player.pos.z - r*l.z);
	}
	
	@Override
	public float getLightDirPow() {
		return 10;
	}

	@Override
	public float getStrength() {
		return strength;
	}

	@Override
	public boolean shallBeRemoved(Game game) {
		return false;
	}

	@Override
	public boolean volumetric() {
		return false;
	}

	@Override
	public Vec3 getDir() {
		// This is the same vector l that getPosition uses, with the heading shifted by 0.1 rad.
		Vec3 l = new Vec3(0, 0, 0);
		l.x = Math.cos(-player.headingUpDownRad) * Math.sin(player.headingRad-0.1f);
		l.y = Math.sin(-player.headingUpDownRad);
		l.z = Math.cos(-player.headingUpDownRad) * Math.cos(player.headingRad-0.1f);
		l.normalize();
		
		return new Vec3(l.x, l.y, l.z);
	}
	
}
