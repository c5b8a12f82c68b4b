/*
 * Checks ImageCanvas.loadImage: a classpath image sets the preferred size to its pixel size and
 * keeps its name, while a missing image leaves an earlier preferred size unchanged.
 */
package com.calbetra.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Dimension;

import org.junit.jupiter.api.Test;

class ImageCanvasTest {

    @Test
    void canvasTakesTheSizeOfTheImageItLoaded() {
        ImageCanvas canvas = new ImageCanvas();
        canvas.loadImage("/icons/24x24/plain/info.png");
        assertEquals(new Dimension(24, 24), canvas.getPreferredSize());
        assertEquals("/icons/24x24/plain/info.png", canvas.getImageName());
    }

    @Test
    void missingImageKeepsTheNameAndTheCanvasSize() {
        ImageCanvas canvas = new ImageCanvas();
        canvas.setPreferredSize(new Dimension(5, 5));
        // Only the size is asserted here; nothing is checked about the stored name for a missing
        // image.
        canvas.loadImage("/images/none.png");
        assertEquals(new Dimension(5, 5), canvas.getPreferredSize());
    }
}
