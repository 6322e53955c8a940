package com.RenveRex.SpidersVsToothpicks;

/**
 * Stand-in for the engine's async event module. The game starts no async operation, so there
 * is nothing to run.
 */
class bb_asyncevent{
	static int g_UpdateAsyncEvents(){
		return 0;
	}
}
