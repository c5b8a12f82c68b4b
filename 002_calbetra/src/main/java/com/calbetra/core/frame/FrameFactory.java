package com.calbetra.core.frame;

/**
 * Makes the frames of a main window's documents.
 */
public interface FrameFactory {
}
