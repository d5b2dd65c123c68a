/*
 * Checks the terrain tool: Map.main writes a 500×500 height grid as an OBJ file, and getHeight and
 * isOnMap are checked on fixed inputs.
 */
package game;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The terrain tool: the seeded height map written as an OBJ mesh.
 */
class MapTest {

	@Test
	void mainWritesTheSeededHeightMapAsAnObjMesh() throws IOException {
		// A 500×500 grid gives one v, vt and vn line per point, and two triangles for each of the
		// 499×499 cells.
		Map.main(new String[0]);
		List<String> lines = Files.readAllLines(Path.of("src/main/resources/obj/map.obj"));
		assertEquals(500 * 500, lines.stream().filter(l -> l.startsWith("v ")).count());
		assertEquals(500 * 500, lines.stream().filter(l -> l.startsWith("vt ")).count());
		assertEquals(500 * 500, lines.stream().filter(l -> l.startsWith("vn ")).count());
		assertEquals(2 * 499 * 499, lines.stream().filter(l -> l.startsWith("f ")).count());
		// The height is the second coordinate, which is field 2 after "v" in the split line.
		double[] heights = lines.stream().filter(l -> l.startsWith("v ")).mapToDouble(l -> Double.parseDouble(l.split(" ")[2])).toArray();
		assertTrue(Arrays.stream(heights).anyMatch(h -> h >= Map.LAND_LEVEL && h <= Map.LAND_LEVEL + 0.1), "flattened land");
		assertTrue(Arrays.stream(heights).anyMatch(h -> h < Map.WATER_LEVEL), "water");
	}

	@Test
	void getHeightInterpolatesTheFourCornersAndIsOnMapExcludesTheFarEdges() {
		Map map = new Map();
		double[][] heights = { { 0, 2 }, { 4, 6 } };
		// The four corners are blended: at (0.5, 0.5) the result is (0+2+4+6)/4 = 3, and at (0,
		// 0.5) it lies halfway from heights[0][0]=0 to heights[0][1]=2, which is 1.
		assertEquals(3, map.getHeight(0.5, 0.5, heights), 1e-9);
		assertEquals(1, map.getHeight(0, 0.5, heights), 1e-9);
		assertEquals(6, map.getHeight(1, 1, heights), 1e-9);
		// At whole-number coordinates, the two-argument getHeight equals the heightMap entry.
		assertEquals(map.heightMap[10][20], map.getHeight(10, 20), 1e-9);

		// Only [0, 500) counts as on the map on each axis: 499.9 is on it, while 500 and -0.1 are
		// not.
		assertTrue(map.isOnMap(0, 0));
		assertTrue(map.isOnMap(499.9, 499.9));
		assertFalse(map.isOnMap(500, 0));
		assertFalse(map.isOnMap(0, -0.1));
	}
}
