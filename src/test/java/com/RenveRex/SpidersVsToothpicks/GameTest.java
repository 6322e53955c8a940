/*
 * Plays the game headless through bb_host's create and frame calls, feeding input through bb_input
 * and checking the app's public fields, the save file and the device's pixels. The host, input,
 * control modes and save file are statics shared by all tests, so setup resets each one before
 * making a fresh app. Every input change is followed by at least one frame, because bb_input keeps
 * a hit only until the end of the next update.
 */
package com.RenveRex.SpidersVsToothpicks;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Drives c_MyApp as main joins it: made with m_new, frames run through the host's frame method,
 * input given through bb_input's event entry points, with no window. The device is 480x320, so
 * device pixels are game units.
 */
class GameTest{
	static final int RUNNING=bb_host.g_RUNNING;
	c_MyApp app;

	@BeforeEach
	void start() throws Exception{
		// Drops a save from an earlier test, so the new app starts from defaults rather than
		// loaded settings and scores.
		Files.deleteIfExists(bb_app.g_StateFile);
		bb_graphics.g_Resize(480,320);
		bb_.g_iCadeControls=0;
		bb_.g_OnScreenControls=0;
		// Clears held keys and queued characters, parks the pointer at 0,0 with the button up, and
		// g_EndUpdate then drops leftover hits and deferred releases.
		Arrays.fill(bb_input.g_Down,0);
		bb_input.g_Chars.clear();
		bb_input.g_OnMouse(0,0,false);
		bb_input.g_EndUpdate();
		app=newApp();
	}

	/**
	 * g_Create runs p_OnCreate on bb_host.g_App, so m_new must already have made this app the
	 * running one; that also lets a test swap in a fresh app partway through.
	 */
	c_MyApp newApp(){
		c_MyApp t_app=new c_MyApp().m_new();
		assertEquals(RUNNING,bb_host.g_Create());
		return t_app;
	}

	int frames(int n){
		int status=RUNNING;
		for(int i=0;i<n && status==RUNNING;i++){
			status=bb_host.g_Frame();
		}
		return status;
	}

	/**
	 * The down frame gives the update one hit; releasing and running a second frame leaves the key
	 * up, so the next stroke counts again.
	 */
	int key(int code){
		bb_input.g_OnKey(code,true);
		frames(1);
		bb_input.g_OnKey(code,false);
		return frames(1);
	}

	void press(int x,int y){
		bb_input.g_OnMouse(x,y,true);
		frames(1);
	}

	void release(int x,int y){
		bb_input.g_OnMouse(x,y,false);
		frames(1);
	}

	void click(int x,int y){
		press(x,y);
		release(x,y);
	}

	/**
	 * The loader needs 21 frames after create and one more to show the menu (see the first test);
	 * 60 frames also give the slide-in time to settle at m_MenuIn 0.
	 */
	void menu(){
		frames(60);
		assertEquals(0,app.m_J_Loader);
		assertEquals(1,app.m_GameMode);
		assertEquals(0,app.m_MenuIn);
	}

	/** Starts game type t by its start button, on an empty field with a fixed seed. */
	void play(int type){
		menu();
		// Start buttons lie on y=224 at x=96, 192 and 288 for types 1 to 3.
		click(96*type,224);
		assertEquals(10,app.m_GameMode);
		assertEquals(type,app.m_GameType);
		Arrays.fill(app.m_Obj,0.0f);
		bb_random.g_Seed=7;
	}

	/** An object heading up (angle 0) that never turns. */
	void put(int slot,float type,float x,float y){
		// Slots are ten floats: 0 type, 1 x, 2 y, with 5 and 6 zeroed; slot 3 therefore starts at
		// m_Obj[30].
		app.m_Obj[slot*10]=type;
		app.m_Obj[slot*10+1]=x;
		app.m_Obj[slot*10+2]=y;
		app.m_Obj[slot*10+5]=0.0f;
		app.m_Obj[slot*10+6]=0.0f;
	}

	int count(float type){
		int n=0;
		for(int slot=0;slot<=200;slot++){
			if(app.m_Obj[slot*10]==type){
				n++;
			}
		}
		return n;
	}

	boolean lies(float x,float y){
		for(int slot=0;slot<=200;slot++){
			if(app.m_Obj[slot*10]==1.0f && app.m_Obj[slot*10+1]==x && app.m_Obj[slot*10+2]==y){
				return true;
			}
		}
		return false;
	}

	@Test
	void startRunsEachLoaderStageThenShowsTheMenu(){
		assertEquals(1,app.m_J_Loader);
		for(int stage=2;stage<=21;stage++){
			frames(1);
			assertEquals(stage,app.m_J_Loader);
		}
		frames(1);
		assertEquals(0,app.m_J_Loader);
		assertNotNull(app.m_img[1]);
		assertNotNull(app.m_sfx[7]);
		frames(1);
		assertEquals(1,app.m_GameMode);
		assertEquals(0xFF000050,bb_graphics.g_Device.getRGB(5,5));
	}

	@Test
	void menuKeysStepTheGameTypeWithinOneToThreeAndFireOrAClickStartsIt(){
		menu();
		assertEquals(2,app.m_GameType);
		bb_input.g_OnKey(39,true);
		frames(5);
		bb_input.g_OnKey(39,false);
		frames(1);
		assertEquals(3,app.m_GameType);
		key(68);
		assertEquals(3,app.m_GameType);
		key(37);
		key(38);
		key(65);
		assertEquals(1,app.m_GameType);
		key(32);
		assertEquals(10,app.m_GameMode);
		assertEquals(1,app.m_GameType);
		app=newApp();
		play(3);
	}

	@Test
	void soundButtonTurnsSoundOffAndOnAndEffectsPlayOnRotatingChannelsOnlyWhileOn(){
		menu();
		click(32,160);
		assertEquals(0,app.m_Set[5]);
		int chan=app.m_LChan;
		app.p_PlaySFX(2,1.0f,1.0f,0.0f);
		assertEquals(chan,app.m_LChan);
		click(32,160);
		assertEquals(1,app.m_Set[5]);
		Set<Integer> used=new HashSet<Integer>();
		// Twenty-four plays take 24 different channels, so effects rotate through 24 of bb_audio's
		// 32; bb_audio's channel state changes even when there is no audio line.
		for(int n=0;n<24;n++){
			app.p_PlaySFX(2,1.0f,1.0f,0.0f);
			assertSame(app.m_sfx[2],bb_audio.g_Sound[app.m_LChan]);
			used.add(app.m_LChan);
		}
		assertEquals(24,used.size());
		// the pause menu's sound item, picked with the fire key, toggles the same way
		click(96,224);
		key(27);
		key(39);
		key(32);
		assertEquals(0,app.m_Set[5]);
		key(32);
		assertEquals(1,app.m_Set[5]);
	}

	@Test
	void logoButtonOpensTheCreditsAndAClickOrEscClosesThem(){
		menu();
		click(410,280);
		assertEquals(1,app.m_CreditsOn);
		frames(30);
		assertEquals(30,app.m_CreditsIn);
		click(240,160);
		assertEquals(0,app.m_CreditsOn);
		click(410,280);
		assertEquals(1,app.m_CreditsOn);
		assertEquals(RUNNING,key(27));
		assertEquals(0,app.m_CreditsOn);
		assertEquals(1,app.m_GameMode);
	}

	@Test
	void aToothpickLetGoNearThePortalIsThrownAndScoresPerSpiderAndFarAwayIsDropped(){
		play(1);
		put(0,1,240,80);
		put(1,21,240,250);
		put(2,21,240,290);
		press(240,80);
		assertEquals(1,app.m_Grip);
		release(240,80);
		assertEquals(0,app.m_Grip);
		assertEquals(1,count(11));
		frames(12);
		assertEquals(30,app.m_Score);
		assertEquals(2,count(22));
		put(3,1,60,60);
		press(60,60);
		assertEquals(1,app.m_Grip);
		release(70,50);
		assertEquals(0,app.m_Grip);
		assertEquals(1,count(11));
		assertTrue(lies(70,50));
	}

	@Test
	void escOrThePauseButtonPausesObjectsStopAndResumeAndQuitWork(){
		play(2);
		put(0,21,100,100);
		key(27);
		assertEquals(1,app.m_Paused);
		float y=app.m_Obj[2];
		frames(600);
		assertEquals(y,app.m_Obj[2]);
		assertEquals(0,count(1.0f));
		key(32);
		assertEquals(-1,app.m_PausedMove);
		assertEquals(1,app.m_Paused);
		frames(12);
		assertEquals(0,app.m_Paused);
		assertTrue(app.m_Obj[2]<y);
		click(16,16);
		assertEquals(1,app.m_Paused);
		frames(12);
		click(100,app.m_PausedIn-64);
		assertEquals(0,app.m_Paused);
		assertEquals(1,app.m_EndofGame);
		frames(92);
		assertEquals(1,app.m_GameMode);
	}

	@Test
	void whenTheClockRunsOutTimeUpRunsNinetyFramesThenTheScoreIsListedAndSaved(){
		play(1);
		// Type 1's list starts at m_High[0] and another at m_High[30] (type 2 uses 10 and 40); 50
		// must land between 100 and 40, and ahead of 5.
		app.m_High[0]=100;
		app.m_High[1]=40;
		app.m_High[30]=5;
		app.m_Score=50;
		// The clock is 60000 ms from m_StartTick, so moving it back 61 s puts the game past its
		// end.
		app.m_StartTick-=61000;
		frames(1);
		assertEquals(1,app.m_EndofGame);
		// Counting the frame that set m_EndofGame, the mode stays 10 through frame 89, turns 2 on
		// frame 90 and returns to the menu on frame 91.
		frames(88);
		assertEquals(10,app.m_GameMode);
		frames(1);
		assertEquals(2,app.m_GameMode);
		frames(1);
		assertEquals(1,app.m_GameMode);
		assertArrayEquals(new int[]{100,50,40,0},Arrays.copyOfRange(app.m_High,0,4));
		assertArrayEquals(new int[]{50,5,0},Arrays.copyOfRange(app.m_High,30,33));
		String[] saved=bb_std_lang.split(bb_app.g_LoadState(),"|");
		assertEquals("50",saved[37]);
		assertEquals("50",saved[36]);
	}

	@Test
	void whatOneAppSavesOnSuspendANewAppLoads(){
		app.m_Set[5]=0;
		app.m_Set[12]=20;
		app.m_Badge[3]=true;
		app.m_Badge[31]=true;
		app.m_Badge[200]=true;
		app.m_High[12]=77;
		app.m_High[45]=33;
		assertEquals(RUNNING,bb_host.g_Call(2));
		c_MyApp loaded=newApp();
		assertArrayEquals(app.m_Set,loaded.m_Set);
		assertArrayEquals(app.m_Badge,loaded.m_Badge);
		assertArrayEquals(app.m_High,loaded.m_High);
	}

	@Test
	void suspendingDuringPlayPausesAndSavesAndTheRateDropsToFiveUntilResume(){
		play(1);
		assertEquals(RUNNING,bb_host.g_Call(2));
		assertEquals(1,app.m_Paused);
		assertEquals(5,bb_app.g_UpdateRate);
		assertTrue(Files.exists(bb_app.g_StateFile));
		assertEquals(RUNNING,bb_host.g_Call(3));
		assertEquals(60,bb_app.g_UpdateRate);
		assertEquals(1,app.m_Paused);
	}

	@Test
	void aNewDeviceSizeRerunsTheLoaderAtTheMatchingHdLevel(){
		menu();
		// The next frame sees the new size and restarts the loader; 21 frames later it ends at HD
		// level 2, with image 95 128 px wide and a virtual width of 1024/2.4, about 426.7.
		bb_graphics.g_Resize(1024,768);
		frames(1);
		assertEquals(1,app.m_J_Loader);
		frames(21);
		assertEquals(0,app.m_J_Loader);
		assertEquals(2,app.m_J_Retina);
		assertEquals(128,app.m_imgd[95*3]);
		assertEquals(128,app.m_img[95].m_frames[0].getWidth());
		assertEquals(1024/2.4f,bb_.g_jscrw,0.01f);
	}

	@Test
	void escOnTheMenuAndTheCloseButtonAnywhereEndTheApp(){
		menu();
		// Esc on the menu ends the app during the next frame with status 0, which g_Call returns
		// only for an error with an empty message.
		bb_input.g_OnKey(27,true);
		assertEquals(0,frames(1));
		bb_input.g_OnKey(27,false);
		app=newApp();
		play(1);
		// Both events come before the frame: g_OnKey defers the release while the hit is pending,
		// so the update still sees key 432 down.
		bb_input.g_OnKey(432,true);
		bb_input.g_OnKey(432,false);
		assertEquals(0,frames(1));
	}

	@Test
	void onScreenFireResumesThePauseMenuAndICadeCharactersHoldAButton(){
		bb_.g_OnScreenControls=1;
		play(1);
		key(27);
		assertEquals(1,app.m_PausedMove);
		press(440,232);
		frames(1);
		assertEquals(-1,app.m_PausedMove);
		release(440,232);
		bb_.g_OnScreenControls=0;
		app=newApp();
		bb_.g_iCadeControls=1;
		menu();
		// An iCade sends one character as a button goes down and another as it comes up: 'w' holds
		// button 0 and 'e' releases it.
		bb_input.g_OnChar('w');
		frames(3);
		assertEquals(2,app.m_but[0]);
		assertEquals(1,app.m_GameType);
		bb_input.g_OnChar('e');
		frames(1);
		assertEquals(0,app.m_but[0]);
	}

	@Test
	void loadResetsOnlyTheBlockWhoseChecksumIsWrong(){
		app.m_Set[12]=20;
		app.m_Badge[7]=true;
		app.m_High[3]=9;
		app.m_High[13]=8;
		app.m_High[23]=7;
		app.p_Save();
		String[] fields=bb_std_lang.split(bb_app.g_LoadState(),"|");
		// Changing field 25 and field 76 (35+21+20) spoils two blocks: after loading, only Set[12]
		// (back to 10) and High[13] (to 0) are reset, while sound, badges and the type 1 and 3
		// scores load as saved.
		fields[25]="1";
		fields[35+21+20]="1";
		bb_app.g_SaveState(String.join("|",fields));
		c_MyApp loaded=newApp();
		assertEquals(10,loaded.m_Set[12]);
		assertEquals(1,loaded.m_Set[5]);
		assertTrue(loaded.m_Badge[7]);
		assertEquals(9,loaded.m_High[3]);
		assertEquals(0,loaded.m_High[13]);
		assertEquals(7,loaded.m_High[23]);
	}

	@Test
	void aTieRanksBelowTheListedScoreInTheListButCountsAsItsPlaceInMyNth(){
		app.m_GameType=2;
		app.m_High[10]=90;
		app.m_High[11]=70;
		app.m_High[12]=50;
		app.m_Score=70;
		assertEquals("2nd",app.p_MyNth());
		app.p_LoadMenu();
		assertArrayEquals(new int[]{90,70,70,50},Arrays.copyOfRange(app.m_High,10,14));
		assertEquals(70,app.m_High[40]);
	}

	@Test
	void eachSpiderKnockedOffScreenRaisesTheLimitCappedAtThreeForGameTypeOne(){
		play(2);
		put(0,22,-70,100);
		put(1,22,100,400);
		frames(1);
		assertEquals(5,app.m_MaxBads);
		app=newApp();
		play(1);
		put(0,22,-70,100);
		put(1,22,100,400);
		frames(1);
		assertEquals(3,app.m_MaxBads);
	}

	@Test
	void aSpiderAtThePortalCostsTwoAndAHalfSecondsOncePerAlert(){
		play(1);
		// At the portal, the first frame costs 2500 ms of 60000, the next 29 cost nothing and
		// frame 31 costs another 2500, so one alert lasts 30 frames.
		put(0,21,240,175);
		frames(1);
		assertEquals(57500,app.m_GameTime);
		frames(29);
		assertEquals(57500,app.m_GameTime);
		frames(1);
		assertEquals(55000,app.m_GameTime);
	}

	@Test
	void theCountdownBeepsAtTenAndFromFiveToZeroSeconds(){
		play(1);
		int[] left={11500,10500,10200,6500,5500,4500,3500,2500,1500,500,-500};
		// One beep on reaching 10 s (10500) but none again at 10200, none at 6500, one per second
		// from 5 down to 1, two sounds at 500 and none after the end; the +24 modulo still counts
		// a wrap from channel 23 to 0 as 1.
		int[] sounds={0,1,0,0,1,1,1,1,1,2,0};
		for(int i=0;i<left.length;i++){
			app.m_StartTick=bb_app.g_Millisecs()-(60000-left[i]);
			int chan=app.m_LChan;
			frames(1);
			assertEquals(sounds[i],(app.m_LChan-chan+24)%24,"sounds with "+left[i]+" ms left");
		}
		assertSame(app.m_sfx[7],bb_audio.g_Sound[app.m_LChan]);
		assertEquals(1,app.m_EndofGame);
	}
}
