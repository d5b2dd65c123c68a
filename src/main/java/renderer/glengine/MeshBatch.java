/*
 * Renders one frame from draw lists that callers fill between begin() and end(), using OpenGL
 * through LWJGL. Callers add models, terrain, strings and pooled objects. end() then runs the
 * passes in a fixed order. The shadow passes write into shadowMap and cubeShadowMap, which the
 * lighting pass later samples together with the gBuffer from the geometry pass. The lighting
 * result in outFBO is drawn to the screen by the post pass. The passes share the uniform upload
 * buffers and the fullscreen quad, and end() resets every object pool only after all drawing is
 * done.
 */
package renderer.glengine;

import static org.lwjgl.opengl.GL11.*;
import static org.lwjgl.opengl.GL13.*;
import static org.lwjgl.opengl.GL20.*;
import static org.lwjgl.opengl.GL30.*;
import static org.lwjgl.opengl.GL31.*;

import entities.Jolt;

import game.Game;
import game.Player;
import game.Vec3;

import input.MouseHandler;

import java.nio.FloatBuffer;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import lights.Light;

import org.lwjgl.BufferUtils;
import org.lwjgl.assimp.AIMesh;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL15;
import org.lwjgl.opengl.GL20;
import org.lwjgl.opengl.GL30;

import renderer.ResourceHandler;
import renderer.TextureFont;
import renderer.glengine.Matrix4f.Pipeline;

/**
 * Collects the models, transparent models and sprites added between begin() and end(), then
 * renders them in end(). The order is: directional shadow map, point shadow cube map, deferred
 * geometry, lighting and post passes, then transparent models and sprites on top.
 */
public class MeshBatch extends MeshBatchBase {

	/**
	 * Each program is loaded in reloadShaders(); passes look up uniform locations by name every
	 * time they run, so a reload needs no extra bookkeeping.
	 */
	private GLSLProgram modelShader, terrainShader, waterShader, spriteShader, 
						shadowShader, pointShadowShader, buildSpriteShader, skyBoxShader,
						instancedShader, deferredGeometryShader, deferredLightningShader, postShader, screenShader;
	private long startTime;
	/**
	 * Square 2048 by 2048 depth target for the sun shadow pass; the lighting pass samples it on
	 * texture unit 3.
	 */
	private FBO shadowMap = new FBO(2048, 2048, true);
	/**
	 * Multi-target gBuffer that holds position, normal and colour-plus-specular, sized to the
	 * width and height passed to the constructor.
	 */
	private FBOMRT gFBO;
	/**
	 * Receives the lit image from the deferred lighting pass; the post pass then samples it as a
	 * texture.
	 */
	private FBO outFBO;
	/**
	 * Cube depth target for the point light, 512 by 512 per face, so the 90 degree face projection
	 * gets an aspect ratio of 1.
	 */
	private CubeFBO cubeShadowMap = new CubeFBO(512, 512);
	/**
	 * Both buffers hold exactly one 4x4 matrix and are reused for every uniform upload, so each
	 * setBuffer must be followed by its glUniformMatrix4fv before the buffer is reused.
	 */
	private FloatBuffer pvBuffer = BufferUtils.createFloatBuffer(16);
	private FloatBuffer mBuffer = BufferUtils.createFloatBuffer(16);
	private Model terrainModel;
	private Model skyBoxModel;
	
	/**
	 * Screen-sized targets are created here with the window size, while the fixed-size shadow
	 * targets are created in the field initialisers.
	 */
	public MeshBatch(int width, int height) {
		gFBO = new FBOMRT(width, height);
		outFBO = new FBO(width, height, true);
	}
	private Matrix4f[] shadowTransforms = new Matrix4f[6];

    /**
     * Far plane of the cube shadow projection; the same value goes to the far_plane uniform of the
     * point shadow pass and the lighting pass, so stored and compared depths use one range.
     */
    float far = 100.0f;
    
	@Override
	public void init() {
		// The quad VAO and the shader programs are GL objects, so init() must run with a current
		// OpenGL context and before the first end().
		setupQuad();
		reloadShaders();
		startTime = System.currentTimeMillis();
	}
	
	@Override
	public void begin() {
		// The lists hold pooled objects that end() releases, so begin() must run before anything
		// is added for the next frame.
		renderList.clear();
		transparentList.clear();
		spriteList.clear();
	}
	
	@Override
	public void end(Game game, Window window, Player player) {
		// Clears whatever framebuffer is bound on entry, before any pass binds its own target.
		glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);

		// The sun view is a 100 by 100 unit orthographic box with depth from -100 to 100, tilted
		// 60 degrees about X and 45 degrees about Y.
		float s = 50;
		Matrix4f PV = Matrix4f.orthographic(-s, s, -s, s, -100, +100);
		PV = PV.multiply(Matrix4f.rotate(60, 1, 0, 0));//X angle
		PV = PV.multiply(Matrix4f.rotate(45, 0, 1, 0));//Y angle

		// The box follows the player only in x and z, so the shadow area slides with the player
		// while its height stays fixed.
		PV = PV.multiply(Matrix4f.translate((float) -player.pos.x, 0, (float)-player.pos.z));
		
		// Both shadow passes must finish before renderMeshes, because its lighting pass samples
		// shadowMap and cubeShadowMap and reads lightPos, which setupShadowTransforms sets.
		renderShadowMap(game, PV);
		renderPointShadowMap(game, player);
		// The bias matrix is put in front of the same sun PV that filled the shadow map, so the
		// lighting shader can map world positions into that map.
		renderMeshes(game, Matrix4f.bias().multiply(PV), player);
		
		// The comparator returns -1 when A is farther from the player, so the list runs from far
		// to near and blended models are drawn back to front.
		Collections.sort(transparentList, new Comparator<Model>() {
			@Override
			public int compare(Model modelA, Model modelB) {
				double d1 = modelA.pos.lengthDifference(player.pos);
				double d2 = modelB.pos.lengthDifference(player.pos);
				if(d1 > d2) {
					return -1;
				}else if(d1 < d2) {
					return 1;
				}else{
					return 0;
				}
			}
		});
		
		// Copies the gBuffer depth into the default framebuffer after the post pass, so the
		// forward-drawn transparent models are hidden behind deferred geometry.
		glBindFramebuffer(GL_READ_FRAMEBUFFER, gFBO.gBuffer);
		glBindFramebuffer(GL_DRAW_FRAMEBUFFER, 0);
		glBlitFramebuffer(0, 0, Window.width, Window.height, 0, 0, Window.width, Window.height, GL_DEPTH_BUFFER_BIT, GL_NEAREST);
		glBindFramebuffer(GL_FRAMEBUFFER, 0);
		// An empty list gives endIndex -1, so the loop inside does not run.
		renderTransparent(game, 0, transparentList.size()-1, player);

		renderSprites();

		// Resets run last, after every pass has read the matrices, models, vectors and sprites
		// taken from the pools this frame.
		Matrix4f.POOL.reset();
		Model.POOL.reset();
		Vector3f.POOL.reset();
		Sprite.POOL.reset();
	}

	/**
	 * These helpers hand out pooled objects that end() resets, so callers should not keep them
	 * past the current frame.
	 */
	public Matrix4f nextMatrix4f(Matrix4f matrix4f){
		return Matrix4f.POOL.next(matrix4f);
	}
	
	public Model nextModel(){
		return Model.POOL.next();
	}

	public Vector3f nextVector3f(){
		return Vector3f.POOL.next();
	}

	public Vector3f nextVector3f(float x, float y, float z){
		return Vector3f.POOL.next(x, y, z);
	}
	
	public Sprite nextSprite() {
		return Sprite.POOL.next();
	}
	
	/**
	 * Holds the point light position that setupShadowTransforms writes each frame and that both
	 * the point shadow pass and the lighting pass read.
	 */
	private Vector3f lightPos = Vector3f.POOL.next();
	
	
    /**
     * Places the point light 1 unit (r) behind the player along the view direction, then builds
     * one look-at view per cube face.
     */
    private void setupShadowTransforms(Player player) {
    	double r = 1;
    	Vec3 l = new Vec3(0, 0, 0);
    	// Heading is shifted by 0.1 rad, so the light sits slightly to one side of the exact view
    	// line. With pitch 0 and heading 0.1, l becomes (0, 0, 1).
    	l.x = Math.cos(-player.headingUpDownRad)*Math.sin(player.headingRad-0.1f);
    	l.y = Math.sin(-player.headingUpDownRad);
    	l.z = Math.cos(player.headingUpDownRad)*Math.cos(player.headingRad-0.1f);
    	l.normalize();
    	
    	// Subtracting r*l moves the light backwards along the view vector. In the example above, a
    	// player at (5, 2, 5) gives a light at (5, 2, 4).
    	lightPos = Vector3f.POOL.next((float) (player.pos.x-r*l.x), (float) (player.pos.y-r*l.y), (float) (player.pos.z-r*l.z));

        // Faces follow the cube map order +X, -X, +Y, -Y, +Z, -Z, each with its own up vector.
        shadowTransforms[0] = Matrix4f.lookAt(lightPos, lightPos.add(Vector3f.POOL.next(1.0f, 0.0f, 0.0f)), Vector3f.POOL.next(0.0f,-1.0f, 0.0f));
        shadowTransforms[1] = Matrix4f.lookAt(lightPos, lightPos.add(Vector3f.POOL.next(-1.0f, 0.0f, 0.0f)), Vector3f.POOL.next(0.0f,-1.0f, 0.0f));
        shadowTransforms[2] = Matrix4f.lookAt(lightPos, lightPos.add(Vector3f.POOL.next(0.0f, 1.0f, 0.0f)), Vector3f.POOL.next(0.0f, 0.0f, 1.0f));
        shadowTransforms[3] = Matrix4f.lookAt(lightPos, lightPos.add(Vector3f.POOL.next(0.0f, -1.0f, 0.0f)), Vector3f.POOL.next(0.0f, 0.0f, -1.0f));
        
        Matrix4f.Pipeline p = new Matrix4f.Pipeline();
        p.addTranslate(-lightPos.x, -lightPos.y, -lightPos.z);
        p.addRotate(90, 1, 0, 0);
        shadowTransforms[3] = p.getMatrix();
        
        shadowTransforms[4] = Matrix4f.lookAt(lightPos, lightPos.add(Vector3f.POOL.next(0.0f, 0.0f, 1.0f)), Vector3f.POOL.next(0.0f,-1.0f, 0.0f));
        shadowTransforms[5] = Matrix4f.lookAt(lightPos, lightPos.add(Vector3f.POOL.next(0.0f, 0.0f, -1.0f)), Vector3f.POOL.next(0.0f,-1.0f, 0.0f));
    }
	
	private void renderPointShadowMap(Game game, Player player) {
		
        setupShadowTransforms(player);
		
		
		// Only depth is cleared because the cube target is used only for depth.
		glBindFramebuffer(GL_DRAW_FRAMEBUFFER, cubeShadowMap.fbo);
		glViewport(0, 0, cubeShadowMap.width, cubeShadowMap.height);
			
		glClear(GL_DEPTH_BUFFER_BIT);
		glUseProgram(pointShadowShader.programID);
		
		// A 90 degree field of view with aspect 1 makes the six frusta tile the full sphere around
		// the light.
		Matrix4f P = Matrix4f.perspective(90, (float) cubeShadowMap.width / (float)cubeShadowMap.height, 0.01f, far);
		P.setBuffer(mBuffer);
		for(int i = 0;i < 6; i++){
			Matrix4f PV = P.multiply(shadowTransforms[i]);
			PV.setBuffer(mBuffer);
			// Each face matrix goes into its own element of the shadowTransforms array uniform,
			// "shadowTransforms[0]" to "shadowTransforms[5]"; mBuffer is refilled before each
			// upload.
			glUniformMatrix4fv(glGetUniformLocation(pointShadowShader.programID, "shadowTransforms[" + i + "]"), false, mBuffer);
		}
		
		glUniform1f(glGetUniformLocation(pointShadowShader.programID, "far_plane"), far);
		glUniform3f(glGetUniformLocation(pointShadowShader.programID, "lightPos"), lightPos.x, lightPos.y, lightPos.z);
		
		int mLoc = glGetUniformLocation(pointShadowShader.programID, "model");
		for(int i = 0;i < renderList.size();i++){
			Model model = renderList.get(i);
			// Models with giveShadow false, such as terrain from addTerrain, are left out of both
			// shadow maps.
			if(!model.giveShadow){
				continue;
			}
			
			Matrix4f M = model.modelMatrix;
			M.setBuffer(mBuffer);
			glUniformMatrix4fv(mLoc, false, mBuffer);
			
			VAO vao = vaoMap.get(model.mesh);
			glBindVertexArray(vao.VAO);
			// The index count is the face count times 3, which matches index buffers built from
			// triangles.
			glDrawElements(GL_TRIANGLES, model.mesh.mNumFaces() * 3, GL_UNSIGNED_INT, 0);
		}
		glBindVertexArray(0);
		glUseProgram(0);
		
		// Restores the default framebuffer and window viewport so the next pass starts from a
		// known state.
		glBindFramebuffer(GL_FRAMEBUFFER, 0);
		glViewport(0, 0, Window.width, Window.height);
	}

	private void renderShadowMap(Game game, Matrix4f PV) {
		glBindFramebuffer(GL_FRAMEBUFFER, shadowMap.fbo);
		glViewport(0, 0, shadowMap.width, shadowMap.height);
		
		// Shadow models are skipped by the same giveShadow rule used in the point pass.
		glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);

		glUseProgram(shadowShader.programID);
		
		int m = glGetUniformLocation(shadowShader.programID, "depthMVP");
		for(int i = 0;i < renderList.size();i++){
			Model model = renderList.get(i);
			if(!model.giveShadow){
				continue;
			}
			
			Matrix4f depthModelMatrix = model.modelMatrix;
			// The model matrix is combined on the CPU with the sun PV, so the shadow shader needs
			// only a single depthMVP uniform.
			Matrix4f depthMVP = PV.multiply(depthModelMatrix);
			depthMVP.setBuffer(mBuffer);
			glUniformMatrix4fv(m, false, mBuffer);
			
			VAO vao = vaoMap.get(model.mesh);
			glBindVertexArray(vao.VAO);
			glDrawElements(GL_TRIANGLES, model.mesh.mNumFaces() * 3, GL_UNSIGNED_INT, 0);
		}
		glBindVertexArray(0);
		glUseProgram(0);
		
		glBindFramebuffer(GL_FRAMEBUFFER, 0);
		glViewport(0, 0, Window.width, Window.height);
	}
	
	/**
	 * Public and static, so other code can read the target field of view that getPV chose last.
	 */
	public static float fov = 59;
	float prevFov = 59;
	
	public Matrix4f getPV(Player player) {// View matrix as in Projection*View
		// The target is 70 while a jolt is active, which means joltTimer is above 0 and below
		// Jolt.DURATION-60; otherwise it is 59.
		fov = player.joltTimer>0 && player.joltTimer < Jolt.DURATION-60 ? 70 : 59;
		// Each call moves the field of view 5 percent of the way to the target. From 59 toward 70
		// the first call gives 59.55. One end() calls this three times, from renderMeshes twice
		// and renderTransparent once.
		float newFov = prevFov+(0.05f*(fov-prevFov));
		prevFov = newFov;
		Matrix4f PV = Matrix4f.perspective(newFov, (float) Window.width / (float) Window.height, 0.001f, 5000);
		// Pitch and yaw are undone with negative angles, and then the negated player position, so
		// the world moves into camera space.
		PV = PV.multiply(Matrix4f.rotate((float) -Math.toDegrees(player.headingUpDownRad), 1, 0, 0));
		PV = PV.multiply(Matrix4f.rotate((float) -Math.toDegrees(player.headingRad), 0, 1, 0));
		PV = PV.multiply(Matrix4f.translate((float) -player.pos.x, (float) -player.pos.y, (float) -player.pos.z));
		return PV;
	}
	
	@Override
	public void free() {
		super.free();
		modelShader.free();
		spriteShader.free();
		shadowShader.free();
		terrainShader.free();
		skyBoxShader.free();
		instancedShader.free();
		deferredGeometryShader.free();
		deferredLightningShader.free();
		postShader.free();
		pointShadowShader.free();
		screenShader.free();
	}

	/**
	 * Runs the deferred path. It fills the gBuffer with the models in renderList and the screen
	 * model, lights the result into outFBO, and draws outFBO to the default framebuffer with a
	 * tint effect.
	 */
	public void renderMeshes(Game game, Matrix4f depthBiasMVP, Player player){
		int pvLoc = glGetUniformLocation(deferredGeometryShader.programID, "PV");
		int mLoc = glGetUniformLocation(deferredGeometryShader.programID, "M");
		int texLoc = glGetUniformLocation(deferredGeometryShader.programID, "modelTexture");
		int normalLoc = glGetUniformLocation(deferredGeometryShader.programID, "normalTexture");
		int specularLoc = glGetUniformLocation(deferredGeometryShader.programID, "specularTexture");
		
		int stencilLoc = glGetUniformLocation(deferredGeometryShader.programID, "stencil");
		
		// Blending is off because the gBuffer targets store data, not colours to mix.
		glBindFramebuffer(GL_FRAMEBUFFER, gFBO.gBuffer);
		glDisable(GL_BLEND);
		glEnable(GL_CULL_FACE);
		glCullFace(GL_BACK);
		glViewport(0, 0, gFBO.width, gFBO.height);
		glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);
		glUseProgram(deferredGeometryShader.programID);
		Matrix4f PV = getPV(player);
		PV.setBuffer(pvBuffer);
		glUniformMatrix4fv(pvLoc, false, pvBuffer);
		
		Vec3 l = new Vec3(0, 0, 0);
		l.x = Math.cos(-player.headingUpDownRad)*Math.sin(player.headingRad);
		l.y = Math.sin(-player.headingUpDownRad);
		l.z = Math.cos(-player.headingUpDownRad)*Math.cos(player.headingRad);
		
		l.normalize();
		

		
		
		for(int i = 0;i < renderList.size();i++){
			Model model = renderList.get(i);
			// The model position is taken from the translation column of its matrix.
			Vec3 p = new Vec3(model.modelMatrix.m03, model.modelMatrix.m13, model.modelMatrix.m23);
			Vec3 dir = player.pos.subtract(p);
			dir.normalize();
			
			// Models more than 150 units from the player are not drawn into the gBuffer, but they
			// still cast shadows from the earlier passes.
			if(p.lengthDifference(player.pos) > 150.){
				continue;
			}
			
			// Normal map on unit 1 and specular map on unit 2; the diffuse texture is bound last
			// on unit 0, so unit 0 is active when the loop ends.
			glUniform1i(normalLoc, 1);
			glActiveTexture(GL_TEXTURE0 + 1);
			glBindTexture(GL_TEXTURE_2D, model.normalTexture.textureID);
			
			glUniform1i(specularLoc, 2);
			glActiveTexture(GL_TEXTURE0 + 2);
			glBindTexture(GL_TEXTURE_2D, model.specularTexture.textureID);
			
			glUniform1i(texLoc, 0);
			glActiveTexture(GL_TEXTURE0 + 0);
			glBindTexture(GL_TEXTURE_2D, model.texture.textureID);
			
			model.modelMatrix.setBuffer(mBuffer);
			glUniformMatrix4fv(mLoc, false, mBuffer);
			// The stencil uniform tells the geometry shader whether this model should receive
			// shadows.
			glUniform1i(stencilLoc, model.affectedByShadow ? 1 : 0);			
			
			glBindVertexArray(model.meshVAO);
			glDrawElements(GL_TRIANGLES, model.mesh.mNumFaces() * 3, GL_UNSIGNED_INT, 0);
		}

		
		
		
		// Rebuilds the screen model from the pools every frame, because end() resets the pools
		// that the previous one came from.
		addScreenModel();
		
		
		pvLoc = glGetUniformLocation(screenShader.programID, "PV");
		mLoc = glGetUniformLocation(screenShader.programID, "M");
		texLoc = glGetUniformLocation(screenShader.programID, "modelTexture");
		normalLoc = glGetUniformLocation(screenShader.programID, "normalTexture");
		specularLoc = glGetUniformLocation(screenShader.programID, "specularTexture");
		stencilLoc = glGetUniformLocation(screenShader.programID, "stencil");
		

		
		int tickLoc = glGetUniformLocation(screenShader.programID, "iGlobalTime");

		glBindFramebuffer(GL_FRAMEBUFFER, gFBO.gBuffer);
		glDisable(GL_BLEND);
		glEnable(GL_CULL_FACE);
		glCullFace(GL_BACK);
		glViewport(0, 0, gFBO.width, gFBO.height);
		glUseProgram(screenShader.programID);
		PV = getPV(player);
		PV.setBuffer(pvBuffer);
		glUniformMatrix4fv(pvLoc, false, pvBuffer);
		{
			Model model = screenModel;
			Vec3 p = new Vec3(model.modelMatrix.m03, model.modelMatrix.m13, model.modelMatrix.m23);
			Vec3 dir = player.pos.subtract(p);
			dir.normalize();
			
			// Ticks divided by 60 give the shader a time in seconds, assuming 60 ticks per second;
			// 120 ticks gives 2.0.
			glUniform1f(tickLoc, game.tick/60f);
			
			glUniform1i(normalLoc, 1);
			glActiveTexture(GL_TEXTURE0 + 1);
			glBindTexture(GL_TEXTURE_2D, model.normalTexture.textureID);
			
			glUniform1i(specularLoc, 2);
			glActiveTexture(GL_TEXTURE0 + 2);
			glBindTexture(GL_TEXTURE_2D, model.specularTexture.textureID);
			
			glUniform1i(texLoc, 0);
			glActiveTexture(GL_TEXTURE0 + 0);
			glBindTexture(GL_TEXTURE_2D, model.texture.textureID);
			
			model.modelMatrix.setBuffer(mBuffer);
			glUniformMatrix4fv(mLoc, false, mBuffer);
			glUniform1i(stencilLoc, model.affectedByShadow ? 1 : 0);			
			
			glBindVertexArray(model.meshVAO);
			glDrawElements(GL_TRIANGLES, model.mesh.mNumFaces() * 3, GL_UNSIGNED_INT, 0);
		}
		

	    glBindVertexArray(0); //Screen
	    glUseProgram(0);
	    
		// Blending is turned on again after the gBuffer writes and stays on for the later passes.
		glEnable(GL_BLEND);
		
		
		
		
		// The lighting pass draws into outFBO instead of the screen, so that the post pass can
		// read its result as a texture.
		glBindFramebuffer(GL_FRAMEBUFFER, outFBO.fbo);
		glViewport(0, 0, Window.width, Window.height);
		glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);
		glUseProgram(deferredLightningShader.programID);
		
		// Lights are uploaded before the shadow and gBuffer inputs are bound; this only sets
		// uniforms on the program now in use.
		setLightning(game, deferredLightningShader);
		int biasLoc = glGetUniformLocation(deferredLightningShader.programID, "depthBiasMVP");
		int shadowLoc = glGetUniformLocation(deferredLightningShader.programID, "shadowMap");
		
		int cubeShadowLoc = glGetUniformLocation(deferredLightningShader.programID, "cubeShadowMap");
		
		int pointLightPos = glGetUniformLocation(deferredLightningShader.programID, "pointLightPos");
		
		// Sampler units must match the bindings below: 0 position, 1 normal, 2 colour and
		// specular, 3 sun shadow map, 4 point shadow cube map.
		glUniform1i(glGetUniformLocation(deferredLightningShader.programID, "gPosition"), 0);
	    glUniform1i(glGetUniformLocation(deferredLightningShader.programID, "gNormal"), 1);
	    glUniform1i(glGetUniformLocation(deferredLightningShader.programID, "gColorSpec"), 2);
		
		glUniform3f(glGetUniformLocation(deferredLightningShader.programID, "cameraPos"), (float) player.pos.x, (float) player.pos.y, (float) player.pos.z);
		
		glUniform1i(shadowLoc, 3);
		glUniform1i(cubeShadowLoc, 4);
		// pvBuffer is free again here, so it carries the depthBiasMVP made in end().
		depthBiasMVP.setBuffer(pvBuffer);
		glUniformMatrix4fv(biasLoc, false, pvBuffer);
		
		glActiveTexture(GL_TEXTURE0);
		glBindTexture(GL_TEXTURE_2D, gFBO.gPosition);
		
		glActiveTexture(GL_TEXTURE1);
		glBindTexture(GL_TEXTURE_2D, gFBO.gNormal);
		
		glActiveTexture(GL_TEXTURE2);
		glBindTexture(GL_TEXTURE_2D, gFBO.gColorSpecular);
		
		glActiveTexture(GL_TEXTURE3);
		glBindTexture(GL_TEXTURE_2D, shadowMap.textureID);
		
		glActiveTexture(GL_TEXTURE4);
		glBindTexture(GL_TEXTURE_CUBE_MAP, cubeShadowMap.textureID);
		
		// Same lightPos and far plane as the point shadow pass, so the shader can recompute
		// distances on the same scale as the stored ones.
		glUniform3f(pointLightPos, lightPos.x, lightPos.y, lightPos.z);
		glUniform1f(glGetUniformLocation(deferredLightningShader.programID, "far_plane"), far);
		
		glBindVertexArray(quadVaoId);
		// The fullscreen quad runs the lighting shader once for every screen pixel.
		glDrawArrays(GL_TRIANGLES, 0, quadVertexCount);
	    glBindVertexArray(0);
	    glUseProgram(0);
	    
		glBindFramebuffer(GL_FRAMEBUFFER, 0);
		


		glViewport(0, 0, Window.width, Window.height);
		// Clears the default framebuffer; end() then copies gBuffer depth back into it before
		// drawing transparent models.
		glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);
		
		glUseProgram(postShader.programID);
		
		texLoc = glGetUniformLocation(postShader.programID, "modelTexture");
		

		Vec3 color = new Vec3();
		float str = 0;
		
		// A red flash lasts 30 ticks after damage and takes priority over the jolt tint.
		if(game.tick-player.lastDamageTick < 30){
			long d = game.tick-player.lastDamageTick;
			
			// Strength rises linearly up to tick 15, then falls again. At d=5 it is 0.33, at d=15
			// it is 1, and at d=20 it is 0.67.
			str  = d < 15 ? d/15f : 1-(d-15)/15f;
			color = new Vec3(0.9, 0.1, 0.1);
		}else if(player.joltTimer > 0 && player.joltTimer < Jolt.DURATION-60){
			// The value is eased between the previous and current jolt timer, then clamped to the
			// range 0 to 1.
			str = Math.min(1, player.prevJoltTimer+(0.05f*(player.joltTimer-player.prevJoltTimer)));
			str = Math.max(str, 0);
			
			// A sine with a 45-tick period scales the strength by a factor between 0 and 0.3, so
			// the yellow tint pulses.
			str *= (float) (.5 + .5 * Math.sin(game.tick * Math.PI * 2d / (float)45d)) * .3f;

			color = new Vec3(0.9, 0.9, 0.1);
		}
		
		// With neither effect active, strength is 0 and the colour is the default Vec3.
		glUniform1f(glGetUniformLocation(postShader.programID, "strength"), str);
		glUniform3f(glGetUniformLocation(postShader.programID, "color"), (float) color.x, (float) color.y, (float) color.z);

		glActiveTexture(GL_TEXTURE0);
		glBindTexture(GL_TEXTURE_2D, outFBO.textureID);
		
		glBindVertexArray(quadVaoId);
		glDrawArrays(GL_TRIANGLES, 0, quadVertexCount);
	    glBindVertexArray(0);
		
	    glUseProgram(0);
	}
	
	
	/**
	 * Builds a thin box from the shared cube mesh with the metal textures, scaled to 4.8 by 2.9 by
	 * 0.01 and placed at a fixed world position. The box gets its own shader pass in renderMeshes.
	 */
	public void addScreenModel() {
		AIMesh mesh = ResourceHandler.cube;
		// The VAO is allocated once per mesh and cached in vaoMap, so later calls reuse it.
		if(!vaoMap.containsKey(mesh)){
			allocateVAO(mesh);
		}
		
		Model m = Model.POOL.next();
		m.mesh = mesh;
		m.texture = ResourceHandler.metal.diffuse;
		m.normalTexture = ResourceHandler.metal.normal;
		m.specularTexture = ResourceHandler.metal.specular;
		Pipeline p = new Pipeline();
		p.add(Matrix4f.scale(4.8f, 2.9f, 0.01f));
		p.add(Matrix4f.translate(65.5f+1, 3.5f+1, 87.7f+1));

		m.modelMatrix = p.getMatrix();
		m.color = Vector3f.POOL.next();
		m.meshVAO = vaoMap.get(mesh).VAO;
		m.effects = true;
		m.colorMix = 1.f;
		// Replaces the previous screenModel, so only one exists at a time.
		screenModel = m;
	}
	
	int quadVaoId, quadVboId;
    int quadVertexCount;
	
	Model screenModel;
	
	public void setupQuad() {
    	// Two triangles cover normalised device coordinates from -1 to 1 at z=0, which is the
    	// whole viewport.
    	float[] vertices = new float[]{	

    		-1,1,0,
    		-1,-1,0,
    		1,-1,0,
			
    		1,-1,0,
    		1,1,0,
    		-1,1,0,
        };
        FloatBuffer verticesBuffer = org.lwjgl.BufferUtils.createFloatBuffer(vertices.length);
        verticesBuffer.put(vertices);
        verticesBuffer.flip();
        quadVertexCount = 6;
        quadVaoId = GL30.glGenVertexArrays();
        GL30.glBindVertexArray(quadVaoId);
        GL20.glEnableVertexAttribArray(0);
        quadVboId = GL15.glGenBuffers();
        GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, quadVboId);
        GL15.glBufferData(GL15.GL_ARRAY_BUFFER, verticesBuffer, GL15.GL_STATIC_DRAW);
        // Attribute 0 reads 3 tightly packed floats per vertex; the VAO records this pointer, so
        // the array buffer can be unbound right after.
        GL20.glVertexAttribPointer(0, 3, GL11.GL_FLOAT, false, 0, 0);
        GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, 0);
        GL30.glBindVertexArray(0);
    }

	/**
	 * Draws 10000 instances of the droid mesh in a single call from instancedVAO, with the sun
	 * shadow map on unit 1 and the bias matrix for shadow lookups.
	 */
	public void renderInstanced(Game game, Matrix4f depthBiasMVP, Player player) {
		
		int pvLoc = glGetUniformLocation(instancedShader.programID, "PV");
		int texLoc = glGetUniformLocation(instancedShader.programID, "modelTexture");
		int biasLoc = glGetUniformLocation(instancedShader.programID, "bias");
		
		int cameraPosLoc = glGetUniformLocation(instancedShader.programID, "cameraPos");
		
		glUseProgram(instancedShader.programID);
		
		Matrix4f PV = getPV(player);
		PV.setBuffer(pvBuffer);
		glUniformMatrix4fv(pvLoc, false, pvBuffer);
		
		glUniform1i(texLoc, 0);
		
		glActiveTexture(GL_TEXTURE0+1);
		glBindTexture(GL_TEXTURE_2D, shadowMap.textureID);
		glUniform3f(cameraPosLoc, (float)player.pos.x, (float)player.pos.y, (float)player.pos.z);
		
		glActiveTexture(GL_TEXTURE0);
		depthBiasMVP.setBuffer(pvBuffer);
		glUniformMatrix4fv(biasLoc, false, pvBuffer);
		
		glBindVertexArray(instancedVAO);
		glDrawElementsInstanced(GL_TRIANGLES, (ResourceHandler.droid.mNumFaces() * 3), GL_UNSIGNED_INT, 0, 10000);
		
		glBindVertexArray(0);
		glUseProgram(0);
	}
	
	/**
	 * Forward-renders transparentList from startIndex to endIndex inclusive, with modelShader and
	 * the camera PV, onto the current framebuffer.
	 */
	public void renderTransparent(Game game, int startIndex, int endIndex, Player player){
		
		int pvLoc = glGetUniformLocation(modelShader.programID, "PV");
		int mLoc = glGetUniformLocation(modelShader.programID, "M");
		int texLoc = glGetUniformLocation(modelShader.programID, "modelTexture");
		int tickLoc = glGetUniformLocation(modelShader.programID, "tick");
		int mouseLoc = glGetUniformLocation(modelShader.programID, "mousePos");
		int colLoc = glGetUniformLocation(modelShader.programID, "color");
		int effectsLoc = glGetUniformLocation(modelShader.programID, "effects");
		int colorMixLoc = glGetUniformLocation(modelShader.programID, "colorMix");
		int isUnitLoc = glGetUniformLocation(modelShader.programID, "isUnit");
		
		glUseProgram(modelShader.programID);
		
		// Culling is disabled so that both faces of see-through meshes are drawn.
		glDisable(GL_CULL_FACE);
		
		Matrix4f PV = getPV(player);
		PV.setBuffer(pvBuffer);
		glUniformMatrix4fv(pvLoc, false, pvBuffer);
		
		// Tick and isUnit are fixed at 0 for every model in this pass.
		glUniform1i(tickLoc, 0);
		
		glActiveTexture(GL_TEXTURE0);
		glUniform2f(mouseLoc, (float) MouseHandler.x, (float) MouseHandler.y);
		
		glUniform1i(isUnitLoc, 0);
		
		// Only the texture, effects flag, model matrix, colour and colour mix change per model; PV
		// and mouse position are set once before the loop.
		for(int i = startIndex; i <= endIndex;i++){
			Model model = transparentList.get(i);
			glBindTexture(GL_TEXTURE_2D, model.texture.textureID);
			
			glUniform1i(texLoc, 0);
			glUniform1i(effectsLoc, model.effects ? 1 : 0);
			

			model.modelMatrix.setBuffer(mBuffer);
			glUniformMatrix4fv(mLoc, false, mBuffer);
			
			glUniform3f(colLoc, model.color.x, model.color.y, model.color.z);
			glUniform1f(colorMixLoc, model.colorMix);
			
			glBindVertexArray(model.meshVAO);
			glDrawElements(GL_TRIANGLES, model.mesh.mNumFaces() * 3, GL_UNSIGNED_INT, 0);
		}
		glBindVertexArray(0);
		glUseProgram(0);
	}
	
	/**
	 * Draws spriteList in screen pixels on top of everything drawn before.
	 */
	private void renderSprites(){
		int pvLoc = glGetUniformLocation(spriteShader.programID, "PV");
		int mLoc = glGetUniformLocation(spriteShader.programID, "M");
		int texLoc = glGetUniformLocation(spriteShader.programID, "texSampler");
		int colorLoc = glGetUniformLocation(spriteShader.programID, "color");
		int colorMix = glGetUniformLocation(spriteShader.programID, "colorMix");
		glUseProgram(spriteShader.programID);

		// With depth testing off, sprites are layered in list order, so later entries draw over
		// earlier ones; it is turned on again at the end.
		glDisable(GL_DEPTH_TEST);

		// Top is 0 and bottom is Window.height, so y grows downward like screen coordinates.
		Matrix4f PV = Matrix4f.orthographic(0, Window.width, Window.height, 0, -500, 500);
		PV.setBuffer(pvBuffer);
		glUniformMatrix4fv(pvLoc, false, pvBuffer);

		for(int i = 0;i < spriteList.size();i++){
			Sprite s = spriteList.get(i);
			s.modelMatrix.setBuffer(mBuffer);
			glUniformMatrix4fv(mLoc, false, mBuffer);
			
			glUniform3f(colorLoc, s.color.x, s.color.y, s.color.z);
			glUniform1f(colorMix, s.colorMix);
			
			glActiveTexture(GL_TEXTURE0);
			glUniform1i(texLoc, 0);
			glBindTexture(GL_TEXTURE_2D, s.textureID);

			// A sprite without a mesh uses the shared quadVAO with 6 indices; otherwise its own
			// mesh VAO is drawn.
			if (s.mesh == null) {
				glBindVertexArray(quadVAO.VAO);
				glDrawElements(GL_TRIANGLES, 6, GL_UNSIGNED_INT, 0);
				
			}else {
				glBindVertexArray(s.meshVAO);
				glDrawElements(GL_TRIANGLES, s.mesh.mNumFaces() * 3, GL_UNSIGNED_INT, 0);
			}
			glBindVertexArray(0);
			glBindTexture(GL_TEXTURE_2D, 0);

		}
		
		glEnable(GL_DEPTH_TEST);
		glBindVertexArray(0);
		glUseProgram(0);
	}
	
	/**
	 * Forward-renders terrainModel with the sun shadow map on unit 1; it returns at once when no
	 * terrain has been set.
	 */
	private void renderTerrain(Game game, Matrix4f depthBiasMVP, Player player) {
		if(terrainModel == null)
			return;
		
		int pvLoc = glGetUniformLocation(terrainShader.programID, "PV");
		int mLoc = glGetUniformLocation(terrainShader.programID, "M");
		int texLoc = glGetUniformLocation(terrainShader.programID, "modelTexture");
		int colLoc = glGetUniformLocation(terrainShader.programID, "color");
		int effectsLoc = glGetUniformLocation(terrainShader.programID, "effects");
		int colorMixLoc = glGetUniformLocation(terrainShader.programID, "colorMix");
		int shadowMapLoc = glGetUniformLocation(terrainShader.programID, "shadowMap");
		int biasLoc = glGetUniformLocation(terrainShader.programID, "depthBiasMVP");
		int mapSizeLoc = glGetUniformLocation(terrainShader.programID, "mapSize");
		int fogLoc =  glGetUniformLocation(terrainShader.programID, "fogTexture");
		int displacementLoc =  glGetUniformLocation(terrainShader.programID, "displacement");
		
		glUseProgram(terrainShader.programID);
		Matrix4f PV = getPV(player);
		PV.setBuffer(pvBuffer);
		glUniformMatrix4fv(pvLoc, false, pvBuffer);
		
		glUniform1i(texLoc, 0);
		glUniform1i(shadowMapLoc, 1);
		glUniform1i(fogLoc, 2);
		glUniform1i(displacementLoc, 3);
		
		glActiveTexture(GL_TEXTURE0);
		glBindTexture(GL_TEXTURE_2D, terrainModel.texture.textureID);
		
		glActiveTexture(GL_TEXTURE0 + 1);
		glBindTexture(GL_TEXTURE_2D, shadowMap.textureID);
		
		glActiveTexture(GL_TEXTURE0 + 2);
		depthBiasMVP.setBuffer(pvBuffer);
		glUniformMatrix4fv(biasLoc, false, pvBuffer);
		
		
		glUniform1i(effectsLoc, terrainModel.effects ? 1 : 0);
		
		terrainModel.modelMatrix.setBuffer(mBuffer);
		glUniformMatrix4fv(mLoc, false, mBuffer);
		
		glUniform3f(colLoc, terrainModel.color.x, terrainModel.color.y, terrainModel.color.z);
		glUniform1f(colorMixLoc, terrainModel.colorMix);
		// mapSize is sent as (0, 0).
		glUniform2f(mapSizeLoc, 0, 0);
		
		glBindVertexArray(terrainModel.meshVAO);
		glDrawElements(GL_TRIANGLES, terrainModel.mesh.mNumFaces() * 3, GL_UNSIGNED_INT, 0);
		
		glBindVertexArray(0);
		glUseProgram(0);
	}
	
	/**
	 * Forward-renders skyBoxModel set by addSkybox; it returns at once when none is set.
	 */
	private void renderSkyBox(Game game, Matrix4f depthBiasMVP, Player player) {
		if(skyBoxModel == null)
			return;
		
		int pvLoc = glGetUniformLocation(skyBoxShader.programID, "PV");
		int mLoc = glGetUniformLocation(skyBoxShader.programID, "M");
		int texLoc = glGetUniformLocation(skyBoxShader.programID, "modelTexture");
		int effectsLoc = glGetUniformLocation(skyBoxShader.programID, "effects");
		int colorMixLoc = glGetUniformLocation(skyBoxShader.programID, "colorMix");
		int shadowMapLoc = glGetUniformLocation(skyBoxShader.programID, "shadowMap");
		int biasLoc = glGetUniformLocation(skyBoxShader.programID, "depthBiasMVP");
		int mapSizeLoc = glGetUniformLocation(skyBoxShader.programID, "mapSize");
		int fogLoc =  glGetUniformLocation(skyBoxShader.programID, "fogTexture");
		int displacementLoc =  glGetUniformLocation(skyBoxShader.programID, "displacement");
		
		glUseProgram(skyBoxShader.programID);
		Matrix4f PV = getPV(player);
		PV.setBuffer(pvBuffer);
		glUniformMatrix4fv(pvLoc, false, pvBuffer);
		
		glUniform1i(texLoc, 0);
		glUniform1i(shadowMapLoc, 1);
		glUniform1i(fogLoc, 2);
		glUniform1i(displacementLoc, 3);
		
		glActiveTexture(GL_TEXTURE0);
		glBindTexture(GL_TEXTURE_2D, skyBoxModel.texture.textureID);
		
		glActiveTexture(GL_TEXTURE0 + 1);
		glBindTexture(GL_TEXTURE_2D, shadowMap.textureID);
		
		glActiveTexture(GL_TEXTURE0 + 2);
		depthBiasMVP.setBuffer(pvBuffer);
		glUniformMatrix4fv(biasLoc, false, pvBuffer);
		
		
		glUniform1i(effectsLoc, skyBoxModel.effects ? 1 : 0);
		
		skyBoxModel.modelMatrix.setBuffer(mBuffer);
		glUniformMatrix4fv(mLoc, false, mBuffer);
		
		glUniform1f(colorMixLoc, terrainModel.colorMix);
		glUniform2f(mapSizeLoc, 0, 0);
		
		glBindVertexArray(skyBoxModel.meshVAO);
		glDrawElements(GL_TRIANGLES, skyBoxModel.mesh.mNumFaces() * 3, GL_UNSIGNED_INT, 0);
		
		glBindVertexArray(0);
		glUseProgram(0);
	}
	
	/**
	 * Uploads every light in game.lights as parallel uniform arrays and reports how many lights
	 * there are and how many are volumetric.
	 */
	private void setLightning(Game game, GLSLProgram program){
		int lightLoc = glGetUniformLocation(program.programID, "lightPos");
		int colorLoc = glGetUniformLocation(program.programID, "lightColor");
		int strengthLoc = glGetUniformLocation(program.programID, "lightStrength");
		int numLightLoc = glGetUniformLocation(program.programID, "numLights");
		int numVolumetricLightsLoc = glGetUniformLocation(program.programID, "numVolumetricLights");
		
		int lightDirLoc = glGetUniformLocation(program.programID, "lightDirs");
		
		int lightDirPowsLoc = glGetUniformLocation(program.programID, "lightDirPows");

		
		// With no game, the program's light uniforms stay as they were.
		if(game == null){
			return;
		}
		
		List<Light> lights1 = game.lights;
		
		// Volumetric lights first
		Collections.sort(lights1, new Comparator<Light>() {
			@Override
			public int compare(Light lightA, Light lightB) {
				boolean v1 = lightA.volumetric();
				boolean v2 = lightB.volumetric();
				
				if(v1 && !v2){
					return -1;
				}else if(!v1 && v2){
					return 1;
				}else{
					return 0;
				}
			}
		});
		
		// numLights is the full list size, even where the loop below stops at 100 entries.
		int numLights = lights1.size();
		glUniform1i(numLightLoc, numLights);
		int numVolumetric = 0;
		for(int i = 0;i < lights1.size();i++){//Calculate volumetric lights num
			if(lights1.get(i).volumetric()){
				numVolumetric++;
			}
		}
		glUniform1i(numVolumetricLightsLoc, numVolumetric);
		
		
		// Each light fills three floats in the vector arrays, so light i uses slots i*3 to i*3+2.
		float[] positions = new float[numLights*3];
		float[] colors = new float[numLights*3];
		float[] dirs = new float[numLights*3];
		float[] strengths = new float[numLights];
		float[] dirPows = new float[numLights];
		
		// Only the first 100 lights are written. Unwritten slots, including those of null lights,
		// stay 0 from the new arrays.
		for(int i = 0;i < numLights && i < 100;i++){
			try{
				Light l = game.lights.get(i);
			
				if(l == null)
					continue;
				
				Vec3 pos = l.getPosition();
				Vec3 color = l.getColor();
				Vec3 dir = l.getDir();
				// Directions are normalised before upload, so the shader gets unit vectors.
				dir.normalize();
			
				positions[i*3+0] = (float) pos.x;
				positions[i*3+1] = (float) pos.y;
				positions[i*3+2] = (float) pos.z;
				
				colors[i*3+0] = (float) color.x;
				colors[i*3+1] = (float) color.y;
				colors[i*3+2] = (float) color.z;
				
				dirs[i*3+0] = (float) dir.x;
				dirs[i*3+1] = (float) dir.y;
				dirs[i*3+2] = (float) dir.z;
				
				strengths[i] = l.getStrength();
				
				dirPows[i] = l.getLightDirPow();
			}catch(IndexOutOfBoundsException e){
				System.err.println("Non critical exception in setLightning");
			}
		}
		
		// The float[] overloads send the whole arrays at once, one element per light.
		glUniform3fv(lightLoc, positions);
		glUniform3fv(colorLoc, colors);
		glUniform3fv(lightDirLoc, dirs);
		glUniform1fv(strengthLoc, strengths);
		glUniform1fv(lightDirPowsLoc, dirPows);
		
	}
	
	/**
	 * Uses white and the helvetica font by default.
	 */
	public void addString(String text, Vector3f pos){
		addString(text, pos, nextVector3f(1, 1, 1), ResourceHandler.helvetica);
	}
	
	public void addString(String text, Vector3f pos, Vector3f color){
		addString(text, pos, color, ResourceHandler.helvetica);
	}
	
	/**
	 * Lays out one sprite per glyph, left to right from pos, with each glyph scaled to its texture
	 * size. For "ab\nc", b starts at width(a), and c starts at x 0 and y fontSize.
	 */
	public void addString(String text, Vector3f pos, Vector3f color, TextureFont textureFont){
		int x = 0;
		int y = 0;
		int fontSize = textureFont.getFontSize();
		
		for(int i = 0;i < text.length();i++){
			Sprite m = Sprite.POOL.next();
			char c = text.charAt(i);
			// A newline moves the pen back to x 0 and one font size down and draws nothing.
			if(c == '\n'){
				x = 0;
				y+= fontSize;
				continue;
			}
			
			Texture ch = textureFont.getCharTexture(text.charAt(i));
			int width = ch.width;
			int height = ch.height;
			
			Pipeline p = new Pipeline();
			// The unit sprite is scaled to the glyph's pixel size and then moved to the pen
			// position.
			p.add(Matrix4f.scale(width, height, 1));
			p.add(Matrix4f.translate(pos.x+x, pos.y+y, pos.z));
			m.textureID = ch.textureID;
			m.modelMatrix = p.getMatrix();
			m.color = color;
			m.colorMix = 1.f;
			// The pen moves by the glyph width, so characters sit side by side with no extra gap.
			x+=width ;//Spacing
			
			spriteList.add(m);
		}
	}
	
	/**
	 * Adds terrain to renderList with the metal normal and specular maps. Terrain receives shadows
	 * but casts none.
	 */
	public void addTerrain(AIMesh mesh, Texture texture, Matrix4f modelMatrix, Vector3f color, boolean effects, float colorMix){
		if(!vaoMap.containsKey(mesh)){
			allocateVAO(mesh);
		}
		
		Model m = Model.POOL.next();
		m.mesh = mesh;
		m.texture = texture;
		m.modelMatrix = modelMatrix;
		m.color = color;
		m.meshVAO = vaoMap.get(mesh).VAO;
		m.effects = effects;
		m.colorMix = colorMix;
		m.normalTexture = ResourceHandler.metal.normal;
		m.specularTexture = ResourceHandler.metal.specular;
		// giveShadow false keeps terrain out of both shadow passes, and affectedByShadow true sets
		// the stencil uniform to 1 in the geometry pass.
		m.giveShadow = false;
		m.affectedByShadow = true;
		this.renderList.add(m);
	}
	
	/**
	 * Stores the mesh as skyBoxModel instead of adding it to any list, replacing any earlier
	 * skybox.
	 */
	public void addSkybox(AIMesh mesh, Texture texture, Matrix4f matrix, Vector3f color, boolean effects, float colorMix) {
		if(!vaoMap.containsKey(mesh)){
			allocateVAO(mesh);
		}
		
		Model m = Model.POOL.next();
		m.mesh = mesh;
		m.texture = texture;
		m.modelMatrix = matrix;
		m.meshVAO = vaoMap.get(mesh).VAO;
		skyBoxModel = m;
	}
	
	/**
	 * Frees each existing program before loading its replacement. On the first call from init()
	 * all fields are null, so the programs are only loaded.
	 */
	public void reloadShaders(){
		if(modelShader != null){
			modelShader.free();
		}
		modelShader = GLSLProgram.getProgram("/shaders/vertex.vert", "/shaders/fragment.frag");
		if(shadowShader != null){
			shadowShader.free();
		}
		shadowShader = GLSLProgram.getProgram("/shaders/vertexShadow.vert", "/shaders/fragmentShadow.frag");
		if(spriteShader != null){
			spriteShader.free();
		}
		spriteShader = GLSLProgram.getProgram("/shaders/vertex2D.vert", "/shaders/fragment2D.frag");
		if(terrainShader != null){
			terrainShader.free();
		}
		terrainShader = GLSLProgram.getProgram("/shaders/vertexTerrain.vert", "/shaders/fragmentTerrain.frag");
		if(skyBoxShader != null){
			skyBoxShader.free();
		}
		skyBoxShader = GLSLProgram.getProgram("/shaders/vertexSkyBox.vert", "/shaders/fragmentSkyBox.frag");
		if(instancedShader != null){
			instancedShader.free();
		}
		instancedShader = GLSLProgram.getProgram("/shaders/vertexInstanced.vert", "/shaders/fragmentInstanced.frag");
		
		if(deferredGeometryShader != null){
			deferredGeometryShader.free();
		}
		deferredGeometryShader = GLSLProgram.getProgram("/shaders/deferredGeometry.vert", "/shaders/deferredGeometry.frag");
		
		if(deferredLightningShader != null){
			deferredLightningShader.free();
		}
		deferredLightningShader =  GLSLProgram.getProgram("/shaders/deferredLightning.vert", "/shaders/deferredLightning.frag");
		
		
		if(postShader != null){
			postShader.free();
		}
		postShader =  GLSLProgram.getProgram("/shaders/post.vert", "/shaders/post.frag");
		

		if(pointShadowShader != null){
			pointShadowShader.free();
		}
		// This program also takes a geometry shader, the third path.
		pointShadowShader =  GLSLProgram.getProgram("/shaders/pointShadow.vert", "/shaders/pointShadow.frag", "/shaders/pointShadow.geom");
		

		if(screenShader != null){
			screenShader.free();
		}
		screenShader =  GLSLProgram.getProgram("/shaders/screen.vert", "/shaders/screen.frag");
	}
	
}
