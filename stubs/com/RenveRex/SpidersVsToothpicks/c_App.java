package com.RenveRex.SpidersVsToothpicks;

/**
 * Stand-in for the engine's app module: the base class of the game. The host (bb_host) calls
 * the running app's methods.
 */
class c_App{
	public c_App m_new(){
		// Replaces any running app, whereas the engine's App raises an error if one already
		// exists.
		bb_host.g_App=this;
		return this;
	}
	public int p_OnCreate(){
		return 0;
	}
	public int p_OnUpdate(){
		return 0;
	}
	public int p_OnRender(){
		return 0;
	}
	public int p_OnSuspend(){
		return 0;
	}
	public int p_OnResume(){
		return 0;
	}
}
