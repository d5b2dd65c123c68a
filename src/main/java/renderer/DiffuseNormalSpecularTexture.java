/*
 * Groups the diffuse, normal and specular textures of one material; the string constructor fetches
 * each one by path through Texture.getTexture.
 */
package renderer;

import renderer.glengine.Texture;

public class DiffuseNormalSpecularTexture {

	public Texture diffuse,normal,specular;
	
	public DiffuseNormalSpecularTexture(Texture diffuse,Texture normal,Texture specular){
		this.diffuse=diffuse;
		this.normal=normal;
		this.specular=specular;
	}
	
	public DiffuseNormalSpecularTexture(String diffuse,String normal,String specular){
		this.diffuse=Texture.getTexture(diffuse);
		this.normal=Texture.getTexture(normal);
		this.specular=Texture.getTexture(specular);
	}
}
