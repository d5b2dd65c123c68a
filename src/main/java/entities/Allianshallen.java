/*
 * Builds a whole hall from one placement. Its own mesh is the inner wall, and floor, yellow walls,
 * ceiling and kiosk entities are added at the same pos and rot. Grandstands, a Scene, a Screen,
 * speakers and blocks of desk groups follow, all offset from pos.x and pos.z but at absolute y
 * values. add places one desk group at a grid point and appends every piece to game.entities.
 */
package entities;

import game.Game;

import javax.vecmath.Vector3f;

import physics.Physics;

import renderer.ResourceHandler;

public class Allianshallen extends Entity {

	public Allianshallen(Physics physics, Vector3f pos, Vector3f rot, Game game) {
		super(physics, pos, rot, ResourceHandler.allianshallenInnerWall, ResourceHandler.allianshallenInnerWall, false, ResourceHandler.allianshallenInnerWallTexture, 0.0, 1.0f);
		game.entities.add(new AllianshallenFloor(physics, pos, rot, game));
		game.entities.add(new Entity(physics, pos, rot, ResourceHandler.allianshallenYellowWalls, ResourceHandler.allianshallenYellowWalls, false, ResourceHandler.allianshallenYellowWallTexture, 0.0, 1.0f));
		game.entities.add(new Entity(physics, pos, rot, ResourceHandler.allianshallenCeiling, ResourceHandler.allianshallenCeiling, false, ResourceHandler.allianshallenCeilingTexture, 0.0, 1.0f));
		game.entities.add(new AllianshallenKiosk(physics, pos, rot, game));
		
		float cx = pos.x;
		float cz = pos.z;
		
		// Each Grandstand shares position and rotation with a GrandstandMetal, one pair at x
		// offset +7 and one at -15.
		game.entities.add(new Grandstand(physics, new Vector3f(cx+7.0f, 0.4f, cz-13), new Vector3f(0, (float)Math.toRadians(-90), 0)));
		game.entities.add(new GrandstandMetal(physics, new Vector3f(cx+7.0f, 0.4f, cz-13), new Vector3f(0, (float)Math.toRadians(-90), 0)));
		game.entities.add(new Grandstand(physics, new Vector3f(cx-15.0f, 0.4f, cz-13), new Vector3f(0, (float)Math.toRadians(-90), 0)));
		game.entities.add(new GrandstandMetal(physics, new Vector3f(cx-15.0f, 0.4f, cz-13), new Vector3f(0, (float)Math.toRadians(-90), 0)));
		
		game.entities.add(new Scene(physics, new Vector3f(cx-3.5f, 0.4f, cz+17), new Vector3f(0, (float)Math.toRadians(-90), 0)));
		game.entities.add(new Screen(physics, new Vector3f(cx-3.5f, 0.4f, cz+19), new Vector3f(0, (float)Math.toRadians(-90), 0)));
		
		// The speakers stack in four levels 1.15 apart: y is -0.55, 0.60, 1.75 and 2.90, in
		// columns at x offsets -8, -7, 0 and +1.
		for(int i = 0; i<4; ++i) {
			float h = 1.15f;
			float y = -0.55f;
			
			game.entities.add(new Speaker(physics, new Vector3f(cx-7f, y+i*h, cz+17f), new Vector3f(0, (float)Math.toRadians(90), 0)));
			game.entities.add(new Speaker(physics, new Vector3f(cx-8f, y+i*h, cz+17f), new Vector3f(0, (float)Math.toRadians(90), 0)));
			game.entities.add(new Speaker(physics, new Vector3f(cx+0f, y+i*h, cz+17f), new Vector3f(0, (float)Math.toRadians(90), 0)));
			game.entities.add(new Speaker(physics, new Vector3f(cx+1f, y+i*h, cz+17f), new Vector3f(0, (float)Math.toRadians(90), 0)));
		}
		
		final float rw = 3.9f;
		final float td = 2.3f;
		
		// Rows step z by rw=3.9 and columns step x by td=2.3. Here z takes 5 values from cz-17.5
		// to cz-1.9. Because 25+10*2.3 lands on the bound 48, float rounding decides whether a row
		// holds 10 or 11 groups.
		for(float z = cz-17.5f; z < cz+0; z += rw) {
			for(float x = cx+25; x < cx+48; x += td) {
				add(game, x, z, false);
			}
		}
		
		// This block has 4 rows, at z offsets -15, -11.1, -7.2 and -3.3, and 8 columns from cx-47
		// to cx-30.9.
		for(float z = cz-15f; z < cz+0; z += rw) {
			for(float x = cx-47; x < cx-30; x += td) {
				add(game, x, z, false);
			}
		}
		
		// These groups are rotated, with z stepping by td. Where |cx-x-5| < 10 (x offsets -11.3
		// through 4.3), z stops below cz+10 instead of cz+13. The column at x offset -3.5, where
		// |cx-x-5| = 1.5, is skipped; that is the same x as the Scene and Screen.
		for(float x = cx-23; x < cx+17; x += rw) {
			for(float z = cz-7.0f; z < cz+(Math.abs(cx-x-5)<10 ? 10:13); z += td) {
				if(Math.abs((cx-x-5))>2) {
					add(game, x, z, true);
				}
			}
		}
		
	}
	
	private void add(Game game, float x, float z, boolean rotated) {
		// rotated swaps which local offset goes to x and which to z, and adds 90 degrees to every
		// piece. Each call adds 2 tables, 4 computers, 4 monitors and 4 chairs; i*180 turns the
		// second side's pieces around.
		float r = (rotated ? 90 : 0);
		
		for(int i = 0; i<2; ++i) {
			float xx = i*0.8f;
			float zz = 0f;
			game.entities.add(new Table(physics, new Vector3f(x+(rotated ? xx : zz), 0.3f, z+(rotated ? zz : xx)), 
					new Vector3f(0, (float)Math.toRadians(r), 0)));
			
			// dx takes exactly 0 and 1, so each side gets two computer, monitor and chair sets.
			for(float dx = 0.0f; dx<= 1; dx += 1) {
				xx = i*0.8f;
				zz = dx-0.9f;
				game.entities.add(new Computer(physics, new Vector3f(x+(rotated ? xx : zz), 0.55f, z+(rotated ? zz : xx)), 
						new Vector3f(0, (float)Math.toRadians(90+i*180+r), 0)));
				
				xx = 0.1f+(rotated ? 0.1f : 0)+i*0.6f;
				zz = dx-0.4f;
				game.entities.add(new Monitor(physics, new Vector3f(x+(rotated ? xx : zz), -0.05f, z+(rotated ? zz : xx)), 
						new Vector3f(0, (float)Math.toRadians(90+i*180+r), 0)));
				
				xx = -0.7f+i*2.2f;
				zz = dx-0.5f;
				game.entities.add(new Chair(physics, new Vector3f(x+(rotated ? xx : zz), 0.3f, z+(rotated ? zz : xx)), 
						new Vector3f(0, (float)Math.toRadians(i*180+r), 0)));
				
			}
		}
	}
	
}
