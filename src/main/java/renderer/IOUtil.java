/*
 * Reads a file, or failing that a classpath resource, into a direct LWJGL byte buffer, returned
 * flipped so it spans exactly the bytes read; a file gets one buffer sized from its channel, while
 * a classpath stream gets a buffer doubled whenever it fills.
 */
package renderer;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.SeekableByteChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.lwjgl.BufferUtils;

/*
 * A utility class for nio io.
 */
public final class IOUtil {

	private IOUtil(){}

	private static ByteBuffer resizeBuffer(ByteBuffer buffer, int newCapacity) {
		ByteBuffer newBuffer = BufferUtils.createByteBuffer(newCapacity);
		// Flipping first limits the copy to the bytes already read, and the new buffer ends
		// positioned after them, ready for further reads.
		buffer.flip();
		newBuffer.put(buffer);
		return newBuffer;
	}

	public static ByteBuffer ioResourceToByteBuffer(String resource, int bufferSize) throws IOException {
		ByteBuffer buffer;

		Path path = Paths.get(resource);
		if (Files.isReadable(path)) {
			try (SeekableByteChannel fc = Files.newByteChannel(path)) {
				buffer = BufferUtils.createByteBuffer((int)fc.size() + 1);
				while (fc.read(buffer) != -1) {
					;
				}
			}
		} else {
			InputStream stream = IOUtil.class.getClassLoader().getResourceAsStream(resource);
			if (stream == null) {
				throw new IOException("Resource not found: " + resource);
			}
			try (
					InputStream source = stream;
					ReadableByteChannel rbc = Channels.newChannel(source)) {
				buffer = BufferUtils.createByteBuffer(bufferSize);

				while (true) {
					int bytes = rbc.read(buffer);
					if (bytes == -1) {
						break;
					}
					// E.g. with bufferSize 8, after 8 bytes the capacity becomes 16 with those 8
					// copied, so the next read has room.
					if (buffer.remaining() == 0) {
						buffer = resizeBuffer(buffer, buffer.capacity() * 2);
					}
				}
			}
		}

		buffer.flip();
		return buffer;
	}

}
