/*
 * Holds shared static settings (debug, music, screen size, control modes, credits text) and starts
 * the program: main builds the app and hands it to the host's g_Run, which records it, opens the
 * window and then drives its frames.
 */
package com.RenveRex.SpidersVsToothpicks;

/**
 * The game module: its globals and the program's start.
 */
class bb_{
	static int g_DebugMode=0;
	// No music data ships, so the sound button toggles 0/1.
	static int g_HasMusic=0;
	// The raw screen that p_OnRender scales from, and the virtual screen it sets from it.
	static int g_rawscrw=480;
	static int g_rawscrh=320;
	static float g_jscrw=480.0f;
	static float g_jscrh=320.0f;
	// A desktop has no iCade, touch screen or tilt sensor.
	static int g_iCadeControls=0;
	static int g_OnScreenControls=0;
	static int g_AccelerometerControls=0;
	// p_CreditBox scrolls all but the last entry.
	static String[] g_CreditText={
		"How to play:",
		"Drag a toothpick",
		"to the portal,",
		"let go to throw it.",
		"Knock the spiders away",
		"and keep them",
		"off the portal!",
		""
	};
	public static void main(String[] args){
		bb_host.g_Run(new c_MyApp().m_new());
	}
}
