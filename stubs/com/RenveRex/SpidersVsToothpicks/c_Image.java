package com.RenveRex.SpidersVsToothpicks;

import java.awt.image.BufferedImage;

/**
 * Stand-in for the engine's image: what bb_graphics.g_LoadImage2 loads, its frames and the
 * handle they are drawn about.
 */
class c_Image{
	BufferedImage[] m_frames;
	float m_hx;
	float m_hy;
}
