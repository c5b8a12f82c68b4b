package com.calbetra.core.frame;

/**
 * The frame factory of a main window that makes its document frames itself.
 */
public class DefaultFrameFactory implements FrameFactory {
}
