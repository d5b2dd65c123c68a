/*
 * Loads every mesh, texture, material triple and font the game uses into public static fields, so
 * any code can reach a shared asset by name. All initialisers run once, in the order written, the
 * first time any field of the class is touched, so that first access pays the whole loading cost.
 * If any load throws, initialisation of the class fails. Meshes come from AssimpLoader with
 * slash-prefixed paths, file textures from Texture.getTexture with relative paths, and fonts from
 * TextureFont.
 */
package renderer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import org.lwjgl.assimp.AIMesh;

import renderer.glengine.AssimpLoader;
import renderer.glengine.Texture;

import textures.ProceduralImages;

public class ResourceHandler {
	//3D models
	//quad meshes
	public static AIMesh quad=AssimpLoader.load("/obj/quad.obj");
	//cube meshes
	public static AIMesh cube=AssimpLoader.load("/obj/cube.obj");
	//cylinder meshes
	public static AIMesh cylinder=AssimpLoader.load("/obj/cylinder.obj");
	//weapon meshes
	public static AIMesh pistol=AssimpLoader.load("/obj/pistol.obj");
	/**
	 * Every mesh field is public and non-final, so reassigning one replaces that mesh for all code
	 * reading the field.
	 */
	public static AIMesh minigun=AssimpLoader.load("/obj/minigun.obj");
	//enemy model meshes
	public static AIMesh droid=AssimpLoader.load("/obj/birdie.obj");
	/**
	 * Loaded from its own file, birdie_low.obj, next to droid's birdie.obj, so both meshes are
	 * held at once.
	 */
	public static AIMesh droid_low=AssimpLoader.load("/obj/birdie_low.obj");
	//environment meshes
	public static AIMesh starFighter=AssimpLoader.load("/obj/big.obj");
	public static AIMesh lamp=AssimpLoader.load("/obj/lamp.obj");
	/**
	 * A separate mesh from lamp, read from lamp_collision.obj.
	 */
	public static AIMesh lampCollision=AssimpLoader.load("/obj/lamp_collision.obj");
	public static AIMesh sign=AssimpLoader.load("/obj/sign.obj");
	/**
	 * ak74 and ak2 are separate meshes, read from ak_uv.obj and ak_2.obj.
	 */
	public static AIMesh ak74=AssimpLoader.load("/obj/ak_uv.obj");
	public static AIMesh jolt=AssimpLoader.load("/obj/jolt.obj");
	//House meshes
	public static AIMesh roof=AssimpLoader.load("/obj/roof.obj");
	public static AIMesh building=AssimpLoader.load("/obj/house.obj");
	public static AIMesh table=AssimpLoader.load("/obj/table.obj");
	public static AIMesh keyboard=AssimpLoader.load("/obj/keyboard.obj");
	public static AIMesh computer=AssimpLoader.load("/obj/computer.obj");
	/**
	 * Read from its own file, so quad2 is a separate mesh from quad.
	 */
	public static AIMesh quad2=AssimpLoader.load("/obj/quad2.obj");
	public static AIMesh monitor=AssimpLoader.load("/obj/monitor.obj");
	public static AIMesh chair=AssimpLoader.load("/obj/chair.obj");
	public static AIMesh hall=AssimpLoader.load("/obj/hall.obj");
	public static AIMesh speaker=AssimpLoader.load("/obj/speaker.obj");
	//Allianshallen meshes
	public static AIMesh allianshallen=AssimpLoader.load("/obj/allianshallen.obj");
	/**
	 * The allianshallen group is split over seven mesh files. Of these, the inner wall, floor,
	 * yellow walls and ceiling have matching material triples below.
	 */
	public static AIMesh allianshallenWalls=AssimpLoader.load("/obj/allianshallen_walls.obj");
	public static AIMesh allianshallenInnerWall=AssimpLoader.load("/obj/allianshallen_inner_wall.obj");
	public static AIMesh allianshallenFloor=AssimpLoader.load("/obj/allianshallen_floor.obj");
	public static AIMesh allianshallenYellowWalls=AssimpLoader.load("/obj/allianshallen_yellow_walls.obj");
	public static AIMesh allianshallenCeiling=AssimpLoader.load("/obj/allianshallen_ceiling.obj");
	public static AIMesh allianshallenKiosk=AssimpLoader.load("/obj/allianshallen_kiosk.obj");
	public static AIMesh grandStand=AssimpLoader.load("/obj/grandstand.obj");
	public static AIMesh grandStandMetal=AssimpLoader.load("/obj/grandstand_metal.obj");
	public static AIMesh scene=AssimpLoader.load("/obj/scene.obj");
	public static AIMesh screen=AssimpLoader.load("/obj/screen.obj");
	//Enemy stuff
	public static AIMesh enemyHitbox=AssimpLoader.load("/obj/enemy_hitbox.obj");
	/**
	 * The droid parts are loaded as separate meshes from droid and droid_low.
	 */
	public static AIMesh droidHead=AssimpLoader.load("/obj/droidHead.obj");
	public static AIMesh droidArm=AssimpLoader.load("/obj/droidArm.obj");
	public static AIMesh droidBody=AssimpLoader.load("/obj/droidBody.obj");
	public static AIMesh ak2=AssimpLoader.load("/obj/ak_2.obj");
	//Kiosk
	public static AIMesh kioskCeiling=AssimpLoader.load("/obj/kiosk_ceiling.obj");
	/**
	 * kioskFloor and kioskWalls have material triples below; kioskCeiling does not.
	 */
	public static AIMesh kioskFloor=AssimpLoader.load("/obj/kiosk_floor.obj");
	public static AIMesh kioskWalls=AssimpLoader.load("/obj/kiosk_walls.obj");
	
	//Zombie enemy parts
	public static AIMesh zombieArm=AssimpLoader.load("/obj/zombieArm.obj");
	public static AIMesh zombieLeg=AssimpLoader.load("/obj/zombieLeg.obj");
	public static AIMesh zombieBody=AssimpLoader.load("/obj/zombieBody.obj");
	public static AIMesh zombieHand=AssimpLoader.load("/obj/zombieHand.obj");
	/**
	 * Read from its own file rather than built from zombieHand at runtime.
	 */
	public static AIMesh zombieHandFlip=AssimpLoader.load("/obj/zombieHandFlip.obj");
	public static AIMesh zombieHead=AssimpLoader.load("/obj/zombieHead.obj");
	public static AIMesh zombieFoot=AssimpLoader.load("/obj/zombieFoot.obj");
	
	/**
	 * billys and deagle each have a material triple below: billysTexture and deagleTexture.
	 */
	public static AIMesh billys=AssimpLoader.load("/obj/billys.obj");
	public static AIMesh deagle=AssimpLoader.load("/obj/deagle.obj");
	
	//Textures
	public static Texture white=Texture.getTexture("textures/white.png");
	public static Texture noise=Texture.getTexture("textures/noise.png");
	/**
	 * Built from an image generated in code by ProceduralImages, passed to the Texture constructor
	 * instead of going through getTexture with a path.
	 */
	public static Texture smoke=new Texture(ProceduralImages.createSmokeImage());
	public static Texture muzzleFlash=Texture.getTexture("textures/muzzleFlash.png");
	/**
	 * In the material triples below, akTexture uses the same normal and specular paths as ak and
	 * differs only in its diffuse file.
	 */
	public static Texture shop=Texture.getTexture("textures/shop.png");
	
	
	//Diffuse, normal and specular textures
	public static DiffuseNormalSpecularTexture
			metal=new DiffuseNormalSpecularTexture("textures/Metal_DIFFUSE.png","textures/Metal_NRM.png","textures/Metal_SPEC.png"),
			scratch=new DiffuseNormalSpecularTexture("textures/Scratch_DIFFUSE.png","textures/Scratch_NORMAL.png","textures/Scratch_SPECULAR.png"),
			ak=new DiffuseNormalSpecularTexture("textures/ak_diffuse.png","textures/ak_normal.png","textures/ak_specular.png"),
			joltTexture=new DiffuseNormalSpecularTexture("textures/jolt_diffuse.png","textures/jolt_normal.png","textures/jolt_specular.png"),
			//Apply to table
			tableTexture=new DiffuseNormalSpecularTexture("textures/table_diffuse.png","textures/table_normal.png","textures/table_specular.png"),
			//Apply to keyboard
			keyboardTexture=new DiffuseNormalSpecularTexture("textures/keyboard_diffuse.png","textures/keyboard_normal.png","textures/keyboard_specular.png"),
			//Apply to computer
			computerTexture=new DiffuseNormalSpecularTexture("textures/computer_diffuse.png","textures/computer_normal.png","textures/computer_specular.png"),
			//Apply to chair
			chairTexture=new DiffuseNormalSpecularTexture("textures/chair_diffuse.png","textures/chair_normal.png","textures/chair_specular.png"),
			//Apply to hall
			hallTexture=new DiffuseNormalSpecularTexture("textures/hall_diffuse.png","textures/hall_normal.png","textures/hall_specular.png"),
			//Apply to speaker
			speakerTexture=new DiffuseNormalSpecularTexture("textures/speaker_diffuse.png","textures/speaker_normal.png","textures/speaker_specular.png"),
			//Allianshallen inner wall
			allianshallenInnerWallTexture=new DiffuseNormalSpecularTexture("textures/allianshallen_iw_diffuse.png","textures/allianshallen_iw_normal.png","textures/allianshallen_iw_specular.png"),
			//Allianshallen floor
			allianshallenFloorTexture=new DiffuseNormalSpecularTexture("textures/allianshallen_floor_diffuse.png","textures/allianshallen_floor_normal.png","textures/allianshallen_floor_specular.png"),
			//Allianshallen yellow walls
			allianshallenYellowWallTexture=new DiffuseNormalSpecularTexture("textures/allianshallen_yellow_walls_diffuse.png","textures/allianshallen_yellow_walls_normal.png","textures/allianshallen_yellow_walls_specular.png"),
			//Allianshallen ceiling
			allianshallenCeilingTexture=new DiffuseNormalSpecularTexture("textures/allianshallen_ceiling_diffuse.png","textures/allianshallen_ceiling_normal.png","textures/allianshallen_ceiling_specular.png"),
			akTexture=new DiffuseNormalSpecularTexture("textures/ak_2_diffuse.png","textures/ak_normal.png","textures/ak_specular.png"),
			//Kiosk floor
			kioskFloorTexture=new DiffuseNormalSpecularTexture("textures/kiosk_floor_diffuse.png","textures/kiosk_floor_normal.png","textures/kiosk_floor_specular.png"),
			//kiosk walls
			kioskWallsTexture=new DiffuseNormalSpecularTexture("textures/kiosk_walls_diffuse.png","textures/kiosk_walls_normal.png","textures/kiosk_walls_specular.png"),
			billysTexture=new DiffuseNormalSpecularTexture("textures/billys.png","textures/billys_normal.png","textures/billys_specular.png"),
			zombieHeadTexture=new DiffuseNormalSpecularTexture("textures/zombieHead_diffuse.png","textures/zombieHead_normal.png","textures/zombieHead_specular.png"),
			deagleTexture=new DiffuseNormalSpecularTexture("textures/deagle_diffuse.png","textures/deagle_normal.png","textures/deagle_specular.png"),
			doorTexture=new DiffuseNormalSpecularTexture("textures/door_diffuse.png","textures/door_normal.png","textures/door_specular.png");
			
	//Fonts
	public static TextureFont helvetica=new TextureFont("/fonts/helvetica-normal.ttf",16);
	/**
	 * countdown, ui and score all load Petitinho.ttf and differ only in the second argument (72,
	 * 20 and 32), giving three separate TextureFont objects. helvetica uses its own file with 16.
	 */
	public static TextureFont countdown=new TextureFont("/fonts/Petitinho.ttf",72);
	public static TextureFont ui=new TextureFont("/fonts/Petitinho.ttf",20);
	public static TextureFont score=new TextureFont("/fonts/Petitinho.ttf",32);
	
	//Procedural images
	static{
		// A fresh TYPE_INT_ARGB image starts fully transparent.
		BufferedImage img=new BufferedImage(20,20,BufferedImage.TYPE_INT_ARGB);
		{
			// The inner block scopes the Graphics object to this single fill.
			Graphics g=img.getGraphics();
			// Alpha 120 of 255 is about 47 percent opacity, so each of the 400 pixels ends up
			// black at that opacity.
			g.setColor(new Color(0,0,0,120));
			g.fillRect(0,0,img.getWidth(),img.getHeight());
			// Releases the resources held by the Graphics object once drawing is done.
			g.dispose();
		}
	}
	
}
