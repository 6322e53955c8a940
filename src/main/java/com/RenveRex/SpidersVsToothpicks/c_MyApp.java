/*
 * Runs the whole game as one app object. p_OnUpdate reads mouse, touch, keys and controller
 * characters, then dispatches on m_GameMode (1 menu, 2 record the finished score, 5 tap-to-start,
 * 10 play, 11 set up a round); whenever m_J_Loader is above zero, p_Loader streams in one asset
 * per update. Update code never draws directly: p_DrawImg, p_Rect, p_Oval and p_Line append
 * 15-float records to m_sprt in virtual coordinates, p_CLS2D empties that queue, and p_OnRender
 * replays it scaled to the device. Settings, badges and score tables persist through p_Save and
 * p_Load as one pipe-separated string with a checksum per block. Many one-letter fields are
 * scratch shared between methods, and some carry results across calls, such as m_n from p_MyNth
 * into p_GameOver.
 */
package com.RenveRex.SpidersVsToothpicks;

class c_MyApp extends c_App implements c_IOnHttpRequestComplete{
	/**
	 * Dispatched in p_OnUpdate: 1 menu, 2 insert the finished score and return to 1, 5
	 * tap-to-start screen, 10 playing, 11 set up a round (p_LoadGame then switches to 10).
	 */
	int m_GameMode;
	/**
	 * Device size seen on the last render; p_OnRender compares the current size against it and
	 * restarts asset loading when it changes.
	 */
	int m_J_WW;
	int m_J_WH;
	c_JMPlayer m_MusicPlayer;
	float m_J_AX_Level;
	float m_J_AY_Level;
	float m_J_CLS_R;
	float m_J_CLS_G;
	float m_J_CLS_B;
	float m_J_CLS_A;
	/**
	 * Asset scale factor (1, 2 or 4) chosen from the device size; m_J_RetinaD is its reciprocal,
	 * so a high-resolution image is drawn back at the same virtual size.
	 */
	int m_J_Retina;
	float m_J_RetinaD;
	/**
	 * Up to 100 image slots. m_imgd keeps three ints per slot at slot*3 (width, height, frame
	 * count), which p_Button uses for hit boxes and p_Text for glyph spacing.
	 */
	c_Image[] m_img;
	int[] m_imgd;
	int m_J_Font;
	/**
	 * Next loading step for p_Loader; 0 means loading is finished and the normal screens run.
	 */
	int m_J_Loader;
	int m_GameType;
	/**
	 * Slide-in offset of the menu, counting from -32 up to 0.
	 */
	int m_MenuIn;
	int m_ToSprites;
	int m_Paused;
	int m_PausedMove;
	int m_PausedIn;
	int m_n;
	/**
	 * Popup slots for newly earned badges: the badge number and a frame counter that runs up to
	 * 240. m_Badge holds 256 earned flags, saved as eight 32-bit words.
	 */
	int m_BadgeGet[];
	int m_BadgeTick[];
	boolean m_Badge[];
	int m_but[];
	/**
	 * m_Set[5] is the sound mode: 0 off, 1 music and effects, 2 effects only, 3 music only
	 * (p_PlaySFX plays for 1 and 2; the music player is told to play for 1 and 3). Entries 10 and
	 * 11 place the on-screen pad from the left and bottom edges, and 12 is its size in tenths.
	 */
	int m_Set[];
	/**
	 * Per game type g (0 to 2), entries g*10 to g*10+9 hold the top ten and entries g*10+30 onward
	 * the last ten scores; only the first 60 entries are used.
	 */
	int m_High[];
	int m_c;
	int m_v;
	int m_w;
	int m_b;
	int m_g;
	int m_h;
	/**
	 * Maps the logical channel numbers used by p_PlaySFX to audio channels.
	 */
	int m_chan[];
	int m_wlb;
	int m_y;
	int m_x;
	int m_WordBank[];
	int m_wlbyte;
	int m_DataGrab;
	int m_DataGrabImg;
	int m_r;
	/**
	 * 64x64 pixels, four ints per pixel, filled by p_GrabImageData.
	 */
	int m_DataBuffer[];
	/**
	 * Render timing: the last render time in ms, the instantaneous fps and a 9:1 smoothed fps.
	 */
	int m_lmsr;
	int m_fpsr;
	int m_fpsra;
	/**
	 * Device pixels per virtual unit. p_OnRender sets them, and p_OnUpdate divides input positions
	 * by them.
	 */
	float m_scaleX;
	float m_scaleY;
	int m_Orientation;
	int m_sprtup;
	/**
	 * Draw queue of 15 floats per record, so 2500 records at most; m_sprtup is the next free index
	 * and is always a multiple of 15.
	 */
	float m_sprt[];
	int m_a;
	int m_lmsu;
	int m_fpsu;
	int m_fpsua;
	/**
	 * Pointer position in virtual units; m_mwx and m_mwy hold the previous update's position,
	 * which p_BadgesBox uses for drag scrolling.
	 */
	int m_mx;
	int m_mwx;
	int m_my;
	int m_mwy;
	/**
	 * m_md is the raw mouse button, m_mdAll is set when the mouse or any touch is down, and
	 * m_mdAll2 is a mouse hit this update.
	 */
	int m_md;
	int m_mdAll;
	int m_mdAll2;
	/**
	 * Per-touch state for up to 10 touches: down flag and position in virtual units, or -3717 when
	 * that touch is up.
	 */
	int m_td[];
	int m_tx[];
	int m_ty[];
	/**
	 * m_mdis and m_kdis latch pointer and key input after an action, so a held press fires only
	 * once; p_OnUpdate releases them when everything is up.
	 */
	int m_mdis;
	int m_mdel;
	int m_kdis;
	int m_CreditsOn;
	int m_BadgesOn;
	/**
	 * Current draw state; every queued record copies it, so later changes do not affect records
	 * already queued.
	 */
	float m_J_Scale_X;
	float m_J_Scale_Y;
	float m_J_Rot;
	float m_J_R;
	float m_J_G;
	float m_J_B;
	float m_J_A;
	int m_J_Blend;
	float m_BarWide;
	int m_s;
	int m_o;
	/**
	 * Loaded sounds by number, plus the last channel used in the round-robin of p_PlaySFX.
	 */
	c_Sound m_sfx[];
	int m_LChan;
	float m_BadgesScr;
	float m_BadgesAimScr;
	int m_t;
	int m_l;
	int m_m;
	int m_u;
	int m_Score;
	/**
	 * Angle in degrees that advances 16 per loading frame to spin the dots in p_WaitStart.
	 */
	int m_wr;
	/**
	 * Type code of the toothpick held under the finger (0 when nothing is held); m_Alert counts
	 * down the red flash after a spider reaches the portal.
	 */
	int m_Grip;
	int m_Alert;
	/**
	 * 201 object slots of 10 floats. Slot offset 0 is the type (0 free, 1 to 9 toothpick on the
	 * ground, 11 to 19 thrown, 21 spider, 22 knocked spider), then x, y, vx, vy, angle, turn step,
	 * unused, and at offset 8 a counter.
	 */
	float m_Obj[];
	int m_f;
	int m_p;
	/**
	 * Particle slots with the same stride: type 1 is a floating score, type 10 a splat piece.
	 */
	float m_Part[];
	int m_EndofGame;
	int m_q;
	/**
	 * Round length in ms (reduced by spider hits) and the current cap on how many spiders may be
	 * on the field.
	 */
	int m_GameTime;
	int m_MaxBads;
	int m_j;
	int m_ShowScore;
	/**
	 * m_StartTick is the clock origin of the round; m_TimeBeep is the seconds value at which the
	 * next countdown beep fires.
	 */
	int m_StartTick;
	int m_TimeLeft;
	int m_TimeBeep;
	int m_PausedMenu;
	/**
	 * Clock value of the previous paused update, or -3717 when the game was not paused.
	 */
	int m_PauseTick;
	int m_Ending;
	/**
	 * Credits panel progress from 0 (closed) to 30 (fully open).
	 */
	int m_CreditsIn;
	int m_credx;
	int m_credy;
	int m_e;
	int m_d;
	int m_z;
	/**
	 * Credits scroll offset in pixels within one 16-pixel line, and the number of whole lines
	 * scrolled.
	 */
	float m_credscrA;
	int m_credscrB;
	int m_wlx;
	int m_wly;
	/**
	 * On-screen pad centre and scale, taken from m_Set each update.
	 */
	int m_DPadX;
	int m_DPadY;
	float m_DPadZ;
	/**
	 * Tilt relative to the stored level (m_J_AX, m_J_AY) and its smoothed value (m_J_AXU,
	 * m_J_AYU).
	 */
	float m_J_AX;
	float m_J_AY;
	float m_J_AXU;
	float m_J_AYU;
	/**
	 * Zeroes every field and sizes the fixed pools. The array lengths are the capacities the rest
	 * of the code indexes against, such as 37500 floats for 2500 draw records and 2048 floats for
	 * 201 object slots.
	 */
	c_MyApp(){
		m_GameMode=0;
		m_J_WW=0;
		m_J_WH=0;
		m_MusicPlayer=new c_JMPlayer().m_new();
		m_J_AX_Level=0.0f;
		m_J_AY_Level=0.0f;
		m_J_CLS_R=0.0f;
		m_J_CLS_G=0.0f;
		m_J_CLS_B=0.0f;
		m_J_CLS_A=0.0f;
		m_J_Retina=0;
		m_J_RetinaD=0.0f;
		m_img=new c_Image[100];
		m_imgd=new int[300];
		m_J_Font=0;
		m_J_Loader=0;
		m_GameType=0;
		m_MenuIn=0;
		m_ToSprites=0;
		m_Paused=0;
		m_PausedMove=0;
		m_PausedIn=0;
		m_n=0;
		m_BadgeGet=new int[15];
		m_BadgeTick=new int[15];
		m_Badge=new boolean[256];
		m_but=new int[20];
		m_Set=new int[25];
		m_High=new int[150];
		m_c=0;
		m_v=0;
		m_w=0;
		m_b=0;
		m_g=0;
		m_h=0;
		m_chan=new int[33];
		m_wlb=0;
		m_y=0;
		m_x=0;
		m_WordBank=new int[5];
		m_wlbyte=0;
		m_DataGrab=0;
		m_DataGrabImg=0;
		m_r=0;
		m_DataBuffer=new int[16384];
		m_lmsr=0;
		m_fpsr=0;
		m_fpsra=0;
		m_scaleX=0.0f;
		m_scaleY=0.0f;
		m_Orientation=0;
		m_sprtup=0;
		m_sprt=new float[37500];
		m_a=0;
		m_lmsu=0;
		m_fpsu=0;
		m_fpsua=0;
		m_mx=0;
		m_mwx=0;
		m_my=0;
		m_mwy=0;
		m_md=0;
		m_mdAll=0;
		m_mdAll2=0;
		m_td=new int[10];
		m_tx=new int[10];
		m_ty=new int[10];
		m_mdis=0;
		m_mdel=0;
		m_kdis=0;
		m_CreditsOn=0;
		m_BadgesOn=0;
		m_J_Scale_X=0.0f;
		m_J_Scale_Y=0.0f;
		m_J_Rot=0.0f;
		m_J_R=0.0f;
		m_J_G=0.0f;
		m_J_B=0.0f;
		m_J_A=0.0f;
		m_J_Blend=0;
		m_BarWide=0.0f;
		m_s=0;
		m_o=0;
		m_sfx=new c_Sound[ 100 ];
		m_LChan=0;
		m_BadgesScr=0.0f;
		m_BadgesAimScr=0.0f;
		m_t=0;
		m_l=0;
		m_m=0;
		m_u=0;
		m_Score=0;
		m_wr=0;
		m_Grip=0;
		m_Alert=0;
		m_Obj=new float[2048];
		m_f=0;
		m_p=0;
		m_Part=new float[2048];
		m_EndofGame=0;
		m_q=0;
		m_GameTime=0;
		m_MaxBads=0;
		m_j=0;
		m_ShowScore=0;
		m_StartTick=0;
		m_TimeLeft=0;
		m_TimeBeep=0;
		m_PausedMenu=0;
		m_PauseTick=0;
		m_Ending=0;
		m_CreditsIn=0;
		m_credx=0;
		m_credy=0;
		m_e=0;
		m_d=0;
		m_z=0;
		m_credscrA=0.0f;
		m_credscrB=0;
		m_wlx=0;
		m_wly=0;
		m_DPadX=0;
		m_DPadY=0;
		m_DPadZ=0.0f;
		m_J_AX=0.0f;
		m_J_AY=0.0f;
		m_J_AXU=0.0f;
		m_J_AYU=0.0f;
	}
	@Override
	public c_MyApp m_new(){
		super.m_new();
		return this;
	}
	/**
	 * Picks the file variant for m_J_Retina (suffix -hd at 2, -hd2 at 4) and loads cells scaled by
	 * the same factor, so a 32x32 frame loads as 64x64 at factor 2. The scaled size goes into
	 * m_imgd, and p_OnRender multiplies by m_J_RetinaD to draw it at 32 virtual units again.
	 */
	public int p_LoadImg(int t_fi,String t_file,int t_width,int t_height,int t_frames,int t_flags){
		if(m_J_Retina==2){
			t_file=t_file+"-hd";
		}
		if(m_J_Retina==4){
			t_file=t_file+"-hd2";
		}
		t_file=t_file+".png";
		m_img[t_fi]=null;
		m_img[t_fi]=bb_graphics.g_LoadImage2(t_file,m_J_Retina*t_width,m_J_Retina*t_height,t_frames,t_flags);
		m_imgd[t_fi*3]=m_J_Retina*t_width;
		m_imgd[t_fi*3+1]=m_J_Retina*t_height;
		m_imgd[t_fi*3+2]=t_frames;
		return 0;
	}
	/**
	 * Loads a 128-frame glyph sheet of 16x16 cells scaled by m_J_Retina. It records t_fw and t_fh
	 * unscaled as the advance and line height that p_Text uses, and makes this slot the current
	 * font.
	 */
	public int p_LoadFont(int t_fi,String t_file,int t_fw,int t_fh){
		if(m_J_Retina==2){
			t_file=t_file+"-hd";
		}
		if(m_J_Retina==4){
			t_file=t_file+"-hd2";
		}
		t_file=t_file+".png";
		m_img[t_fi]=bb_graphics.g_LoadImage2(t_file,m_J_Retina*16,m_J_Retina*16,128,1);
		m_imgd[t_fi*3]=t_fw;
		m_imgd[t_fi*3+1]=t_fh;
		m_imgd[t_fi*3+2]=128;
		m_J_Font=t_fi;
		return 0;
	}
	/**
	 * Resets the clear colour to opaque black and chooses the asset scale from the device size: a
	 * side over 630 gives 2, a side over 1230 gives 4, so 1280x720 gets 4 and RetinaD 0.25. It
	 * then loads only the logo and font the loading screen needs, and sets m_J_Loader to 1 so
	 * p_OnUpdate begins stepping p_Loader.
	 */
	public int p_Reload(){
		m_J_CLS_R=0.0f;
		m_J_CLS_G=0.0f;
		m_J_CLS_B=0.0f;
		m_J_CLS_A=1.0f;
		m_J_Retina=1;//HD Scaling
		m_J_RetinaD=1.0f;
		if(bb_graphics.g_DeviceWidth()>630 || bb_graphics.g_DeviceHeight()>630){
			m_J_Retina=2;
			m_J_RetinaD=0.5f;
		}
		if(bb_graphics.g_DeviceWidth()>1230 || bb_graphics.g_DeviceHeight()>1230){
			m_J_Retina=4;
			m_J_RetinaD=0.25f;
		}
		p_LoadImg(93,"common/AGAWLogo",256,256,1,1);
		p_LoadFont(90,"fonts/editundo",7,10);
		m_J_Loader=1;
		return 0;
	}
	/**
	 * Parses the saved string with m_c as the cursor: 25 settings plus a checksum, 8 badge words
	 * plus a checksum, then for each of three game types 20 score fields plus a checksum. A block
	 * is read only if enough fields remain, and a block whose checksum fails is reset on its own,
	 * so one damaged block does not wipe the others.
	 */
	public int p_Load(){
		String t_out=bb_app.g_LoadState();
		int t_sum=0;
		String[] t_bits=bb_std_lang.split(t_out,"|");
		m_c=0;
		if(bb_.g_DebugMode==1){
			bb_std_lang.debugLog(t_out);
		}
		if(bb_std_lang.arrayLength(t_bits)>24){
			for(m_n=0;m_n<=24;m_n=m_n+1){
				m_Set[m_n]=Integer.parseInt(t_bits[m_n].trim());
				// Each setting is weighted by its index; with only Set[5]=1, Set[10]=64,
				// Set[11]=64 and Set[12]=10 the checksum is 5+640+704+120=1469.
				t_sum+=m_Set[m_n]*m_n;
			}
			m_c+=25;
			m_v=Integer.parseInt(t_bits[m_c].trim());
			m_c++;
			if(t_sum==m_v){
				bb_std_lang.debugLog("Settings Loaded");
			}
			if(t_sum!=m_v){
				bb_std_lang.debugLog("Settings Checksum Invalid");
				for(m_n=0;m_n<=24;m_n=m_n+1){
					m_Set[m_n]=0;//set defaults
				}
				// A settings block that fails its checksum becomes all zero except the sound mode,
				// which is set to 1.
				m_Set[5]=1;
			}
			m_v=0;
		}
		// These floors apply whether or not settings were read, so the on-screen pad always starts
		// at least 64 units from the left and bottom edges with a usable size.
		if(m_Set[10]<64){
			m_Set[10]=64;
		}
		if(m_Set[11]<64){
			m_Set[11]=64;
		}
		if(m_Set[12]<8){
			m_Set[12]=10;
		}
		if(bb_std_lang.arrayLength(t_bits)>m_c+8){
			t_sum=0;
			for(m_w=0;m_w<=7;m_w=m_w+1){
				m_v=Integer.parseInt(t_bits[m_c+m_w].trim());
				for(m_b=0;m_b<=31;m_b=m_b+1){
					// Bit b of word w is badge w*32+b; for example, badge 37 is bit 5 of the
					// second word.
					m_Badge[m_b+m_w*32]=((m_v>>m_b)&1)!=0;
				}
				t_sum+=m_v;
			}
			m_c+=8;
			m_v=Integer.parseInt(t_bits[m_c].trim());
			m_c++;
			if(t_sum==m_v){
				bb_std_lang.debugLog("Badges Loaded");
			}
			if(t_sum!=m_v){
				bb_std_lang.debugLog("Badge Checksum Invalid");
				//clear all Badges
				for(m_b=0;m_b<=255;m_b=m_b+1){
					m_Badge[m_b]=false;
				}
			}
		}
		for(m_g=0;m_g<=2;m_g=m_g+1){//3 game types
			if(bb_std_lang.arrayLength(t_bits)>m_c+20){
				t_sum=0;
				for(m_h=0;m_h<=9;m_h=m_h+1){//10 highscores
					// Fields alternate within a game type: field 2h is the h-th top score and
					// field 2h+1 the h-th last score, stored 30 entries further on.
					m_High[m_g*10+m_h]=Integer.parseInt(t_bits[m_c+m_h*2].trim());
					// Top scores are weighted h+4 and last scores g+h+3; for game type index 1 and
					// entry 2, both weights are 6.
					t_sum+=m_High[m_g*10+m_h]*(m_h+4);
					m_High[m_g*10+m_h+30]=Integer.parseInt(t_bits[m_c+m_h*2+1].trim());
					t_sum+=m_High[m_g*10+m_h+30]*(m_g+m_h+3);
				}
				m_c+=20;
				m_v=Integer.parseInt(t_bits[m_c].trim());
				m_c++;
				if(t_sum==m_v){
					bb_std_lang.debugLog("Highscore "+String.valueOf(m_g)+" Loaded");
				}
				if(t_sum!=m_v){
					bb_std_lang.debugLog("Highscore "+String.valueOf(m_g)+" Checksum Invalid");
					for(m_h=0;m_h<=9;m_h=m_h+1){
						m_High[m_g*10+m_h]=0;
						m_High[m_g*10+m_h+30]=0;//Last 10 score
					}
				}
			}
		}
		return 0;
	}
	@Override
	public int p_OnCreate(){
		m_GameMode=1;
		bb_app.g_SetUpdateRate(60);
		m_J_WW=bb_graphics.g_DeviceWidth();
		m_J_WH=bb_graphics.g_DeviceHeight();
		if(bb_.g_HasMusic==1){
			m_MusicPlayer.p_JM_Init(32,4,3,3,4);
		}
		m_J_AX_Level=0.0f;
		m_J_AY_Level=0.0f;
		p_Reload();
		m_GameType=2;
		m_MenuIn=-32;//anim, 0=On Screen!
		m_ToSprites=50;
		m_Paused=0;
		m_PausedMove=-1;//0=not moving, 1 in, -1 out
		m_PausedIn=-64;
		for(m_n=0;m_n<=14;m_n=m_n+1){
			m_BadgeGet[m_n]=0;
			m_BadgeTick[m_n]=0;
		}
		for(m_n=0;m_n<=127;m_n=m_n+1){
			m_Badge[m_n]=false;
		}
		for(m_n=0;m_n<=18;m_n=m_n+1){
			m_but[m_n]=0;//0=up, 1=hit, 2=down
		}
		for(m_n=0;m_n<=24;m_n=m_n+1){
			m_Set[m_n]=0;
		}
		m_Set[5]=1;//start with sound on
		for(m_n=0;m_n<=30;m_n=m_n+1){
			m_High[m_n]=0;
		}
		p_Load();
		// Identity mapping: logical channel n plays on channel n.
		for(m_n=0;m_n<=32;m_n=m_n+1){
			m_chan[m_n]=m_n;
		}
		return 0;
	}
	/**
	 * Draws frame m_wlb-1 of image slot 85 at the origin, reads back a 64x64 block and packs each
	 * horizontal pixel pair into one int. Each 8-bit channel is rounded to (v+4)/8 and stored in a
	 * 5-bit field: the first pixel's blue, green and red at bits 0, 5 and 10, the second pixel's
	 * at bits 15, 20 and 25.
	 */
	public int p_Loader_WordList(){
		bb_graphics.g_Cls(0.0f,0.0f,0.0f);
		int[] t_PixelArray=new int[4096];
		bb_graphics.g_SetColor(255.0f,255.0f,255.0f);
		bb_std_lang.debugLog("Loading WordList "+String.valueOf(m_wlb));
		bb_graphics.g_DrawImage(m_img[85],32.0f,32.0f,m_wlb-1);
		m_wlb++;
		bb_graphics.g_ReadPixels(t_PixelArray,0,0,64,64,0,0);
		for(m_y=0;m_y<=63;m_y=m_y+1){
			for(m_x=0;m_x<=31;m_x=m_x+1){
				int t_ba=t_PixelArray[m_y*64+m_x*2];
				int t_bb=t_PixelArray[m_y*64+m_x*2+1];
				m_v=0;
				m_w=0;
				m_v=(int)(float)Math.floor((float)((((t_ba&255)>>0)+4)/8));
				m_w+=m_v<<0;
				m_v=(int)(float)Math.floor((float)((((t_ba & 65280)>>8)+4)/8));
				m_w+=m_v<<5;
				m_v=(int)(float)Math.floor((float)((((t_ba & 16711680)>>16)+4)/8));
				m_w+=m_v<<10;
				m_v=(int)(float)Math.floor((float)((((t_bb&255)>>0)+4)/8));
				m_w+=m_v<<15;
				m_v=(int)(float)Math.floor((float)((((t_bb & 65280)>>8)+4)/8));
				m_w+=m_v<<20;
				m_v=(int)(float)Math.floor((float)((((t_bb & 16711680)>>16)+4)/8));
				m_w+=m_v<<25;
				m_WordBank[m_wlbyte]=m_w;
				m_wlbyte++;
			}
		}
		// Clears again so the drawn source frame does not stay on screen.
		bb_graphics.g_Cls(0.0f,0.0f,0.0f);
		return 0;
	}
	/**
	 * Draws one frame of an image over red and reads the 64x64 block back. Each pixel's red, green
	 * and blue go into m_DataBuffer at (y*64+x)*4 as (v+4)/8, so 255 becomes 32, 100 becomes 13
	 * and 0 stays 0; the fourth int of each cell is not written. The frame number is 1-based, so a
	 * request of 0 means nothing to grab.
	 */
	public int p_GrabImageData(int t_fimg,int t_fframe){
		bb_std_lang.debugLog("Loading Image Data "+String.valueOf(t_fimg)+":"+String.valueOf(t_fframe));
		bb_graphics.g_Cls(255.0f,0.0f,0.0f);
		bb_graphics.g_SetAlpha(1.0f);
		bb_graphics.g_SetColor(255.0f,0.0f,0.0f);
		bb_graphics.g_DrawRect(0.0f,0.0f,64.0f,64.0f);
		bb_graphics.g_SetColor(255.0f,255.0f,255.0f);
		bb_graphics.g_DrawImage(m_img[t_fimg],0.0f,0.0f,t_fframe-1);
		int[] t_PixelArray=new int[4096];
		bb_graphics.g_ReadPixels(t_PixelArray,0,0,64,64,0,0);
		for(int t_x=0;t_x<=63;t_x=t_x+1){
			for(int t_y=0;t_y<=63;t_y=t_y+1){
				int t_argb=t_PixelArray[t_y*64+t_x];
				//reduce each 8 bit channel of the ARGB pixel to 5 bits
				m_r=(((t_argb & 16711680)>>16)+4)/8;
				m_g=(((t_argb & 65280)>>8)+4)/8;
				m_b=((t_argb&255)+4)/8;
				m_DataBuffer[(t_y*64+t_x)*4]=m_r;
				m_DataBuffer[(t_y*64+t_x)*4+1]=m_g;
				m_DataBuffer[(t_y*64+t_x)*4+2]=m_b;
			}
		}
		bb_graphics.g_Cls(1.0f,0.0f,0.0f);
		return 0;
	}
	@Override
	public int p_OnRender(){
		if(bb_.g_HasMusic==1){
			m_MusicPlayer.p_JM_Alive_R();
		}
		if(m_DataGrab>0){
			p_GrabImageData(m_DataGrabImg,m_DataGrab);
			m_DataGrab=0;
			m_DataGrabImg=0;
		}
		// Skips the division when two renders fall in the same millisecond.
		if(bb_app.g_Millisecs()-m_lmsr>0){
			m_fpsr=(1000/(bb_app.g_Millisecs()-m_lmsr));
		}
		// Smoothing keeps 90% of the old value, so an average of 60 with a new reading of 30
		// becomes 57.
		m_fpsra=(m_fpsra*9+m_fpsr)/10;
		m_lmsr=bb_app.g_Millisecs();
		bb_graphics.g_SetColor(m_J_CLS_R,m_J_CLS_G,m_J_CLS_B);
		bb_graphics.g_SetAlpha(m_J_CLS_A);
		bb_graphics.g_DrawRect(-1.0f,-1.0f,bb_graphics.g_DeviceWidth()+2,bb_graphics.g_DeviceHeight()+2);
		bb_graphics.g_SetColor(255.0f,255.0f,255.0f);
		bb_graphics.g_SetAlpha(1.0f);
		// A changed device size restarts p_Loader, so images are reloaded at the matching scale.
		if(m_J_WW!=bb_graphics.g_DeviceWidth() || m_J_WH!=bb_graphics.g_DeviceHeight()){
			m_J_Loader=1;
			m_J_WW=bb_graphics.g_DeviceWidth();
			m_J_WH=bb_graphics.g_DeviceHeight();
		}
		// The larger ratio is used for both axes, and the virtual size is the device size divided
		// by it. If the device were 1024x768 and the raw size 480x320, scaleX 2.13 and scaleY 2.4
		// give scale 2.4 and a 426.7x320 virtual screen.
		m_scaleX=(float)(bb_graphics.g_DeviceWidth())/bb_.g_rawscrw;
		m_scaleY=(float)(bb_graphics.g_DeviceHeight())/bb_.g_rawscrh;
		m_r=1;
		// This closeness test only matters when both ratios are equal, because the next two tests
		// override it in every other case.
		if(bb_math.g_Abs2(m_scaleY-1.0f)<bb_math.g_Abs2(m_scaleX-1.0f)){
			m_r=2;
		}
		if(m_scaleX>m_scaleY){
			m_r=1;
		}
		if(m_scaleY>m_scaleX){
			m_r=2;
		}
		if(m_r==2){
			m_scaleX=m_scaleY;
			bb_.g_jscrw=bb_graphics.g_DeviceWidth()/m_scaleX;
			bb_.g_jscrh=bb_graphics.g_DeviceHeight()/m_scaleX;
		}
		if(m_r==1){
			m_scaleY=m_scaleX;
			bb_.g_jscrw=bb_graphics.g_DeviceWidth()/m_scaleX;
			bb_.g_jscrh=bb_graphics.g_DeviceHeight()/m_scaleX;
		}
		m_Orientation=1;//Landscape
		if(bb_.g_jscrh>bb_.g_jscrw){
			m_Orientation=0;//Portrait
		}
		if(m_sprtup>0){
			//draw the queued sprites
			for(m_n=0;m_n<=m_sprtup-15;m_n=m_n+15){
				bb_graphics.g_SetAlpha(m_sprt[m_n+7]);
				bb_graphics.g_SetColor(m_sprt[m_n+10],m_sprt[m_n+11],m_sprt[m_n+12]);
				if(m_sprt[m_n]==-3717.0f){
					//Rect
					bb_graphics.g_DrawRect(m_sprt[m_n+1]*m_scaleX,m_sprt[m_n+2]*m_scaleY,m_sprt[m_n+4]*m_scaleX,m_sprt[m_n+5]*m_scaleY);
				}else{
					if(m_sprt[m_n]==-3716.0f){
						//Oval
						bb_graphics.g_DrawEllipse(m_sprt[m_n+1]*m_scaleX,m_sprt[m_n+2]*m_scaleY,m_sprt[m_n+4]*m_scaleX,m_sprt[m_n+5]*m_scaleY);
					}else{
						if(m_sprt[m_n]==-3715.0f){
							//Line
							bb_graphics.g_DrawLine(m_sprt[m_n+1]*m_scaleX,m_sprt[m_n+2]*m_scaleY,m_sprt[m_n+4]*m_scaleX,m_sprt[m_n+5]*m_scaleY);
						}else{
							// Image records need a non-negative slot that is loaded; unloaded
							// slots are skipped silently. The scale is multiplied by m_J_RetinaD
							// to undo the oversized asset.
							if(m_sprt[m_n]>-1.0f && m_img[(int)(m_sprt[m_n])]!=null){
								//Image
								bb_graphics.g_DrawImage2(m_img[(int)(m_sprt[m_n])],m_sprt[m_n+1]*m_scaleX,m_sprt[m_n+2]*m_scaleY,m_sprt[m_n+3],m_sprt[m_n+4]*m_scaleX*m_J_RetinaD,m_sprt[m_n+5]*m_scaleY*m_J_RetinaD,(int)(m_sprt[m_n+6]));
							}
						}
					}
				}
			}
		}
		bb_graphics.g_SetAlpha(0.5f);
		bb_graphics.g_SetColor(255.0f,255.0f,255.0f);
		return 0;
	}
	/**
	 * 1 switches to controller-character input, 0 switches back to normal keys.
	 */
	public int p_iCade(int t_fn){
		if(t_fn==1){
			bb_input.g_EnableKeyboard();
			bb_.g_iCadeControls=1;//iCade Mode
			// Drains characters already buffered, so old keystrokes are not read as presses.
			do {
				m_a=bb_input.g_GetChar();
			}while(m_a!=0);
		}
		if(t_fn==0){
			bb_input.g_DisableKeyboard();
			bb_.g_iCadeControls=0;
			for(m_n=0;m_n<=18;m_n=m_n+1){
				m_but[m_n]=0;//Clear all buttons
			}
		}
		return 0;
	}
	/**
	 * Writes exactly the layout p_Load reads, each field followed by a pipe. The order and
	 * checksum weights must match p_Load, or the next launch resets the mismatched block.
	 */
	public int p_Save(){
		String t_out="";
		int t_sum=0;
		//Settings
		for(m_n=0;m_n<=24;m_n=m_n+1){
			t_out+=String.valueOf(m_Set[m_n])+"|";
			t_sum+=m_Set[m_n]*m_n;
		}
		t_out+=String.valueOf(t_sum)+"|";
		t_sum=0;
		//Badges
		for(m_w=0;m_w<=7;m_w=m_w+1){
			m_v=0;
			for(m_b=0;m_b<=31;m_b=m_b+1){
				// Packs 32 flags per int. Bit 31 makes the word negative and the checksum can
				// overflow, but both wrap the same way in p_Load, so the comparison still matches.
				m_v+=(m_Badge[m_w*32+m_b] ? 1 : 0)<<m_b;
			}
			t_out+=String.valueOf(m_v)+"|";
			t_sum+=m_v;
		}
		t_out+=String.valueOf(t_sum)+"|";
		t_sum=0;
		//Highscores
		for(m_g=0;m_g<=2;m_g=m_g+1){//3 game types
			for(m_h=0;m_h<=9;m_h=m_h+1){//10 highscores
				t_out+=String.valueOf(m_High[m_g*10+m_h])+"|";
				t_sum+=m_High[m_g*10+m_h]*(m_h+4);
				t_out+=String.valueOf(m_High[m_g*10+m_h+30])+"|";
				t_sum+=m_High[m_g*10+m_h+30]*(m_g+m_h+3);
			}
			t_out+=String.valueOf(t_sum)+"|";
			t_sum=0;
		}
		if(bb_.g_DebugMode==1){
			bb_std_lang.debugLog(t_out);
		}
		bb_app.g_SaveState(t_out);
		return 0;
	}
	@Override
	public int p_OnSuspend(){
		p_iCade(0);
		if(m_GameMode<10){
			m_Paused=0;
			m_PausedMove=0;
			m_PausedIn=0;
		}
		if(m_GameMode>9){
			m_Paused=1;
			m_PausedMove=1;
			m_PausedIn=(int)(bb_.g_jscrh/2.0f);
		}
		bb_app.g_SetUpdateRate(5);
		p_Save();
		return 0;
	}
	@Override
	public int p_OnResume(){
		if(m_GameMode<10){
			m_Paused=0;
			m_PausedMove=0;
			m_PausedIn=0;
		}
		if(m_GameMode>9){
			m_Paused=1;
			m_PausedMove=1;
			m_PausedIn=(int)(bb_.g_jscrh/2.0f);
		}
		bb_app.g_SetUpdateRate(60);
		p_iCade(0);
		return 0;
	}
	/**
	 * Returns 1 when logical button t_fn is held by any source: keys, a joystick axis past 0.4
	 * either way, joystick button 7, or the m_but entry set by the controller or the on-screen
	 * pad. 0, 3, 5 and 8 are the directions, 10 to 13 the fire buttons and 99 back; any other
	 * value returns 0.
	 */
	public int p_PlayKey(int t_fn){
		int t_press=0;
		//0=up, 3=left, 5=right, 8=down, 10 to 13=fire buttons, 99=esc
		//Keyboard/Joypad
		if(bb_.g_iCadeControls==0){
			t_press=0;
			if(t_fn==0){
				if(bb_input.g_KeyDown(38)==0 && bb_input.g_KeyDown(87)==0){
					if(bb_input.g_KeyDown(265)==0 && !(bb_input.g_JoyY(0,0)<-0.4f)){
						if(m_but[0]==0){
							t_press=0;
						}else{
							t_press=1;
						}
					}else{
						t_press=1;
					}
				}else{
					t_press=1;
				}
			}
			if(t_fn==3){
				if(bb_input.g_KeyDown(37)==0 && bb_input.g_KeyDown(65)==0){
					if(bb_input.g_KeyDown(264)==0 && !(bb_input.g_JoyX(0,0)<-0.4f)){
						if(m_but[3]==0){
							t_press=0;
						}else{
							t_press=1;
						}
					}else{
						t_press=1;
					}
				}else{
					t_press=1;
				}
			}
			if(t_fn==5){
				if(bb_input.g_KeyDown(39)==0 && bb_input.g_KeyDown(68)==0){
					if(bb_input.g_KeyDown(266)==0 && !(bb_input.g_JoyX(0,0)>0.4f)){
						if(m_but[5]==0){
							t_press=0;
						}else{
							t_press=1;
						}
					}else{
						t_press=1;
					}
				}else{
					t_press=1;
				}
			}
			if(t_fn==8){
				if(bb_input.g_KeyDown(40)==0 && bb_input.g_KeyDown(83)==0){
					if(bb_input.g_KeyDown(267)==0 && !(bb_input.g_JoyY(0,0)>0.4f)){
						if(m_but[8]==0){
							t_press=0;
						}else{
							t_press=1;
						}
					}else{
						t_press=1;
					}
				}else{
					t_press=1;
				}
			}
			if(t_fn==10){
				if(bb_input.g_KeyDown(90)==0 && bb_input.g_KeyDown(74)==0){
					if(bb_input.g_KeyDown(32)==0 && bb_input.g_KeyDown(13)==0){
						if(bb_input.g_KeyDown(256)==0 && m_but[10]==0){
							t_press=0;
						}else{
							t_press=1;
						}
					}else{
						t_press=1;
					}
				}else{
					t_press=1;
				}
			}
			if(t_fn==11){
				if(bb_input.g_KeyDown(88)==0 && bb_input.g_KeyDown(75)==0){
					if(bb_input.g_KeyDown(17)==0 && bb_input.g_KeyDown(257)==0){
						if(m_but[11]==0){
							t_press=0;
						}else{
							t_press=1;
						}
					}else{
						t_press=1;
					}
				}else{
					t_press=1;
				}
			}
			if(t_fn==12){
				if(bb_input.g_KeyDown(67)==0 && bb_input.g_KeyDown(76)==0){
					if(bb_input.g_KeyDown(16)==0 && bb_input.g_KeyDown(258)==0){
						if(m_but[12]==0){
							t_press=0;
						}else{
							t_press=1;
						}
					}else{
						t_press=1;
					}
				}else{
					t_press=1;
				}
			}
			if(t_fn==13){
				if(bb_input.g_KeyDown(86)==0 && bb_input.g_KeyDown(73)==0){
					if(bb_input.g_KeyDown(259)==0){
						if(m_but[13]==0){
							t_press=0;
						}else{
							t_press=1;
						}
					}else{
						t_press=1;
					}
				}else{
					t_press=1;
				}
			}
			if(t_fn==99){
				if(bb_input.g_KeyDown(27)==0 && bb_input.g_KeyDown(46)==0){
					if(bb_input.g_KeyDown(8)==0 && bb_input.g_JoyDown(7,0)==0){
						// Back is also triggered by m_but 16 and 17 from the controller, and 19,
						// the platform back key read each update.
						if(m_but[16]==0 && m_but[17]==0 && m_but[19]==0){
							t_press=0;
						}else{
							t_press=1;
						}
					}else{
						t_press=1;
					}
				}else{
					t_press=1;
				}
			}
		}
		//iCade Keyboard
		if(bb_.g_iCadeControls==1){
			t_press=0;
			if(t_fn==0){
				if(bb_input.g_KeyDown(38)!=0 || bb_input.g_KeyDown(265)!=0 || bb_input.g_JoyY(0,0)<-0.4f || m_but[0]!=0){
					t_press=1;
				}
			}
			if(t_fn==3){
				if(bb_input.g_KeyDown(37)!=0 || bb_input.g_KeyDown(264)!=0 || bb_input.g_JoyX(0,0)<-0.4f || m_but[3]!=0){
					t_press=1;
				}
			}
			if(t_fn==5){
				if(bb_input.g_KeyDown(39)!=0 || bb_input.g_KeyDown(266)!=0 || bb_input.g_JoyX(0,0)>0.4f || m_but[5]!=0){
					t_press=1;
				}
			}
			if(t_fn==8){
				if(bb_input.g_KeyDown(40)!=0 || bb_input.g_KeyDown(267)!=0 || bb_input.g_JoyY(0,0)>0.4f || m_but[8]!=0){
					t_press=1;
				}
			}
			//iCade Buttons
			if(t_fn==10){
				if(bb_input.g_KeyDown(32)!=0 || bb_input.g_KeyDown(13)!=0 || bb_input.g_KeyDown(256)!=0 || m_but[10]!=0){
					t_press=1;
				}
			}
			if(t_fn==11){
				if(bb_input.g_KeyDown(17)!=0 || bb_input.g_KeyDown(257)!=0 || m_but[11]!=0){
					t_press=1;
				}
			}
			if(t_fn==12){
				if(bb_input.g_KeyDown(16)!=0 || bb_input.g_KeyDown(258)!=0 || m_but[12]!=0){
					t_press=1;
				}
			}
			if(t_fn==13){
				if(bb_input.g_KeyDown(259)!=0 || m_but[13]!=0){
					t_press=1;
				}
			}
			if(t_fn==99){
				if(bb_input.g_KeyDown(27)!=0 || bb_input.g_KeyDown(46)!=0 || bb_input.g_KeyDown(8)!=0 || bb_input.g_JoyDown(7,0)!=0 || m_but[16]!=0 || m_but[17]!=0 || m_but[19]!=0){
					t_press=1;
				}
			}
		}
		return t_press;
	}
	/**
	 * Restores the default draw state: unit scale, no rotation, opaque white, blend 1.
	 */
	public int p_ResetDraw(){
		m_J_Scale_X=1.0f;
		m_J_Scale_Y=1.0f;
		m_J_Rot=0.0f;
		m_J_R=255.0f;
		m_J_G=255.0f;
		m_J_B=255.0f;
		m_J_A=1.0f;
		m_J_Blend=1;
		return 0;
	}
	/**
	 * Starts a new frame's queue and must precede that frame's draws, because all earlier records
	 * are discarded. The queue is never emptied anywhere else, so it would fill at 2500 records
	 * and drop later draws.
	 */
	public int p_CLS2D(float t_fr,float t_fg,float t_fb,float t_fa){
		//-3717 keeps the old clear colour
		if(t_fr>-3717.0f){
			m_J_CLS_R=t_fr;
			m_J_CLS_G=t_fg;
			m_J_CLS_B=t_fb;
			m_J_CLS_A=t_fa;
		}
		p_ResetDraw();
		m_sprtup=0;
		return 0;
	}
	/**
	 * One argument, or a second argument of -3717, scales both axes equally.
	 */
	public int p_SetSize(float t_fx,float t_fy){
		m_J_Scale_X=t_fx;
		m_J_Scale_Y=t_fx;
		if(t_fy>-3717.0f){
			m_J_Scale_Y=t_fy;
		}
		return 0;
	}
	/**
	 * Records an image draw with the current scale, rotation, alpha, colour and blend. t_ff is the
	 * frame number. The 37485 check keeps all 15 floats of the record inside the 37500-float
	 * array; when full, the draw is dropped.
	 */
	public int p_DrawImg(int t_fi,float t_fx,float t_fy,float t_ff){
		if(m_sprtup<37485){
			//queue the sprite, drawn in p_OnRender
			m_sprt[m_sprtup]=t_fi;
			m_sprt[m_sprtup+1]=t_fx;
			m_sprt[m_sprtup+2]=t_fy;
			m_sprt[m_sprtup+6]=t_ff;
			m_sprt[m_sprtup+4]=m_J_Scale_X;
			m_sprt[m_sprtup+5]=m_J_Scale_Y;
			m_sprt[m_sprtup+3]=m_J_Rot;
			m_sprt[m_sprtup+7]=m_J_A;
			m_sprt[m_sprtup+10]=m_J_R;
			m_sprt[m_sprtup+11]=m_J_G;
			m_sprt[m_sprtup+12]=m_J_B;
			m_sprt[m_sprtup+13]=m_J_Blend;
			m_sprtup+=15;
		}
		return 0;
	}
	public int p_Alpha(float t_fa){
		m_J_A=t_fa;
		return 0;
	}
	/**
	 * Colour channels are 0 to 255; alpha -3717 keeps the current alpha, which p_CreditBox relies
	 * on after setting alpha with p_Alpha.
	 */
	public int p_SetCol(float t_fr,float t_fg,float t_fb,float t_fa){
		m_J_R=t_fr;
		m_J_G=t_fg;
		m_J_B=t_fb;
		if(t_fa>-3717.0f){
			m_J_A=t_fa;
		}
		return 0;
	}
	/**
	 * Queues a rectangle whose size is given directly in virtual units rather than taken from the
	 * draw scale.
	 */
	public int p_Rect(float t_fx,float t_fy,float t_fw,float t_fh){
		if(m_sprtup<37485){
			m_sprt[m_sprtup]=-3717.0f;
			m_sprt[m_sprtup+1]=t_fx;
			m_sprt[m_sprtup+2]=t_fy;
			m_sprt[m_sprtup+6]=0.0f;
			m_sprt[m_sprtup+4]=t_fw;
			m_sprt[m_sprtup+5]=t_fh;
			m_sprt[m_sprtup+3]=m_J_Rot;
			m_sprt[m_sprtup+7]=m_J_A;
			m_sprt[m_sprtup+10]=m_J_R;
			m_sprt[m_sprtup+11]=m_J_G;
			m_sprt[m_sprtup+12]=m_J_B;
			m_sprt[m_sprtup+13]=m_J_Blend;
			m_sprtup+=15;
		}
		return 0;
	}
	/**
	 * Returns 1 if any touch lies inside the sprite's on-screen box while something is pressed.
	 * The half-size is stored width times RetinaD times scale over 2: a 32-pixel icon loaded as 64
	 * at factor 2, drawn at size 2, gives 64*0.5*2*0.5 = 32 units each side of centre. It
	 * overwrites the scratch fields m_n and m_o.
	 */
	public int p_Button(int t_fi,float t_fx,float t_fy,int t_ff){
		//a sprite with hit detection
		p_DrawImg(t_fi,t_fx,t_fy,t_ff);//draw sprite
		m_o=0;
		for(m_n=0;m_n<=9;m_n=m_n+1){
			if(m_tx[m_n]>t_fx-m_imgd[t_fi*3]*m_J_RetinaD*m_J_Scale_X*0.5f && m_tx[m_n]<m_imgd[t_fi*3]*m_J_RetinaD*m_J_Scale_X*0.5f+t_fx && m_ty[m_n]>t_fy-m_imgd[t_fi*3+1]*m_J_RetinaD*m_J_Scale_Y*0.5f && m_ty[m_n]<m_imgd[t_fi*3+1]*m_J_RetinaD*m_J_Scale_Y*0.5f+t_fy){
				if(m_mdAll>0){
					m_o=1;
				}
			}
		}
		return m_o;
	}
	/**
	 * Plays only in sound modes 1 and 2. Channels are used round-robin over the first 24, and each
	 * is stopped first, so a new effect replaces whatever played on that channel 24 calls ago.
	 */
	public int p_PlaySFX(int t_fs,float t_fpitch,float t_fvol,float t_fpan){
		if(m_Set[5]==1 || m_Set[5]==2){
			m_LChan=(m_LChan+1)%24;
			if(m_LChan<0){
				m_LChan=0;
			}
			if(m_LChan>31){
				m_LChan=0;
			}
			bb_audio.g_StopChannel(m_chan[m_LChan]);
			bb_audio.g_PlaySound(m_sfx[t_fs],m_chan[m_LChan],0);
			//set the speed, volume and pan!
			bb_audio.g_SetChannelRate(m_chan[m_LChan],t_fpitch);
			bb_audio.g_SetChannelVolume(m_chan[m_LChan],t_fvol);
			bb_audio.g_SetChannelPan(m_chan[m_LChan],t_fpan);
		}
		return 0;
	}
	/**
	 * Left-pads t_fn with t_ftxt to t_fd characters: p_rstr(42,8,"0") builds nine zeros then "42"
	 * and keeps the last 8, giving "00000042". A longer number keeps only its last digits, so 123
	 * at width 2 gives "23". It overwrites m_n.
	 */
	public String p_rstr(int t_fn,int t_fd,String t_ftxt){
		String t_fout=t_ftxt;
		for(m_n=1;m_n<=t_fd;m_n=m_n+1){
			t_fout=t_fout+t_ftxt;
		}
		t_fout=t_fout+String.valueOf(t_fn);
		return bb_std_lang.slice(t_fout,-t_fd);
	}
	public int p_Text(float t_fx,float t_fy,String t_ftxt,float t_fc,float t_fcy){
		//t_fc: 0=text starts at t_fx, 1=centred on t_fx
		//t_fcy: vertical anchor, 1=centred on t_fy
		int t_fv=0;
		int t_fl=0;
		int t_fn=0;
		float t_fsx=0.0f;
		float t_fsy=0.0f;
		// After subtracting 1, an anchor of 0 moves the text down by half a line height and 1
		// leaves it in place.
		t_fcy-=1.0f;
		//offset the start point along the rotated axes
		t_fx+=(float)(Math.sin((-m_J_Rot-90.0f)*bb_std_lang.D2R))*(m_imgd[m_J_Font*3]*m_J_Scale_X*(t_ftxt.length()-1))*(t_fc/2.0f);
		t_fy-=(float)(Math.cos((-m_J_Rot-90.0f)*bb_std_lang.D2R))*(m_imgd[m_J_Font*3]*m_J_Scale_X*(t_ftxt.length()-1))*(t_fc/2.0f);
		t_fx+=(float)(Math.sin(-m_J_Rot*bb_std_lang.D2R))*(m_imgd[m_J_Font*3+1]*m_J_Scale_Y)*(t_fcy/2.0f);
		t_fy-=(float)(Math.cos(-m_J_Rot*bb_std_lang.D2R))*(m_imgd[m_J_Font*3+1]*m_J_Scale_Y)*(t_fcy/2.0f);
		t_fsx=t_fx;
		t_fsy=t_fy;
		t_fl=0;
		for(t_fn=0;t_fn<=t_ftxt.length()-1;t_fn=t_fn+1){
			// The glyph frame is the character code minus 32, so a space is frame 0: it advances
			// without drawing.
			t_fv=t_ftxt.charAt(t_fn)-32;
			// The two characters backslash and n mark a line break. The next line restarts from
			// the saved start point, moved down by the line height times the line count, and the
			// -32 value stops both drawing and advancing for the break.
			if(t_ftxt.charAt(t_fn)==92){
				if(t_ftxt.charAt(t_fn+1)==110){
					//New line - "\n"
					t_fn++;
					t_fv=-32;
					t_fl++;
					t_fx=t_fsx+(float)(Math.sin((-m_J_Rot+180.0f)*bb_std_lang.D2R))*(m_imgd[m_J_Font*3+1]*m_J_Scale_Y*t_fl);
					t_fy=t_fsy-(float)(Math.cos((-m_J_Rot+180.0f)*bb_std_lang.D2R))*(m_imgd[m_J_Font*3+1]*m_J_Scale_Y*t_fl);
				}
			}
			if(t_fv>0 && t_fv<128){
				p_DrawImg(m_J_Font,t_fx,t_fy,t_fv);
			}
			if(t_fv>-32){
				t_fx+=(float)(Math.sin((-m_J_Rot+90.0f)*bb_std_lang.D2R))*(m_imgd[m_J_Font*3]*m_J_Scale_X);
				t_fy-=(float)(Math.cos((-m_J_Rot+90.0f)*bb_std_lang.D2R))*(m_imgd[m_J_Font*3]*m_J_Scale_X);
			}
		}
		return 0;
	}
	/**
	 * Draws the title screen and handles its input. It queues the background, logo and side bar,
	 * the sound button, the high and last score lists, the three game-type buttons and the credits
	 * button; choosing a game type by touch, keys or fire sets m_GameMode 11 so the next update
	 * starts the round.
	 */
	public int p_Menu(){
		p_CLS2D(0.0f,0.0f,80.0f,1.0f);
		//Sliding In
		if(m_MenuIn<0){
			// Truncation toward zero moves the value up by one each frame (-32 + 0.25 becomes
			// -31), so the slide takes 32 frames.
			m_MenuIn=(int)(m_MenuIn+0.25f);
		}
		m_BarWide=140.0f;
		//Escape quits
		if(m_kdis==0 && m_mdis==0){
			if(p_PlayKey(99)!=0){
				bb_std_lang.error("");
			}
		}
		p_ResetDraw();
		p_SetSize(3.0f,-3717.0f);
		p_DrawImg(99,bb_.g_jscrw/2.0f,bb_.g_jscrh/2.0f+m_MenuIn*16,0.0f);
		p_SetSize(2.0f,-3717.0f);
		p_Alpha(1.0f);
		p_SetSize(3.0f,-3717.0f);
		p_Alpha(1.0f);
		p_SetSize(1.0f,-3717.0f);
		p_DrawImg(98,bb_.g_jscrw*0.4f,bb_.g_jscrh*0.2f+m_MenuIn*12,0.0f);
		p_SetCol(0.0f,0.0f,0.0f,0.4f);
		p_Rect(bb_.g_jscrw-m_BarWide-m_MenuIn*4,0.0f,m_BarWide,bb_.g_jscrh);
		p_ResetDraw();
		p_SetSize(2.0f,-3717.0f);
		p_SetCol(50.0f,250.0f,50.0f,1.0f);
		// Frame 4 of the icon sheet is sound on and frame 5 is sound off.
		m_s=4;
		if(m_Set[5]==0){
			m_s=5;
		}
		m_x=m_MenuIn*4+32;
		m_y=(int)(bb_.g_jscrh/2.0f);
		if(m_Orientation==0){
			m_x=(int)(bb_.g_jscrw/2.0f);
			m_y=m_MenuIn*4+32;
		}
		if(p_Button(97,m_x,m_y,m_s)!=0){
			if(m_mdis==0){
				//Press Music/Sound Button
				if(bb_.g_HasMusic==1){
					// With music the button cycles modes 0, 1, 2, 3; without music it toggles
					// between 0 and 1.
					m_Set[5]=(m_Set[5]+1)%4;
				}
				if(bb_.g_HasMusic==0){
					m_Set[5]=1-m_Set[5];
					if(m_Set[5]<0 || m_Set[5]>1){
						m_Set[5]=0;
					}
				}
				m_mdis=1;
				p_PlaySFX(98,1.0f,0.5f,0.0f);
			}
		}
		if(m_Set[5]>0){
			if(m_Set[5]<4){
				if(bb_.g_HasMusic==1){
					p_SetSize(1.5f,-3717.0f);
					p_SetCol(180.0f,255.0f,255.0f,1.0f);
					// A small overlay shows modes 1 to 3 as frames 8 to 10.
					p_DrawImg(97,m_x+20,m_y,m_Set[5]+7);
				}
			}
		}
		p_SetCol(255.0f,255.0f,255.0f,0.75f);
		p_SetSize(1.0f,-3717.0f);
		p_SetCol(255.0f,200.0f,100.0f,1.0f);
		p_SetSize(1.5f,-3717.0f);
		m_g=(m_GameType-1)*10;
		m_t=(int)(m_imgd[m_J_Font*3+1]*m_J_Scale_Y);
		//how many highscore lines fit
		m_s=(int)(bb_.g_jscrh-90.0f-bb_.g_jscrh/2.0f);
		// Example: a 320-unit-high screen leaves 320-90-160 = 70 units, and with a 10-unit font at
		// size 1.5 that is 70/15, so the list shows four lines as "Top 4".
		m_l=m_s/m_t;
		if(m_l<1){
			m_l=1;
		}
		if(m_l>10){
			m_l=10;
		}
		String t_ftxto="Top "+String.valueOf(m_l);
		if(m_l==1){
			t_ftxto="Highscore";
		}
		for(m_m=0;m_m<=m_l-1;m_m=m_m+1){
			// The Java literal is a backslash followed by n, which p_Text treats as a line break.
			t_ftxto=t_ftxto+"\\n"+p_rstr(m_High[m_g+m_m],11," ");
		}
		if(m_CreditsOn==0 && m_BadgesOn==0){
			p_Text(20+(bb_.g_jscrw-m_BarWide-m_MenuIn*4),60.0f,t_ftxto,0.0f,0.0f);
		}
		p_SetCol(200.0f,255.0f,100.0f,1.0f);
		p_SetSize(1.5f,-3717.0f);
		// Moves to the same game type's last-ten table.
		m_g+=30;
		t_ftxto="Last "+String.valueOf(m_l);
		if(m_l==1){
			t_ftxto="Last";
		}
		for(m_m=0;m_m<=m_l-1;m_m=m_m+1){
			t_ftxto=t_ftxto+"\\n"+p_rstr(m_High[m_g+m_m],11," ");
		}
		if(m_CreditsOn==0 && m_BadgesOn==0){
			p_Text(20+(bb_.g_jscrw-m_BarWide-m_MenuIn*4),20+bb_.g_jscrh/2.0f,t_ftxto,0.0f,0.0f);
		}
		//Click Start
		if(m_Orientation==1){
			//Landscape
			p_ResetDraw();
			p_SetSize(1.5f,-3717.0f);
			p_Alpha(1.0f);
			// Frames 0 to 2 of the button sheet are game types 1 to 3; picking one is ignored
			// while credits or badges are open.
			if(p_Button(95,bb_.g_jscrw*0.2f,bb_.g_jscrh*0.7f-m_MenuIn*8,0)!=0){
				if(m_mdis==0){
					if(m_CreditsOn==0 && m_BadgesOn==0){
						m_GameMode=11;
						m_mdis=1;
						m_kdis=1;
						m_GameType=1;
						p_PlaySFX(98,1.0f,0.5f,0.0f);
					}
				}
			}
			// Frame 15 drawn at 0.75 alpha over the button marks the current game type.
			if(m_GameType==1){
				p_Alpha(0.75f);
				p_DrawImg(95,bb_.g_jscrw*0.2f,bb_.g_jscrh*0.7f-m_MenuIn*8,15.0f);
			}
			p_Alpha(1.0f);
			if(p_Button(95,bb_.g_jscrw*0.4f,bb_.g_jscrh*0.7f-m_MenuIn*12,1)!=0){
				if(m_mdis==0){
					if(m_CreditsOn==0 && m_BadgesOn==0){
						m_GameMode=11;
						m_mdis=1;
						m_kdis=1;
						m_GameType=2;
						p_PlaySFX(98,1.0f,0.5f,0.0f);
					}
				}
			}
			if(m_GameType==2){
				p_Alpha(0.75f);
				p_DrawImg(95,bb_.g_jscrw*0.4f,bb_.g_jscrh*0.7f-m_MenuIn*12,15.0f);
			}
			p_Alpha(1.0f);
			if(p_Button(95,bb_.g_jscrw*0.6f,bb_.g_jscrh*0.7f-m_MenuIn*10,2)!=0){
				if(m_mdis==0){
					if(m_CreditsOn==0 && m_BadgesOn==0){
						m_GameMode=11;
						m_mdis=1;
						m_kdis=1;
						m_GameType=3;
						p_PlaySFX(98,1.0f,0.5f,0.0f);
					}
				}
			}
			if(m_GameType==3){
				p_Alpha(0.75f);
				p_DrawImg(95,bb_.g_jscrw*0.6f,bb_.g_jscrh*0.7f-m_MenuIn*10,15.0f);
			}
			p_ResetDraw();
		}
		if(m_Orientation==0){
			//Portrait
			p_ResetDraw();
			p_SetSize(1.5f,-3717.0f);
			p_Alpha(1.0f);
			if(p_Button(95,bb_.g_jscrw*0.3f-m_MenuIn*8,bb_.g_jscrh*0.45f,0)!=0){
				if(m_mdis==0){
					if(m_CreditsOn==0 && m_BadgesOn==0){
						m_GameMode=11;
						m_mdis=1;
						m_kdis=1;
						m_GameType=1;
						p_PlaySFX(98,1.0f,0.5f,0.0f);
					}
				}
			}
			if(m_GameType==1){
				p_Alpha(0.75f);
				p_DrawImg(95,bb_.g_jscrw*0.3f-m_MenuIn*8,bb_.g_jscrh*0.45f,15.0f);
			}
			p_Alpha(1.0f);
			if(p_Button(95,bb_.g_jscrw*0.3f,bb_.g_jscrh*0.65f-m_MenuIn*12,1)!=0){
				if(m_mdis==0){
					if(m_CreditsOn==0 && m_BadgesOn==0){
						m_GameMode=11;
						m_mdis=1;
						m_kdis=1;
						m_GameType=2;
						p_PlaySFX(98,1.0f,0.5f,0.0f);
					}
				}
			}
			if(m_GameType==2){
				p_Alpha(0.75f);
				p_DrawImg(95,bb_.g_jscrw*0.3f,bb_.g_jscrh*0.65f-m_MenuIn*12,15.0f);
			}
			p_Alpha(1.0f);
			if(p_Button(95,bb_.g_jscrw*0.3f+m_MenuIn*8,bb_.g_jscrh*0.85f,2)!=0){
				if(m_mdis==0){
					if(m_CreditsOn==0 && m_BadgesOn==0){
						m_GameMode=11;
						m_mdis=1;
						m_kdis=1;
						m_GameType=3;
						p_PlaySFX(98,1.0f,0.5f,0.0f);
					}
				}
			}
			if(m_GameType==3){
				p_Alpha(0.75f);
				p_DrawImg(95,bb_.g_jscrw*0.3f+m_MenuIn*8,bb_.g_jscrh*0.85f,15.0f);
			}
			p_ResetDraw();
		}
		//Keyboard Controls (Up/Down/Left/Right/Fire)
		if(p_PlayKey(0)!=0 || p_PlayKey(3)!=0){
			// Keys change the type between 1 and 3 by one step per press, since m_kdis blocks
			// repeats until every key is released.
			if(m_GameType>1){
				if(m_kdis==0){
					//Up/left selects the previous game type
					if(m_CreditsOn==0 && m_BadgesOn==0){
						m_kdis=1;
						m_GameType=m_GameType-1;
						p_PlaySFX(98,0.8f,0.5f,0.0f);
					}
				}
			}
		}
		if(p_PlayKey(8)!=0 || p_PlayKey(5)!=0){
			//Down/right selects the next game type
			if(m_GameType<3){
				if(m_kdis==0){
					if(m_CreditsOn==0 && m_BadgesOn==0){
						m_kdis=1;
						m_GameType=m_GameType+1;
						p_PlaySFX(98,1.2f,0.5f,0.0f);
					}
				}
			}
		}
		if(p_PlayKey(10)!=0 || p_PlayKey(11)!=0 || p_PlayKey(12)!=0 || p_PlayKey(13)!=0 || p_PlayKey(14)!=0 || p_PlayKey(15)!=0 || p_PlayKey(16)!=0 || p_PlayKey(17)!=0){
			//Fire starts the game
			if(m_kdis==0){
				if(m_CreditsOn==0 && m_BadgesOn==0){
					m_GameMode=11;
					m_mdis=1;
					m_kdis=1;
					p_PlaySFX(98,1.0f,0.5f,0.0f);
				}
			}
		}
		p_ResetDraw();
		p_SetSize(0.5f,-3717.0f);
		// The logo at the bottom right opens the credits panel, which p_OnUpdate then slides in
		// over 30 frames.
		if(p_Button(93,bb_.g_jscrw-70,bb_.g_jscrh-40-m_MenuIn*4,0)!=0){
			if(m_mdis==0){
				if(m_CreditsOn==0 && m_BadgesOn==0){
					m_mdis=1;
					p_PlaySFX(99,1.0f,1.0f,0.0f);
					m_CreditsOn=1;//Sliding on
				}
			}
		}
		return 0;
	}
	public int p_GC_PostScore(int t_fn,int t_fs){
		//not supported
		return 0;
	}
	public int p_GC_Badges(){
		//not supported
		return 0;
	}
	public int p_LoadMenu(){
		//find the new score's place in the top ten
		m_g=(m_GameType-1)*10;
		m_u=-1;
		for(m_n=0;m_n<=9;m_n=m_n+1){
			if(m_Score>m_High[m_g+m_n] && m_u==-1){
				m_u=m_n;
			}
		}
		//shift lower scores down and insert it
		if(m_u>-1){
			// Example: top [500,300,100,0,...] with score 200 gives m_u 2; entries 2 to 8 move
			// down one and the table becomes [500,300,200,100,0,...].
			for(m_n=9;m_n>=m_u+1;m_n=m_n-1){
				m_High[m_g+m_n]=m_High[m_g+(m_n-1)];
			}
			m_High[m_g+m_u]=m_Score;
		}
		//Game Center
		p_GC_PostScore(m_GameType,m_High[m_g]);
		//Game Center Badges
		p_GC_Badges();
		//Do Last Score
		m_g+=30;
		//move down list
		for(m_n=9;m_n>=1;m_n=m_n-1){
			// The last-ten table always takes the new score at the front and drops its oldest
			// entry.
			m_High[m_g+m_n]=m_High[m_g+(m_n-1)];
		}
		m_High[m_g]=m_Score;
		p_Save();
		return 0;
	}
	public int p_Oval(float t_fx,float t_fy,float t_fw,float t_fh){
		if(m_sprtup<37485){
			m_sprt[m_sprtup]=-3716.0f;
			m_sprt[m_sprtup+1]=t_fx;
			m_sprt[m_sprtup+2]=t_fy;
			m_sprt[m_sprtup+6]=0.0f;
			m_sprt[m_sprtup+4]=t_fw;
			m_sprt[m_sprtup+5]=t_fh;
			m_sprt[m_sprtup+3]=m_J_Rot;
			m_sprt[m_sprtup+7]=m_J_A;
			m_sprt[m_sprtup+10]=m_J_R;
			m_sprt[m_sprtup+11]=m_J_G;
			m_sprt[m_sprtup+12]=m_J_B;
			m_sprt[m_sprtup+13]=m_J_Blend;
			m_sprtup+=15;
		}
		return 0;
	}
	/**
	 * Draws the loading and start screen. t_fn 1 adds two spinning trails of 11 dots on opposite
	 * sides of a circle at a quarter of the shorter side. t_fn 0 shows the start prompt and waits
	 * for a click in the middle half of the screen.
	 */
	public int p_WaitStart(int t_fn){
		p_CLS2D(40.0f,40.0f,80.0f,1.0f);
		m_u=(int)(bb_.g_jscrw);
		if(bb_.g_jscrh<bb_.g_jscrw){
			m_u=(int)(bb_.g_jscrh);
		}
		// Advances the spin 16 degrees on every call.
		m_wr+=16;
		if(t_fn==1){
			for(m_n=0;m_n<=10;m_n=m_n+1){
				p_SetCol(250.0f,250.0f,250.0f,m_n/10.0f);
				p_Oval(bb_.g_jscrw*0.5f+(float)(Math.sin((m_wr+180+m_n*16)*bb_std_lang.D2R))*m_u*0.25f,bb_.g_jscrh*0.5f-(float)(Math.cos((m_wr+180+m_n*16)*bb_std_lang.D2R))*m_u*0.25f,8.0f,8.0f);
			}
		}
		p_SetCol(255.0f,255.0f,0.0f,0.8f);
		p_Oval(bb_.g_jscrw*0.5f,bb_.g_jscrh*0.5f,m_u*0.3f,m_u*0.3f);
		p_SetCol(250.0f,160.0f,60.0f,0.7f);
		p_Rect(0.0f,bb_.g_jscrh*0.4f,bb_.g_jscrw,bb_.g_jscrh*0.2f);
		p_ResetDraw();
		p_DrawImg(93,bb_.g_jscrw*0.5f,bb_.g_jscrh*0.48f,0.0f);
		if(t_fn==1){
			for(m_n=0;m_n<=10;m_n=m_n+1){
				p_SetCol(50.0f,50.0f,50.0f,m_n/10.0f);
				p_Oval(bb_.g_jscrw*0.5f+(float)(Math.sin((m_wr+m_n*16)*bb_std_lang.D2R))*m_u*0.25f,bb_.g_jscrh*0.5f-(float)(Math.cos((m_wr+m_n*16)*bb_std_lang.D2R))*m_u*0.25f,8.0f,8.0f);
			}
		}
		if(t_fn==0){
			//When loaded...
			p_SetSize(1.0f,-3717.0f);
			p_SetCol(0.0f,0.0f,0.0f,0.2f);
			p_Oval(bb_.g_jscrw*0.5f,bb_.g_jscrh*0.7f,136.0f,24.0f);
			p_Oval(bb_.g_jscrw*0.5f,bb_.g_jscrh*0.7f,132.0f,20.0f);
			p_Oval(bb_.g_jscrw*0.5f,bb_.g_jscrh*0.7f,128.0f,16.0f);
			p_SetSize(2.0f,-3717.0f);
			p_SetCol(255.0f,255.0f,255.0f,1.0f);
			p_Text(bb_.g_jscrw*0.5f,bb_.g_jscrh*0.7f," Click to Start",1.0f,0.8f);
		}
		if(t_fn==0 && m_mdAll2>0 && m_mx>bb_.g_jscrw*0.25f && m_my>bb_.g_jscrh*0.25f && m_mx<bb_.g_jscrw*0.75f && m_my<bb_.g_jscrh*0.75f){
			//click in the middle of the screen to start
			m_mdis=1;
			// p_Reload also sets m_J_Loader to 1, so this click goes to the menu only after
			// p_Loader has stepped through all assets.
			m_GameMode=1;
			p_Reload();
			bb_app.g_SetUpdateRate(60);
		}
		return 0;
	}
	/**
	 * Queues a line; fields 4 and 5 are the end point, not a size.
	 */
	public int p_Line(float t_fx,float t_fy,float t_fw,float t_fh){
		if(m_sprtup<37485){
			m_sprt[m_sprtup]=-3715.0f;
			m_sprt[m_sprtup+1]=t_fx;
			m_sprt[m_sprtup+2]=t_fy;
			m_sprt[m_sprtup+6]=0.0f;
			m_sprt[m_sprtup+4]=t_fw;
			m_sprt[m_sprtup+5]=t_fh;
			m_sprt[m_sprtup+3]=m_J_Rot;
			m_sprt[m_sprtup+7]=m_J_A;
			m_sprt[m_sprtup+10]=m_J_R;
			m_sprt[m_sprtup+11]=m_J_G;
			m_sprt[m_sprtup+12]=m_J_B;
			m_sprt[m_sprtup+13]=m_J_Blend;
			m_sprtup+=15;
		}
		return 0;
	}
	/**
	 * Scans all 201 slots and returns the offset of the highest free one, or -1 when every slot is
	 * in use.
	 */
	public int p_FreeObj(){
		int t_ff=-1;
		for(int t_fo=0;t_fo<=200;t_fo=t_fo+1){
			if(m_Obj[t_fo*10]==0.0f){
				t_ff=t_fo*10;
			}
		}
		return t_ff;
	}
	/**
	 * Adding 0.99 lets the floor reach t_fb, so p_Rand(3,5) yields 3, 4 or 5.
	 */
	public int p_Rand(float t_fa,float t_fb){
		t_fb+=0.99f;
		return (int)Math.floor(bb_random.g_Rnd2(t_fa,t_fb));
	}
	public int p_SetRot(float t_fr){
		// Stores the angle negated; each record copies it, and p_Text negates it again when
		// placing glyphs.
		m_J_Rot=-t_fr;
		return 0;
	}
	public int p_FreePart(){
		int t_ff=-1;
		for(int t_fo=0;t_fo<=200;t_fo=t_fo+1){
			if(m_Part[t_fo*10]==0.0f){
				t_ff=t_fo*10;
			}
		}
		return t_ff;
	}
	/**
	 * Adds to the score even when no particle slot is free. The popup rises 0.25 units per frame
	 * and fades by 0.01, so it lasts about 100 frames.
	 */
	public int p_Gimme(int t_fscore,int t_fx,int t_fy){
		int t_ff=p_FreePart();
		if(t_ff>-1){
			m_Part[t_ff]=1.0f;
			m_Part[t_ff+1]=t_fx;
			m_Part[t_ff+2]=t_fy;
			m_Part[t_ff+3]=0.0f;
			m_Part[t_ff+4]=-0.25f;
			m_Part[t_ff+5]=0.0f;
			m_Part[t_ff+6]=0.0f;
			m_Part[t_ff+7]=1.0f;
			m_Part[t_ff+8]=t_fscore;
		}
		m_Score+=t_fscore;
		return 0;
	}
	/**
	 * Throws t_fr+1 pieces (4 to 6) from around the hit point in direction t_fa within 12 degrees
	 * either way. Each piece uses spider frame 5 to 7, slows by 0.8 per frame in p_Game and fades
	 * by 0.003, about 330 frames.
	 */
	public int p_Splat(float t_fx,float t_fy,float t_fa){
		int t_fn=0;
		int t_ff=0;
		int t_fr=0;
		float t_fra=0.0f;
		float t_fm=0.0f;
		bb_random.g_Rnd2(1.0f,4.0f);
		t_fr=p_Rand(3.0f,5.0f);
		for(t_fn=0;t_fn<=t_fr;t_fn=t_fn+1){
			t_ff=p_FreePart();
			if(t_ff>-1){
				m_Part[t_ff]=10.0f;
				m_Part[t_ff+1]=bb_random.g_Rnd2(-8.0f,8.0f)+t_fx;
				m_Part[t_ff+2]=bb_random.g_Rnd2(-8.0f,8.0f)+t_fy;
				//set speed and direction
				t_fra=bb_random.g_Rnd2(-12.0f,12.0f);
				t_fm=bb_random.g_Rnd2(1.0f,8.0f);
				m_Part[t_ff+3]=-(float)Math.sin((t_fa+t_fra)*bb_std_lang.D2R)*t_fm;
				m_Part[t_ff+4]=(float)Math.cos((t_fa+t_fra)*bb_std_lang.D2R)*t_fm;
				m_Part[t_ff+5]=p_Rand(0.0f,360.0f);
				m_Part[t_ff+6]=bb_random.g_Rnd2(-2.0f,2.0f);
				m_Part[t_ff+7]=1.0f;
				m_Part[t_ff+8]=p_Rand(5.0f,7.0f);
			}
		}
		return 0;
	}
	/**
	 * Runs one frame of play. It draws the portal and aim, throws or drops a held toothpick on
	 * release, moves and draws particles and objects, resolves hits, spawns toothpicks and
	 * spiders, then updates the score counter and the countdown that ends the round.
	 */
	public int p_Game(){
		p_CLS2D(100.0f,100.0f,200.0f,1.0f);
		// t_td is the finger's distance from the portal at the screen centre and t_ta its angle in
		// degrees.
		float t_tx=bb_.g_jscrw/2.0f-m_mx;
		float t_ty=bb_.g_jscrh/2.0f-m_my;
		float t_td=(float)(Math.sqrt(t_tx*t_tx+t_ty*t_ty));
		float t_ta=(float)(Math.atan2(-t_tx,t_ty)*bb_std_lang.R2D);
		if(m_Grip>0){
			p_SetCol(100.0f,255.0f,100.0f,1.0f);
			p_Oval(m_mx,m_my,12.0f,12.0f);
			p_SetCol(0.0f,0.0f,0.0f,0.5f);
			p_Oval(m_mx,m_my,10.0f,10.0f);
		}
		//portal
		p_SetCol(100.0f,180.0f,255.0f,0.5f);
		if(m_Grip>0){
			p_SetCol(100.0f,180.0f,100.0f,0.8f);
			if(t_td<96.0f){
				p_SetCol(100.0f,255.0f,100.0f,0.8f);
			}
		}
		if(m_Alert>0){
			m_Alert=m_Alert-1;
			// The flash starts red and fades to white over 30 frames, since green and blue are
			// m_Alert*3.
			p_SetCol(255.0f,m_Alert*3,m_Alert*3,0.8f);
		}
		p_Oval(bb_.g_jscrw/2.0f,bb_.g_jscrh/2.0f,32.0f,32.0f);
		p_SetCol(0.0f,0.0f,0.0f,0.5f);
		p_Oval(bb_.g_jscrw/2.0f,bb_.g_jscrh/2.0f,28.0f,28.0f);
		if(m_mdAll>0){
			if(t_td<96.0f){
				if(m_Grip>0){
					p_SetCol(255.0f,255.0f,255.0f,1.0f);
					// Within 96 units of the portal, two lines run from points 30 units either
					// side of the centre to the finger, like a slingshot band.
					p_Line((float)(bb_.g_jscrw/2.0f+(float)(Math.sin((90.0f+t_ta)*bb_std_lang.D2R))*30.0f),(float)(bb_.g_jscrh/2.0f-(float)(Math.cos((90.0f+t_ta)*bb_std_lang.D2R))*30.0f),(float)(bb_.g_jscrw/2.0f+(float)(Math.sin(t_ta*bb_std_lang.D2R))*t_td),(float)(bb_.g_jscrh/2.0f-(float)(Math.cos(t_ta*bb_std_lang.D2R))*t_td));
					p_Line((float)(bb_.g_jscrw/2.0f+(float)(Math.sin((t_ta-90.0f)*bb_std_lang.D2R))*30.0f),(float)(bb_.g_jscrh/2.0f-(float)(Math.cos((t_ta-90.0f)*bb_std_lang.D2R))*30.0f),(float)(bb_.g_jscrw/2.0f+(float)(Math.sin(t_ta*bb_std_lang.D2R))*t_td),(float)(bb_.g_jscrh/2.0f-(float)(Math.cos(t_ta*bb_std_lang.D2R))*t_td));
				}
			}
		}
		if(m_mdAll==0){
			if(m_Grip>0){
				if(t_td<96.0f){
					//Throw from the portal
					m_f=p_FreeObj();
					if(m_f>-1){
						m_Obj[m_f]=m_Grip+10;
						m_Obj[m_f+1]=m_mx;
						m_Obj[m_f+2]=m_my;
						m_p=(int)((32.0f+t_td)/6.0f);
						if(m_p<6){
							//Limit speed!
							m_p=6;
						}
						if(m_p>16){
							m_p=16;
						}
						m_Obj[m_f+3]=(float)Math.sin((180.0f+t_ta)*bb_std_lang.D2R)*m_p;
						m_Obj[m_f+4]=-(float)Math.cos((180.0f+t_ta)*bb_std_lang.D2R)*m_p;
						m_Obj[m_f+5]=t_ta;
						m_Obj[m_f+8]=1.0f;
						m_Grip=0;
						p_PlaySFX(2,bb_random.g_Rnd2(0.8f,1.2f),1.0f,0.0f);
					}
				}
				// Releasing farther out drops the toothpick at the finger with a random angle.
				if(t_td>95.0f){
					//Drop
					m_f=p_FreeObj();
					if(m_f>-1){
						m_Obj[m_f]=m_Grip;
						m_Obj[m_f+1]=m_mx;
						m_Obj[m_f+2]=m_my;
						m_Obj[m_f+5]=p_Rand(0.0f,360.0f);
						m_Grip=0;
						p_PlaySFX(4,bb_random.g_Rnd2(0.8f,1.2f),1.0f,0.0f);
					}
				}
			}
		}
		//Parts
		for(m_o=0;m_o<=200;m_o=m_o+1){
			m_p=m_o*10;
			// Score popups drift by their velocity and are freed once alpha falls below zero.
			if(m_Part[m_p]==1.0f){
				m_Part[m_p+1]=m_Part[m_p+1]+m_Part[m_p+3];
				m_Part[m_p+2]=m_Part[m_p+2]+m_Part[m_p+4];
				m_Part[m_p+5]=m_Part[m_p+5]+m_Part[m_p+6];
				//score popup
				p_SetCol(255.0f,255.0f,0.0f,m_Part[m_p+7]);
				p_SetRot(0.0f);
				p_SetSize(1.0f,-3717.0f);
				p_Text(m_Part[m_p+1],m_Part[m_p+2]," "+String.valueOf((int)(m_Part[m_p+8])),1.0f,1.0f);
				m_Part[m_p+7]=m_Part[m_p+7]-0.01f;
				if(m_Part[m_p+7]<0.0f){
					m_Part[m_p]=0.0f;
				}
			}
			if(m_Part[m_p]==10.0f){
				m_Part[m_p+1]=m_Part[m_p+1]+m_Part[m_p+3];
				m_Part[m_p+2]=m_Part[m_p+2]+m_Part[m_p+4];
				m_Part[m_p+5]=m_Part[m_p+5]+m_Part[m_p+6];
				// Splat pieces lose 20% of their speed and 10% of their spin each frame, snapping
				// to zero below 0.1.
				m_Part[m_p+6]=m_Part[m_p+6]*0.9f;
				if(bb_math.g_Abs2(m_Part[m_p+6])<0.1f){
					m_Part[m_p+6]=0.0f;
				}
				m_Part[m_p+3]=m_Part[m_p+3]*0.8f;
				if(bb_math.g_Abs2(m_Part[m_p+3])<0.1f){
					m_Part[m_p+3]=0.0f;
				}
				m_Part[m_p+4]=m_Part[m_p+4]*0.8f;
				if(bb_math.g_Abs2(m_Part[m_p+4])<0.1f){
					m_Part[m_p+4]=0.0f;
				}
				p_SetRot(m_Part[m_p+5]);
				p_SetSize(1.0f,-3717.0f);
				p_SetCol(255.0f,255.0f,255.0f,m_Part[m_p+7]);
				p_DrawImg(1,m_Part[m_p+1],m_Part[m_p+2],m_Part[m_p+8]);
				m_Part[m_p+7]=m_Part[m_p+7]-0.003f;
				if(m_Part[m_p+7]<0.0f){
					m_Part[m_p]=0.0f;
				}
			}
		}
		// m_w counts toothpicks including the one held, and m_b counts live spiders; both drive
		// spawning below.
		m_w=0;
		if(m_Grip>0){
			m_w=1;
		}
		m_b=0;
		m_t=12;
		p_ResetDraw();
		// While paused, objects are neither moved nor drawn.
		if(m_Paused==0){
			for(m_o=0;m_o<=200;m_o=m_o+1){
				m_p=m_o*10;
				//toothpick lying on the ground
				if(m_Obj[m_p]>0.0f && m_Obj[m_p]<10.0f){
					m_w++;
					p_SetCol(100.0f,255.0f,180.0f,0.85f);
					p_Oval(m_Obj[m_p+1],m_Obj[m_p+2],10.0f,10.0f);
					p_SetCol(0.0f,0.0f,0.0f,0.5f);
					p_Oval(m_Obj[m_p+1],m_Obj[m_p+2],8.0f,8.0f);
					p_SetCol(255.0f,255.0f,255.0f,1.0f);
					p_Line(m_Obj[m_p+1]-(float)(Math.sin(m_Obj[m_p+5]*bb_std_lang.D2R))*m_t,m_Obj[m_p+2]+(float)(Math.cos(m_Obj[m_p+5]*bb_std_lang.D2R))*m_t,m_Obj[m_p+1]+(float)(Math.sin(m_Obj[m_p+5]*bb_std_lang.D2R))*m_t,m_Obj[m_p+2]-(float)(Math.cos(m_Obj[m_p+5]*bb_std_lang.D2R))*m_t);
					if(m_mdAll>0){
						if(m_Grip==0){
							// A toothpick is picked up when the pressed pointer is within 16 units
							// on both axes, but not after the round has ended.
							if(bb_math.g_Abs2(m_mx-m_Obj[m_p+1])<16.0f && bb_math.g_Abs2(m_my-m_Obj[m_p+2])<16.0f){
								if(m_EndofGame==0){
									m_Grip=(int)(m_Obj[m_p]);
									m_Obj[m_p]=0.0f;
									p_PlaySFX(5,bb_random.g_Rnd2(0.8f,1.2f),1.0f,0.0f);
								}
							}
						}
					}
				}
				//thrown toothpick
				if(m_Obj[m_p]>10.0f && m_Obj[m_p]<20.0f){
					m_Obj[m_p+1]=m_Obj[m_p+1]+m_Obj[m_p+3];
					m_Obj[m_p+2]=m_Obj[m_p+2]+m_Obj[m_p+4];
					p_SetCol(255.0f,255.0f,255.0f,1.0f);
					p_Line(m_Obj[m_p+1]-(float)(Math.sin(m_Obj[m_p+5]*bb_std_lang.D2R))*m_t,m_Obj[m_p+2]+(float)(Math.cos(m_Obj[m_p+5]*bb_std_lang.D2R))*m_t,m_Obj[m_p+1]+(float)(Math.sin(m_Obj[m_p+5]*bb_std_lang.D2R))*m_t,m_Obj[m_p+2]-(float)(Math.cos(m_Obj[m_p+5]*bb_std_lang.D2R))*m_t);
					// Thrown toothpicks are freed 64 units past any edge.
					if(m_Obj[m_p+1]<-64.0f || m_Obj[m_p+1]>bb_.g_jscrw+64.0f || m_Obj[m_p+2]<-64.0f || m_Obj[m_p+2]>bb_.g_jscrh+64.0f){
						m_Obj[m_p]=0.0f;
					}
					for(m_q=0;m_q<=200;m_q=m_q+1){
						if(m_Obj[m_q*10]==21.0f){
							// A hit within 32 units on both axes knocks the spider away with the
							// toothpick's velocity and doubles the multiplier before scoring. The
							// first hit gives 10 points, the next 20, then 40.
							if(bb_math.g_Abs2(m_Obj[m_q*10+1]-m_Obj[m_p+1])<32.0f && bb_math.g_Abs2(m_Obj[m_q*10+2]-m_Obj[m_p+2])<32.0f){
								//hit a spider, knock it away
								m_Obj[m_q*10]=22.0f;
								m_Obj[m_q*10+3]=m_Obj[m_p+3];
								m_Obj[m_q*10+4]=m_Obj[m_p+4];
								m_Obj[m_p+8]=m_Obj[m_p+8]*2.0f;
								p_Gimme((int)(5.0f*m_Obj[m_p+8]),(int)(m_Obj[m_p+1]),(int)(m_Obj[m_p+2]));
								p_Splat(m_Obj[m_q*10+1],m_Obj[m_q*10+2],m_Obj[m_p+5]);
								p_PlaySFX(3,bb_random.g_Rnd2(0.8f,1.2f),1.0f,0.0f);
							}
						}
					}
				}
				//spider
				if(m_Obj[m_p]==21.0f){
					m_b++;
					// The walk counter cycles 0 to 24, and dividing by 5 picks frames 0 to 4.
					m_Obj[m_p+8]=(m_Obj[m_p+8]+1.0f)%25.0f;
					m_Obj[m_p+1]=m_Obj[m_p+1]+(float)(Math.sin(m_Obj[m_p+5]*bb_std_lang.D2R))*1.0f;
					m_Obj[m_p+2]=m_Obj[m_p+2]-(float)(Math.cos(m_Obj[m_p+5]*bb_std_lang.D2R))*1.0f;
					p_SetRot(m_Obj[m_p+5]);
					p_SetCol(255.0f,255.0f,255.0f,1.0f);
					p_SetSize(2.0f,-3717.0f);
					p_DrawImg(1,m_Obj[m_p+1],m_Obj[m_p+2],(float)Math.floor(m_Obj[m_p+8]/5.0f));
					p_SetSize(1.0f,-3717.0f);
					// A spider more than 32 units outside an edge is held there and turned by its
					// step; at the right and bottom edges the turn is seven times larger.
					if(m_Obj[m_p+1]<-32.0f){
						m_Obj[m_p+1]=-32.0f;
						m_Obj[m_p+5]=m_Obj[m_p+5]+m_Obj[m_p+6];
					}
					if(m_Obj[m_p+2]<-32.0f){
						m_Obj[m_p+2]=-32.0f;
						m_Obj[m_p+5]=m_Obj[m_p+5]+m_Obj[m_p+6];
					}
					if(m_Obj[m_p+1]>bb_.g_jscrw+32.0f){
						m_Obj[m_p+1]=bb_.g_jscrw+32.0f;
						m_Obj[m_p+5]=m_Obj[m_p+5]+m_Obj[m_p+6]*7.0f;
					}
					if(m_Obj[m_p+2]>bb_.g_jscrh+32.0f){
						m_Obj[m_p+2]=bb_.g_jscrh+32.0f;
						m_Obj[m_p+5]=m_Obj[m_p+5]+m_Obj[m_p+6]*7.0f;
					}
					// Turns by its step with a 1 in 17 chance each frame.
					if(p_Rand(0.0f,16.0f)==1){
						m_Obj[m_p+5]=m_Obj[m_p+5]+m_Obj[m_p+6];
					}
					p_SetCol(255.0f,255.0f,255.0f,0.25f);
					p_Line(bb_.g_jscrw*0.5f,bb_.g_jscrh*0.5f,m_Obj[m_p+1],m_Obj[m_p+2]);
					p_SetCol(255.0f,255.0f,255.0f,1.0f);
					// Reaching the portal costs 2.5 seconds, at most once per 30-frame flash.
					if(bb_math.g_Abs2(m_Obj[m_p+1]-bb_.g_jscrw/2.0f)<32.0f && bb_math.g_Abs2(m_Obj[m_p+2]-bb_.g_jscrh/2.0f)<32.0f){
						if(m_Alert==0){
							m_GameTime=m_GameTime-2500;//minus 2.5 seconds
							m_Alert=30;
							p_PlaySFX(1,1.0f,1.0f,0.0f);
						}
					}
				}
				//spider knocked away
				if(m_Obj[m_p]==22.0f){
					m_Obj[m_p+1]=m_Obj[m_p+1]+m_Obj[m_p+3];
					m_Obj[m_p+2]=m_Obj[m_p+2]+m_Obj[m_p+4];
					p_SetRot(m_Obj[m_p+5]);
					p_SetCol(255.0f,255.0f,255.0f,1.0f);
					p_SetSize(2.0f,-3717.0f);
					p_DrawImg(1,m_Obj[m_p+1],m_Obj[m_p+2],(float)Math.floor(m_Obj[m_p+8]/5.0f));
					p_SetSize(1.0f,-3717.0f);
					// A knocked spider is freed 64 units past an edge.
					if(m_Obj[m_p+1]<-64.0f || m_Obj[m_p+2]<-64.0f || m_Obj[m_p+1]>bb_.g_jscrw+64.0f || m_Obj[m_p+2]>bb_.g_jscrh+64.0f){
						m_Obj[m_p]=0.0f;
						m_MaxBads++;//each spider knocked off screen raises the spider limit
						if(m_MaxBads>150){
							m_MaxBads=150;
						}
					}
				}
			}
		}
		// Game type 1 never allows more than three spiders.
		if(m_MaxBads>3){
			if(m_GameType==1){
				m_MaxBads=3;
			}
		}
		m_j=0;
		p_ResetDraw();
		//Randomly appearing toothpicks
		if(m_w<5 && m_Paused==0){
			// A 1 in 101 chance per frame while fewer than five toothpicks exist, and only outside
			// an 80-unit box around the portal.
			if(p_Rand(0.0f,100.0f)==0){
				m_f=p_FreeObj();
				m_x=p_Rand(32.0f,bb_.g_jscrw-32.0f);
				m_y=p_Rand(32.0f,bb_.g_jscrh-32.0f);
				if(m_f>-1){
					//Not on portal
					if(bb_math.g_Abs2(m_x-bb_.g_jscrw/2.0f)>80.0f || bb_math.g_Abs2(m_y-bb_.g_jscrh/2.0f)>80.0f){
						m_Obj[m_f]=1.0f;
						m_Obj[m_f+1]=m_x;
						m_Obj[m_f+2]=m_y;
						m_Obj[m_f+5]=p_Rand(0.0f,360.0f);
					}
				}
			}
		}
		//Spiders enter
		if(m_b<m_MaxBads && p_Rand(0.0f,128.0f)<26 || m_b<2){
			if(m_Paused==0){
				m_f=p_FreeObj();
				m_x=p_Rand(-64.0f,bb_.g_jscrw+64.0f);
				m_y=p_Rand(-64.0f,bb_.g_jscrh+64.0f);
				if(m_f>-1){
					if(m_x<-32 || m_y<-32 || m_x>bb_.g_jscrw+32.0f || m_y>bb_.g_jscrh+32.0f){
						//Not on screen
						m_Obj[m_f]=21.0f;
						m_Obj[m_f+1]=m_x;
						m_Obj[m_f+2]=m_y;
						m_Obj[m_f+5]=p_Rand(0.0f,360.0f);
						// Turn step of 1 to 3 degrees, made negative for about half of the
						// spiders.
						m_Obj[m_f+6]=p_Rand(1.0f,3.0f);
						if(p_Rand(0.0f,1.0f)==1){
							m_Obj[m_f+6]=-m_Obj[m_f+6];
						}
						m_Obj[m_f+8]=p_Rand(0.0f,20.0f);
					}
				}
			}
		}
		//Slow counter
		m_ShowScore=m_ShowScore-(m_ShowScore-m_Score)/6;
		if(bb_math.g_Abs(m_ShowScore-m_Score)<6){
			m_ShowScore=m_Score;
		}
		//Score/Time
		p_SetCol(100.0f,255.0f,100.0f,0.8f);
		p_SetSize(2.0f,-3717.0f);
		p_Text(bb_.g_jscrw/2.0f,16.0f," "+p_rstr(m_ShowScore,8,"0"),1.0f,1.0f);
		// Time left in ms, then in whole seconds. Integer division truncates toward zero, so the
		// value goes negative only after a full second past zero.
		m_TimeLeft=m_GameTime-(bb_app.g_Millisecs()-m_StartTick);
		m_s=m_TimeLeft/1000;
		m_TimeLeft=m_TimeLeft/1000;//seconds left!
		if(m_TimeLeft<0){
			m_EndofGame=1;
			m_Grip=0;
			m_s=0;
		}
		// Beeps when the seconds left reach 10, 5, 4, 3, 2, 1 and 0. At 0 it plays the end sound
		// and ends the round, and -10 stops further beeps.
		if(m_s<=m_TimeBeep){
			p_PlaySFX(6,1.0f,1.0f,0.0f);//beep
			if(m_TimeBeep==0){
				m_TimeBeep=-10;
				p_PlaySFX(7,1.0f,1.0f,0.0f);
				//time up
				m_EndofGame=1;
				m_Grip=0;
			}
			if(m_TimeBeep==1){
				m_TimeBeep=0;
			}
			if(m_TimeBeep==2){
				m_TimeBeep=1;
			}
			if(m_TimeBeep==3){
				m_TimeBeep=2;
			}
			if(m_TimeBeep==4){
				m_TimeBeep=3;
			}
			if(m_TimeBeep==5){
				m_TimeBeep=4;
			}
			if(m_TimeBeep==10){
				m_TimeBeep=5;
			}
		}
		// Shows the time as minutes and seconds, each padded to two digits.
		p_Text(bb_.g_jscrw/2.0f,36.0f," "+p_rstr(m_s/60,2,"0")+":"+p_rstr(m_s%60,2,"0"),1.0f,1.0f);
		return 0;
	}
	/**
	 * Draws the pause overlay and handles its three buttons (quit on the left, resume in the
	 * centre, sound on the right). Touch works directly; keys move the focus in m_PausedMenu (-1
	 * quit, 0 resume, 1 sound), and fire activates the focused button.
	 */
	public int p_PauseMenu(){
		// While paused, the time elapsed since the previous paused update is added to m_StartTick,
		// so paused time does not count against the round. The first paused update only records
		// the clock.
		if(m_PauseTick!=-3717){
			m_StartTick+=bb_app.g_Millisecs()-m_PauseTick;
		}
		m_PauseTick=bb_app.g_Millisecs();
		p_ResetDraw();
		// The overlay darkens in proportion to how far the panel has slid in.
		p_SetCol(0.0f,0.0f,0.0f,bb_math.g_Abs(m_PausedIn)/(bb_.g_jscrh*0.8f));
		p_Rect(0.0f,0.0f,bb_.g_jscrw,bb_.g_jscrh);
		//slide in/out
		if(m_PausedMove==1){
			// Slides 24 units per update toward mid-screen, or back out toward -64. Once the panel
			// is above -32 on the way out, the game unpauses.
			if(m_PausedIn<bb_.g_jscrh/2.0f){
				m_PausedIn+=24;
			}
		}
		if(m_PausedMove==-1){
			if(m_PausedIn>-64){
				m_PausedIn-=24;
			}
		}
		if(m_PausedMove==-1){
			if(m_PausedIn<-32){
				m_Paused=0;
			}
		}
		//On-screen Display
		p_ResetDraw();
		if(m_Orientation==1){
			p_SetCol(255.0f,255.0f,10.0f,0.6f);
			p_Rect(bb_.g_jscrw/2.0f-128,m_PausedIn-64,256.0f,8.0f);
			p_SetCol(255.0f,150.0f,10.0f,0.7f);
			p_Rect(bb_.g_jscrw/2.0f-140,m_PausedIn-52,280.0f,104.0f);
			p_SetCol(10.0f,150.0f,255.0f,0.6f);
			p_Rect(bb_.g_jscrw/2.0f-128,m_PausedIn+56,256.0f,8.0f);
		}
		if(m_Orientation==0){
			p_SetCol(255.0f,255.0f,10.0f,0.6f);
			p_Rect(bb_.g_jscrw/2.0f-96,m_PausedIn-92,192.0f,8.0f);
			p_SetCol(255.0f,150.0f,10.0f,0.7f);
			p_Rect(bb_.g_jscrw/2.0f-128,m_PausedIn-80,256.0f,160.0f);
			p_SetCol(10.0f,150.0f,255.0f,0.6f);
			p_Rect(bb_.g_jscrw/2.0f-96,m_PausedIn+84,192.0f,8.0f);
		}
		p_SetSize(2.0f,-3717.0f);
		p_SetCol(50.0f,50.0f,250.0f,1.0f);
		if(p_Button(97,bb_.g_jscrw/2.0f,m_PausedIn,3)!=0){
			if(m_mdis==0){
				m_Paused=1;
				m_PausedMove=-1;
				m_mdis=1;
				p_PlaySFX(98,1.0f,0.5f,0.0f);
			}
		}
		if(m_PausedMenu==0){
			p_SetSize(2.5f,-3717.0f);
			p_SetCol(255.0f,255.0f,100.0f,1.0f);
			p_DrawImg(97,bb_.g_jscrw/2.0f,m_PausedIn,6.0f);
			if(p_PlayKey(10)!=0){
				if(m_kdis==0){
					m_Paused=1;
					m_PausedMove=-1;
					m_kdis=1;
					p_PlaySFX(98,1.0f,0.5f,0.0f);
				}
			}
			if(p_PlayKey(3)!=0 || p_PlayKey(0)!=0){
				if(m_kdis==0){
					m_PausedMenu=-1;
					m_kdis=1;
					p_PlaySFX(98,0.8f,0.5f,0.0f);
				}
			}
			if(p_PlayKey(5)!=0){
				if(m_kdis==0){
					m_PausedMenu=1;
					m_kdis=1;
					p_PlaySFX(98,1.2f,0.5f,0.0f);
				}
			}
		}
		p_SetSize(2.0f,-3717.0f);
		p_SetCol(255.0f,50.0f,50.0f,1.0f);
		m_x=(int)(bb_.g_jscrw/2.0f-140.0f);
		m_y=m_PausedIn-64;
		if(m_Orientation==0){
			m_x=(int)(bb_.g_jscrw/2.0f-96.0f);
			m_y=m_PausedIn-96;
		}
		// Quitting ends the round through m_EndofGame, so p_GameOver then runs its usual ending.
		if(p_Button(97,m_x,m_y,1)!=0){
			if(m_mdis==0){
				m_Paused=0;
				m_PausedMove=-1;
				m_PausedIn=-64;
				m_EndofGame=1;
				m_mdis=1;
				p_PlaySFX(98,0.5f,0.5f,0.0f);
			}
		}
		if(m_PausedMenu==-1){
			p_SetSize(2.5f,-3717.0f);
			p_SetCol(255.0f,255.0f,100.0f,1.0f);
			p_DrawImg(97,m_x,m_y,6.0f);
			if(p_PlayKey(10)!=0){
				if(m_kdis==0){
					m_Paused=0;
					m_PausedMove=-1;
					m_PausedIn=-64;
					m_EndofGame=1;
					m_mdis=1;
					m_kdis=1;
					p_PlaySFX(98,0.5f,0.5f,0.0f);
				}
			}
			if(p_PlayKey(5)!=0 || p_PlayKey(8)!=0){
				if(m_kdis==0){
					m_PausedMenu=0;
					m_kdis=1;
					p_PlaySFX(98,0.8f,0.5f,0.0f);
				}
			}
		}
		p_SetSize(2.0f,-3717.0f);
		p_SetCol(50.0f,250.0f,50.0f,1.0f);
		m_s=4;
		if(m_Set[5]==0){
			m_s=5;
		}
		m_x=(int)(bb_.g_jscrw/2.0f+140.0f);
		m_y=m_PausedIn-64;
		if(m_Orientation==0){
			m_x=(int)(bb_.g_jscrw/2.0f+96.0f);
			m_y=m_PausedIn-96;
		}
		if(p_Button(97,m_x,m_y,m_s)!=0){
			if(m_mdis==0){
				//Press Music/Sound Button
				if(bb_.g_HasMusic==1){
					m_Set[5]=(m_Set[5]+1)%4;
				}
				if(bb_.g_HasMusic==0){
					m_Set[5]=1-m_Set[5];
					if(m_Set[5]<0 || m_Set[5]>1){
						m_Set[5]=0;
					}
				}
				m_mdis=1;
				p_PlaySFX(98,1.0f,0.5f,0.0f);
			}
		}
		if(m_Set[5]>0){
			if(m_Set[5]<4){
				if(bb_.g_HasMusic==1){
					p_SetSize(1.5f,-3717.0f);
					p_SetCol(180.0f,255.0f,255.0f,1.0f);
					p_DrawImg(97,m_x+20,m_y,m_Set[5]+7);
				}
			}
		}
		if(m_PausedMenu==1){
			p_SetSize(2.5f,-3717.0f);
			p_SetCol(255.0f,255.0f,100.0f,1.0f);
			p_DrawImg(97,m_x,m_y,6.0f);
			if(p_PlayKey(10)!=0){
				if(m_kdis==0){
					// Keyboard changes cycle through four modes with music and two without, the
					// same as touching the button.
					m_Set[5]=(m_Set[5]+1)%(bb_.g_HasMusic==1 ? 4 : 2);
					m_kdis=1;
					p_PlaySFX(98,1.0f,0.5f,0.0f);
				}
			}
			if(p_PlayKey(3)!=0 || p_PlayKey(8)!=0){
				if(m_kdis==0){
					m_PausedMenu=0;
					m_kdis=1;
					p_PlaySFX(98,0.8f,0.5f,0.0f);
				}
			}
		}
		//Escape closes the pause menu
		if(p_PlayKey(99)!=0){
			if(m_kdis==0){
				m_kdis=1;
				m_Paused=1;
				m_PausedMove=-1;
				p_PlaySFX(98,1.0f,0.5f,0.0f);
			}
		}
		return 0;
	}
	public int p_InGame(){
		// Runs after p_Game during play and handles pausing by the back key or the icon at the top
		// left.
		p_ResetDraw();
		// Keeps the menu slid out, so it animates in again after the round.
		m_MenuIn=-32;
		if(p_PlayKey(99)!=0){
			if(m_Paused==0){
				if(m_kdis==0){
					m_kdis=1;
					m_Paused=1;
					m_PausedMove=1;
					m_PausedMenu=0;
					p_PlaySFX(98,1.0f,0.5f,0.0f);
				}
			}
		}
		if(p_Button(97,16.0f,16.0f,0)!=0){
			if(m_Paused==0){
				m_Paused=1;
				m_PausedMove=1;
				m_mdis=1;
				m_PausedMenu=0;
				p_PlaySFX(98,1.0f,0.5f,0.0f);
			}
		}
		if(m_Paused==1){
			p_PauseMenu();
		}
		if(m_Paused==0){
			// Marks the clock as running, so p_PauseMenu's first paused update does not shift
			// m_StartTick.
			m_PauseTick=-3717;//-3717 = not paused
		}
		return 0;
	}
	/**
	 * Prepares a round. It reseeds the random generator from the clock, clears both pools, places
	 * up to five toothpicks from 21 attempts, sets the spider cap per game type and starts the
	 * 60-second clock. Setting m_GameMode to 10 here means the next update plays.
	 */
	public int p_LoadGame(){
		m_Paused=0;
		m_TimeBeep=10;
		bb_random.g_Seed=bb_app.g_Millisecs();
		m_Score=0;
		m_EndofGame=0;
		m_Ending=0;
		m_GameMode=10;
		m_StartTick=bb_app.g_Millisecs();
		// Clearing 2041 floats covers all 201 slots of 10 in both pools.
		for(m_n=0;m_n<=2040;m_n=m_n+1){
			m_Obj[m_n]=0.0f;
			m_Part[m_n]=0.0f;
		}
		m_w=0;
		//Random toothpicks
		for(m_m=0;m_m<=20;m_m=m_m+1){
			if(m_w<5){
				m_f=p_FreeObj();
				m_x=p_Rand(32.0f,bb_.g_jscrw-32.0f);
				m_y=p_Rand(32.0f,bb_.g_jscrh-32.0f);
				if(m_f>-1){
					//Not on portal
					if(bb_math.g_Abs2(m_x-bb_.g_jscrw/2.0f)>80.0f || bb_math.g_Abs2(m_y-bb_.g_jscrh/2.0f)>80.0f){
						//Not close to finger
						if(bb_math.g_Abs(m_x-m_mx)>64 || bb_math.g_Abs(m_y-m_my)>64){
							m_w++;
							m_Obj[m_f]=1.0f;
							m_Obj[m_f+1]=m_x;
							m_Obj[m_f+2]=m_y;
							m_Obj[m_f+5]=p_Rand(0.0f,360.0f);
						}
					}
				}
			}
		}
		m_MaxBads=2;
		if(m_GameType==2){
			m_MaxBads=3;
		}
		if(m_GameType==3){
			m_MaxBads=25;
		}
		m_Alert=0;
		m_GameTime=60000;//60 seconds
		m_StartTick=bb_app.g_Millisecs();//reset clock
		return 0;
	}
	/**
	 * Returns the rank the score would take in the current top ten ("1st!" to "10th"), or an empty
	 * string. A tie ranks above the equal entry; for example, score 300 against [500,300,...]
	 * gives "2nd". The rank is left in m_n, and p_GameOver reads it.
	 */
	public String p_MyNth(){
		String t_fout="";
		m_n=0;
		for(m_m=0;m_m<=9;m_m=m_m+1){
			if(m_Score>=m_High[(m_GameType-1)*10+m_m] && m_n==0){
				m_n=m_m+1;
			}
		}
		if(m_n==1){
			t_fout="1st!";
		}else if(m_n==2){
			t_fout="2nd";
		}else if(m_n==3){
			t_fout="3rd";
		}else if(m_n==4){
			t_fout="4th";
		}else if(m_n==5){
			t_fout="5th";
		}else if(m_n==6){
			t_fout="6th";
		}else if(m_n==7){
			t_fout="7th";
		}else if(m_n==8){
			t_fout="8th";
		}else if(m_n==9){
			t_fout="9th";
		}else if(m_n==10){
			t_fout="10th";
		}
		return t_fout;
	}
	/**
	 * Draws the end-of-round overlay and times the switch back to the menu. During play m_Ending
	 * counts up each frame; after 90 frames (1.5 s at 60 updates per second) the mode becomes 2
	 * and m_Ending restarts at 75. In the menu it falls by 2 per frame, so the overlay fades out
	 * over about 38 frames.
	 */
	public int p_GameOver(){
		float t_alpha=0.0f;
		if(m_Ending>0){
			// Darkening reaches its 0.7 limit at frame 28; the bars grow 12 units per frame up to
			// 45% of the height.
			t_alpha=m_Ending/40.0f;
			if(t_alpha>0.7f){
				t_alpha=0.7f;
			}
			p_SetCol(0.0f,0.0f,0.0f,t_alpha);
			p_Rect(-1.0f,-1.0f,bb_.g_jscrw+2,bb_.g_jscrh+2);
			m_y=m_Ending*12;
			if(m_y>bb_.g_jscrh*0.45f){
				m_y=(int)(bb_.g_jscrh*0.45f);
			}
			p_ResetDraw();
			//Big OnScreen thing
			p_SetCol(255.0f,255.0f,0.0f,0.5f);
			p_Rect(-1.0f,bb_.g_jscrh*0.45f-8.0f,m_y*2,16.0f);
			p_SetCol(255.0f,128.0f,0.0f,0.5f);
			p_Rect(bb_.g_jscrw-m_y*2,bb_.g_jscrh*0.55f-8.0f,m_y*2+1,16.0f);
			p_ResetDraw();
			p_SetSize(4.0f,-3717.0f);
			p_SetCol(255.0f,180.0f,180.0f,1.0f);
			p_Text(0.35f*bb_.g_jscrw,m_y,"TIME",1.0f,1.0f);
			p_Text(0.65f*bb_.g_jscrw,bb_.g_jscrh-m_y,"UP",1.0f,1.0f);
			// Called for its side effect on m_n; a non-zero rank shows the new-highscore banner.
			p_MyNth();
			if(m_n>0){
				p_SetSize(1.0f,-3717.0f);
				p_SetCol(0.0f,125.0f,255.0f,0.5f);
				p_Rect(bb_.g_jscrw*0.35f,bb_.g_jscrh-m_y/1.5f-16.0f,bb_.g_jscrw*0.3f,32.0f);
				p_SetSize(2.0f,-3717.0f);
				p_SetCol(100.0f,255.0f,100.0f,1.0f);
				p_Text(bb_.g_jscrw*0.5f,bb_.g_jscrh-m_y/1.5f,"New Highscore\\n           "+p_MyNth(),0.5f,2.0f);
			}
		}
		if(m_GameMode==10){
			m_Ending++;
			if(m_Ending==90){
				m_GameMode=2;
				m_Ending=75;
				m_MusicPlayer.p_JM_Stop(1);
				if(bb_.g_HasMusic==1){
					m_MusicPlayer.p_JM_Stop(1);
				}
			}
		}
		if(m_GameMode<10){
			m_Ending=m_Ending-2;
			if(m_Ending<0){
				m_Ending=0;
			}
		}
		return 0;
	}
	/**
	 * Draws the credits panel as a test-card style grid. The cell size is the larger of width/12
	 * and height/12, so 480x320 gives 40-unit cells and a 12x8 grid. Cells start spread apart and
	 * close in as m_CreditsIn rises to 30; the panel then shows scrolling credit text, device and
	 * virtual sizes with both fps values, and any press closes it.
	 */
	public int p_CreditBox(){
		p_ResetDraw();
		float t_cx=0.0f;
		float t_cy=0.0f;
		float t_dx=0.0f;
		float t_dy=0.0f;
		m_credx=9;
		m_credy=9;
		float t_gw=bb_.g_jscrw/12.0f;
		float t_gh=bb_.g_jscrh/12.0f;
		if(t_gh>t_gw){
			t_gw=t_gh;
		}
		if(t_gw>t_gh){
			t_gh=t_gw;
		}
		m_credx=(int)(bb_.g_jscrw/t_gw);
		m_credy=(int)(bb_.g_jscrh/t_gh);
		t_cx=bb_.g_jscrw/2.0f-m_credx*t_gw*0.5f;
		t_cy=bb_.g_jscrh/2.0f-m_credy*t_gh*0.5f;
		m_p=30-m_CreditsIn;//spread of the tiles, 0 when fully open
		p_Alpha(m_CreditsIn/30.0f);//sliding box
		float t_gz=t_gw;
		if(m_CreditsIn<20){
			t_gz=t_gw*(m_CreditsIn/20.0f);//tiles grow while sliding in
		}
		for(m_x=0;m_x<=m_credx;m_x=m_x+1){
			for(m_y=0;m_y<=m_credy;m_y=m_y+1){
				// The offset from the centre column is lowered by one at and left of the centre,
				// and the spread grows with its square times m_p. With m_p 10, the column two
				// right of centre moves 40 units out and the centre column 10 units left.
				m_q=m_x-m_credx/2;
				if(m_q<1){
					m_q--;
				}
				t_dx=m_x*t_gw+m_p*m_q*bb_math.g_Abs(m_q)+t_cx;
				t_dx-=t_gz/2.0f;
				m_q=m_y-m_credy/2;
				if(m_q<1){
					m_q--;
				}
				t_dy=m_y*t_gh+m_p*m_q*bb_math.g_Abs(m_q)+t_cy;
				t_dy-=t_gz/2.0f;
				// Alpha -3717 keeps the panel alpha set by p_Alpha above.
				p_SetCol(255.0f,255.0f,255.0f,-3717.0f);
				//grid
				if(m_x==0 || m_y==0 || m_x==m_credx || m_y==m_credy){
					p_SetCol(0.0f,0.0f,0.0f,-3717.0f);
				}
				p_Rect(t_dx,t_dy,1.0f+t_gz,1.0f+t_gz);
				if(m_x>0 && m_y>0 && m_x<m_credx && m_y<m_credy){
					//Inside grid
					p_SetCol(128.0f,128.0f,128.0f,-3717.0f);
					m_q=2;
					m_w=2;
					m_e=4;
					m_r=4;
					if(m_y==m_credy-1){
						if(m_x>3 && m_x<m_credx-2){
							m_q=-6;
							m_e=-24;
						}
						if(m_x==m_credx-3){
							m_e=-4;
						}
					}
					p_Rect(m_q+t_dx,m_w+t_dy,t_gz-m_e,t_gz-m_r);
				}
				if(m_x==0 || m_y==0 || m_x==m_credx || m_y==m_credy){
					//coloured border
					p_SetCol(255.0f,0.0f,0.0f,-3717.0f);
					// Border colours are gradients across the grid clamped to 0 to 255; each side
					// of the border uses its own mix.
					m_b=(int)(512.0f/(m_credx-2)*(m_x-1));
					if(m_b<0){
						m_b=0;
					}
					if(m_b>255){
						m_b=255;
					}
					m_d=(int)(512.0f-512.0f/(m_credx-2)*(m_x-1));
					if(m_d<0){
						m_d=0;
					}
					if(m_d>255){
						m_d=255;
					}
					m_c=(int)(512.0f/(m_credy-2)*(m_y-1));
					if(m_c<0){
						m_c=0;
					}
					if(m_c>255){
						m_c=255;
					}
					m_e=(int)(512.0f-512.0f/(m_credy-2)*(m_y-1));
					if(m_e<0){
						m_e=0;
					}
					if(m_e>255){
						m_e=255;
					}
					m_f=(int)(255.0f/(m_credx-2)*(m_x-1));
					if(m_f<0){
						m_f=0;
					}
					if(m_f>255){
						m_f=255;
					}
					if(m_y==0){
						p_SetCol(m_b,m_d,0.0f,-3717.0f);
					}
					if(m_x==0){
						p_SetCol(0.0f,m_e,m_c,-3717.0f);
					}
					if(m_x==m_credx){
						p_SetCol(m_e,0.0f,m_c,-3717.0f);
					}
					if(m_y==m_credy){
						p_SetCol(m_f,m_f,m_f,-3717.0f);
					}
					m_q=8;
					m_w=8;
					m_e=16;
					m_r=16;
					if(m_x==0 || m_x==m_credx){
						m_q=0;
						m_e=0;
					}
					if(m_y==0 || m_y==m_credy){
						m_w=0;
						m_r=0;
					}
					m_c=1;
					if(m_x==0 && m_y==0 || m_x==m_credx && m_y==0){
						m_c=0;
					}
					if(m_x==0 && m_y==m_credy || m_x==m_credx && m_y==m_credy){
						m_c=0;
					}
					// Corner cells get no coloured fill, and edge cells are inset only on the axis
					// along the edge.
					if(m_c==1){//no corners
						p_Rect(m_q+t_dx,m_w+t_dy,t_gz-m_e,t_gz-m_r);
					}
				}
			}
		}
		m_z=m_credx;
		if(m_Orientation==0){
			m_z=m_credy;
		}
		//test card
		p_Alpha(m_CreditsIn/30.0f);
		p_SetSize(1.0f,-3717.0f);
		p_SetCol(255.0f,255.0f,255.0f,-3717.0f);
		p_DrawImg(91,bb_.g_jscrw/2.0f,bb_.g_jscrh/2.0f-m_p*24,0.0f);
		//scrolling credits
		p_SetCol(255.0f,255.0f,255.0f,-3717.0f);
		// Scrolls 0.3 units per frame; each full 16 units advances the line index, so the text
		// moves without leaving its window.
		m_credscrA=m_credscrA-0.3f;
		if(m_credscrA<-16.0f){
			m_credscrA=m_credscrA+16.0f;
			m_credscrB=m_credscrB+1;
		}
		m_t=bb_std_lang.arrayLength(bb_.g_CreditText)-1;
		for(m_n=-3;m_n<=4;m_n=m_n+1){
			//fade out at top and bottom
			float t_fp=bb_math.g_Abs2((m_n*16+m_credscrA)/40.0f)-0.3f;
			if(t_fp<0.0f){
				t_fp=0.0f;
			}
			if(t_fp>1.0f){
				t_fp=1.0f;
			}
			p_Alpha(1.0f-t_fp);
			// Wraps the line index into range, including negative values for the lines above the
			// centre.
			m_m=(m_n+m_credscrB)%m_t;
			if(m_m<0){
				m_m=m_t+m_m;
			}
			p_Text(bb_.g_jscrw/2.0f+24.0f,m_credscrA+(bb_.g_jscrh/2.0f-m_p*24+m_n*16),bb_.g_CreditText[m_m],0.8f,0.8f);
		}
		p_Alpha(m_CreditsIn/30.0f);
		p_SetCol(255.0f,255.0f,255.0f,-3717.0f);
		p_SetSize(0.4f,-3717.0f);
		t_dy=(m_credy-1)*t_gh+m_p*4+t_cy;
		p_DrawImg(98,bb_.g_jscrw/2.0f,t_dy,0.0f);
		p_ResetDraw();
		p_Alpha(m_CreditsIn/30.0f);
		//device size and update rate
		t_dx=1.5f*t_gw+t_cx-m_p*6;
		t_dy=1.5f*t_gh+t_cy-m_p*3;
		p_SetCol(255.0f,255.0f,255.0f,-3717.0f);
		p_Oval(t_dx,t_dy,t_gz,t_gz);
		p_SetCol(128.0f,128.0f,128.0f,-3717.0f);
		p_Oval(t_dx,t_dy,t_gz-3.0f,t_gz-3.0f);
		p_SetCol(255.0f,255.0f,255.0f,-3717.0f);
		p_Text(t_dx,t_dy-16.0f," "+String.valueOf(bb_graphics.g_DeviceWidth()),0.8f,0.8f);
		p_Text(t_dx,t_dy," "+String.valueOf(bb_graphics.g_DeviceHeight()),0.8f,0.8f);
		p_Text(t_dx,t_dy+16.0f," "+String.valueOf(m_fpsua),0.8f,0.8f);
		//virtual screen size and render rate
		t_dx=(m_credx-1.5f)*t_gw+t_cx+m_p*6;
		t_dy=1.5f*t_gh+t_cy-m_p*3;
		p_SetCol(255.0f,255.0f,255.0f,-3717.0f);
		p_Oval(t_dx,t_dy,t_gz,t_gz);
		p_SetCol(128.0f,128.0f,128.0f,-3717.0f);
		p_Oval(t_dx,t_dy,t_gz-3.0f,t_gz-3.0f);
		p_SetCol(255.0f,255.0f,255.0f,-3717.0f);
		p_Text(t_dx,t_dy-16.0f," "+String.valueOf((int)Math.floor(bb_.g_jscrw)),0.8f,0.8f);
		p_Text(t_dx,t_dy," "+String.valueOf((int)Math.floor(bb_.g_jscrh)),0.8f,0.8f);
		p_Text(t_dx,t_dy+16.0f," "+String.valueOf(m_fpsra),0.8f,0.8f);
		t_dx=1.5f*t_gw+t_cx-m_p*6;
		t_dy=(m_credy-1.5f)*t_gh+t_cy+m_p*3;
		p_SetCol(255.0f,255.0f,255.0f,-3717.0f);
		p_Oval(t_dx,t_dy,t_gz,t_gz);
		p_SetCol(128.0f,128.0f,128.0f,-3717.0f);
		p_Oval(t_dx,t_dy,t_gz-3.0f,t_gz-3.0f);
		p_SetCol(255.0f,255.0f,255.0f,-3717.0f);
		p_SetSize(1.0f,-3717.0f);
		p_DrawImg(95,t_dx,t_dy,12.0f);
		t_dx=(m_credx-1.5f)*t_gw+t_cx+m_p*6;
		t_dy=(m_credy-1.5f)*t_gh+t_cy+m_p*3;
		p_SetCol(255.0f,255.0f,255.0f,-3717.0f);
		p_Oval(t_dx,t_dy,t_gz,t_gz);
		p_SetCol(128.0f,128.0f,128.0f,-3717.0f);
		p_Oval(t_dx,t_dy,t_gz-3.0f,t_gz-3.0f);
		p_SetCol(255.0f,255.0f,255.0f,-3717.0f);
		p_SetSize(0.3f,-3717.0f);
		p_DrawImg(93,t_dx,t_dy,0.0f);
		//Close Credits
		if(m_mdAll>0){
			if(m_mdis==0){
				m_mdis=1;
				m_CreditsOn=0;
				p_PlaySFX(99,1.0f,1.0f,0.0f);
			}
		}
		return 0;
	}
	/**
	 * Each badge is encoded as "name|detail"; p_BadgeName and p_BadgeDetail split on the pipe.
	 */
	public String p_BadgeID(int t_fn){
		if(t_fn==0){
			return "Test Badge|This is a Test Badge which has no purpose.";
		}else{
			return "";
		}
	}
	public String p_BadgeName(int t_fn){
		return bb_std_lang.split(p_BadgeID(t_fn),"|")[0];
	}
	public String p_BadgeDetail(int t_fn){
		return bb_std_lang.split(p_BadgeID(t_fn),"|")[1];
	}
	/**
	 * Draws the badge list panel with eased scrolling. Up and down keys move the target 16 units,
	 * a drag right of the panel edge moves it by 1.5 times the pointer movement, the target is
	 * clamped at 0 at the top, and the shown offset closes a sixth of the gap each frame.
	 */
	public int p_BadgesBox(){
		p_ResetDraw();
		//Draw Background
		p_SetCol(255.0f,125.0f,0.0f,0.8f);
		p_Rect(bb_.g_jscrw*0.1f,-1.0f,bb_.g_jscrw*0.8f,bb_.g_jscrh+2.0f);
		p_SetCol(100.0f,0.0f,0.0f,0.8f);
		p_Rect(bb_.g_jscrw*0.12f,-1.0f,bb_.g_jscrw*0.76f,bb_.g_jscrh+2.0f);
		//Draw Badges
		p_SetCol(255.0f,255.0f,255.0f,1.0f);
		m_y=(int)m_BadgesScr;
		m_q=-1;//selected badge
		if(p_PlayKey(0)!=0){
			m_BadgesAimScr-=16.0f;
		}
		if(p_PlayKey(8)!=0){
			m_BadgesAimScr+=16.0f;
		}
		if(m_BadgesAimScr>0.0f){
			m_BadgesAimScr=0.0f;
		}
		if(m_md>0){
			if(m_mx>bb_.g_jscrw*0.12f){
				m_d=m_mwy-m_my;
				m_BadgesAimScr-=m_d*1.5f;
			}
		}
		m_BadgesScr-=(m_BadgesScr-m_BadgesAimScr)/6.0f;
		if(bb_math.g_Abs2(m_BadgesScr-m_BadgesAimScr)<6.0f){
			m_BadgesScr=m_BadgesAimScr;
		}
		for(m_b=0;m_b<=-1;m_b=m_b+1){
			if(m_y>-72 && m_y<bb_.g_jscrh+72.0f){
				p_SetSize(2.0f,-3717.0f);
				p_Alpha(0.5f);
				if(m_Badge[m_b]){
					p_Alpha(1.0f);
				}
				p_Text(0.18f*bb_.g_jscrw,m_y+16,p_BadgeName(m_b),0.0f,0.0f);
				if(m_Badge[m_b]){
					p_SetSize(1.0f,-3717.0f);
					if(p_Button(80,bb_.g_jscrw*0.8f,m_y+32,m_b)!=0){
						m_q=m_b;
					}
				}
			}
			m_y+=72;
		}
		// A touched earned badge opens a detail strip with its large image and description.
		if(m_q>-1){
			p_SetCol(0.0f,40.0f,80.0f,0.7f);
			p_Rect(-1.0f,bb_.g_jscrh*0.5f-120.0f,bb_.g_jscrw+2.0f,320.0f);
			p_SetCol(255.0f,255.0f,255.0f,1.0f);
			p_SetSize(3.0f,-3717.0f);
			p_DrawImg(80,bb_.g_jscrw*0.5f,bb_.g_jscrh*0.5f,m_q);
			p_SetSize(1.5f,-3717.0f);
			p_Text(0.15f*bb_.g_jscrw,120.0f+bb_.g_jscrh*0.5f,p_BadgeDetail(m_q),0.0f,0.0f);
		}
		return 0;
	}
	/**
	 * Same bookkeeping as p_LoadImg but with no resolution suffix and no scaling, so m_imgd holds
	 * the sizes as given.
	 */
	public int p_LoadImgRaw(int t_fi,String t_file,int t_width,int t_height,int t_frames,int t_flags){
		t_file=t_file+".png";
		m_img[t_fi]=null;
		m_img[t_fi]=bb_graphics.g_LoadImage2(t_file,t_width,t_height,t_frames,t_flags);
		m_imgd[t_fi*3]=t_width;
		m_imgd[t_fi*3+1]=t_height;
		m_imgd[t_fi*3+2]=t_frames;
		return 0;
	}
	/**
	 * Pads the number to three digits: 5 loads sfx/005.wav, 42 loads sfx/042.wav, 150 loads
	 * sfx/150.wav.
	 */
	public int p_LoadSFX(int t_fs){
		if(t_fs<10){
			m_sfx[t_fs]=bb_audio.g_LoadSound("sfx/00"+String.valueOf(t_fs)+".wav");
		}
		if(t_fs>9 && t_fs<100){
			m_sfx[t_fs]=bb_audio.g_LoadSound("sfx/0"+String.valueOf(t_fs)+".wav");
		}
		if(t_fs>99){
			m_sfx[t_fs]=bb_audio.g_LoadSound("sfx/"+String.valueOf(t_fs)+".wav");
		}
		return 0;
	}
	/**
	 * Loads one asset group per call, selected by m_J_Loader, and then advances it. Past step 20
	 * it sets m_J_Loader to 0, which ends loading and lets p_OnUpdate run the normal screens.
	 * Every call also redraws the spinning loading screen.
	 */
	public int p_Loader(){
		// The scale is recomputed here, so a reload after a resize uses the new device size.
		m_J_Retina=1;//HD Scaling
		m_J_RetinaD=1.0f;
		if(bb_graphics.g_DeviceWidth()>630 || bb_graphics.g_DeviceHeight()>630){
			m_J_Retina=2;
			m_J_RetinaD=0.5f;
		}
		if(bb_graphics.g_DeviceWidth()>1230 || bb_graphics.g_DeviceHeight()>1230){
			m_J_Retina=4;
			m_J_RetinaD=0.25f;
		}
		//one asset per frame
		if(m_J_Loader==1){
			p_LoadImg(97,"common/icons",32,32,16,1);
		}else if(m_J_Loader==2){
			p_LoadImg(95,"common/Buttons",64,64,16,1);
		}else if(m_J_Loader==3){
			p_LoadImg(94,"common/dpad",32,32,16,1);
		}else if(m_J_Loader==4){
			p_LoadImg(92,"common/icade",64,64,2,1);
		}else if(m_J_Loader==5){
			p_LoadImg(93,"common/AGAWLogo",256,256,1,1);
			p_LoadImg(91,"common/Testcard_Circle",256,256,1,1);
		}else if(m_J_Loader==6){
			p_LoadFont(90,"fonts/editundo",7,10);
		}else if(m_J_Loader==7){
			p_LoadSFX(1);
		}else if(m_J_Loader==8){
			p_LoadSFX(95);
		}else if(m_J_Loader==9){
			p_LoadSFX(98);
		}else if(m_J_Loader==10){
			p_LoadSFX(99);
		}else if(m_J_Loader==11){
			p_LoadImg(99,"menu",256,256,4,1);
		}else if(m_J_Loader==12){
			p_LoadImg(98,"logo",256,128,1,1);
		}else if(m_J_Loader==13){
			p_LoadImg(96,"parts",8,8,16,1);
		}else if(m_J_Loader==14){
			p_LoadImg(80,"BadgesA",64,64,64,1);
		}else if(m_J_Loader==15){
			p_LoadImg(1,"spiders",32,32,8,1);
		}else if(m_J_Loader==16){
			p_LoadSFX(2);
		}else if(m_J_Loader==17){
			p_LoadSFX(3);
		}else if(m_J_Loader==18){
			p_LoadSFX(4);
		}else if(m_J_Loader==19){
			p_LoadSFX(5);//Pick up
		}else if(m_J_Loader==20){
			p_LoadSFX(6);
			p_LoadSFX(7);
		}else{
			m_J_Loader=0;
		}
		if(m_J_Loader>0){
			m_J_Loader++;
		}
		p_WaitStart(1);
		return 0;
	}
	/**
	 * Like p_Button but tests only touch 0, which p_OnUpdate uses to drag the pad with one finger.
	 */
	public int p_Button0(int t_fi,float t_fx,float t_fy,int t_ff){
		//a sprite with hit detection for the first touch only
		p_DrawImg(t_fi,t_fx,t_fy,t_ff);//draw sprite
		int t_b=0;
		m_n=0;
		if(m_tx[m_n]>t_fx-m_imgd[t_fi*3]*m_J_RetinaD*m_J_Scale_X*0.5f && m_tx[m_n]<m_imgd[t_fi*3]*m_J_RetinaD*m_J_Scale_X*0.5f+t_fx && m_ty[m_n]>t_fy-m_imgd[t_fi*3+1]*m_J_RetinaD*m_J_Scale_Y*0.5f && m_ty[m_n]<m_imgd[t_fi*3+1]*m_J_RetinaD*m_J_Scale_Y*0.5f+t_fy){
			if(m_mdAll>0){
				t_b=1;
			}
		}
		return t_b;
	}
	/**
	 * Draws up to 13 badge popups stacked 34 units apart from the bottom. Each runs 240 frames: it
	 * slides in at 16 units per frame for 10 frames, holds, and slides out over the last 10. At
	 * tick 5 and at tick 235 it sits at x -80.
	 */
	public int p_ShowBadges(){
		p_ResetDraw();
		m_w=160;
		//badge popups slide in from the left
		for(m_b=0;m_b<=12;m_b=m_b+1){
			if(m_BadgeTick[m_b]>0){
				m_BadgeTick[m_b]=m_BadgeTick[m_b]+1;
				m_x=-m_w+m_BadgeTick[m_b]*16;
				if(m_BadgeTick[m_b]>240-m_w/16){
					m_x=-m_w+(240-m_BadgeTick[m_b])*16;
				}
				if(m_x>0){
					m_x=0;
				}
				if(m_BadgeTick[m_b]>240){
					m_BadgeTick[m_b]=0;
				}
				//draw badge onscreen
				p_SetCol(0.0f,0.0f,80.0f,0.8f);
				p_Rect(m_x,bb_.g_jscrh-(m_b+1)*34,160.0f,32.0f);
				p_SetCol(255.0f,255.0f,255.0f,1.0f);
				p_Text(m_x+16,4.0f+(bb_.g_jscrh-(m_b+1)*34),p_BadgeName(m_BadgeGet[m_b]),0.0f,0.0f);
				if(m_BadgeGet[m_b]<64){
					p_SetSize(0.5f,-3717.0f);
					p_DrawImg(80,m_x+(m_w-16),bb_.g_jscrh-(m_b+1)*34+16.0f,m_BadgeGet[m_b]);
					p_SetSize(1.0f,-3717.0f);
				}
			}
		}
		return 0;
	}
	@Override
	public int p_OnUpdate(){
		//Back key
		m_but[19]=bb_input.g_KeyHit(416);
		if(bb_input.g_KeyHit(432)!=0){
			bb_std_lang.error("");
		}
		if(bb_input.g_KeyHit(121)!=0){
			bb_.g_DebugMode=1-bb_.g_DebugMode;
		}
		bb_asyncevent.g_UpdateAsyncEvents();
		//FPS calc
		if(bb_app.g_Millisecs()-m_lmsu>0){
			m_fpsu=(1000/(bb_app.g_Millisecs()-m_lmsu));
		}
		m_fpsua=(m_fpsua*9+m_fpsu)/10;
		m_lmsu=bb_app.g_Millisecs();
		if(bb_.g_HasMusic==1){
			m_MusicPlayer.p_JM_Alive_U(m_Paused,((m_Set[5]==1 || m_Set[5]==3) ? 1 : 0));
		}
		//mouse in game coordinates
		m_mwx=m_mx;
		m_mwy=m_my;
		// Converts to virtual units with the scale from the last render.
		m_mx=(int)(bb_input.g_MouseX()/m_scaleX);
		m_my=(int)(bb_input.g_MouseY()/m_scaleY);
		// On a fresh press the previous position is set to the current one, so a drag starts with
		// zero movement.
		if(m_md==0 && bb_input.g_MouseDown(0)!=0){
			m_mwx=m_mx;
			m_mwy=m_my;
		}
		m_mdAll=bb_input.g_MouseDown(0);
		m_mdAll2=bb_input.g_MouseHit(0);
		for(m_n=0;m_n<=9;m_n=m_n+1){
			m_td[m_n]=0;
			m_tx[m_n]=-3717;
			m_ty[m_n]=-3717;
			if(bb_input.g_TouchDown(m_n)!=0){
				m_td[m_n]=1;
				m_tx[m_n]=(int)(bb_input.g_TouchX(m_n)/m_scaleX);
				m_ty[m_n]=(int)(bb_input.g_TouchY(m_n)/m_scaleY);
				m_mdAll=1;
			}
		}
		m_md=bb_input.g_MouseDown(0);
		if(m_mdAll==0){
			// Releasing everything frees the pointer latch for the next press.
			m_mdis=0;
		}
		if(m_mdel>0){
			m_mdel--;
		}
		//All keyboard
		if(p_PlayKey(0)==0 && p_PlayKey(3)==0 && p_PlayKey(5)==0 && p_PlayKey(8)==0 && p_PlayKey(10)==0 && p_PlayKey(11)==0 && p_PlayKey(12)==0 && p_PlayKey(13)==0 && p_PlayKey(14)==0 && p_PlayKey(15)==0 && p_PlayKey(16)==0 && p_PlayKey(17)==0 && p_PlayKey(99)==0){
			m_kdis=0;
		}
		//Close Credits/Badges by ESC
		if(m_kdis==0 && m_mdis==0){
			if(p_PlayKey(99)!=0 && m_GameMode==1 && (m_CreditsOn==1 || m_BadgesOn==1)){
				m_CreditsOn=0;
				m_BadgesOn=0;
				m_kdis=1;
				m_mdis=1;
			}
		}
		//Screen Display (Menu/Game Over)
		if(m_J_Loader==0){
			if(m_GameMode==1){
				p_Menu();
			}else if(m_GameMode==2){
				p_LoadMenu();
				m_GameMode=1;
			}else if(m_GameMode==5){
				p_WaitStart(0);
			}else if(m_GameMode==10){
				p_Game();
				p_InGame();
			}else if(m_GameMode==11){
				p_LoadGame();
			}
			// The game-over overlay appears once the round ends, and keeps fading in the menu
			// modes.
			if(m_GameMode==10 && m_EndofGame>0){
				p_GameOver();
			}
			if(m_GameMode==1 || m_GameMode==2){
				p_GameOver();
			}
			if(m_GameMode==1 && (m_CreditsOn==1 || m_CreditsIn>0)){
				p_CreditBox();
			}
			if(m_CreditsOn==0 && m_CreditsIn>0){
				m_CreditsIn--;
			}
			if(m_CreditsOn==1 && m_CreditsIn<30){
				m_CreditsIn++;
			}
			if(m_GameMode==1 && m_BadgesOn==1){
				p_BadgesBox();//Badges Menu
			}
		}
		if(m_J_Loader>0){
			p_Loader();
		}
		//iCade Controls
		if(bb_.g_iCadeControls==1){
			// The controller sends one letter when a button goes down and another when it goes up;
			// each pair sets its m_but entry to 2 (held) or 0.
			do {
				m_a=bb_input.g_GetChar();
				if(m_a>0){
					String t_key=String.valueOf((char)(m_a));
					if(t_key.equals("W") || t_key.equals("w")){
						m_but[0]=2;//up
					}else if(t_key.equals("E") || t_key.equals("e")){
						m_but[0]=0;
					}else if(t_key.equals("X") || t_key.equals("x")){
						m_but[8]=2;//down
					}else if(t_key.equals("Z") || t_key.equals("z")){
						m_but[8]=0;
					}else if(t_key.equals("A") || t_key.equals("a")){
						m_but[3]=2;//left
					}else if(t_key.equals("Q") || t_key.equals("q")){
						m_but[3]=0;
					}else if(t_key.equals("D") || t_key.equals("d")){
						m_but[5]=2;//right
					}else if(t_key.equals("C") || t_key.equals("c")){
						m_but[5]=0;
					}else if(t_key.equals("Y") || t_key.equals("y")){
						m_but[13]=2;
					}else if(t_key.equals("T") || t_key.equals("t")){
						m_but[13]=0;
					}else if(t_key.equals("U") || t_key.equals("u")){
						m_but[14]=2;
					}else if(t_key.equals("F") || t_key.equals("f")){
						m_but[14]=0;
					}else if(t_key.equals("I") || t_key.equals("i")){
						m_but[15]=2;
					}else if(t_key.equals("M") || t_key.equals("m")){
						m_but[15]=0;
					}else if(t_key.equals("O") || t_key.equals("o")){
						m_but[16]=2;
					}else if(t_key.equals("G") || t_key.equals("g")){
						m_but[16]=0;
					}else if(t_key.equals("H") || t_key.equals("h")){
						m_but[10]=2;
					}else if(t_key.equals("R") || t_key.equals("r")){
						m_but[10]=0;
					}else if(t_key.equals("J") || t_key.equals("j")){
						m_but[11]=2;
					}else if(t_key.equals("N") || t_key.equals("n")){
						m_but[11]=0;
					}else if(t_key.equals("K") || t_key.equals("k")){
						m_but[12]=2;
					}else if(t_key.equals("P") || t_key.equals("p")){
						m_but[12]=0;
					}else if(t_key.equals("L") || t_key.equals("l")){
						m_but[17]=2;
					}else if(t_key.equals("V") || t_key.equals("v")){
						m_but[17]=0;
					}
				}
			}while(m_a!=0);
		}
		//auto-clear flash keys
		for(m_n=0;m_n<=18;m_n=m_n+1){
			if(m_but[m_n]==1){
				m_but[m_n]=0;//Reset buttons that flashed!
			}
		}
		//Virtual Joypads (game, not menu)
		if(bb_.g_OnScreenControls==1 && m_GameMode>5 && bb_.g_iCadeControls==0){
			//Limit Joypad pos!
			if(m_Set[10]<32){
				m_Set[10]=32;
			}
			if(m_Set[10]>bb_.g_jscrw-32.0f){
				m_Set[10]=(int)(bb_.g_jscrw-32.0f);
			}
			if(m_Set[11]<32){
				m_Set[11]=32;
			}
			if(m_Set[11]>bb_.g_jscrh-32.0f){
				m_Set[11]=(int)(bb_.g_jscrh-32.0f);
			}
			if(m_Set[12]<8){
				m_Set[12]=8;
			}
			if(m_Set[12]>25){
				m_Set[12]=25;
			}
			m_DPadX=m_Set[10];
			m_DPadY=(int)(bb_.g_jscrh-m_Set[11]);
			m_DPadZ=m_Set[12]/10.0f;
			p_ResetDraw();
			p_SetCol(255.0f,255.0f,255.0f,0.6f);
			p_SetSize(m_DPadZ,-3717.0f);
			// Left, up, down and right of the pad centre, one pad unit (32 units times the scale)
			// away.
			if(p_Button(94,m_DPadX-32.0f*m_DPadZ,m_DPadY,4)!=0){
				if(m_Paused==0){
					m_but[3]=1;
				}
			}
			if(p_Button(94,m_DPadX,m_DPadY-32.0f*m_DPadZ,1)!=0){
				if(m_Paused==0){
					m_but[0]=1;
				}
			}
			if(p_Button(94,m_DPadX,m_DPadY+32.0f*m_DPadZ,9)!=0){
				if(m_Paused==0){
					m_but[8]=1;
				}
			}
			if(p_Button(94,m_DPadX+32.0f*m_DPadZ,m_DPadY,6)!=0){
				if(m_Paused==0){
					m_but[5]=1;
				}
			}
			p_DrawImg(94,m_DPadX,m_DPadY,5.0f);
			if(m_Paused>0){
				//drag to move the joypad while paused
				p_SetSize(3.0f,-3717.0f);
				// While paused, one finger on the pad moves it; the bottom offset is stored so the
				// position survives screen-height changes.
				if(p_Button0(94,m_DPadX,m_DPadY,0)!=0 && m_td[1]==0){
					m_Set[10]=m_tx[0];
					m_Set[11]=(int)(bb_.g_jscrh-m_ty[0]);
				}
				//pinch to resize
				if(m_td[1]==0){
					m_e=0;
					m_f=0;
				}
				// Two fingers resize the pad: their horizontal distance in 16-unit steps is
				// compared with the previous step, and each step of spread lowers the size value
				// by one. m_e marks that a previous sample exists.
				if(m_td[0]!=0 && m_td[1]!=0){
					m_d=m_tx[0]-m_tx[1];
					if(m_tx[1]<m_tx[0]){
						m_d=m_tx[1]-m_tx[0];
					}
					m_d=m_d/16;
					if(m_e==1){
						m_Set[12]=m_Set[12]-(m_d-m_f);
					}
					m_f=m_d;
					m_e=1;
				}
			}
			p_SetSize(1.5f*m_DPadZ,-3717.0f);
			// The two fire buttons mirror the pad's position on the right side of the screen.
			if(p_Button(94,bb_.g_jscrw-(m_DPadX-24.0f*m_DPadZ),m_DPadY-24.0f*m_DPadZ,0)!=0){
				m_but[10]=1;
			}
			if(p_Button(94,bb_.g_jscrw-(m_DPadX+24.0f*m_DPadZ),m_DPadY+24.0f*m_DPadZ,0)!=0){
				m_but[11]=1;
			}
		}
		//Accelerometer
		if(bb_.g_AccelerometerControls==1 && bb_.g_iCadeControls==0){
			p_ResetDraw();
			p_SetSize(1.5f,-3717.0f);
			p_SetCol(255.0f,255.0f,255.0f,0.8f);
			// Tilt relative to the stored level is eased by a quarter per frame and snaps when
			// within 0.005.
			m_J_AX=-(m_J_AX_Level-bb_input.g_AccelX());
			m_J_AY=-(m_J_AY_Level-bb_input.g_AccelY());
			//smooth towards the new reading
			m_J_AXU-=(m_J_AXU-m_J_AX)/4.0f;
			m_J_AYU-=(m_J_AYU-m_J_AY)/4.0f;
			if(bb_math.g_Abs2(m_J_AXU-m_J_AX)<0.005f){
				m_J_AXU=m_J_AX;
			}
			if(bb_math.g_Abs2(m_J_AYU-m_J_AY)<0.005f){
				m_J_AYU=m_J_AY;
			}
			//button sets the current tilt as level
			if(p_Button(97,24.0f,bb_.g_jscrh-24.0f,7)!=0){
				m_J_AX_Level=bb_input.g_AccelX();
				m_J_AY_Level=bb_input.g_AccelY();
			}
			p_SetCol(100.0f,255.0f,100.0f,0.6f);
			p_SetSize(1.0f,-3717.0f);
			p_Oval(24.0f+m_J_AXU*20.0f,bb_.g_jscrh-24.0f+m_J_AYU*20.0f,4.0f,4.0f);
		}
		if(bb_.g_iCadeControls==1){
			//no tilt input with iCade
			m_J_AX=0.0f;
			m_J_AXU=0.0f;
			m_J_AY=0.0f;
			m_J_AYU=0.0f;
		}
		//Debug FPS (not on the start screen)
		if(bb_.g_DebugMode==1 && m_GameMode!=5){
			p_ResetDraw();
			if(bb_.g_AccelerometerControls==1 && bb_.g_iCadeControls==0){
				p_Text(16.0f,0.5f*bb_.g_jscrh,String.valueOf(m_fpsra)+":"+String.valueOf(m_scaleX)+","+String.valueOf(m_scaleY),0.0f,0.0f);
			}
			if(bb_.g_AccelerometerControls==0 || bb_.g_iCadeControls==1){
				p_Text(16.0f,bb_.g_jscrh-16.0f,String.valueOf(m_fpsra)+":"+String.valueOf(m_scaleX)+","+String.valueOf(m_scaleY),0.0f,0.0f);
			}
		}
		p_ShowBadges();
		return 0;
	}
}
