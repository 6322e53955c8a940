package com.RenveRex.SpidersVsToothpicks;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Stand-in for the engine's app module: clock, update rate and the save state, which is kept in
 * state.txt in the directory the program runs in.
 */
class bb_app{
	static final long g_Start=System.currentTimeMillis();
	static final Path g_StateFile=Path.of("state.txt");
	/** Frames a second; the host runs at this rate. */
	static int g_UpdateRate=60;
	static int g_Millisecs(){
		return (int)(System.currentTimeMillis()-g_Start);
	}
	static int g_SetUpdateRate(int t_hz){
		g_UpdateRate=t_hz;
		return 0;
	}
	static int g_SaveState(String t_state){
		try{
			Files.writeString(g_StateFile,t_state,StandardCharsets.UTF_8);
		}catch(IOException t_e){
			bb_std_lang.debugLog("SaveState failed: "+t_e);
		}
		return 0;
	}
	/** The saved string, or "" when there is none. */
	static String g_LoadState(){
		try{
			return Files.readString(g_StateFile,StandardCharsets.UTF_8);
		}catch(IOException t_e){
			return "";
		}
	}
}
