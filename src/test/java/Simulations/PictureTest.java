/*
 * Checks how MRBCircleDrop is drawn. One test steps the scene through Engine, takes its first view
 * as a ParticleTVG, and counts water-coloured and black pixels while it switches the view's
 * showBoxes and showParticles flags. The other test records a three-frame movie into a temporary
 * folder and reads each PNG back. Both tests count pixels with the count helper.
 */
package Simulations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import de.physolator.usr.Engine;
import obnoLia.ParticleTVG;

class PictureTest {

	/**
	 * Counts the pixels whose colour equals rgb, given as 0xRRGGBB. getRGB returns ARGB, so the
	 * top byte is masked off first: 0xFF93B5F2 & 0xFFFFFF gives 0x93B5F2.
	 */
	private static int count(BufferedImage image, int rgb) {
		int n = 0;
		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = 0; y < image.getHeight(); y++) {
				if ((image.getRGB(x, y) & 0xFFFFFF) == rgb) n++;
			}
		}
		return n;
	}

	@Test
	void viewDrawsTheWaterInItsColourAndTheBoxGridOnlyWhenAskedFor() {
		Engine engine = new Engine(new MRBCircleDrop());
		engine.run(2, frame -> {
		});
		ParticleTVG view = (ParticleTVG) engine.graphics.views.get(0);
		int water = 0x93B5F2, black = 0;
		BufferedImage plain = engine.draw();
		assertTrue(count(plain, water) > 5000);

		view.showBoxes = true;
		// Drawing the boxes must add more than 2000 black pixels to the plain picture.
		assertTrue(count(engine.draw(), black) > count(plain, black) + 2000);

		view.showBoxes = false;
		view.showParticles = false;
		// With boxes and particles both off, no pixel may keep the water colour, so only particles
		// are drawn in it.
		assertEquals(0, count(engine.draw(), water));
	}

	@Test
	void movieWritesOnePicturePerFrame(@TempDir Path folder) throws IOException {
		new MRBCircleDropMovie().record(folder.toFile(), 3);
		// Exactly three files: the recorder writes nothing else into the folder.
		assertEquals(3, folder.toFile().list().length);
		for (int frame = 1; frame <= 3; frame++) {
			// File names carry the frame number zero-padded to five digits and start at 1, e.g.
			// frame-00001.png.
			BufferedImage picture = ImageIO.read(new File(folder.toFile(), String.format("frame-%05d.png", frame)));
			assertTrue(count(picture, 0x93B5F2) > 5000);
		}
	}
}
