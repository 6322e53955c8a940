package com.RenveRex.SpidersVsToothpicks;

/**
 * Stand-in for the engine's random module: a linear congruential generator driven by g_Seed
 * alone, so one seed gives one sequence.
 */
class bb_random{
	static int g_Seed=1234;
	/** A float in [t_lo,t_hi). */
	static float g_Rnd2(float t_lo,float t_hi){
		g_Seed=g_Seed*1664525+1013904223;
		return t_lo+(t_hi-t_lo)*((g_Seed>>>8)/16777216.0f);
	}
}
