package com.RenveRex.SpidersVsToothpicks;

import javax.sound.sampled.AudioFormat;

/**
 * Stand-in for the engine's sound: the samples bb_audio.g_LoadSound loads.
 */
class c_Sound{
	AudioFormat m_format;
	byte[] m_data;
}
