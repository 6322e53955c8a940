package com.RenveRex.SpidersVsToothpicks;

import java.io.BufferedInputStream;
import java.io.InputStream;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.FloatControl;

/**
 * Stand-in for the engine's audio module: 32 channels whose state (sound, rate, volume, pan) is
 * kept here and played through javax.sound where the machine has an audio line. Where it has
 * none, the channel state is all that changes.
 */
class bb_audio{
	static c_Sound[] g_Sound=new c_Sound[32];
	static float[] g_Rate=new float[32];
	static float[] g_Volume=new float[32];
	static float[] g_Pan=new float[32];
	static Clip[] g_Clip=new Clip[32];
	/** Loads data/t_path from the classpath; null when missing. */
	static c_Sound g_LoadSound(String t_path){
		try(InputStream t_in=bb_audio.class.getResourceAsStream("/data/"+t_path)){
			if(t_in==null){
				return null;
			}
			AudioInputStream t_ais=AudioSystem.getAudioInputStream(new BufferedInputStream(t_in));
			c_Sound t_sound=new c_Sound();
			t_sound.m_format=t_ais.getFormat();
			t_sound.m_data=t_ais.readAllBytes();
			return t_sound;
		}catch(Exception t_e){
			return null;
		}
	}
	/** Flags 1 loops the sound. */
	static int g_PlaySound(c_Sound t_sound,int t_chan,int t_flags){
		// Each play resets the channel's rate, volume and pan to 1, 1 and 0, whereas the engine
		// keeps values set on a channel for later sounds played on it.
		g_StopChannel(t_chan);
		g_Sound[t_chan]=t_sound;
		g_Rate[t_chan]=1.0f;
		g_Volume[t_chan]=1.0f;
		g_Pan[t_chan]=0.0f;
		if(t_sound==null){
			return 0;
		}
		try{
			Clip t_clip=AudioSystem.getClip();
			t_clip.open(t_sound.m_format,t_sound.m_data,0,t_sound.m_data.length);
			t_clip.loop((t_flags&1)!=0 ? Clip.LOOP_CONTINUOUSLY : 0);
			g_Clip[t_chan]=t_clip;
		}catch(Exception t_e){
			// no audio line: only the channel state changes
		}
		return 0;
	}
	static int g_StopChannel(int t_chan){
		if(g_Clip[t_chan]!=null){
			g_Clip[t_chan].close();
			g_Clip[t_chan]=null;
		}
		g_Sound[t_chan]=null;
		return 0;
	}
	/** 1 is the sound's own speed. */
	static int g_SetChannelRate(int t_chan,float t_rate){
		g_Rate[t_chan]=t_rate;
		if(g_Sound[t_chan]!=null){
			g_Control(t_chan,FloatControl.Type.SAMPLE_RATE,g_Sound[t_chan].m_format.getSampleRate()*t_rate);
		}
		return 0;
	}
	/** 0..1. */
	static int g_SetChannelVolume(int t_chan,float t_volume){
		g_Volume[t_chan]=t_volume;
		g_Control(t_chan,FloatControl.Type.MASTER_GAIN,(float)(20.0*Math.log10(Math.max(t_volume,0.0001f))));
		return 0;
	}
	/** -1 left to 1 right. */
	static int g_SetChannelPan(int t_chan,float t_pan){
		g_Pan[t_chan]=t_pan;
		g_Control(t_chan,FloatControl.Type.PAN,t_pan);
		return 0;
	}
	static void g_Control(int t_chan,FloatControl.Type t_type,float t_value){
		Clip t_clip=g_Clip[t_chan];
		if(t_clip!=null && t_clip.isControlSupported(t_type)){
			FloatControl t_control=(FloatControl)t_clip.getControl(t_type);
			t_control.setValue(Math.max(t_control.getMinimum(),Math.min(t_control.getMaximum(),t_value)));
		}
	}
}
