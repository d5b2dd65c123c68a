/*
 * Builds a 500 by 500 terrain from seeded, layered simplex noise and flattens low land into a
 * plateau. It then turns the heights into a grid mesh with one position, normal and texture
 * coordinate per cell and two triangles per grid square. The constructor runs generateHeightMap
 * before anything reads heightMap, and the triangle indices rely on vertices being added x-major,
 * so vertex index = y + x * rows. writeOBJ reads the mesh the constructor filled and writes it as
 * a Wavefront OBJ. getHeight and isOnMap work in world units scaled by tileSize against the
 * unjittered heightMap.
 */
package game;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.ArrayList;

import noise.OpenSimplexNoise;

import renderer.glengine.Mesh;
import renderer.glengine.MeshBatch;

public class Map {

	public final double tileSize = 1;
	public Vec2i mapSize;
	public double[][] heightMap;
	public static final double WATER_LEVEL = -0.5;
	public static final double LAND_LEVEL = 0.7;
	public static final double WATER_METAL_DEPTH = -5;
	
	public static void main(String[] args) {
		// The full constructor must run first, since writeOBJ reads mesh arrays that only the
		// constructor fills.
		Map m = new Map(false);
		try {
			m.writeOBJ();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	private void writeOBJ() throws FileNotFoundException {
		File file = new File("src/main/resources/obj/map.obj");
		PrintWriter out =  new PrintWriter(file.getAbsolutePath()) ;
		
		out.println();
		for(int i = 0; i < mesh.vertices.length; i+=3) {
			out.println("v " + mesh.vertices[i] + " " + mesh.vertices[i+1] + " " + mesh.vertices[i+2]);
		}
		out.println();
		for(int i = 0; i < mesh.textureCoords.length; i+=2) {
			out.println("vt " + mesh.textureCoords[i] + " " + mesh.textureCoords[i+1]);
		}
		out.println();
		for(int i = 0; i < mesh.normalCoords.length; i+=3) {
			out.println("vn " + mesh.normalCoords[i] + " " + mesh.normalCoords[i+1] + " " + mesh.normalCoords[i+2]);
		}
		out.println();
		out.println("s 1");
		// OBJ indices start at 1, hence the +1. Each grid vertex has exactly one uv and one normal
		// at the same position in its array, so one index serves all three.
		for(int i = 0; i < mesh.indices.length; i+=3) {
			int first = mesh.indices[i] + 1;
			int second = mesh.indices[i+1] + 1;
			int third = mesh.indices[i+2] + 1;
			out.println("f " + first + "/" + first + "/" + first + " " + second  + "/" + second  + "/" + second  + " " + third + "/" + third + "/" + third );
		}
		
		out.close();
		
	}
	
	public Map() {
		this(true);
	}
	
	public Map(boolean onlyHeightMap) {

		// A fixed seed makes every run produce the same terrain.
		long seed = 54263;
		System.out.println("Seed: " + seed);
		mapSize = new Vec2i(500 , 500);
		heightMap = new double[mapSize.x][mapSize.y];

		generateHeightMap(seed);
		
		ArrayList<Float> vertices = new ArrayList<Float>();
		ArrayList<Float> normals = new ArrayList<Float>();
		ArrayList<Float> uvs = new ArrayList<Float>();
		ArrayList<Integer> indices = new ArrayList<Integer>();
		
		
		
		// Jitter is applied to a copy, so heightMap keeps its exact plateau values for getHeight.
		// Exact equality only matches cells that generateHeightMap set to LAND_LEVEL.
		double[][] hmMesh = new double[heightMap.length][];
		for(int x = 0; x < hmMesh.length; x++) {
			hmMesh[x] = heightMap[x].clone();
			for(int y = 0; y < hmMesh[x].length; y++) {
				if(hmMesh[x][y] == LAND_LEVEL) {
					 hmMesh[x][y] = LAND_LEVEL + MathUtils.random() * 0.1;
				}

			}

		}

		for(int x = 0; x < hmMesh.length; x++) {
			for (int y = 0; y < hmMesh[x].length; y++) {

				// VERTICES
				Vec3 v = new Vec3(x * tileSize, hmMesh[x][y] , y * tileSize);
				vertices.add((float)v.x);
				vertices.add((float)v.y);
				vertices.add((float)v.z);

				// NORMALS
				Vec3 avgn = averageNormal(x, y, hmMesh);
				normals.add((float)avgn.x);
				normals.add((float)avgn.y);
				normals.add((float)avgn.z);
				// UVs
				// At 0.25 per tile, the texture repeats every four tiles.
				uvs.add(x * 0.25f);
				uvs.add(y * 0.25f);
			}

		}
		

		// For 500 rows, cell (0,0) gives triangles 0,1,500 and 1,500,501. The loops stop one short
		// of each edge because every cell uses its +1 neighbours.
		for (int x = 0; x < heightMap.length - 1; x++) {
			for (int y = 0; y < heightMap[x].length - 1; y++) {
				indices.add(y + (x) * heightMap[x].length);
				indices.add(y + 1 + (x) * heightMap[x].length);
				indices.add(y + (x + 1) * heightMap[x].length);

				indices.add(y + 1 + (x) * heightMap[x].length);
				indices.add(y + (x + 1) * heightMap[x].length);
				indices.add(y + 1 + (x + 1) * heightMap[x].length);
			}
		}
		
		float[] vs = new float[vertices.size()];
		float[] ns = new float[normals.size()];
		int[] is = new int[indices.size()];
		float[] ts = new float[uvs.size()];
		
		int i = 0;
		for (Float f : vertices) {
			vs[i++] = (f != null ? f : Float.NaN);
		}
		i = 0;
		for (Float f : normals) {
			ns[i++] = (f != null ? f : Float.NaN);
		}
		i = 0;
		for (Float f : uvs) {
			ts[i++] = (f != null ? f : Float.NaN);
		}
		i = 0;
		for (Integer f : indices) {
			is[i++] = (f != null ? f : Integer.MAX_VALUE);
		}
		mesh.vertices = vs;
		mesh.indices = is;
		mesh.normalCoords = ns;
		mesh.textureCoords = ts;

	}

	/**
	 * Each sample is shifted by 1 and halved, then weighted by an amplitude that shrinks by
	 * persistence per octave. The sum is divided by the total weight. With 8 octaves at 0.6, the
	 * weights add up to about 2.458. Offsetting x and y by the octave number samples each layer at
	 * a different spot.
	 */
	private double noiseOctave(OpenSimplexNoise simplex, double x, double y,
			int octaves, double persistence, double freqFactor) {
		double n = 0;
		double amplitude = 1;
		double frequency = 1;
		double maxValue = 0;
		for (int i = 0; i < octaves; i++) {
			n += 0.5 * (1 + simplex.eval((x + i) * frequency, (y + i)
					* frequency))
					* amplitude;
			maxValue += amplitude;
			amplitude *= persistence;
			frequency *= freqFactor;
		}
		n /= maxValue;
		return n;
	}

	private void generateHeightMap(long seed) {
		OpenSimplexNoise simplex = new OpenSimplexNoise(seed);
		double[][] noise1 = new double[mapSize.x][mapSize.y];

		double f1 = 0.01;

		for (int x = 0; x < mapSize.x; x++) {
			for (int y = 0; y < mapSize.y; y++) {
				double n = noiseOctave(simplex, f1 * x, f1 * y, 8,
						0.6f, 2);
				noise1[x][y] = n;

			}
		}
		// Heights are (n - 0.5) * 50. For example, n = 0.6 gives 5, which lies in (0.7, 5.7], so
		// it is flattened to 0.7. n = 0.7 gives 10, which becomes (10 - 5) * 1.1 = 5.5. Just above
		// 5.7, the result is about 0.77, close to the plateau.
		double mountain = 5;
		for (int x = 0; x < heightMap.length; x++) {
			for (int y = 0; y < heightMap[x].length; y++) {
				heightMap[x][y] = (noise1[x][y] - 0.5) * 50;

				if(heightMap[x][y] > LAND_LEVEL) {
					if (heightMap[x][y] > LAND_LEVEL + mountain) {
						heightMap[x][y] -= mountain;
						heightMap[x][y] *= 1.1;
					} else {
						heightMap[x][y] = LAND_LEVEL;
					}
				}
			}
		}
	}

	/**
	 * Border cells lack a full neighbourhood and get a straight-up normal. Interior cells average
	 * the normals of the six triangles around the vertex without normalising them. The points put
	 * height in z, so the averaged z goes into y to match the mesh's y-up layout.
	 */
	public Vec3 averageNormal(int x, int y, double[][] totalHeightMap) {

		if (x >= 1 && y >= 1 && x < totalHeightMap.length - 1
				&& y < totalHeightMap[0].length - 1) {
			Vec3 avg = new Vec3();

			Vec3 p2 = new Vec3(x * tileSize, (y - 1) * tileSize,
					totalHeightMap[x][y - 1]);
			Vec3 p3 = new Vec3((x + 1) * tileSize, (y - 1) * tileSize,
					totalHeightMap[x + 1][y - 1]);

			Vec3 p4 = new Vec3((x - 1) * tileSize, y * tileSize,
					totalHeightMap[x - 1][y]);
			Vec3 p5 = new Vec3(x * tileSize, y * tileSize,
					totalHeightMap[x][y]);
			Vec3 p6 = new Vec3((x + 1) * tileSize, y * tileSize,
					totalHeightMap[x + 1][y]);

			Vec3 p7 = new Vec3((x - 1) * tileSize, (y + 1) * tileSize,
					totalHeightMap[x - 1][y + 1]);
			Vec3 p8 = new Vec3(x * tileSize, (y + 1) * tileSize,
					totalHeightMap[x][y + 1]);

			Vec3 n1 = (p5.subtract(p4)).cross(p5.subtract(p2));
			Vec3 n2 = (p2.subtract(p3)).cross(p2.subtract(p5));
			Vec3 n3 = (p6.subtract(p5)).cross(p6.subtract(p3));

			Vec3 n4 = (p5.subtract(p6)).cross(p5.subtract(p8));
			Vec3 n5 = (p8.subtract(p7)).cross(p8.subtract(p5));
			Vec3 n6 = (p4.subtract(p5)).cross(p4.subtract(p7));

			avg.x = (n1.x + n2.x + n3.x + n4.x + n5.x + n6.x) / 6;
			avg.z = (n1.y + n2.y + n3.y + n4.y + n5.y + n6.y) / 6;
			avg.y = (n1.z + n2.z + n3.z + n4.z + n5.z + n6.z) / 6;

			return avg;
		}
		return new Vec3(0, 1, 0);
	}

	Mesh mesh = new Mesh();
	public void render(MeshBatch mb) {
	}

	public Vec2i posToTile(double x, double y) {
		// The int cast truncates toward zero, so -0.5 maps to tile 0.
		return new Vec2i((int) (x / tileSize), (int) (y / tileSize));
	}

	public double getHeight(double x, double y) {
		return getHeight(x, y, heightMap);
	}

	/**
	 * The first corner is clamped to [0, length-2] and the second is one past it, so the
	 * denominator is always 1. Points beyond the map are extrapolated from the nearest edge cell.
	 */
	public double getHeight(double x, double y, double[][] hMap) {
		// regular 2-d lerp
		double x1 = MathUtils.clamp((int) (x / tileSize), 0, hMap.length - 2);
		double y1 = MathUtils.clamp((int) (y / tileSize), 0, hMap[(int) x1].length - 2);
		double x2 = MathUtils.clamp(x1 + 1, 1, hMap.length - 1);
		double y2 = MathUtils.clamp(y1 + 1, 1, hMap[(int) x2].length - 1);

		double fQ11 = hMap[(int)x1][(int)y1];
		double fQ21 = hMap[(int)x2][(int)y1];
		double fQ12 = hMap[(int)x1][(int)y2];
		double fQ22 = hMap[(int)x2][(int)y2];

		x /= tileSize;
		y /= tileSize;

		double numerator = fQ11 * (x2 - x) * (y2 - y) + fQ21 * (x - x1)
				* (y2 - y) + fQ12 * (x2 - x) * (y - y1) + fQ22 * (x - x1)
				* (y - y1);
		double denominator = (x2 - x1) * (y2 - y1);

		return numerator / denominator;
	}

	public boolean isOnMap(double x, double y) {
		// The range is half-open: the far edge, mapSize * tileSize, counts as off the map.
		if (x >= 0 && y >= 0 && x < mapSize.x * tileSize
				&& y < mapSize.y * tileSize)
			return true;
		return false;

	}
}
