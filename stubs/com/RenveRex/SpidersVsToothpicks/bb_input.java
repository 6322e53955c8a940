package com.RenveRex.SpidersVsToothpicks;

import java.util.ArrayDeque;

/**
 * Stand-in for the engine's input module, fed by the host's window events through g_OnKey,
 * g_OnChar and g_OnMouse. Key codes are the engine's (8 backspace, 13 enter, 27 escape, 37-40
 * arrows, 46 delete, 65-90 letters, 121 F10, 432 the window's close button); the left mouse
 * button is code 1, and the mouse is touch 0. This desktop has no joystick or tilt sensor, so those read 0.
 */
class bb_input{
	static int[] g_Down=new int[512];
	static int[] g_Hits=new int[512];
	// A press let go before the next p_OnUpdate stays down for that update (a tap is not lost).
	static boolean[] g_Release=new boolean[512];
	static ArrayDeque<Integer> g_Chars=new ArrayDeque<Integer>();
	static float g_X;
	static float g_Y;
	static void g_OnKey(int t_code,boolean t_down){
		if(t_code<0 || t_code>=g_Down.length){
			return;
		}
		if(t_down && g_Down[t_code]==0){
			g_Hits[t_code]++;
		}
		g_Release[t_code]=!t_down && g_Hits[t_code]>0;
		if(!g_Release[t_code]){
			g_Down[t_code]=t_down ? 1 : 0;
		}
	}
	static void g_OnChar(int t_char){
		g_Chars.add(t_char);
	}
	/** The pointer at device pixel t_x,t_y, with the left button down or up. */
	static void g_OnMouse(float t_x,float t_y,boolean t_down){
		g_X=t_x;
		g_Y=t_y;
		g_OnKey(1,t_down);
	}
	/** Called by the host after each p_OnUpdate: hits count presses since then. */
	static void g_EndUpdate(){
		for(int t_code=0;t_code<g_Down.length;t_code++){
			if(g_Release[t_code]){
				g_Down[t_code]=0;
				g_Release[t_code]=false;
			}
		}
		java.util.Arrays.fill(g_Hits,0);
	}
	static int g_KeyDown(int t_code){
		return g_Down[t_code];
	}
	static int g_KeyHit(int t_code){
		return g_Hits[t_code];
	}
	static float g_MouseX(){
		return g_X;
	}
	static float g_MouseY(){
		return g_Y;
	}
	static int g_MouseDown(int t_button){
		// Only the left button (0) is read; the right (1) and middle (2) buttons, which the engine
		// reports, always give 0 here.
		return t_button==0 ? g_Down[1] : 0;
	}
	static int g_MouseHit(int t_button){
		return t_button==0 ? g_Hits[1] : 0;
	}
	static int g_TouchDown(int t_index){
		return g_MouseDown(t_index);
	}
	static float g_TouchX(int t_index){
		return t_index==0 ? g_X : 0.0f;
	}
	static float g_TouchY(int t_index){
		return t_index==0 ? g_Y : 0.0f;
	}
	/** The next typed character, or 0. */
	static int g_GetChar(){
		Integer t_char=g_Chars.poll();
		return t_char==null ? 0 : t_char;
	}
	static int g_EnableKeyboard(){
		return 0;
	}
	static int g_DisableKeyboard(){
		return 0;
	}
	static float g_JoyX(int t_index,int t_unit){
		return 0.0f;
	}
	static float g_JoyY(int t_index,int t_unit){
		return 0.0f;
	}
	static int g_JoyDown(int t_button,int t_unit){
		return 0;
	}
	static float g_AccelX(){
		return 0.0f;
	}
	static float g_AccelY(){
		return 0.0f;
	}
}
